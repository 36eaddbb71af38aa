// Stand-in for the Realm library: an in-process store only, no database file.
package io.realm;

/**
 * A schema migration. The in-process store has no schema file, so no migration is ever run.
 */
public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
