/*
 * Maps DeptContact objects onto rows of the Realm table "class_DeptContact", which holds thirteen
 * nullable string columns with contact_account as the indexed primary key. DeptContactColumnInfo
 * resolves each field name to its column index once, and every proxy instance reads and writes its
 * row through those indices. A proxy gets its Realm, row, column info and default-value setting
 * from the thread-local BaseRealm.objectContext, so callers must set that context, construct the
 * proxy and then clear the context in a finally block. The static helpers check an existing table
 * against the expected layout, declare the schema, build objects from JSON, copy or insert
 * unmanaged objects by primary key, and produce detached copies.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import cn.com.prirenia.intranet.hospitalportalnew.bean.DeptContact;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeptContactRealmProxy extends DeptContact
        implements RealmObjectProxy, DeptContactRealmProxyInterface {

    /**
     * Holds the column index of each DeptContact field in one open table, so that accessors can
     * address cells by number rather than look names up on every call.
     */
    static final class DeptContactColumnInfo extends ColumnInfo {
        /**
         * Each index field is filled from the live table in the constructor below and copied
         * verbatim by copy(src, dst); a column index found here is only meaningful for the table
         * it was read from.
         */
        long contact_uhidIndex;
        long contact_unitIndex;
        long contact_accountIndex;
        long contact_nameIndex;
        long contact_degreeIndex;
        long contact_dutyIndex;
        long contact_departmentIndex;
        long contact_divisionIndex;
        long contact_registerDateIndex;
        long contact_departmentIDIndex;
        long contact_phoneIndex;
        long contact_pinyinCodeIndex;
        /**
         * contact_ownerIdIndex is the thirteenth index, matching the 13 passed to super and the 13
         * names in FIELD_NAMES.
         */
        long contact_ownerIdIndex;

        /**
         * Looks up each of the 13 columns by name and records its index and expected type; the 13
         * given to super sizes the base class for exactly these calls, so adding or removing a
         * field means changing this count, the copy method, FIELD_NAMES and validateTable
         * together.
         */
        DeptContactColumnInfo(SharedRealm realm, Table table) {
            super(13);
            this.contact_uhidIndex = this.addColumnDetails(table, "contact_uhid", RealmFieldType.STRING);
            this.contact_unitIndex = this.addColumnDetails(table, "contact_unit", RealmFieldType.STRING);
            this.contact_accountIndex = this.addColumnDetails(table, "contact_account", RealmFieldType.STRING);
            this.contact_nameIndex = this.addColumnDetails(table, "contact_name", RealmFieldType.STRING);
            this.contact_degreeIndex = this.addColumnDetails(table, "contact_degree", RealmFieldType.STRING);
            this.contact_dutyIndex = this.addColumnDetails(table, "contact_duty", RealmFieldType.STRING);
            this.contact_departmentIndex = this.addColumnDetails(table, "contact_department", RealmFieldType.STRING);
            this.contact_divisionIndex = this.addColumnDetails(table, "contact_division", RealmFieldType.STRING);
            this.contact_registerDateIndex = this.addColumnDetails(table, "contact_registerDate", RealmFieldType.STRING);
            this.contact_departmentIDIndex = this.addColumnDetails(table, "contact_departmentID", RealmFieldType.STRING);
            this.contact_phoneIndex = this.addColumnDetails(table, "contact_phone", RealmFieldType.STRING);
            this.contact_pinyinCodeIndex = this.addColumnDetails(table, "contact_pinyinCode", RealmFieldType.STRING);
            this.contact_ownerIdIndex = this.addColumnDetails(table, "contact_ownerId", RealmFieldType.STRING);
        }

        /**
         * Copy constructor used by copy(boolean): the base class copies its own state with the
         * mutable flag, then copy(src, this) carries over all 13 index fields.
         */
        DeptContactColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a new instance with the same column indices, mutable or not as asked.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new DeptContactColumnInfo(this, mutable);
        }

        /**
         * Both arguments must be DeptContactColumnInfo instances; any other ColumnInfo subtype
         * fails the casts with a ClassCastException before any field is written.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Every one of the 13 index fields is copied; a field left out here would stay 0 in
            // the destination and point accessors at the first column.
            final DeptContactColumnInfo src = (DeptContactColumnInfo) rawSrc;
            final DeptContactColumnInfo dst = (DeptContactColumnInfo) rawDst;
            dst.contact_uhidIndex = src.contact_uhidIndex;
            dst.contact_unitIndex = src.contact_unitIndex;
            dst.contact_accountIndex = src.contact_accountIndex;
            dst.contact_nameIndex = src.contact_nameIndex;
            dst.contact_degreeIndex = src.contact_degreeIndex;
            dst.contact_dutyIndex = src.contact_dutyIndex;
            dst.contact_departmentIndex = src.contact_departmentIndex;
            dst.contact_divisionIndex = src.contact_divisionIndex;
            dst.contact_registerDateIndex = src.contact_registerDateIndex;
            dst.contact_departmentIDIndex = src.contact_departmentIDIndex;
            dst.contact_phoneIndex = src.contact_phoneIndex;
            dst.contact_pinyinCodeIndex = src.contact_pinyinCodeIndex;
            dst.contact_ownerIdIndex = src.contact_ownerIdIndex;
        }
    }

    /**
     * Column indices for this proxy's table, taken from the object context in
     * realm$injectObjectContext; every getter and setter depends on it being set before use.
     */
    private DeptContactColumnInfo columnInfo;
    /**
     * Binds this proxy to its Realm and row; it stays null until realm$injectObjectContext runs,
     * and that method is the only place in this class that assigns it.
     */
    private ProxyState<DeptContact> proxyState;
    /**
     * Field names in the order used by createRealmObjectSchema and DeptContactColumnInfo, exposed
     * through getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("contact_uhid");
        fieldNames.add("contact_unit");
        fieldNames.add("contact_account");
        fieldNames.add("contact_name");
        fieldNames.add("contact_degree");
        fieldNames.add("contact_duty");
        fieldNames.add("contact_department");
        fieldNames.add("contact_division");
        fieldNames.add("contact_registerDate");
        fieldNames.add("contact_departmentID");
        fieldNames.add("contact_phone");
        fieldNames.add("contact_pinyinCode");
        fieldNames.add("contact_ownerId");
        // Wrapped as unmodifiable so callers of getFieldNames cannot change the shared static
        // list.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Marks construction as done so later setter calls write through the row and the primary key
     * setter starts throwing; proxyState must already be non-null here, and
     * realm$injectObjectContext is the only method in this class that sets it.
     */
    DeptContactRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Pulls Realm, row, column info and settings from the thread-local object context into this
     * proxy, so the caller must fill that context before creating the proxy.
     */
    @Override
    public void realm$injectObjectContext() {
        // Returns early once proxyState exists, so a second call cannot rebind an already attached
        // proxy to another row.
        if (this.proxyState != null) {
            return;
        }

        // The context is per thread, which is why creators set it just before new
        // DeptContactRealmProxy() and clear it in a finally block right after.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast holds only when the context was filled with column info for DeptContact, as the
        // callers in this class do via realm.schema.getColumnInfo(DeptContact.class).
        this.columnInfo = (DeptContactColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<DeptContact>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // The accept-default-value flag decides whether setter calls made while the object is
        // still under construction are stored or dropped.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // Excluded field names are taken from the context as well; this class passes an empty list
        // whenever it fills the context.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Checks that the owning Realm is still usable before touching native data, then reads the
     * string cell at this proxy's row; a null cell comes back as null.
     */
    @SuppressWarnings("cast")
    public String realmGet$contact_uhid() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.contact_uhidIndex);
    }

    /**
     * Has two paths: while the object is under construction the write goes to the table at the
     * row's index with a trailing true flag, afterwards it goes through the Row after a validity
     * check.
     */
    public void realmSet$contact_uhid(String value) {
        if (proxyState.isUnderConstruction()) {
            // When default values are not accepted, writes made during construction are discarded,
            // so only values set after construction reach the row.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The row is read from proxyState on each call rather than cached, so the setter
            // always targets the row the proxy is bound to.
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                // A null argument clears the cell instead of storing a string; the column is
                // nullable per the schema built below, so null is a legal value here.
                row.getTable().setNull(columnInfo.contact_uhidIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.contact_uhidIndex, row.getIndex(), value, true);
            }
            return;
        }

        // After construction every write first checks the Realm is still usable, so a setter on a
        // proxy from a closed Realm fails before touching the row.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            // Null again maps to an explicit null cell, matching the construction-time branch
            // above.
            proxyState.getRow$realm().setNull(columnInfo.contact_uhidIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.contact_uhidIndex, value);
        }
    }

    /**
     * Reads contact_unit through the same validity check and column-index lookup as contact_uhid;
     * the index comes from columnInfo, so it follows the table's real column order rather than
     * declaration order.
     */
    @SuppressWarnings("cast")
    public String realmGet$contact_unit() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.contact_unitIndex);
    }

    /**
     * Same construction-time and post-construction split as realmSet$contact_uhid, writing to the
     * contact_unit column.
     */
    public void realmSet$contact_unit(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.contact_unitIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.contact_unitIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.contact_unitIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.contact_unitIndex, value);
        }
    }

    /**
     * Reads the primary key value; it may be null because validateTable requires this column to be
     * nullable.
     */
    @SuppressWarnings("cast")
    public String realmGet$contact_account() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.contact_accountIndex);
    }

    /**
     * Guards the primary key: a value cannot be set here because the key is fixed when the row is
     * created by createObjectInternal or createRowWithPrimaryKey.
     */
    public void realmSet$contact_account(String value) {
        // During construction the call is ignored, so a copy routine that sets every field does
        // not fail on the key it already used to create the row.
        if (proxyState.isUnderConstruction()) {
            // Primary key field: ignored while the object is being constructed.
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // The validity check comes first, so a call on a closed or foreign-thread Realm reports
        // that problem rather than the primary key error; otherwise every call after construction
        // throws, whatever the value.
        throw new RealmException("Primary key field 'contact_account' cannot be changed after object was created.");
    }

    /**
     * Same read path as the other string getters, against the contact_name column.
     */
    @SuppressWarnings("cast")
    public String realmGet$contact_name() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.contact_nameIndex);
    }

    /**
     * Same two-phase write as the other nullable string setters, for contact_name.
     */
    public void realmSet$contact_name(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.contact_nameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.contact_nameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.contact_nameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.contact_nameIndex, value);
        }
    }

    /**
     * Reads contact_degree; null cells return null.
     */
    @SuppressWarnings("cast")
    public String realmGet$contact_degree() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.contact_degreeIndex);
    }

    /**
     * Writes contact_degree with the same construction-time and post-construction rules as
     * realmSet$contact_uhid.
     */
    public void realmSet$contact_degree(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.contact_degreeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.contact_degreeIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.contact_degreeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.contact_degreeIndex, value);
        }
    }

    /**
     * Reads contact_duty from this proxy's row after the validity check.
     */
    @SuppressWarnings("cast")
    public String realmGet$contact_duty() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.contact_dutyIndex);
    }

    /**
     * Writes contact_duty; during construction the value is dropped when default values are not
     * accepted.
     */
    public void realmSet$contact_duty(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.contact_dutyIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.contact_dutyIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.contact_dutyIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.contact_dutyIndex, value);
        }
    }

    /**
     * Reads contact_department from this proxy's row.
     */
    @SuppressWarnings("cast")
    public String realmGet$contact_department() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.contact_departmentIndex);
    }

    /**
     * Writes contact_department; null clears the cell on both paths.
     */
    public void realmSet$contact_department(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.contact_departmentIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.contact_departmentIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.contact_departmentIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.contact_departmentIndex, value);
        }
    }

    /**
     * Reads contact_division from this proxy's row.
     */
    @SuppressWarnings("cast")
    public String realmGet$contact_division() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.contact_divisionIndex);
    }

    /**
     * Writes contact_division with the same two-phase rules.
     */
    public void realmSet$contact_division(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.contact_divisionIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.contact_divisionIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.contact_divisionIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.contact_divisionIndex, value);
        }
    }

    /**
     * Reads contact_registerDate; the column is a plain string column, so no date parsing happens
     * here.
     */
    @SuppressWarnings("cast")
    public String realmGet$contact_registerDate() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.contact_registerDateIndex);
    }

    /**
     * Writes contact_registerDate as given, without any format check.
     */
    public void realmSet$contact_registerDate(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.contact_registerDateIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.contact_registerDateIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.contact_registerDateIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.contact_registerDateIndex, value);
        }
    }

    /**
     * Reads contact_departmentID from this proxy's row.
     */
    @SuppressWarnings("cast")
    public String realmGet$contact_departmentID() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.contact_departmentIDIndex);
    }

    /**
     * Writes contact_departmentID with the same two-phase rules.
     */
    public void realmSet$contact_departmentID(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.contact_departmentIDIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.contact_departmentIDIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.contact_departmentIDIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.contact_departmentIDIndex, value);
        }
    }

    /**
     * Reads contact_phone as an unvalidated string.
     */
    @SuppressWarnings("cast")
    public String realmGet$contact_phone() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.contact_phoneIndex);
    }

    /**
     * Writes contact_phone; any string is stored as given.
     */
    public void realmSet$contact_phone(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.contact_phoneIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.contact_phoneIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.contact_phoneIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.contact_phoneIndex, value);
        }
    }

    /**
     * Reads contact_pinyinCode from this proxy's row.
     */
    @SuppressWarnings("cast")
    public String realmGet$contact_pinyinCode() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.contact_pinyinCodeIndex);
    }

    /**
     * Writes contact_pinyinCode with the same two-phase rules.
     */
    public void realmSet$contact_pinyinCode(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.contact_pinyinCodeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.contact_pinyinCodeIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.contact_pinyinCodeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.contact_pinyinCodeIndex, value);
        }
    }

    /**
     * Reads contact_ownerId, the last of the 13 columns.
     */
    @SuppressWarnings("cast")
    public String realmGet$contact_ownerId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.contact_ownerIdIndex);
    }

    /**
     * Writes contact_ownerId with the same two-phase rules as the other non-key setters.
     */
    public void realmSet$contact_ownerId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.contact_ownerIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.contact_ownerIdIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.contact_ownerIdIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.contact_ownerIdIndex, value);
        }
    }

    /**
     * Declares the DeptContact class in the schema when it is absent and returns the existing
     * definition otherwise, so calling it twice does not add fields twice.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.contains("DeptContact")) {
            RealmObjectSchema realmObjectSchema = realmSchema.create("DeptContact");
            // The three flags after the type are false for all ordinary fields, giving 12 plain
            // nullable string columns; field order here matches FIELD_NAMES.
            realmObjectSchema.add("contact_uhid", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("contact_unit", RealmFieldType.STRING, false, false, false);
            // contact_account is the only field with its first two flags set to true, declaring it
            // as the primary key with a search index; validateTable later checks exactly these two
            // properties.
            realmObjectSchema.add("contact_account", RealmFieldType.STRING, true, true, false);
            realmObjectSchema.add("contact_name", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("contact_degree", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("contact_duty", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("contact_department", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("contact_division", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("contact_registerDate", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("contact_departmentID", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("contact_phone", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("contact_pinyinCode", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("contact_ownerId", RealmFieldType.STRING, false, false, false);
            return realmObjectSchema;
        }
        // An existing definition is returned untouched even if its fields differ; checking that
        // they match is left to validateTable.
        return realmSchema.get("DeptContact");
    }

    /**
     * Checks an existing class_DeptContact table against the expected layout and returns its
     * column indices, throwing RealmMigrationNeededException at the first mismatch; checks run in
     * a fixed order, so the error names only the first problem found.
     */
    public static DeptContactColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        // A missing table stops validation at once, before any column is looked at.
        if (!sharedRealm.hasTable("class_DeptContact")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'DeptContact' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_DeptContact");
        final long columnCount = table.getColumnCount();
        // Only the total count is compared here; which columns exist is checked field by field
        // further down.
        if (columnCount != 13) {
            // Fewer than 13 columns always fails; for example 12 columns gives "expected 13 but
            // was 12".
            if (columnCount < 13) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 13 but was " + columnCount);
            }
            // Extra columns pass only when allowExtraColumns is true, with a debug log; for
            // example 14 columns either logs and continues or throws, depending on the flag.
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 13 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 13 but was " + columnCount);
            }
        }
        // Builds a name-to-type map of every column present, so the per-field checks below can
        // test presence and type by name.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Column indices are resolved before the primary key check because that check compares
        // against contact_accountIndex.
        final DeptContactColumnInfo columnInfo = new DeptContactColumnInfo(sharedRealm, table);

        // The table must have a primary key and it must sit on contact_account's column; a key on
        // any other column is reported with that column's name.
        if (!table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'contact_account' in existing Realm file. @PrimaryKey was added.");
        } else {
            if (table.getPrimaryKey() != columnInfo.contact_accountIndex) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key annotation definition was changed, from field " + table.getColumnName(table.getPrimaryKey()) + " to field contact_account");
            }
        }

        // Each field gets three checks in turn: present, of type STRING, and nullable; a non-null
        // column fails even though its type is right.
        if (!columnTypes.containsKey("contact_uhid")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'contact_uhid' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // A column of the right name but another type fails here, before nullability is examined.
        if (columnTypes.get("contact_uhid") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'contact_uhid' in existing Realm file.");
        }
        // The check uses the index from columnInfo, so it applies to the column resolved by name.
        if (!table.isColumnNullable(columnInfo.contact_uhidIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'contact_uhid' is required. Either set @Required to field 'contact_uhid' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("contact_unit")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'contact_unit' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("contact_unit") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'contact_unit' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.contact_unitIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'contact_unit' is required. Either set @Required to field 'contact_unit' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("contact_account")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'contact_account' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("contact_account") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'contact_account' in existing Realm file.");
        }
        // The primary key column must also be nullable, matching the null primary key lookups used
        // by the insert and update helpers.
        if (!table.isColumnNullable(columnInfo.contact_accountIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "@PrimaryKey field 'contact_account' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // contact_account must carry a search index; a table with the key but no index still
        // fails.
        if (!table.hasSearchIndex(table.getColumnIndex("contact_account"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'contact_account' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }

        if (!columnTypes.containsKey("contact_name")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'contact_name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("contact_name") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'contact_name' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.contact_nameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'contact_name' is required. Either set @Required to field 'contact_name' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("contact_degree")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'contact_degree' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("contact_degree") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'contact_degree' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.contact_degreeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'contact_degree' is required. Either set @Required to field 'contact_degree' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("contact_duty")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'contact_duty' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("contact_duty") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'contact_duty' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.contact_dutyIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'contact_duty' is required. Either set @Required to field 'contact_duty' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("contact_department")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'contact_department' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("contact_department") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'contact_department' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.contact_departmentIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'contact_department' is required. Either set @Required to field 'contact_department' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("contact_division")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'contact_division' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("contact_division") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'contact_division' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.contact_divisionIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'contact_division' is required. Either set @Required to field 'contact_division' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("contact_registerDate")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'contact_registerDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("contact_registerDate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'contact_registerDate' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.contact_registerDateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'contact_registerDate' is required. Either set @Required to field 'contact_registerDate' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("contact_departmentID")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'contact_departmentID' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("contact_departmentID") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'contact_departmentID' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.contact_departmentIDIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'contact_departmentID' is required. Either set @Required to field 'contact_departmentID' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("contact_phone")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'contact_phone' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("contact_phone") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'contact_phone' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.contact_phoneIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'contact_phone' is required. Either set @Required to field 'contact_phone' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("contact_pinyinCode")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'contact_pinyinCode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("contact_pinyinCode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'contact_pinyinCode' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.contact_pinyinCodeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'contact_pinyinCode' is required. Either set @Required to field 'contact_pinyinCode' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("contact_ownerId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'contact_ownerId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("contact_ownerId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'contact_ownerId' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.contact_ownerIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'contact_ownerId' is required. Either set @Required to field 'contact_ownerId' or migrate using RealmObjectSchema.setNullable().");
        }

        // Reached only when all 13 fields pass; the returned indices are those of the table as it
        // exists, not of the declared field order.
        return columnInfo;
    }

    /**
     * The class name prefixed with "class_", the same table name validateTable looks for.
     */
    public static String getTableName() {
        return "class_DeptContact";
    }

    /**
     * Returns the shared unmodifiable list, not a copy.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Builds or updates a managed DeptContact from a JSONObject; with update true an existing row
     * with the same contact_account is reused, otherwise a new row is created, and then each field
     * present in the JSON is written.
     */
    @SuppressWarnings("cast")
    public static DeptContact createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Always empty here, so no field is excluded when a new object is created.
        final List<String> excludeFields = Collections.emptyList();
        DeptContact obj = null;
        // The lookup happens only in update mode; in insert mode obj stays null and a new row is
        // always requested below.
        if (update) {
            Table table = realm.getTable(DeptContact.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = Table.NO_MATCH;
            // isNull is also true when the key is absent, so a JSON object without contact_account
            // looks up the row whose key is null in update mode.
            if (json.isNull("contact_account")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("contact_account"));
            }
            // When a row matches, a proxy is bound to it through the thread-local context instead
            // of creating a new row.
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // Default values are not accepted for this existing row, and no fields are
                    // excluded.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(DeptContact.class), false, Collections.<String> emptyList());
                    obj = new io.realm.DeptContactRealmProxy();
                } finally {
                    // Clearing in finally keeps a stale row out of the context for the next proxy
                    // created on this thread, even if construction throws.
                    objectContext.clear();
                }
            }
        }
        // Reached in insert mode or when update mode found no match; here the primary key key must
        // be present, null or not.
        if (obj == null) {
            if (json.has("contact_account")) {
                if (json.isNull("contact_account")) {
                    // An explicit JSON null creates a row whose primary key is null; the true
                    // argument accepts default values during creation.
                    obj = (io.realm.DeptContactRealmProxy) realm.createObjectInternal(DeptContact.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.DeptContactRealmProxy) realm.createObjectInternal(DeptContact.class, json.getString("contact_account"), true, excludeFields);
                }
            } else {
                // A JSON object with no contact_account key at all is rejected when a new row is
                // needed.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'contact_account'.");
            }
        }
        // Fields are set only when their key is present: a missing key leaves the current value,
        // while an explicit null clears it; contact_account is skipped because it is fixed at
        // creation.
        if (json.has("contact_uhid")) {
            if (json.isNull("contact_uhid")) {
                ((DeptContactRealmProxyInterface) obj).realmSet$contact_uhid(null);
            } else {
                ((DeptContactRealmProxyInterface) obj).realmSet$contact_uhid((String) json.getString("contact_uhid"));
            }
        }
        // Same present-or-skip rule for contact_unit.
        if (json.has("contact_unit")) {
            if (json.isNull("contact_unit")) {
                ((DeptContactRealmProxyInterface) obj).realmSet$contact_unit(null);
            } else {
                ((DeptContactRealmProxyInterface) obj).realmSet$contact_unit((String) json.getString("contact_unit"));
            }
        }
        // Same present-or-skip rule for contact_name.
        if (json.has("contact_name")) {
            if (json.isNull("contact_name")) {
                ((DeptContactRealmProxyInterface) obj).realmSet$contact_name(null);
            } else {
                ((DeptContactRealmProxyInterface) obj).realmSet$contact_name((String) json.getString("contact_name"));
            }
        }
        if (json.has("contact_degree")) {
            if (json.isNull("contact_degree")) {
                ((DeptContactRealmProxyInterface) obj).realmSet$contact_degree(null);
            } else {
                ((DeptContactRealmProxyInterface) obj).realmSet$contact_degree((String) json.getString("contact_degree"));
            }
        }
        if (json.has("contact_duty")) {
            if (json.isNull("contact_duty")) {
                ((DeptContactRealmProxyInterface) obj).realmSet$contact_duty(null);
            } else {
                ((DeptContactRealmProxyInterface) obj).realmSet$contact_duty((String) json.getString("contact_duty"));
            }
        }
        if (json.has("contact_department")) {
            if (json.isNull("contact_department")) {
                ((DeptContactRealmProxyInterface) obj).realmSet$contact_department(null);
            } else {
                ((DeptContactRealmProxyInterface) obj).realmSet$contact_department((String) json.getString("contact_department"));
            }
        }
        if (json.has("contact_division")) {
            if (json.isNull("contact_division")) {
                ((DeptContactRealmProxyInterface) obj).realmSet$contact_division(null);
            } else {
                ((DeptContactRealmProxyInterface) obj).realmSet$contact_division((String) json.getString("contact_division"));
            }
        }
        if (json.has("contact_registerDate")) {
            if (json.isNull("contact_registerDate")) {
                ((DeptContactRealmProxyInterface) obj).realmSet$contact_registerDate(null);
            } else {
                ((DeptContactRealmProxyInterface) obj).realmSet$contact_registerDate((String) json.getString("contact_registerDate"));
            }
        }
        if (json.has("contact_departmentID")) {
            if (json.isNull("contact_departmentID")) {
                ((DeptContactRealmProxyInterface) obj).realmSet$contact_departmentID(null);
            } else {
                ((DeptContactRealmProxyInterface) obj).realmSet$contact_departmentID((String) json.getString("contact_departmentID"));
            }
        }
        if (json.has("contact_phone")) {
            if (json.isNull("contact_phone")) {
                ((DeptContactRealmProxyInterface) obj).realmSet$contact_phone(null);
            } else {
                ((DeptContactRealmProxyInterface) obj).realmSet$contact_phone((String) json.getString("contact_phone"));
            }
        }
        if (json.has("contact_pinyinCode")) {
            if (json.isNull("contact_pinyinCode")) {
                ((DeptContactRealmProxyInterface) obj).realmSet$contact_pinyinCode(null);
            } else {
                ((DeptContactRealmProxyInterface) obj).realmSet$contact_pinyinCode((String) json.getString("contact_pinyinCode"));
            }
        }
        // The last field; after it the object is returned with only the keys found in the JSON
        // changed.
        if (json.has("contact_ownerId")) {
            if (json.isNull("contact_ownerId")) {
                ((DeptContactRealmProxyInterface) obj).realmSet$contact_ownerId(null);
            } else {
                ((DeptContactRealmProxyInterface) obj).realmSet$contact_ownerId((String) json.getString("contact_ownerId"));
            }
        }
        // obj is never null here: it is either the bound proxy or the newly created object, since
        // the missing-key case throws.
        return obj;
    }

    /**
     * Reads one JSON object from a stream into an unmanaged DeptContact, then copies it into the
     * Realm; unlike the JSONObject path it never updates an existing row.
     */
    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static DeptContact createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Values are collected on a plain DeptContact first because the primary key may appear
        // anywhere in the stream, after other fields.
        DeptContact obj = new DeptContact();
        // Tracks whether contact_account appeared at all, null or not.
        boolean hasPrimaryKey = false;
        // The reader must be positioned at the start of an object; beginObject and endObject
        // bracket the whole loop.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Field names are matched exactly; each known name reads one value, and an unknown
            // name falls through to skipValue at the end.
            if (name.equals("contact_uhid")) {
                // A JSON null must be consumed with skipValue before setting null, otherwise the
                // reader would stay on the null token and the next nextName call would fail.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DeptContactRealmProxyInterface) obj).realmSet$contact_uhid(null);
                } else {
                    ((DeptContactRealmProxyInterface) obj).realmSet$contact_uhid((String) reader.nextString());
                }
            } else if (name.equals("contact_unit")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DeptContactRealmProxyInterface) obj).realmSet$contact_unit(null);
                } else {
                    ((DeptContactRealmProxyInterface) obj).realmSet$contact_unit((String) reader.nextString());
                }
            } else if (name.equals("contact_account")) {
                // The key can be set here because obj is a plain DeptContact, not a proxy, so the
                // throwing primary key setter of this class is not involved.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DeptContactRealmProxyInterface) obj).realmSet$contact_account(null);
                } else {
                    ((DeptContactRealmProxyInterface) obj).realmSet$contact_account((String) reader.nextString());
                }
                // Set for both the null and non-null branches, since a null key is allowed but a
                // missing one is not.
                hasPrimaryKey = true;
            } else if (name.equals("contact_name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DeptContactRealmProxyInterface) obj).realmSet$contact_name(null);
                } else {
                    ((DeptContactRealmProxyInterface) obj).realmSet$contact_name((String) reader.nextString());
                }
            } else if (name.equals("contact_degree")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DeptContactRealmProxyInterface) obj).realmSet$contact_degree(null);
                } else {
                    ((DeptContactRealmProxyInterface) obj).realmSet$contact_degree((String) reader.nextString());
                }
            } else if (name.equals("contact_duty")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DeptContactRealmProxyInterface) obj).realmSet$contact_duty(null);
                } else {
                    ((DeptContactRealmProxyInterface) obj).realmSet$contact_duty((String) reader.nextString());
                }
            } else if (name.equals("contact_department")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DeptContactRealmProxyInterface) obj).realmSet$contact_department(null);
                } else {
                    ((DeptContactRealmProxyInterface) obj).realmSet$contact_department((String) reader.nextString());
                }
            } else if (name.equals("contact_division")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DeptContactRealmProxyInterface) obj).realmSet$contact_division(null);
                } else {
                    ((DeptContactRealmProxyInterface) obj).realmSet$contact_division((String) reader.nextString());
                }
            } else if (name.equals("contact_registerDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DeptContactRealmProxyInterface) obj).realmSet$contact_registerDate(null);
                } else {
                    ((DeptContactRealmProxyInterface) obj).realmSet$contact_registerDate((String) reader.nextString());
                }
            } else if (name.equals("contact_departmentID")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DeptContactRealmProxyInterface) obj).realmSet$contact_departmentID(null);
                } else {
                    ((DeptContactRealmProxyInterface) obj).realmSet$contact_departmentID((String) reader.nextString());
                }
            } else if (name.equals("contact_phone")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DeptContactRealmProxyInterface) obj).realmSet$contact_phone(null);
                } else {
                    ((DeptContactRealmProxyInterface) obj).realmSet$contact_phone((String) reader.nextString());
                }
            } else if (name.equals("contact_pinyinCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DeptContactRealmProxyInterface) obj).realmSet$contact_pinyinCode(null);
                } else {
                    ((DeptContactRealmProxyInterface) obj).realmSet$contact_pinyinCode((String) reader.nextString());
                }
            } else if (name.equals("contact_ownerId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((DeptContactRealmProxyInterface) obj).realmSet$contact_ownerId(null);
                } else {
                    ((DeptContactRealmProxyInterface) obj).realmSet$contact_ownerId((String) reader.nextString());
                }
            } else {
                // Unrecognised keys have their whole value skipped, including nested objects or
                // arrays, so extra JSON content does not break parsing.
                reader.skipValue();
            }
        }
        // Consumes the closing brace so the reader is positioned after this object.
        reader.endObject();
        // The key check runs only after the whole object is read, so a missing key still consumes
        // the object from the stream before throwing.
        if (!hasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'contact_account'.");
        }
        // The copy creates a new row, so a key that already exists in the table is not merged
        // here.
        return realm.copyToRealm(obj);
    }

    /**
     * Turns any DeptContact into a managed one in this Realm: objects already managed by a Realm
     * at the same path are returned as they are, others are either merged into a row with the same
     * key (update true) or copied into a new row.
     */
    public static DeptContact copyOrUpdate(Realm realm, DeptContact object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // An object managed by a Realm on another thread is rejected outright, before any path or
        // cache check.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Same path means the object already lives in this Realm file, so it is returned without
        // copying.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed results within one copy operation, so an
        // object met twice resolves to the same row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (DeptContact) cachedRealmObject;
        }

        DeptContact realmObject = null;
        // canUpdate starts as the caller's request and drops to false when no row matches, which
        // switches the final step from update to copy.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(DeptContact.class);
            long pkColumnIndex = table.getPrimaryKey();
            String value = ((DeptContactRealmProxyInterface) object).realmGet$contact_account();
            long rowIndex = Table.NO_MATCH;
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            // No row with this key: fall back to copy, which creates one.
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // Binds a proxy to the matching row with default values refused, using the
                    // same set-construct-clear sequence as the JSON path.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(DeptContact.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.DeptContactRealmProxy();
                    // Caching before update runs means a repeat visit to the same source object
                    // returns this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // Example: update true and key "a" found in row 4 binds a proxy to row 4 and overwrites
        // its 12 other fields; key not found creates a row instead.
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a new row keyed by the source object's contact_account and copies the other 12
     * fields into it; a source already in the cache returns its earlier copy.
     */
    public static DeptContact copy(Realm realm, DeptContact newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (DeptContact) cachedRealmObject;
        }

        // rejecting default values to avoid creating unexpected objects from RealmModel/RealmList fields.
        DeptContact realmObject = realm.createObjectInternal(DeptContact.class, ((DeptContactRealmProxyInterface) newObject).realmGet$contact_account(), false, Collections.<String>emptyList());
        // The new object is cached before its fields are set, so a lookup during the copy sees it.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((DeptContactRealmProxyInterface) realmObject).realmSet$contact_uhid(((DeptContactRealmProxyInterface) newObject).realmGet$contact_uhid());
        ((DeptContactRealmProxyInterface) realmObject).realmSet$contact_unit(((DeptContactRealmProxyInterface) newObject).realmGet$contact_unit());
        ((DeptContactRealmProxyInterface) realmObject).realmSet$contact_name(((DeptContactRealmProxyInterface) newObject).realmGet$contact_name());
        ((DeptContactRealmProxyInterface) realmObject).realmSet$contact_degree(((DeptContactRealmProxyInterface) newObject).realmGet$contact_degree());
        ((DeptContactRealmProxyInterface) realmObject).realmSet$contact_duty(((DeptContactRealmProxyInterface) newObject).realmGet$contact_duty());
        ((DeptContactRealmProxyInterface) realmObject).realmSet$contact_department(((DeptContactRealmProxyInterface) newObject).realmGet$contact_department());
        ((DeptContactRealmProxyInterface) realmObject).realmSet$contact_division(((DeptContactRealmProxyInterface) newObject).realmGet$contact_division());
        ((DeptContactRealmProxyInterface) realmObject).realmSet$contact_registerDate(((DeptContactRealmProxyInterface) newObject).realmGet$contact_registerDate());
        ((DeptContactRealmProxyInterface) realmObject).realmSet$contact_departmentID(((DeptContactRealmProxyInterface) newObject).realmGet$contact_departmentID());
        ((DeptContactRealmProxyInterface) realmObject).realmSet$contact_phone(((DeptContactRealmProxyInterface) newObject).realmGet$contact_phone());
        ((DeptContactRealmProxyInterface) realmObject).realmSet$contact_pinyinCode(((DeptContactRealmProxyInterface) newObject).realmGet$contact_pinyinCode());
        ((DeptContactRealmProxyInterface) realmObject).realmSet$contact_ownerId(((DeptContactRealmProxyInterface) newObject).realmGet$contact_ownerId());
        // The primary key is not set again here because it was passed to createObjectInternal.
        return realmObject;
    }

    /**
     * Writes one object straight into the table through native calls and returns its row index; a
     * key that already exists raises the duplicate primary key error instead of merging.
     */
    public static long insert(Realm realm, DeptContact object, Map<RealmModel,Long> cache) {
        // An object already managed by this Realm file is not written again; its existing row
        // index is returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(DeptContact.class);
        // The native pointer is fetched once and reused for the lookup and every cell write below.
        long tableNativePtr = table.getNativePtr();
        DeptContactColumnInfo columnInfo = (DeptContactColumnInfo) realm.schema.getColumnInfo(DeptContact.class);
        long pkColumnIndex = table.getPrimaryKey();
        String primaryKeyValue = ((DeptContactRealmProxyInterface) object).realmGet$contact_account();
        long rowIndex = Table.NO_MATCH;
        // A null key is searched with the null lookup, so at most one row with a null key can be
        // inserted.
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // NO_MATCH means the key is free and a row is created with it; any other value means the
        // key exists.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, primaryKeyValue);
        } else {
            // Throws for an existing key, so the field writes below never touch that row.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The row index is cached before the fields are written so repeated references to this
        // object map to the same row.
        cache.put(object, rowIndex);
        String realmGet$contact_uhid = ((DeptContactRealmProxyInterface)object).realmGet$contact_uhid();
        // Null fields are skipped rather than written, leaving the new row's cell at whatever
        // value the row was created with.
        if (realmGet$contact_uhid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contact_uhidIndex, rowIndex, realmGet$contact_uhid, false);
        }
        String realmGet$contact_unit = ((DeptContactRealmProxyInterface)object).realmGet$contact_unit();
        if (realmGet$contact_unit != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contact_unitIndex, rowIndex, realmGet$contact_unit, false);
        }
        String realmGet$contact_name = ((DeptContactRealmProxyInterface)object).realmGet$contact_name();
        if (realmGet$contact_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contact_nameIndex, rowIndex, realmGet$contact_name, false);
        }
        String realmGet$contact_degree = ((DeptContactRealmProxyInterface)object).realmGet$contact_degree();
        if (realmGet$contact_degree != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contact_degreeIndex, rowIndex, realmGet$contact_degree, false);
        }
        String realmGet$contact_duty = ((DeptContactRealmProxyInterface)object).realmGet$contact_duty();
        if (realmGet$contact_duty != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contact_dutyIndex, rowIndex, realmGet$contact_duty, false);
        }
        String realmGet$contact_department = ((DeptContactRealmProxyInterface)object).realmGet$contact_department();
        if (realmGet$contact_department != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contact_departmentIndex, rowIndex, realmGet$contact_department, false);
        }
        String realmGet$contact_division = ((DeptContactRealmProxyInterface)object).realmGet$contact_division();
        if (realmGet$contact_division != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contact_divisionIndex, rowIndex, realmGet$contact_division, false);
        }
        String realmGet$contact_registerDate = ((DeptContactRealmProxyInterface)object).realmGet$contact_registerDate();
        if (realmGet$contact_registerDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contact_registerDateIndex, rowIndex, realmGet$contact_registerDate, false);
        }
        String realmGet$contact_departmentID = ((DeptContactRealmProxyInterface)object).realmGet$contact_departmentID();
        if (realmGet$contact_departmentID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contact_departmentIDIndex, rowIndex, realmGet$contact_departmentID, false);
        }
        String realmGet$contact_phone = ((DeptContactRealmProxyInterface)object).realmGet$contact_phone();
        if (realmGet$contact_phone != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contact_phoneIndex, rowIndex, realmGet$contact_phone, false);
        }
        String realmGet$contact_pinyinCode = ((DeptContactRealmProxyInterface)object).realmGet$contact_pinyinCode();
        if (realmGet$contact_pinyinCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contact_pinyinCodeIndex, rowIndex, realmGet$contact_pinyinCode, false);
        }
        String realmGet$contact_ownerId = ((DeptContactRealmProxyInterface)object).realmGet$contact_ownerId();
        if (realmGet$contact_ownerId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contact_ownerIdIndex, rowIndex, realmGet$contact_ownerId, false);
        }
        // The returned index is that of the newly created row.
        return rowIndex;
    }

    /**
     * Inserts every object of the iterator with the same rules as the single insert, resolving
     * table, column info and key column once for the whole batch.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(DeptContact.class);
        long tableNativePtr = table.getNativePtr();
        DeptContactColumnInfo columnInfo = (DeptContactColumnInfo) realm.schema.getColumnInfo(DeptContact.class);
        long pkColumnIndex = table.getPrimaryKey();
        DeptContact object = null;
        while (objects.hasNext()) {
            object = (DeptContact) objects.next();
            // Objects already in the cache are skipped, so an object appearing twice in the
            // iterator is written once and does not raise the duplicate key error.
            if(!cache.containsKey(object)) {
                // Objects already managed by this Realm are recorded with their current row and
                // not written.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                String primaryKeyValue = ((DeptContactRealmProxyInterface) object).realmGet$contact_account();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, primaryKeyValue);
                } else {
                    // A key already in the table, including one written earlier in this batch by
                    // another object, throws and stops the batch.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                // As in the single insert, only non-null values are written.
                String realmGet$contact_uhid = ((DeptContactRealmProxyInterface)object).realmGet$contact_uhid();
                if (realmGet$contact_uhid != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.contact_uhidIndex, rowIndex, realmGet$contact_uhid, false);
                }
                String realmGet$contact_unit = ((DeptContactRealmProxyInterface)object).realmGet$contact_unit();
                if (realmGet$contact_unit != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.contact_unitIndex, rowIndex, realmGet$contact_unit, false);
                }
                String realmGet$contact_name = ((DeptContactRealmProxyInterface)object).realmGet$contact_name();
                if (realmGet$contact_name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.contact_nameIndex, rowIndex, realmGet$contact_name, false);
                }
                String realmGet$contact_degree = ((DeptContactRealmProxyInterface)object).realmGet$contact_degree();
                if (realmGet$contact_degree != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.contact_degreeIndex, rowIndex, realmGet$contact_degree, false);
                }
                String realmGet$contact_duty = ((DeptContactRealmProxyInterface)object).realmGet$contact_duty();
                if (realmGet$contact_duty != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.contact_dutyIndex, rowIndex, realmGet$contact_duty, false);
                }
                String realmGet$contact_department = ((DeptContactRealmProxyInterface)object).realmGet$contact_department();
                if (realmGet$contact_department != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.contact_departmentIndex, rowIndex, realmGet$contact_department, false);
                }
                String realmGet$contact_division = ((DeptContactRealmProxyInterface)object).realmGet$contact_division();
                if (realmGet$contact_division != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.contact_divisionIndex, rowIndex, realmGet$contact_division, false);
                }
                String realmGet$contact_registerDate = ((DeptContactRealmProxyInterface)object).realmGet$contact_registerDate();
                if (realmGet$contact_registerDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.contact_registerDateIndex, rowIndex, realmGet$contact_registerDate, false);
                }
                String realmGet$contact_departmentID = ((DeptContactRealmProxyInterface)object).realmGet$contact_departmentID();
                if (realmGet$contact_departmentID != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.contact_departmentIDIndex, rowIndex, realmGet$contact_departmentID, false);
                }
                String realmGet$contact_phone = ((DeptContactRealmProxyInterface)object).realmGet$contact_phone();
                if (realmGet$contact_phone != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.contact_phoneIndex, rowIndex, realmGet$contact_phone, false);
                }
                String realmGet$contact_pinyinCode = ((DeptContactRealmProxyInterface)object).realmGet$contact_pinyinCode();
                if (realmGet$contact_pinyinCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.contact_pinyinCodeIndex, rowIndex, realmGet$contact_pinyinCode, false);
                }
                String realmGet$contact_ownerId = ((DeptContactRealmProxyInterface)object).realmGet$contact_ownerId();
                if (realmGet$contact_ownerId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.contact_ownerIdIndex, rowIndex, realmGet$contact_ownerId, false);
                }
            }
        }
    }

    /**
     * Like insert, but a row with the same key is reused instead of raising an error, and every
     * field is written, so the row ends up matching the object exactly.
     */
    public static long insertOrUpdate(Realm realm, DeptContact object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(DeptContact.class);
        long tableNativePtr = table.getNativePtr();
        DeptContactColumnInfo columnInfo = (DeptContactColumnInfo) realm.schema.getColumnInfo(DeptContact.class);
        long pkColumnIndex = table.getPrimaryKey();
        String primaryKeyValue = ((DeptContactRealmProxyInterface) object).realmGet$contact_account();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // Only a missing key creates a row; an existing one is overwritten in place.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, primaryKeyValue);
        }
        // Cached before writes so later references to this object resolve to the same row.
        cache.put(object, rowIndex);
        String realmGet$contact_uhid = ((DeptContactRealmProxyInterface)object).realmGet$contact_uhid();
        if (realmGet$contact_uhid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contact_uhidIndex, rowIndex, realmGet$contact_uhid, false);
        } else {
            // Null values are written as explicit nulls, so a field that was set in the stored row
            // but is null in the object is cleared; for example phone "123" stored and null given
            // ends as null.
            Table.nativeSetNull(tableNativePtr, columnInfo.contact_uhidIndex, rowIndex, false);
        }
        String realmGet$contact_unit = ((DeptContactRealmProxyInterface)object).realmGet$contact_unit();
        if (realmGet$contact_unit != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contact_unitIndex, rowIndex, realmGet$contact_unit, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.contact_unitIndex, rowIndex, false);
        }
        String realmGet$contact_name = ((DeptContactRealmProxyInterface)object).realmGet$contact_name();
        if (realmGet$contact_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contact_nameIndex, rowIndex, realmGet$contact_name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.contact_nameIndex, rowIndex, false);
        }
        String realmGet$contact_degree = ((DeptContactRealmProxyInterface)object).realmGet$contact_degree();
        if (realmGet$contact_degree != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contact_degreeIndex, rowIndex, realmGet$contact_degree, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.contact_degreeIndex, rowIndex, false);
        }
        String realmGet$contact_duty = ((DeptContactRealmProxyInterface)object).realmGet$contact_duty();
        if (realmGet$contact_duty != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contact_dutyIndex, rowIndex, realmGet$contact_duty, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.contact_dutyIndex, rowIndex, false);
        }
        String realmGet$contact_department = ((DeptContactRealmProxyInterface)object).realmGet$contact_department();
        if (realmGet$contact_department != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contact_departmentIndex, rowIndex, realmGet$contact_department, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.contact_departmentIndex, rowIndex, false);
        }
        String realmGet$contact_division = ((DeptContactRealmProxyInterface)object).realmGet$contact_division();
        if (realmGet$contact_division != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contact_divisionIndex, rowIndex, realmGet$contact_division, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.contact_divisionIndex, rowIndex, false);
        }
        String realmGet$contact_registerDate = ((DeptContactRealmProxyInterface)object).realmGet$contact_registerDate();
        if (realmGet$contact_registerDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contact_registerDateIndex, rowIndex, realmGet$contact_registerDate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.contact_registerDateIndex, rowIndex, false);
        }
        String realmGet$contact_departmentID = ((DeptContactRealmProxyInterface)object).realmGet$contact_departmentID();
        if (realmGet$contact_departmentID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contact_departmentIDIndex, rowIndex, realmGet$contact_departmentID, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.contact_departmentIDIndex, rowIndex, false);
        }
        String realmGet$contact_phone = ((DeptContactRealmProxyInterface)object).realmGet$contact_phone();
        if (realmGet$contact_phone != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contact_phoneIndex, rowIndex, realmGet$contact_phone, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.contact_phoneIndex, rowIndex, false);
        }
        String realmGet$contact_pinyinCode = ((DeptContactRealmProxyInterface)object).realmGet$contact_pinyinCode();
        if (realmGet$contact_pinyinCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contact_pinyinCodeIndex, rowIndex, realmGet$contact_pinyinCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.contact_pinyinCodeIndex, rowIndex, false);
        }
        String realmGet$contact_ownerId = ((DeptContactRealmProxyInterface)object).realmGet$contact_ownerId();
        if (realmGet$contact_ownerId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.contact_ownerIdIndex, rowIndex, realmGet$contact_ownerId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.contact_ownerIdIndex, rowIndex, false);
        }
        // The index is either the existing row for this key or the one just created.
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate: same cache skip and managed-object shortcut as the batch
     * insert, but existing keys are overwritten rather than rejected.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(DeptContact.class);
        long tableNativePtr = table.getNativePtr();
        DeptContactColumnInfo columnInfo = (DeptContactColumnInfo) realm.schema.getColumnInfo(DeptContact.class);
        long pkColumnIndex = table.getPrimaryKey();
        DeptContact object = null;
        while (objects.hasNext()) {
            object = (DeptContact) objects.next();
            // The cache check comes first, so a repeated object keeps the row recorded for its
            // first occurrence.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                String primaryKeyValue = ((DeptContactRealmProxyInterface) object).realmGet$contact_account();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                // No duplicate check here, so two objects with the same key in one batch end up in
                // one row holding the later object's values.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$contact_uhid = ((DeptContactRealmProxyInterface)object).realmGet$contact_uhid();
                if (realmGet$contact_uhid != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.contact_uhidIndex, rowIndex, realmGet$contact_uhid, false);
                } else {
                    // Explicit nulls keep every column in step with the source object, as in the
                    // single insertOrUpdate.
                    Table.nativeSetNull(tableNativePtr, columnInfo.contact_uhidIndex, rowIndex, false);
                }
                String realmGet$contact_unit = ((DeptContactRealmProxyInterface)object).realmGet$contact_unit();
                if (realmGet$contact_unit != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.contact_unitIndex, rowIndex, realmGet$contact_unit, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.contact_unitIndex, rowIndex, false);
                }
                String realmGet$contact_name = ((DeptContactRealmProxyInterface)object).realmGet$contact_name();
                if (realmGet$contact_name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.contact_nameIndex, rowIndex, realmGet$contact_name, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.contact_nameIndex, rowIndex, false);
                }
                String realmGet$contact_degree = ((DeptContactRealmProxyInterface)object).realmGet$contact_degree();
                if (realmGet$contact_degree != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.contact_degreeIndex, rowIndex, realmGet$contact_degree, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.contact_degreeIndex, rowIndex, false);
                }
                String realmGet$contact_duty = ((DeptContactRealmProxyInterface)object).realmGet$contact_duty();
                if (realmGet$contact_duty != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.contact_dutyIndex, rowIndex, realmGet$contact_duty, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.contact_dutyIndex, rowIndex, false);
                }
                String realmGet$contact_department = ((DeptContactRealmProxyInterface)object).realmGet$contact_department();
                if (realmGet$contact_department != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.contact_departmentIndex, rowIndex, realmGet$contact_department, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.contact_departmentIndex, rowIndex, false);
                }
                String realmGet$contact_division = ((DeptContactRealmProxyInterface)object).realmGet$contact_division();
                if (realmGet$contact_division != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.contact_divisionIndex, rowIndex, realmGet$contact_division, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.contact_divisionIndex, rowIndex, false);
                }
                String realmGet$contact_registerDate = ((DeptContactRealmProxyInterface)object).realmGet$contact_registerDate();
                if (realmGet$contact_registerDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.contact_registerDateIndex, rowIndex, realmGet$contact_registerDate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.contact_registerDateIndex, rowIndex, false);
                }
                String realmGet$contact_departmentID = ((DeptContactRealmProxyInterface)object).realmGet$contact_departmentID();
                if (realmGet$contact_departmentID != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.contact_departmentIDIndex, rowIndex, realmGet$contact_departmentID, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.contact_departmentIDIndex, rowIndex, false);
                }
                String realmGet$contact_phone = ((DeptContactRealmProxyInterface)object).realmGet$contact_phone();
                if (realmGet$contact_phone != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.contact_phoneIndex, rowIndex, realmGet$contact_phone, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.contact_phoneIndex, rowIndex, false);
                }
                String realmGet$contact_pinyinCode = ((DeptContactRealmProxyInterface)object).realmGet$contact_pinyinCode();
                if (realmGet$contact_pinyinCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.contact_pinyinCodeIndex, rowIndex, realmGet$contact_pinyinCode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.contact_pinyinCodeIndex, rowIndex, false);
                }
                String realmGet$contact_ownerId = ((DeptContactRealmProxyInterface)object).realmGet$contact_ownerId();
                if (realmGet$contact_ownerId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.contact_ownerIdIndex, rowIndex, realmGet$contact_ownerId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.contact_ownerIdIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Makes an unmanaged DeptContact holding the current values of realmObject, returning null for
     * a null object or when currentDepth exceeds maxDepth.
     */
    public static DeptContact createDetachedCopy(DeptContact realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Example: with maxDepth 0, currentDepth 0 yields a copy while currentDepth 1 yields null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        DeptContact unmanagedObject;
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        // A cached copy is reused when reached at the same or greater depth than before; for
        // example cached at minDepth 2 and reached again at depth 3 returns it unchanged.
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (DeptContact)cachedObject.object;
            }
            // Reached at a shallower depth, e.g. depth 1 after minDepth 2, the same instance is
            // kept but its fields are filled again and minDepth drops to 1.
            unmanagedObject = (DeptContact)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            unmanagedObject = new DeptContact();
            // The cache records the depth where each object was first copied, which the check
            // above compares against.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }

        ((DeptContactRealmProxyInterface) unmanagedObject).realmSet$contact_uhid(((DeptContactRealmProxyInterface) realmObject).realmGet$contact_uhid());
        ((DeptContactRealmProxyInterface) unmanagedObject).realmSet$contact_unit(((DeptContactRealmProxyInterface) realmObject).realmGet$contact_unit());
        ((DeptContactRealmProxyInterface) unmanagedObject).realmSet$contact_account(((DeptContactRealmProxyInterface) realmObject).realmGet$contact_account());
        ((DeptContactRealmProxyInterface) unmanagedObject).realmSet$contact_name(((DeptContactRealmProxyInterface) realmObject).realmGet$contact_name());
        ((DeptContactRealmProxyInterface) unmanagedObject).realmSet$contact_degree(((DeptContactRealmProxyInterface) realmObject).realmGet$contact_degree());
        ((DeptContactRealmProxyInterface) unmanagedObject).realmSet$contact_duty(((DeptContactRealmProxyInterface) realmObject).realmGet$contact_duty());
        ((DeptContactRealmProxyInterface) unmanagedObject).realmSet$contact_department(((DeptContactRealmProxyInterface) realmObject).realmGet$contact_department());
        ((DeptContactRealmProxyInterface) unmanagedObject).realmSet$contact_division(((DeptContactRealmProxyInterface) realmObject).realmGet$contact_division());
        ((DeptContactRealmProxyInterface) unmanagedObject).realmSet$contact_registerDate(((DeptContactRealmProxyInterface) realmObject).realmGet$contact_registerDate());
        ((DeptContactRealmProxyInterface) unmanagedObject).realmSet$contact_departmentID(((DeptContactRealmProxyInterface) realmObject).realmGet$contact_departmentID());
        ((DeptContactRealmProxyInterface) unmanagedObject).realmSet$contact_phone(((DeptContactRealmProxyInterface) realmObject).realmGet$contact_phone());
        ((DeptContactRealmProxyInterface) unmanagedObject).realmSet$contact_pinyinCode(((DeptContactRealmProxyInterface) realmObject).realmGet$contact_pinyinCode());
        ((DeptContactRealmProxyInterface) unmanagedObject).realmSet$contact_ownerId(((DeptContactRealmProxyInterface) realmObject).realmGet$contact_ownerId());
        // The same instance is returned whether it was new or taken from the cache.
        return unmanagedObject;
    }

    /**
     * Copies the 12 non-key fields from newObject onto the managed realmObject; the key is left
     * alone because the row was found by it, and the cache argument is not used.
     */
    static DeptContact update(Realm realm, DeptContact realmObject, DeptContact newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((DeptContactRealmProxyInterface) realmObject).realmSet$contact_uhid(((DeptContactRealmProxyInterface) newObject).realmGet$contact_uhid());
        ((DeptContactRealmProxyInterface) realmObject).realmSet$contact_unit(((DeptContactRealmProxyInterface) newObject).realmGet$contact_unit());
        ((DeptContactRealmProxyInterface) realmObject).realmSet$contact_name(((DeptContactRealmProxyInterface) newObject).realmGet$contact_name());
        ((DeptContactRealmProxyInterface) realmObject).realmSet$contact_degree(((DeptContactRealmProxyInterface) newObject).realmGet$contact_degree());
        ((DeptContactRealmProxyInterface) realmObject).realmSet$contact_duty(((DeptContactRealmProxyInterface) newObject).realmGet$contact_duty());
        ((DeptContactRealmProxyInterface) realmObject).realmSet$contact_department(((DeptContactRealmProxyInterface) newObject).realmGet$contact_department());
        ((DeptContactRealmProxyInterface) realmObject).realmSet$contact_division(((DeptContactRealmProxyInterface) newObject).realmGet$contact_division());
        ((DeptContactRealmProxyInterface) realmObject).realmSet$contact_registerDate(((DeptContactRealmProxyInterface) newObject).realmGet$contact_registerDate());
        ((DeptContactRealmProxyInterface) realmObject).realmSet$contact_departmentID(((DeptContactRealmProxyInterface) newObject).realmGet$contact_departmentID());
        ((DeptContactRealmProxyInterface) realmObject).realmSet$contact_phone(((DeptContactRealmProxyInterface) newObject).realmGet$contact_phone());
        ((DeptContactRealmProxyInterface) realmObject).realmSet$contact_pinyinCode(((DeptContactRealmProxyInterface) newObject).realmGet$contact_pinyinCode());
        ((DeptContactRealmProxyInterface) realmObject).realmSet$contact_ownerId(((DeptContactRealmProxyInterface) newObject).realmGet$contact_ownerId());
        // Returns the same managed object that was passed in, now carrying newObject's values.
        return realmObject;
    }

    /**
     * Lists all 13 fields as {name:value} groups inside "DeptContact = proxy[...]", or returns
     * "Invalid object" when the proxy can no longer be read.
     */
    @Override
    public String toString() {
        // The validity check comes first because every getter below calls checkIfValid and would
        // throw on an invalid object.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("DeptContact = proxy[");
        stringBuilder.append("{contact_uhid:");
        // Null values are printed as the word null; each getter is called twice, once for the test
        // and once for the value.
        stringBuilder.append(realmGet$contact_uhid() != null ? realmGet$contact_uhid() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{contact_unit:");
        stringBuilder.append(realmGet$contact_unit() != null ? realmGet$contact_unit() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{contact_account:");
        stringBuilder.append(realmGet$contact_account() != null ? realmGet$contact_account() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{contact_name:");
        stringBuilder.append(realmGet$contact_name() != null ? realmGet$contact_name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{contact_degree:");
        stringBuilder.append(realmGet$contact_degree() != null ? realmGet$contact_degree() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{contact_duty:");
        stringBuilder.append(realmGet$contact_duty() != null ? realmGet$contact_duty() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{contact_department:");
        stringBuilder.append(realmGet$contact_department() != null ? realmGet$contact_department() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{contact_division:");
        stringBuilder.append(realmGet$contact_division() != null ? realmGet$contact_division() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{contact_registerDate:");
        stringBuilder.append(realmGet$contact_registerDate() != null ? realmGet$contact_registerDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{contact_departmentID:");
        stringBuilder.append(realmGet$contact_departmentID() != null ? realmGet$contact_departmentID() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{contact_phone:");
        stringBuilder.append(realmGet$contact_phone() != null ? realmGet$contact_phone() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{contact_pinyinCode:");
        stringBuilder.append(realmGet$contact_pinyinCode() != null ? realmGet$contact_pinyinCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{contact_ownerId:");
        stringBuilder.append(realmGet$contact_ownerId() != null ? realmGet$contact_ownerId() : "null");
        stringBuilder.append("}");
        // Groups are joined with commas and the list is closed with a single bracket, with no
        // trailing comma.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the binding state used by the static helpers to tell managed from unmanaged objects
     * and to read their Realm and row.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines Realm path, table name and row index, so two proxies for the same row of the same
     * file give the same hash, in line with equals.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Standard 17/31 accumulation; a null path or table name contributes 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits; for row 5 this gives 5, while rows 1 and 4294967296
        // both give 1, so they collide but stay unequal under equals.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they are the same class and refer to the same row index in
     * the same table of the same Realm file; field values are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass() rather than instanceof means a plain DeptContact is never equal to a proxy,
        // even with identical values.
        if (o == null || getClass() != o.getClass()) return false;

        DeptContactRealmProxy aDeptContact = (DeptContactRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aDeptContact.proxyState.getRealm$realm().getPath();
        // Paths are compared null-safely; two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aDeptContact.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row index is compared last, after path and table name have matched.
        if (proxyState.getRow$realm().getIndex() != aDeptContact.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
