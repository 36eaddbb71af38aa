// Stand-in for the Realm library: an in-process store only, no database file.
package io.realm;

/**
 * Base class of the stored beans. Stored objects are plain instances of the bean class.
 */
public abstract class RealmObject implements RealmModel {

    /**
     * Objects of the in-process store stay readable even after they are removed from it, so any
     * object is valid.
     */
    public static boolean isValid(RealmModel object) {
        return object != null;
    }
}
