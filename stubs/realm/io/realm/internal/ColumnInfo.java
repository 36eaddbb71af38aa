// Stand-in for the Realm library: an in-process store only, no database file.
package io.realm.internal;

import io.realm.RealmFieldType;

/**
 * Base of the column-index holders in generated proxy code.
 */
public abstract class ColumnInfo {

    protected ColumnInfo(int expectedColumnCount) {
    }

    protected ColumnInfo(ColumnInfo src, boolean mutable) {
    }

    protected final long addColumnDetails(Table table, String columnName, RealmFieldType columnType) {
        return table.getColumnIndex(columnName);
    }

    protected abstract ColumnInfo copy(boolean mutable);

    protected abstract void copy(ColumnInfo src, ColumnInfo dst);
}
