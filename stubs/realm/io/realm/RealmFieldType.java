// Stand-in for the Realm library: an in-process store only, no database file.
package io.realm;

/**
 * Column types named by the generated proxy code.
 */
public enum RealmFieldType {
    STRING
}
