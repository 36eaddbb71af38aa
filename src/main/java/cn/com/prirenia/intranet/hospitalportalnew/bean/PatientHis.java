/*
 * Holds one medical order for a patient as private fields behind plain getter and setter pairs,
 * with no logic between them. Every string starts as an empty string and showFlag starts false.
 * Setters store whatever they are given, including null, so the empty default only holds until a
 * setter runs. Order times and doses are kept as raw text, and nothing here parses, validates or
 * links them, so any checks are left to callers.
 */
package cn.com.prirenia.intranet.hospitalportalnew.bean;

/**
 * 病人医嘱信息
 */
public class PatientHis {
    private String patientId = new String();   // 患者编号
    private String adviceId = new String();    // 医嘱号
    private String adviceGroup = new String();   // 医嘱组号
    /**
     * Start and stop times are plain strings; this class neither parses them nor checks that the
     * stop time follows the start time.
     */
    private String startDate = new String();   // 开嘱时间
    private String startDoc = new String();    // 开嘱医生
    private String adviceName = new String();  // 医嘱内容
    private String drugUse = new String();   // 用药方法
    private String drugPC = new String();   // 用药频率
    /**
     * Dosage and its unit are separate strings, so a dose is only complete when both are read
     * together.
     */
    private String dosage = new String();    // 用药剂量
    private String dosageUnit = new String();   // 用药单位
    /**
     * The accessors getStopTme and setStopTme carry this same spelling, so callers use it too.
     */
    private String stopTme = new String();    // 停嘱时间
    private String adviceType = new String();    // 医嘱种类
    private String stopDoc = new String();    // 停嘱医生
    /**
     * A display marker rather than order data; only setShowFlag changes it, and it defaults to
     * false.
     */
    private boolean showFlag = false; //显示标记

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getAdviceId() {
        return adviceId;
    }

    public void setAdviceId(String adviceId) {
        this.adviceId = adviceId;
    }

    public String getAdviceGroup() {
        return adviceGroup;
    }

    public void setAdviceGroup(String adviceGroup) {
        this.adviceGroup = adviceGroup;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartDoc() {
        return startDoc;
    }

    public void setStartDoc(String startDoc) {
        this.startDoc = startDoc;
    }

    public String getAdviceName() {
        return adviceName;
    }

    public void setAdviceName(String adviceName) {
        this.adviceName = adviceName;
    }

    public String getDrugUse() {
        return drugUse;
    }

    public void setDrugUse(String drugUse) {
        this.drugUse = drugUse;
    }

    public String getDrugPC() {
        return drugPC;
    }

    public void setDrugPC(String drugPC) {
        this.drugPC = drugPC;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public String getDosageUnit() {
        return dosageUnit;
    }

    public void setDosageUnit(String dosageUnit) {
        this.dosageUnit = dosageUnit;
    }

    public String getStopTme() {
        return stopTme;
    }

    public void setStopTme(String stopTme) {
        this.stopTme = stopTme;
    }

    public String getAdviceType() {
        return adviceType;
    }

    public void setAdviceType(String adviceType) {
        this.adviceType = adviceType;
    }

    public String getStopDoc() {
        return stopDoc;
    }

    public void setStopDoc(String stopDoc) {
        this.stopDoc = stopDoc;
    }

    public boolean isShowFlag() {
        return showFlag;
    }

    public void setShowFlag(boolean showFlag) {
        this.showFlag = showFlag;
    }
}
