// Stand-in for the Realm library: an in-process store only, no database file.
package io.realm;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;

/**
 * The stored objects of every class, kept in memory for the life of the process.
 *
 * Each class has a table: an insertion-ordered map from the @PrimaryKey value (or, for a class
 * without one, a fresh token) to the stored object. A table that has been committed is never
 * changed again, so reads outside a transaction need no lock. A write transaction works on its own
 * copy of the tables it changes; the outermost commit publishes that copy, and a rollback drops it,
 * which leaves the store as it was when the transaction began.
 *
 * One reentrant lock serialises write transactions. On the thread that holds it, begin and commit
 * nest by hold count and reads see the transaction's own writes; other threads see the last
 * commit.
 */
final class RealmStore {

    private static final Map<Class<?>, ClassInfo> CLASS_INFO = new ConcurrentHashMap<Class<?>, ClassInfo>();

    private final ReentrantLock writeLock = new ReentrantLock();
    private volatile Map<Class<?>, Map<Object, Object>> committed = new HashMap<Class<?>, Map<Object, Object>>();
    // The two fields below are used only by the thread that holds writeLock.
    private Map<Class<?>, Map<Object, Object>> working;
    private Set<Class<?>> copiedTables;

    void begin() {
        writeLock.lock();
        if (writeLock.getHoldCount() == 1) {
            working = new HashMap<Class<?>, Map<Object, Object>>(committed);
            copiedTables = new HashSet<Class<?>>();
        }
    }

    void commit() {
        checkInTransaction();
        if (writeLock.getHoldCount() == 1) {
            committed = working;
            working = null;
            copiedTables = null;
        }
        writeLock.unlock();
    }

    /**
     * Drops the whole transaction of this thread, however deeply it is nested.
     */
    void rollback() {
        if (!writeLock.isHeldByCurrentThread()) {
            return;
        }
        working = null;
        copiedTables = null;
        while (writeLock.isHeldByCurrentThread()) {
            writeLock.unlock();
        }
    }

    int transactionDepth() {
        return writeLock.getHoldCount();
    }

    void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The store can only be changed inside a write transaction.");
        }
    }

    /**
     * The stored objects of a class in insertion order, as this thread sees them.
     */
    List<Object> objects(Class<?> clazz) {
        Map<Class<?>, Map<Object, Object>> tables = writeLock.isHeldByCurrentThread() ? working : committed;
        Map<Object, Object> table = tables.get(clazz);
        return table == null ? new ArrayList<Object>() : new ArrayList<Object>(table.values());
    }

    /**
     * Stores a copy of the object and returns the stored object. An object whose primary key is
     * already stored replaces the stored one in its place, unless update is false, when it is an
     * error. A linked stored object (a field holding another RealmModel) is stored the same way
     * and the copy links to it. done maps each source object to its stored object within one call.
     */
    Object store(Object source, boolean update, Map<Object, Object> done) {
        if (source == null) {
            throw new IllegalArgumentException("Null objects cannot be stored.");
        }
        Object stored = done.get(source);
        if (stored != null) {
            return stored;
        }
        ClassInfo info = info(source.getClass());
        Map<Object, Object> table = tableForWrite(source.getClass());
        Object key = info.primaryKey == null ? new Object() : read(info.primaryKey, source);
        if (table.containsKey(key)) {
            if (!update) {
                throw new RealmException("An object with primary key " + key + " is already stored.");
            }
            if (table.get(key) == source) {
                // Already the stored object itself.
                done.put(source, source);
                return source;
            }
        }
        stored = info.newInstance();
        done.put(source, stored);
        for (Field field : info.fields.values()) {
            Object value = read(field, source);
            if (value instanceof RealmModel) {
                value = store(value, update, done);
            }
            write(field, stored, value);
        }
        table.put(key, stored);
        return stored;
    }

    /**
     * Removes a stored object. A keyed object is removed by its primary key.
     */
    boolean delete(Object stored) {
        ClassInfo info = info(stored.getClass());
        Map<Object, Object> table = tableForWrite(stored.getClass());
        if (info.primaryKey != null) {
            Object key = read(info.primaryKey, stored);
            if (table.containsKey(key)) {
                table.remove(key);
                return true;
            }
            return false;
        }
        Iterator<Object> iterator = table.values().iterator();
        while (iterator.hasNext()) {
            if (iterator.next() == stored) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    void deleteAll() {
        checkInTransaction();
        working = new HashMap<Class<?>, Map<Object, Object>>();
        copiedTables = new HashSet<Class<?>>();
    }

    /**
     * Returns a copy that the store does not hold, with linked objects copied too. done maps each
     * stored object to its copy within one call.
     */
    Object detach(Object stored, Map<Object, Object> done) {
        if (stored == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from the store.");
        }
        Object copy = done.get(stored);
        if (copy != null) {
            return copy;
        }
        ClassInfo info = info(stored.getClass());
        copy = info.newInstance();
        done.put(stored, copy);
        for (Field field : info.fields.values()) {
            Object value = read(field, stored);
            if (value instanceof RealmModel) {
                value = detach(value, done);
            }
            write(field, copy, value);
        }
        return copy;
    }

    /**
     * The field of a class with the given Java field name.
     */
    static Field field(Class<?> clazz, String fieldName) {
        Field field = info(clazz).fields.get(fieldName);
        if (field == null) {
            throw new IllegalArgumentException("Class " + clazz.getSimpleName() + " has no field '" + fieldName + "'.");
        }
        return field;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot read field " + field.getName(), e);
        }
    }

    private static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot write field " + field.getName(), e);
        }
    }

    private Map<Object, Object> tableForWrite(Class<?> clazz) {
        checkInTransaction();
        Map<Object, Object> table = working.get(clazz);
        if (!copiedTables.contains(clazz)) {
            // The committed table stays unchanged; this transaction writes to its own copy.
            table = table == null ? new LinkedHashMap<Object, Object>() : new LinkedHashMap<Object, Object>(table);
            working.put(clazz, table);
            copiedTables.add(clazz);
        }
        return table;
    }

    private static ClassInfo info(Class<?> clazz) {
        ClassInfo info = CLASS_INFO.get(clazz);
        if (info == null) {
            info = new ClassInfo(clazz);
            CLASS_INFO.put(clazz, info);
        }
        return info;
    }

    /**
     * The persisted fields of a class (every instance field below RealmObject), its primary key
     * field if it has one, and its no-argument constructor.
     */
    private static final class ClassInfo {
        final Map<String, Field> fields = new LinkedHashMap<String, Field>();
        final Field primaryKey;
        private final Constructor<?> constructor;

        ClassInfo(Class<?> clazz) {
            Field key = null;
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || fields.containsKey(field.getName())) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.put(field.getName(), field);
                    if (key == null && field.isAnnotationPresent(PrimaryKey.class)) {
                        key = field;
                    }
                }
            }
            primaryKey = key;
            try {
                constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
            } catch (NoSuchMethodException e) {
                throw new IllegalArgumentException(clazz.getName() + " needs a no-argument constructor.", e);
            }
        }

        Object newInstance() {
            try {
                return constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + constructor.getDeclaringClass().getName(), e);
            }
        }
    }
}
