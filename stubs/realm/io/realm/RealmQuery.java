// Stand-in for the Realm library: an in-process store only, no database file.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A query over the stored objects of one class. The query holds its own conditions, so equalTo
 * narrows it whether or not its return value is used. Fields are named by their Java field names.
 */
public class RealmQuery<E extends RealmModel> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<Field>();
    private final List<Object> values = new ArrayList<Object>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /**
     * Keeps the objects whose String field equals value (case-sensitive; null matches null).
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = RealmStore.field(clazz, fieldName);
        if (field.getType() != String.class) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not a String.");
        }
        fields.add(field);
        values.add(value);
        return this;
    }

    /**
     * The matching objects in the order they were first stored.
     */
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<E>();
        for (Object object : realm.store.objects(clazz)) {
            if (matches(object)) {
                found.add(clazz.cast(object));
            }
        }
        return new RealmResults<E>(realm, clazz, found);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return findAll().sort(fieldName, sortOrder);
    }

    private boolean matches(Object object) {
        for (int i = 0; i < fields.size(); i++) {
            Object fieldValue = RealmStore.read(fields.get(i), object);
            Object value = values.get(i);
            if (fieldValue == null ? value != null : !fieldValue.equals(value)) {
                return false;
            }
        }
        return true;
    }
}
