// Stand-in for the Realm library: an in-process store only, no database file.
package io.realm.internal;

/**
 * A native Realm file. The in-process store has none, so none exists and every member throws.
 */
public final class SharedRealm {

    private static final String NO_CORE = "Realm files need Realm's native core; the stand-in is in-process only.";

    private SharedRealm() {
    }

    public boolean hasTable(String name) {
        throw new UnsupportedOperationException(NO_CORE);
    }

    public Table getTable(String name) {
        throw new UnsupportedOperationException(NO_CORE);
    }

    public String getPath() {
        throw new UnsupportedOperationException(NO_CORE);
    }
}
