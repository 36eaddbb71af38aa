// Stand-in for the Realm library: an in-process store only, no database file.
package io.realm;

/**
 * Marks a class whose objects can be kept in the store.
 */
public interface RealmModel {
}
