/*
 * Parses HIS order JSON into PatientHis beans and prepares them for an expandable list.
 * getPatientHisMap groups orders by AdviceGroup, and getPatientHisFlags builds one header bean per
 * group. Both first sort the caller's list in place by StartDate, a case-insensitive string
 * comparison, and then walk it in that order. Given the same list, the map's key order and the
 * header list's order match, each group being placed by its earliest start date. Header beans
 * carry showFlag true; detail entries carry false.
 */
package cn.com.prirenia.intranet.hospitalportalnew.bean.helper;

import android.text.TextUtils;

import cn.com.prirenia.intranet.hospitalportalnew.bean.PatientHis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  his医嘱信息
 */

public class HisHelper {
    /**
     * 获取HIS列表
     * @param hisListStr
     * @return
     */
    public static List<PatientHis> getPatientHisList(String hisListStr){
        // Null, empty, whitespace-only input and the literal "null" in any case all return null.
        // For example, "  NULL " returns null rather than an empty list.
        if(!TextUtils.isEmpty(hisListStr)&&hisListStr.trim().length()>0&&!hisListStr.trim().equalsIgnoreCase("null")){
            List<PatientHis> hisList = new ArrayList<PatientHis>();
            // If parsing fails partway, the entries parsed so far are still returned. An
            // unparseable string as a whole gives an empty list, not null.
            try{
                JSONArray arrays = new JSONArray(hisListStr);
                for(int i=0;i<arrays.length();i++){
                    JSONObject obj = arrays.getJSONObject(i);
                    PatientHis his = new PatientHis();
                    // A missing key leaves its field unset, and a JSON null value arrives as the
                    // text "null".
                    if(obj.has("PatientId")){
                        // 患者ID
                        his.setPatientId(obj.getString("PatientId"));
                    }
                    if(obj.has("AdviceId")){
                        // 医嘱序号
                        his.setAdviceId(obj.getString("AdviceId"));
                    }
                    if(obj.has("AdviceGroup")){
                        // 医嘱分组号
                        his.setAdviceGroup(obj.getString("AdviceGroup"));
                    }
                    if(obj.has("StartDate")){
                        // 医嘱开始时间
                        his.setStartDate(obj.getString("StartDate"));
                    }
                    if(obj.has("StartDoc")){
                        // 医嘱开始医生
                        his.setStartDoc(obj.getString("StartDoc"));
                    }
                    if(obj.has("AdviceName")){
                        // 医嘱名称
                        his.setAdviceName(obj.getString("AdviceName"));
                    }
                    if(obj.has("DrugUse")){
                        // 给药方法
                        his.setDrugUse(obj.getString("DrugUse"));
                    }
                    if(obj.has("DrugPc")){
                        // 给药频次
                        his.setDrugPC(obj.getString("DrugPc"));
                    }
                    if(obj.has("Dosage")){
                        // 每次剂量
                        his.setDosage(obj.getString("Dosage"));
                    }
                    if(obj.has("DosageUnit")){
                        // 剂量单位
                        his.setDosageUnit(obj.getString("DosageUnit"));
                    }
                    if(obj.has("StopTime")){
                        // 医嘱停止时间
                        his.setStopTme(obj.getString("StopTime"));
                    }
                    if(obj.has("AdviceType")){
                        // 医嘱类别
                        his.setAdviceType(obj.getString("AdviceType"));
                    }
                    if(obj.has("StopDoc")){
                        // 医嘱停止医生
                        his.setStopDoc(obj.getString("StopDoc"));
                    }
                    // showFlag false marks each parsed entry as a detail row rather than a group
                    // header.
                    his.setShowFlag(false);
                    // Orders without a name are dropped. Orders whose name is the text "null"
                    // still pass this check.
                    if(!TextUtils.isEmpty(his.getAdviceName()))
                        hisList.add(his);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return hisList;
        }else{
            return null;
        }
    }

    /**
     * 获取HIS Map
     * @param his_list
     * @return
     */
    public static Map<String,List<PatientHis>> getPatientHisMap(List<PatientHis> his_list){
        // LinkedHashMap iterates in insertion order, so groups appear in order of their earliest
        // start date.
        Map<String,List<PatientHis>> his_map = new LinkedHashMap<String,List<PatientHis>>();
        if(his_list!=null&&!his_list.isEmpty()){
            // The sort reorders the caller's list itself, so the caller sees it in start-date
            // order afterwards.
            try{
                // HIS列表按照开始时间排序
                Collections.sort(his_list, new Comparator<PatientHis>() {
                    @Override
                    public int compare(PatientHis p1, PatientHis p2) {
                        // An entry without a start date sorts first.
                        return (p1.getStartDate() == null ? "" : p1.getStartDate())
                                .compareToIgnoreCase(p2.getStartDate() == null ? "" : p2.getStartDate());
                    }
                });
                // showFlag is reset on every entry so the map's lists hold only detail rows.
                // Orders with a null AdviceGroup all share one group under the null key, which
                // LinkedHashMap allows.
                for(PatientHis his : his_list){
                    his.setShowFlag(false);
                    if(his_map.containsKey(his.getAdviceGroup())&&his_map.get(his.getAdviceGroup())!=null){
                        his_map.get(his.getAdviceGroup()).add(his);
                    }else{
                        List<PatientHis> hiss = new ArrayList<PatientHis>();
                        hiss.add(his);
                        his_map.put(his.getAdviceGroup(),hiss);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // 在分组内按照AdviceId进行排序
        if(!his_map.isEmpty()){
            // A second pass reorders each group by AdviceId. This is a case-sensitive string
            // comparison, so "10" sorts before "9". The pass does not change the order of the
            // groups themselves.
            for (String key : his_map.keySet()){
                List<PatientHis> hises = his_map.get(key);
                if(hises!=null&&!hises.isEmpty()){
                    Collections.sort(hises, new Comparator<PatientHis>() {
                        @Override
                        public int compare(PatientHis p1, PatientHis p2) {
                            // An entry without an advice id sorts first.
                            return (p1.getAdviceId() == null ? "" : p1.getAdviceId())
                                    .compareTo(p2.getAdviceId() == null ? "" : p2.getAdviceId());
                        }
                    });
                }
            }
        }
        // Null or empty input yields an empty map, never null.
        return his_map;
    }

    /**
     * 获取HIS的Flag列表用来进行ExpandableListView中GroupView的绑定
     * 某一医嘱分组在Map中的value值的第一项
     * @param his_list
     * @return
     */
    public static List<PatientHis> getPatientHisFlags(List<PatientHis> his_list){
        // The result has one entry per distinct AdviceGroup, in the same order as the keys of
        // getPatientHisMap for the same list.
        List<PatientHis> his_flags = new ArrayList<PatientHis>();
        if(his_list!=null&&!his_list.isEmpty()){
            try{
                // HIS列表按照开始时间排序
                Collections.sort(his_list, new Comparator<PatientHis>() {
                    @Override
                    public int compare(PatientHis p1, PatientHis p2) {
                        // An entry without a start date sorts first.
                        return (p1.getStartDate() == null ? "" : p1.getStartDate())
                                .compareToIgnoreCase(p2.getStartDate() == null ? "" : p2.getStartDate());
                    }
                });
                // Because the list is already sorted by start date, the first entry kept for each
                // group is the one with the earliest start date.
                Map<String,PatientHis> hises = new LinkedHashMap<String,PatientHis>();
                for(PatientHis p : his_list){
                    if(!hises.containsKey(p.getAdviceGroup())){
                        hises.put(p.getAdviceGroup(),p);
                    }
                }
                for (String key : hises.keySet()){
                    PatientHis p = hises.get(key);
                    // A new bean is filled with copies rather than marking p, so setting showFlag
                    // true leaves the detail entries in the caller's list unchanged.
                    PatientHis his = new PatientHis();

                    // 用于表示是否是ExpandableListView的Group的Flag标记
                    his.setShowFlag(true);
                    // 患者ID
                    his.setPatientId(p.getPatientId());
                    // 医嘱序号
                    his.setAdviceId(p.getAdviceId());
                    // 医嘱分组号
                    his.setAdviceGroup(p.getAdviceGroup());
                    // 医嘱开始时间
                    his.setStartDate(p.getStartDate());
                    // 医嘱开始医生
                    his.setStartDoc(p.getStartDoc());
                    // 医嘱名称
                    his.setAdviceName(p.getAdviceName());
                    // 给药方法
                    his.setDrugUse(p.getDrugUse());
                    // 给药频次
                    his.setDrugPC(p.getDrugPC());
                    // 每次剂量
                    his.setDosage(p.getDosage());
                    // 剂量单位
                    his.setDosageUnit(p.getDosageUnit());
                    // 医嘱停止时间
                    his.setStopTme(p.getStopTme());
                    // 医嘱类别
                    his.setAdviceType(p.getAdviceType());
                    // 医嘱停止医生
                    his.setStopDoc(p.getStopDoc());

                    his_flags.add(his);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Null or empty input yields an empty list, never null.
        return his_flags;
    }
}
