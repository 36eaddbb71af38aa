// Stand-in for the Realm library: an in-process store only, no database file.
package io.realm.internal;

public final class OsObject {

    private OsObject() {
    }

    public static long createRowWithPrimaryKey(SharedRealm sharedRealm, Table table, Object primaryKeyValue) {
        throw new UnsupportedOperationException("Rows need Realm's native core; the stand-in is in-process only.");
    }
}
