/*
 * Turns server JSON about a patient's stay into lists of strings. It collects the DateValidated
 * value of each admission record, and it builds full picture URLs from a bare array of image
 * names. Both methods return an empty list on empty input and keep whatever was collected before a
 * parse error.
 */
package cn.com.prirenia.intranet.hospitalportalnew.bean.helper;

import android.text.TextUtils;

import cn.com.prirenia.intranet.hospitalportalnew.net.UrlHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThermometerHelper {

    /**
     * 获取病人住院信息
     */
    public  static List<String> getInHospitalInfo(String json){
        // Entries lacking DateValidated are skipped, so the list can be shorter than the array.
        List<String> inHospitals = new ArrayList<>();
        if(TextUtils.isEmpty(json))return inHospitals;
        try {
            JSONArray array = new JSONArray(json);
            for(int i = 0;i< array.length();i++){
                JSONObject j =  array.getJSONObject(i);
                if(j.has("DateValidated"))inHospitals.add(j.getString("DateValidated"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return inHospitals;

    }


    public static List<String> getThermometerUrls(String json){

        List<String> urls = new ArrayList<String>();
        if(TextUtils.isEmpty(json))return urls;

        try {
            // Strips the first and last characters, the array brackets, instead of parsing JSON; a
            // one-character string throws here and yields an empty list.
            String subJson =json.substring(1,json.length()-1);
            if(TextUtils.isEmpty(subJson))return urls;
            //获取到所有的imagename
            String [] imgs = subJson.split(",");
            for(int i =0;i<imgs.length;i++){
                // Example: ["a.png", "b c.png"] splits into "a.png" and " \"b c.png\"", which
                // become a.png and bc.png once trimmed and stripped of spaces and quotes.
                imgs[i] = imgs[i].trim()
                        .replace(" ","")
                        .replace("\"","");
                // Each name is UTF-8 URL-encoded and sent as the imageName query parameter of the
                // picture address from UrlHelper.
                urls.add(UrlHelper.getInstance().getThermometerPictures()+"?imageName="+
                        URLEncoder.encode(imgs[i],"utf-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return urls;
    }
}
