/*
 * Declares get and set accessors for DeptContact's thirteen contact fields, all of them strings,
 * in Realm's realmGet$ and realmSet$ naming.
 */
package io.realm;

/**
 * Field accessors of DeptContact, implemented by the bean on its own fields. A generated
 * proxy would override them to read and write the stored row.
 */
public interface DeptContactRealmProxyInterface {
    public String realmGet$contact_account();
    public String realmGet$contact_degree();
    public String realmGet$contact_department();
    public String realmGet$contact_departmentID();
    public String realmGet$contact_division();
    public String realmGet$contact_duty();
    public String realmGet$contact_name();
    public String realmGet$contact_ownerId();
    public String realmGet$contact_phone();
    public String realmGet$contact_pinyinCode();
    public String realmGet$contact_registerDate();
    public String realmGet$contact_uhid();
    public String realmGet$contact_unit();

    /**
     * The setters mirror the getters one to one and in the same order, so a new field needs both
     * methods.
     */
    public void realmSet$contact_account(String contact_account);
    public void realmSet$contact_degree(String contact_degree);
    public void realmSet$contact_department(String contact_department);
    public void realmSet$contact_departmentID(String contact_departmentID);
    public void realmSet$contact_division(String contact_division);
    public void realmSet$contact_duty(String contact_duty);
    public void realmSet$contact_name(String contact_name);
    public void realmSet$contact_ownerId(String contact_ownerId);
    public void realmSet$contact_phone(String contact_phone);
    public void realmSet$contact_pinyinCode(String contact_pinyinCode);
    public void realmSet$contact_registerDate(String contact_registerDate);
    public void realmSet$contact_uhid(String contact_uhid);
    public void realmSet$contact_unit(String contact_unit);
}
