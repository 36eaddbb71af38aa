/*
 * Holds one patient's basic record as public mutable fields, and is Serializable so it can be
 * written out as one unit. Strings start empty and the two dates start at 0, so a fresh instance
 * yields "" rather than null until a caller assigns something. formatLevel turns the nursing-level
 * code into a display label.
 */
package cn.com.prirenia.intranet.hospitalportalnew.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 患者基本信息
 */
public class Patient implements Serializable {
    public String patientId = new String();
    public String name = new String();
    public String sex = new String();
    public String age = new String();
    public String level = new String();
    public String bed = new String();
    public long incomeDate = 0;
    public String diseaseLevel = new String();
    public String feeType = new String();
    public long birthday = 0;
    public String url = new String();  // 照片路径
    public String detailsInfo = new String();  // 患者基本信息
    public String hisId = new String();  // HIS系统患者住院号
    public String deptCode = new String();    //科室code
    public String deptName = new String();   //科室name
    public String pcId = new String();
    public String areaCode = new String();    //病区code
    public String areaName = new String();   //病区name

    /**
     * Codes "1" to "4" map one step down: "1" gives 特级护理 and "2" gives 一级护理. A null, empty or any
     * other value, such as "5" or " 1", gives 未知护理. The isEmpty check also keeps a null level out
     * of the switch, where it would throw.
     */
    public String formatLevel(){
        String formatLevel;
        if(!TextUtils.isEmpty(level)){
            switch (level){
                case "1":
                    formatLevel = "特级护理";
                    break;
                case "2":
                    formatLevel = "一级护理";
                    break;
                case "3":
                    formatLevel = "二级护理";
                    break;
                case "4":
                    formatLevel = "三级护理";
                    break;
                default:
                    formatLevel = "未知护理";
                    break;
            }
        } else {
            formatLevel = "未知护理";
        }
        return formatLevel;
    }
}
