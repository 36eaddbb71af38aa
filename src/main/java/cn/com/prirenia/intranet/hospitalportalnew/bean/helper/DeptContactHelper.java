/*
 * Parses a JSON array of department contacts into DeptContact objects and groups them by
 * department name for display. getContactMap chains getContactList and getContactsMap.
 * getContactList reads each element field by field and fills in a placeholder department when one
 * is missing. It then filters the contacts against the current user held by PortalCache.
 * getContactsMap puts each contact into a TreeMap ordered by a Chinese-locale Collator, so
 * department names come out in collation order.
 */
package cn.com.prirenia.intranet.hospitalportalnew.bean.helper;

import android.text.TextUtils;

import cn.com.prirenia.intranet.hospitalportalnew.bean.DeptContact;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 科室联系人
 */

public class DeptContactHelper {

    /**
     * 获取联系人Map
     *
     * @param listStr
     * @return
     */
    public static Map<String, List<DeptContact>> getContactMap(String listStr) {
        // A null or empty string returns null without parsing, so callers must tell null apart
        // from an empty map.
        if(!TextUtils.isEmpty(listStr)){
            try {
                List<DeptContact> contacts = getContactList(listStr);
                // Malformed JSON makes getContactList return null, and getContactsMap turns null
                // into an empty map, so bad input reaches the caller as an empty map rather than
                // null.
                return getContactsMap(contacts);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }else{
            return null;
        }
    }

    /**
     * 获取联系人列表
     *
     * @param listStr
     * @return
     */
    public static List<DeptContact> getContactList(String listStr) {
        if(!TextUtils.isEmpty(listStr)){
            try {
                JSONArray listArray = new JSONArray(listStr);
                List<DeptContact> contacts = new ArrayList<DeptContact>();
                // getJSONObject throws on an element that is not an object; the catch then drops
                // every contact parsed so far and returns null.
                for (int i=0;i<listArray.length();i++){
                    JSONObject obj = listArray.getJSONObject(i);
                    DeptContact contact = new DeptContact();
                    // A key that is absent leaves its field unset. A key holding JSON null comes
                    // back from getString as the text "null", which is why the department check
                    // below also tests for "null".
                    if(obj.has("DL_UHID")){
                        // 联系人UHID
                        contact.realmSet$contact_uhid(obj.getString("DL_UHID"));
                    }
                    if(obj.has("DL_UNIT")){
                        // 联系人所属单位
                        contact.realmSet$contact_unit(obj.getString("DL_UNIT"));
                    }
                    if(obj.has("DL_USERNAME")){
                        // 联系人编号（登录用户名）
                        contact.realmSet$contact_account(obj.getString("DL_USERNAME"));
                    }
                    if(obj.has("DL_NAME")){
                        // 联系人姓名
                        contact.realmSet$contact_name(obj.getString("DL_NAME"));
                    }
                    if(obj.has("DL_DEGREE")){
                        // 联系人职称
                        contact.realmSet$contact_degree(obj.getString("DL_DEGREE"));
                    }
                    if(obj.has("DL_DUTY")){
                        // 联系人职务
                        contact.realmSet$contact_duty(obj.getString("DL_DUTY"));
                    }
                    if(obj.has("DL_DEPARTMENT")){
                        // 联系人所属科室
                        contact.realmSet$contact_department(obj.getString("DL_DEPARTMENT"));
                    }
                    if(obj.has("DL_DIVISION")){
                        // 联系人所属三级科室
                        contact.realmSet$contact_division(obj.getString("DL_DIVISION"));
                    }
                    if(obj.has("DATE_REGISTER")){
                        // 联系人上岗日期
                        contact.realmSet$contact_registerDate(obj.getString("DATE_REGISTER"));
                    }
                    if(obj.has("DEPARTMENTID")){
                        // 联系人所属科室ID
                        contact.realmSet$contact_departmentID(obj.getString("DEPARTMENTID"));
                    }
                    if(obj.has("PHONE")){
                        // 联系人电话
                        contact.realmSet$contact_phone(obj.getString("PHONE"));
                    }
                    if(obj.has("PINYIN_CODE")){
                        // 联系人姓名拼音码
                        contact.realmSet$contact_pinyinCode(obj.getString("PINYIN_CODE"));
                    }
                    // The department becomes the grouping key, so it is never left empty. A
                    // missing, empty or "null" department is replaced with the placeholder
                    // department name, which gathers all such contacts under one group.
                    if(TextUtils.isEmpty(contact.realmGet$contact_department())
                            ||contact.realmGet$contact_department().equals("null")){
                        contact.realmSet$contact_department("未知科室");
                    }
                    // Without a current user no contact is added at all, and the result is an
                    // empty list. With one, every parsed contact is stamped with that user's id as
                    // its owner before filtering.
                    if(PortalCache.getIns().getCurUser()!=null){
                        // 联系人信息所属用户ID
                        contact.realmSet$contact_ownerId(PortalCache.getIns().getCurUser().getUserId());
                        // 不添加自己
                        if(!TextUtils.isEmpty(contact.realmGet$contact_account())&&!contact.realmGet$contact_account().equalsIgnoreCase(PortalCache.getIns().getCurUser().getUserId())){
                            // Contacts with an empty account are dropped, and so is the user's own
                            // entry, compared ignoring case: an account "ABC" is skipped when the
                            // user id is "abc".
                            contacts.add(contact);
                        }
                    }
                }
                return contacts;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }else{
            return null;
        }
    }

    /**
     * 通过联系人列表获取联系人Map（按科室分组）
     *
     * @param contacts
     * @return
     */
    public static Map<String, List<DeptContact>> getContactsMap(List<DeptContact> contacts) {
        // Keys are department names in pinyin order, the order the contacts screen lists them in.
        // Each list keeps the input order of its contacts. A null list gives an empty map.
        Map<String, List<DeptContact>> contactsMap = new TreeMap<String, List<DeptContact>>(Collator.getInstance(Locale.CHINA));
        if(contacts!=null){
            for(int i=0;i<contacts.size();i++){
                DeptContact contact = contacts.get(i);
                // The first contact seen for a department creates that department's list. Later
                // contacts append to it, so each list keeps the input order.
                if(!contactsMap.containsKey(contact.realmGet$contact_department())){
                    List<DeptContact> tempList = new ArrayList<DeptContact>();
                    tempList.add(contact);
                    contactsMap.put(contact.realmGet$contact_department(), tempList);
                }else{
                    List<DeptContact> tempList = contactsMap.get(contact.realmGet$contact_department());
                    // This branch only needs a new list if a null value is stored under the key;
                    // this method never stores one.
                    if (tempList==null){
                        tempList = new ArrayList<DeptContact>();
                    }
                    tempList.add(contact);
                    contactsMap.put(contact.realmGet$contact_department(), tempList);
                }
            }
        }
        return contactsMap;
    }

}
