// Stand-in for the Realm library: an in-process store only, no database file.
package io.realm.internal;

/**
 * A row of a native table, as the generated proxy code uses it.
 */
public interface Row {

    String getString(long columnIndex);

    void setString(long columnIndex, String value);

    void setNull(long columnIndex);

    Table getTable();

    long getIndex();
}
