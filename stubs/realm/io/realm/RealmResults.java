// Stand-in for the Realm library: an in-process store only, no database file.
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A read-only list of stored objects, as found by a query. It does not follow later changes to the
 * store.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> objects;

    RealmResults(Realm realm, Class<E> clazz, List<E> objects) {
        this.realm = realm;
        this.clazz = clazz;
        this.objects = objects;
    }

    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    public E first() {
        if (objects.isEmpty()) {
            throw new IndexOutOfBoundsException("The results are empty.");
        }
        return objects.get(0);
    }

    /**
     * Returns new results ordered by the field; equal values keep their current order. A null
     * value sorts before any other.
     */
    public RealmResults<E> sort(String fieldName, final Sort sortOrder) {
        final Field field = RealmStore.field(clazz, fieldName);
        if (!field.getType().isPrimitive() && !Comparable.class.isAssignableFrom(field.getType())) {
            throw new IllegalArgumentException("Field '" + fieldName + "' cannot be sorted.");
        }
        List<E> sorted = new ArrayList<E>(objects);
        Collections.sort(sorted, new Comparator<E>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(E lhs, E rhs) {
                Comparable<Object> a = (Comparable<Object>) RealmStore.read(field, lhs);
                Object b = RealmStore.read(field, rhs);
                int result;
                if (a == null) {
                    result = b == null ? 0 : -1;
                } else {
                    result = b == null ? 1 : a.compareTo(b);
                }
                return sortOrder == Sort.DESCENDING ? -result : result;
            }
        });
        return new RealmResults<E>(realm, clazz, sorted);
    }

    /**
     * Removes these objects from the store (inside a write transaction) and empties the results.
     * Returns whether anything was removed.
     */
    public boolean deleteAllFromRealm() {
        realm.store.checkInTransaction();
        boolean deleted = false;
        for (E object : objects) {
            deleted |= realm.store.delete(object);
        }
        objects.clear();
        return deleted;
    }
}
