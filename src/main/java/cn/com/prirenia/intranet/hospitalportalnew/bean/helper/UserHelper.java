/*
 * Builds a User from the login response JSON, copying each listed field that is present and
 * leaving absent ones unset. It then picks the user's current department from DEPT_LIST. When
 * PUSH_API_CONFIG is present, it derives the push-message endpoints from that config's base URI
 * plus method paths from UrlHelper. Empty input or any exception returns null rather than a partly
 * filled user.
 */
package cn.com.prirenia.intranet.hospitalportalnew.bean.helper;

import android.text.TextUtils;

import cn.com.prirenia.intranet.hospitalportalnew.bean.User;
import cn.com.prirenia.intranet.hospitalportalnew.net.UrlHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public  class UserHelper {

    public static User getUser(String result){

        if(TextUtils.isEmpty(result))return null;

        try {
            JSONObject jObj= new JSONObject(result);
            User user = new User();

            if(jObj.has("USER_ID"))user.setUserId(jObj.getString("USER_ID"));
            if(jObj.has("USER_NAME"))user.setUserName(jObj.getString("USER_NAME"));
            if(jObj.has("PASSWORD"))user.setPassword(jObj.getString("PASSWORD"));
            if(jObj.has("APP_PWD"))user.setPasswordApp(jObj.getString("APP_PWD"));
            if(jObj.has("DEGREE_CODE"))user.setDegreeCode(jObj.getString("DEGREE_CODE"));
            if(jObj.has("DEGREE_NAME"))user.setDegreeName(jObj.getString("DEGREE_NAME"));
            if(jObj.has("DUTY_CODE"))user.setDutyCode(jObj.getString("DUTY_CODE"));
            if(jObj.has("DUTY_NAME"))user.setDutyName(jObj.getString("DUTY_NAME"));
            if(jObj.has("POSITION_CODE"))user.setPositionCode(jObj.getString("POSITION_CODE"));
            if(jObj.has("POSITION_NAME"))user.setPositionName(jObj.getString("POSITION_NAME"));
            if(jObj.has("UNIT_CODE"))user.setUnitCode(jObj.getString("UNIT_CODE"));
            if(jObj.has("UNIT_NAME"))user.setUnitName(jObj.getString("UNIT_NAME"));
            if(jObj.has("WARD_CODE"))user.setWrapCode(jObj.getString("WARD_CODE"));
            if(jObj.has("WARD_NAME"))user.setWrapName(jObj.getString("WARD_NAME"));
            if(jObj.has("PINYIN_CODE"))user.setPinyinCode(jObj.getString("PINYIN_CODE"));
            if(jObj.has("IMG_URL"))user.setImgUrl(jObj.getString("IMG_URL"));
            if(jObj.has("INTRODUCE"))user.setIntroduce(jObj.getString("INTRODUCE"));
            if(jObj.has("TOKEN"))user.setToken(jObj.getString("TOKEN"));
            if(jObj.has("BI_REPORT_URL"))user.setBiUrl(jObj.getString("BI_REPORT_URL"));
            if(jObj.has("PAT_BROWSER_URL"))user.setPatientBrowserUrl(jObj.getString("PAT_BROWSER_URL"));
            if(jObj.has("DEPT_FOR_PATIENT"))user.setViewDepartment(jObj.getString("DEPT_FOR_PATIENT"));
            if(jObj.has("PUSH_TOKEN"))user.setPushToekn(jObj.getString("PUSH_TOKEN"));

            // Stroke roles are set before DEPT_LIST is read because the department choice below
            // matches against them.
            if(jObj.has("CEREBRAL_STROKE_ROLE_V1"))user.setStrokeRoles(jObj.getString("CEREBRAL_STROKE_ROLE_V1"));
            if(jObj.has("DEPT_LIST")) {

                // The raw list text is stored as well as being parsed for the current department.
                user.setDeptList(jObj.getString("DEPT_LIST"));
                JSONArray arr = jObj.getJSONArray("DEPT_LIST");
                if(arr!=null){
                    for(int i = 0;i<arr.length();i++){
                        JSONObject obj = arr.getJSONObject(i);
                        // The first department whose DeptCode the stroke roles contain is taken,
                        // and the loop stops there.
                        if(user.getStrokeRoles().contains(obj.getString("DeptCode"))){
                            user.setDeptCode(obj.getString("DeptCode"));
                            user.setDeptName(obj.getString("DeptName"));
                            break;
                        }
                    }
                    // With no match, or a match lacking code or name, the first department is
                    // used. An empty DEPT_LIST makes getJSONObject(0) throw, so getUser returns
                    // null.
                    if(TextUtils.isEmpty(user.getDeptCode())||TextUtils.isEmpty(user.getDeptName())){
                        JSONObject obj = arr.getJSONObject(0);
                        user.setDeptCode(obj.getString("DeptCode"));
                        user.setDeptName(obj.getString("DeptName"));
                    }
                }


            }
            if(jObj.has("PUSH_API_CONFIG")){
                JSONObject conf = jObj.getJSONObject("PUSH_API_CONFIG");
                if(conf!=null){
                    if(conf.has("BaseUri")){
                        // Trailing slashes are removed so the base ends without one before method
                        // paths are appended; for example, host/api// becomes host/api.
                        String baseUri = conf.getString("BaseUri");
                        //去除base末尾的splace（防止部分路径拼接错误）
                        while(baseUri.endsWith("/"))baseUri = baseUri.substring(0,baseUri.length()-1);
                        user.setPushBaseUri(baseUri);
                    }
                    // These four URLs are built whenever PUSH_API_CONFIG exists, from whatever
                    // push base URI the user already holds, even if BaseUri was absent.
                    user.setPushLoginUrl(user.getPushBaseUri()+ UrlHelper.getInstance().getMessageLoginMethod());
                    user.setPushPullMessageUrl(user.getPushBaseUri()+UrlHelper.getInstance().getMessageUnreadMethod());
                    user.setPushReceiptMessageUrl(user.getPushBaseUri()+UrlHelper.getInstance().getMessageReceiptMethod());
                    user.setPushTransmitMessageUrl(user.getPushBaseUri()+UrlHelper.getInstance().getMessageTransmitMethod());

                    if(conf.has("AppSecret"))user.setPushAppSecret(conf.getString("AppSecret"));
                    if(conf.has("UdpServer"))user.setPushUdpServer(conf.getString("UdpServer"));
                    // UdpPort is read as an int; a non-numeric value throws and the whole user is
                    // discarded.
                    if(conf.has("UdpPort"))user.setPushUdpPort(conf.getInt("UdpPort"));
                }

            }

            return  user;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return  null;
    }




}
