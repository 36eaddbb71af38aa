// Stand-in for the Realm library: an in-process store only, no database file.
package io.realm;

/**
 * Used only as a type. The in-process store has a single default configuration, so none can be
 * built.
 */
public final class RealmConfiguration {

    private RealmConfiguration() {
    }
}
