// Stand-in for the Realm library: an in-process store only, no database file.
package io.realm;

/**
 * The Realm a migration receives. The in-process store never runs migrations, so none exists.
 */
public final class DynamicRealm {

    private DynamicRealm() {
    }

    public RealmSchema getSchema() {
        throw new UnsupportedOperationException("Schemas need Realm's native core; the stand-in is in-process only.");
    }
}
