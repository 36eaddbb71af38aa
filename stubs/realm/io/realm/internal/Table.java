// Stand-in for the Realm library: an in-process store only, no database file.
package io.realm.internal;

import io.realm.RealmFieldType;

/**
 * A native table, as the generated proxy code uses it. The in-process store has no tables, so
 * none exists and every member throws.
 */
public final class Table {

    public static final long NO_MATCH = -1;

    private static final String NO_CORE = "Tables need Realm's native core; the stand-in is in-process only.";

    private Table() {
    }

    /**
     * In this stub every member below except throwDuplicatePrimaryKeyException throws
     * UnsupportedOperationException, whereas Realm's Table reads and writes its native table;
     * proxy code reaching any of them, including ColumnInfo.addColumnDetails, fails at once.
     */
    public static long nativeFindFirstNull(long nativeTablePtr, long columnIndex) {
        throw new UnsupportedOperationException(NO_CORE);
    }

    public static long nativeFindFirstString(long nativeTablePtr, long columnIndex, String value) {
        throw new UnsupportedOperationException(NO_CORE);
    }

    public static void nativeSetNull(long nativeTablePtr, long columnIndex, long rowIndex, boolean isDefault) {
        throw new UnsupportedOperationException(NO_CORE);
    }

    public static void nativeSetString(long nativeTablePtr, long columnIndex, long rowIndex, String value,
                                       boolean isDefault) {
        throw new UnsupportedOperationException(NO_CORE);
    }

    /**
     * Throws IllegalArgumentException here, while Realm's Table throws its
     * RealmPrimaryKeyConstraintException.
     */
    public static void throwDuplicatePrimaryKeyException(Object value) {
        throw new IllegalArgumentException("Primary key value " + value + " is already stored.");
    }

    public long getNativePtr() {
        throw new UnsupportedOperationException(NO_CORE);
    }

    public String getName() {
        throw new UnsupportedOperationException(NO_CORE);
    }

    public long getColumnCount() {
        throw new UnsupportedOperationException(NO_CORE);
    }

    public String getColumnName(long columnIndex) {
        throw new UnsupportedOperationException(NO_CORE);
    }

    public long getColumnIndex(String columnName) {
        throw new UnsupportedOperationException(NO_CORE);
    }

    public RealmFieldType getColumnType(long columnIndex) {
        throw new UnsupportedOperationException(NO_CORE);
    }

    public boolean isColumnNullable(long columnIndex) {
        throw new UnsupportedOperationException(NO_CORE);
    }

    public boolean hasPrimaryKey() {
        throw new UnsupportedOperationException(NO_CORE);
    }

    public long getPrimaryKey() {
        throw new UnsupportedOperationException(NO_CORE);
    }

    public boolean hasSearchIndex(long columnIndex) {
        throw new UnsupportedOperationException(NO_CORE);
    }

    public long findFirstNull(long columnIndex) {
        throw new UnsupportedOperationException(NO_CORE);
    }

    public long findFirstString(long columnIndex, String value) {
        throw new UnsupportedOperationException(NO_CORE);
    }

    public Row getUncheckedRow(long rowIndex) {
        throw new UnsupportedOperationException(NO_CORE);
    }

    public void setNull(long columnIndex, long rowIndex, boolean isDefault) {
        throw new UnsupportedOperationException(NO_CORE);
    }

    public void setString(long columnIndex, long rowIndex, String value, boolean isDefault) {
        throw new UnsupportedOperationException(NO_CORE);
    }
}
