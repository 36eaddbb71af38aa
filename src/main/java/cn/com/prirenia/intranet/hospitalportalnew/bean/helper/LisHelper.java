/*
 * Parses LIS lab-result JSON into PatientLis beans and prepares them for an expandable list.
 * getPatientLisMap groups results by LisId, and getPatientLisFlags builds one header bean per
 * LisId. Both first sort the caller's list in place by LisTime, a case-insensitive string
 * comparison. Groups therefore appear by earliest test time, and each group's entries stay in time
 * order, since no further sort is applied inside a group. The flag field marks header beans true
 * and detail entries false.
 */
package cn.com.prirenia.intranet.hospitalportalnew.bean.helper;

import android.text.TextUtils;

import cn.com.prirenia.intranet.hospitalportalnew.bean.PatientLis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * LIS信息
 */

public class LisHelper {
    /**
     * 获取Lis列表
     * @param lisListStr
     * @return
     */
    public static List<PatientLis> getPatientLisList(String lisListStr){
        // Null, empty, whitespace-only input and the literal "null" in any case return null
        // instead of a list.
        if(!TextUtils.isEmpty(lisListStr)&&lisListStr.trim().length()>0&&!lisListStr.trim().equalsIgnoreCase("null")){
            List<PatientLis> lisList = new ArrayList<PatientLis>();
            try{
                // A parse failure partway keeps the results already added. An unparseable string
                // as a whole gives an empty list.
                JSONArray arrays = new JSONArray(lisListStr);
                for(int i=0;i<arrays.length();i++){
                    JSONObject obj = arrays.getJSONObject(i);
                    PatientLis lis = new PatientLis();
                    // A missing key leaves its field unset, and a JSON null value comes back as
                    // the text "null".
                    if(obj.has("LisId")){
                        // LIS_ID
                        lis.setLisId(obj.getString("LisId"));
                    }
                    if(obj.has("Name")){
                        // LIS_名称
                        lis.setLisName(obj.getString("Name"));
                    }
                    if(obj.has("ReportStatus")){
                        // 报告状态
                        lis.setReportStatus(obj.getString("ReportStatus"));
                    }
                    if(obj.has("LisValue")){
                        // 检验值
                        lis.setLisValue(obj.getString("LisValue"));
                    }
                    if(obj.has("Result")){
                        // 结果关键字
                        lis.setLisResult(obj.getString("Result"));
                    }
                    if(obj.has("Crisis")){
                        // 值类别
                        lis.setLisCricis(obj.getString("Crisis"));
                    }
                    if(obj.has("LisType")){
                        // 取值类型
                        lis.setLisType(obj.getString("LisType"));
                    }
                    if(obj.has("LisTime")){
                        // 检验时间
                        lis.setLisTime(obj.getString("LisTime"));
                    }
                    // Every parsed element is added as a detail row, even one with no name or id.
                    lis.setFlag(false);
                    lisList.add(lis);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return lisList;
        }else{
            return null;
        }
    }

    /**
     * 获取Lis Map
     * @param lis_list
     * @return
     */
    public static Map<String,List<PatientLis>> getPatientLisMap(List<PatientLis> lis_list){
        Map<String,List<PatientLis>> lis_map = new LinkedHashMap<String,List<PatientLis>>();
        if(lis_list!=null&&!lis_list.isEmpty()){
            // The sort reorders the caller's list, which is the order later walked by
            // getPatientLisFlags if it is given the same list.
            try{
                // lis列表按照检验时间排序
                Collections.sort(lis_list, new Comparator<PatientLis>() {
                    @Override
                    public int compare(PatientLis p1, PatientLis p2) {
                        // An entry without a test time sorts first.
                        return (p1.getLisTime() == null ? "" : p1.getLisTime())
                                .compareToIgnoreCase(p2.getLisTime() == null ? "" : p2.getLisTime());
                    }
                });
                for(PatientLis lis : lis_list){
                    lis.setFlag(false);
                    // Because the list is already time-sorted, appending keeps each LisId group in
                    // test-time order. Results with a null LisId share one group under the null
                    // key.
                    if(lis_map.containsKey(lis.getLisId())&&lis_map.get(lis.getLisId())!=null){
                        lis_map.get(lis.getLisId()).add(lis);
                    }else{
                        List<PatientLis> lises = new ArrayList<PatientLis>();
                        lises.add(lis);
                        lis_map.put(lis.getLisId(),lises);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Null or empty input yields an empty map.
        return lis_map;
    }

    /**
     * 获取LIS的Flag列表用来进行ExpandableListView中GroupView的绑定
     * 某一LIS_ID在Map中的value值的第一项
     * @param lis_list
     * @return
     */
    public static List<PatientLis> getPatientLisFlags(List<PatientLis> lis_list){
        List<PatientLis> lis_flags = new ArrayList<PatientLis>();
        if(lis_list!=null&&!lis_list.isEmpty()){
            try{
                // LIS列表按照检验时间排序
                Collections.sort(lis_list, new Comparator<PatientLis>() {
                    @Override
                    public int compare(PatientLis p1, PatientLis p2) {
                        // An entry without a test time sorts first.
                        return (p1.getLisTime() == null ? "" : p1.getLisTime())
                                .compareToIgnoreCase(p2.getLisTime() == null ? "" : p2.getLisTime());
                    }
                });
                Map<String,PatientLis> lises = new LinkedHashMap<String,PatientLis>();
                for(PatientLis p : lis_list){
                    // The first entry kept for each LisId is its earliest by test time, and it
                    // becomes that group's header template.
                    if(!lises.containsKey(p.getLisId())){
                        lises.put(p.getLisId(),p);
                    }
                }
                for (String key : lises.keySet()){
                    PatientLis p = lises.get(key);
                    // A new bean with flag true is built instead of changing p, so the detail
                    // entries keep flag false.
                    PatientLis lis = new PatientLis();
                    lis.setFlag(true);
                    lis.setLisId(p.getLisId());
                    lis.setLisTime(p.getLisTime());
                    lis.setLisCricis(p.getLisCricis());
                    lis.setLisName(p.getLisName());
                    lis.setLisResult(p.getLisResult());
                    lis.setLisType(p.getLisType());
                    lis.setLisValue(p.getLisValue());
                    lis.setReportStatus(p.getReportStatus());
                    lis_flags.add(lis);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Null or empty input yields an empty list, never null.
        return lis_flags;
    }

}
