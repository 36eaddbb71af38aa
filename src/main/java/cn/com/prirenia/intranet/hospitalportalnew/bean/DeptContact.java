/*
 * Realm-stored record for one contact listed under a department, keyed by contact_account. Its
 * fields are public, and the realmGet$/realmSet$ methods of the proxy interface read and write
 * those fields directly. The constructor first injects the Realm object context when the instance
 * is a RealmObjectProxy. It then sets every field to an empty string through the setters, so a
 * freshly built contact holds no nulls.
 */
package cn.com.prirenia.intranet.hospitalportalnew.bean;

import io.realm.DeptContactRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class DeptContact extends RealmObject implements DeptContactRealmProxyInterface {

    /**
     * Primary key, so Realm keeps at most one row per account; a new instance starts with an empty
     * string, so two unsaved default contacts would share the same key.
     */
    @PrimaryKey
    public String contact_account;//电话号码
    public String contact_degree;//0专家-普通，2专家-名医，1专家-专家
    public String contact_department;//扩展
    /**
     * Per its note, this one string can hold several department codes appended together, so a
     * lookup by a single code cannot rely on plain equality with this field.
     */
    public String contact_departmentID;//科室Id，关联DeptInfo表（表名）的deptCode字段（字段名），多个部门在后面追加
    public String contact_division;//专科
    public String contact_duty;//专家-无，专家-教授
    public String contact_name;//专家名称
    public String contact_ownerId;//院区来源
    public String contact_phone;//电话
    public String contact_pinyinCode;//拼音码
    public String contact_registerDate;//扩展，出诊时间,三天
    public String contact_uhid;//专家ID
    public String contact_unit;

    public DeptContact() {
        super();
        // Runs before the setters below, so on a proxy instance the context is in place when the
        // defaults are written; a plain instance skips it and keeps its values in the Java fields.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Each of the thirteen fields gets an empty string, so code reading an unsaved contact can
        // call string methods on any field without a null check.
        realmSet$contact_uhid(new String());
        realmSet$contact_unit(new String());
        realmSet$contact_account(new String());
        realmSet$contact_name(new String());
        realmSet$contact_degree(new String());
        realmSet$contact_duty(new String());
        realmSet$contact_department(new String());
        realmSet$contact_division(new String());
        realmSet$contact_registerDate(new String());
        realmSet$contact_departmentID(new String());
        realmSet$contact_phone(new String());
        realmSet$contact_pinyinCode(new String());
        realmSet$contact_ownerId(new String());
    }

    /**
     * The getters and setters from here down only move values between the public fields and
     * callers, with no checks or conversion; a setter stores null just as given.
     */
    @Override
    public String realmGet$contact_account() {
        return this.contact_account;
    }

    @Override
    public String realmGet$contact_degree() {
        return this.contact_degree;
    }

    @Override
    public String realmGet$contact_department() {
        return this.contact_department;
    }

    @Override
    public String realmGet$contact_departmentID() {
        return this.contact_departmentID;
    }

    @Override
    public String realmGet$contact_division() {
        return this.contact_division;
    }

    @Override
    public String realmGet$contact_duty() {
        return this.contact_duty;
    }

    @Override
    public String realmGet$contact_name() {
        return this.contact_name;
    }

    @Override
    public String realmGet$contact_ownerId() {
        return this.contact_ownerId;
    }

    @Override
    public String realmGet$contact_phone() {
        return this.contact_phone;
    }

    @Override
    public String realmGet$contact_pinyinCode() {
        return this.contact_pinyinCode;
    }

    @Override
    public String realmGet$contact_registerDate() {
        return this.contact_registerDate;
    }

    @Override
    public String realmGet$contact_uhid() {
        return this.contact_uhid;
    }

    @Override
    public String realmGet$contact_unit() {
        return this.contact_unit;
    }

    @Override
    public void realmSet$contact_account(String contact_account) {
        this.contact_account = contact_account;
    }

    @Override
    public void realmSet$contact_degree(String contact_degree) {
        this.contact_degree = contact_degree;
    }

    @Override
    public void realmSet$contact_department(String contact_department) {
        this.contact_department = contact_department;
    }

    @Override
    public void realmSet$contact_departmentID(String contact_departmentID) {
        this.contact_departmentID = contact_departmentID;
    }

    @Override
    public void realmSet$contact_division(String contact_division) {
        this.contact_division = contact_division;
    }

    @Override
    public void realmSet$contact_duty(String contact_duty) {
        this.contact_duty = contact_duty;
    }

    @Override
    public void realmSet$contact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    @Override
    public void realmSet$contact_ownerId(String contact_ownerId) {
        this.contact_ownerId = contact_ownerId;
    }

    @Override
    public void realmSet$contact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    @Override
    public void realmSet$contact_pinyinCode(String contact_pinyinCode) {
        this.contact_pinyinCode = contact_pinyinCode;
    }

    @Override
    public void realmSet$contact_registerDate(String contact_registerDate) {
        this.contact_registerDate = contact_registerDate;
    }

    @Override
    public void realmSet$contact_uhid(String contact_uhid) {
        this.contact_uhid = contact_uhid;
    }

    @Override
    public void realmSet$contact_unit(String contact_unit) {
        this.contact_unit = contact_unit;
    }
}
