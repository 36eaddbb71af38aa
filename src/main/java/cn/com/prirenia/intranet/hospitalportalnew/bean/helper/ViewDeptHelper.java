/*
 * Converts department JSON into ViewDept lists and back into a JSON array of codes.
 * getViewDeptList reads a JSON array of objects and keeps only entries whose code and name are
 * both usable. When nothing usable is found, it falls back to the current user's department from
 * PortalCache. getViewDeptIds goes the other way and keeps only each department's code. Both
 * methods catch their own parse exceptions.
 */
package cn.com.prirenia.intranet.hospitalportalnew.bean.helper;

import android.text.TextUtils;

import cn.com.prirenia.intranet.hospitalportalnew.bean.ViewDept;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewDeptHelper {
    /**
     * 将动态请求的SuperDepart字段转换为ViewDept(科室显示范围)数据
     * @param content superDepart字段Json数据
     * @return
     */
    public static List<ViewDept> getViewDeptList(String content){
        // The returned list is never null. A failure part way through keeps the entries added
        // before it: a valid first object followed by a non-object element yields one entry.
        List<ViewDept> list = new ArrayList<ViewDept>();
        try {
            if(!TextUtils.isEmpty(content)){
                JSONArray jsonArray = new JSONArray(content);
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject item = jsonArray.getJSONObject(i);
                    if(item!=null){
                        ViewDept viewDept = new ViewDept();
                        if(item.has("Code")){
                            viewDept.setDeptCode(item.getString("Code"));
                        }
                        if(item.has("Name")){
                            viewDept.setDeptName(item.getString("Name"));
                        }

                        // An entry is dropped when its code or name is missing, empty, or the text
                        // "null" in any letter case. For example, {"Code":"A1","Name":"null"} is
                        // logged and skipped, while {"Code":"A1","Name":"ICU"} is kept.
                        if (TextUtils.isEmpty(viewDept.getDeptCode())||viewDept.getDeptCode().equalsIgnoreCase("null")
                                ||TextUtils.isEmpty(viewDept.getDeptName())||viewDept.getDeptName().equalsIgnoreCase("null")) {
                            OkLogger.e("ViewDeptHelper", "viewDept contains invalidate data!");
                        }else{
                            list.add(viewDept);
                        }
                    }
                }
            }
        }catch (Exception ex){
            OkLogger.e("ViewDeptHelper", "viewDept data parser error");
            ex.printStackTrace();
        }
        // This fallback applies after empty input, bad JSON or all entries being rejected. It runs
        // the same check on the user's department, so the result can still be empty if no user is
        // cached or the department is incomplete.
        if(list.isEmpty()){
            OkLogger.e("ViewDeptHelper", "viewDept parser result is empty");
            if(PortalCache.getIns().getCurUser() != null){
                OkLogger.d("ViewDeptHelper", "viewDept parser add current user's department info.");
                ViewDept viewDept = new ViewDept();
                viewDept.setDeptCode(PortalCache.getIns().getCurUser().getDeptCode());
                viewDept.setDeptName(PortalCache.getIns().getCurUser().getDeptName());
                if (!TextUtils.isEmpty(viewDept.getDeptCode())&&!viewDept.getDeptCode().equalsIgnoreCase("null")
                        &&!TextUtils.isEmpty(viewDept.getDeptName())&&!viewDept.getDeptName().equalsIgnoreCase("null")) {
                    list.add(viewDept);
                }
            }
        }
        return list;
    }

    /**
     * 将科室列表转换为Json数组字符串
     * @param viewDeptList 科室列表
     * @return
     */
    public static String getViewDeptIds(List<ViewDept> viewDeptList){
        // Only codes are written, so names are lost. Departments A1 and B2 give ["A1","B2"], an
        // empty list gives "[]", and a null list gives an empty string.
        try {
            JSONArray jsonArray = new JSONArray();
            if (viewDeptList != null) {
                for (ViewDept viewDept : viewDeptList) {
                    jsonArray.put(viewDept.getDeptCode());
                }
                return jsonArray.toString();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return new String();
    }
}
