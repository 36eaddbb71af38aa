// Stand-in for the Realm library: an in-process store only, no database file.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
