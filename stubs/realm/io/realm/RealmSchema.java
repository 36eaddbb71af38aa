// Stand-in for the Realm library: an in-process store only, no database file.
package io.realm;

import io.realm.internal.ColumnInfo;

/**
 * Declared for the migration and generated proxy code. The in-process store keeps no schema, so
 * every member throws.
 */
public final class RealmSchema {

    private static final String NO_CORE = "Schemas need Realm's native core; the stand-in is in-process only.";

    RealmSchema() {
    }

    public boolean contains(String className) {
        throw new UnsupportedOperationException(NO_CORE);
    }

    public RealmObjectSchema create(String className) {
        throw new UnsupportedOperationException(NO_CORE);
    }

    public RealmObjectSchema get(String className) {
        throw new UnsupportedOperationException(NO_CORE);
    }

    ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        throw new UnsupportedOperationException(NO_CORE);
    }
}
