// Stand-in for the Realm library: an in-process store only, no database file.
package io.realm.exceptions;

/**
 * Declared for the generated proxy code; the in-process store never needs a migration.
 */
public class RealmMigrationNeededException extends RuntimeException {

    public RealmMigrationNeededException(String canonicalRealmPath, String detailMessage) {
        super(detailMessage + " (" + canonicalRealmPath + ")");
    }
}
