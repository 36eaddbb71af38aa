/*
 * Turns an API error body into display text: empty input gives an empty string, and a JSON object
 * with a non-empty "Message" gives that message. Any other input gives a fixed fallback text.
 */
package cn.com.prirenia.intranet.hospitalportalnew.bean.helper;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * API接口错误信息解析帮助类
 */

public class ErrorMsgHelper {
    /**
     * 获取错误信息
     * @param errorString
     * @return
     */
    public static String getErrorMsg(String errorString){
        if(TextUtils.isEmpty(errorString))
            return "";
        try{
            JSONObject errorObj = new JSONObject(errorString);
            // getString throws when "Message" is absent, and the catch then falls through to the
            // fallback.
            String message = errorObj.getString("Message");
            if(!TextUtils.isEmpty(message))
                return message;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "发生未知错误！";
    }
}
