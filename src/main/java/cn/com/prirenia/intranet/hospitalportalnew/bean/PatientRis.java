/*
 * Holds one examination request and its report as 17 private strings behind getter and setter
 * pairs, with no logic. Every field starts as an empty string, and setters store any value,
 * including null. The data covers request, scheduling, report and PACS study fields, all as raw
 * text, so parsing times, reading the status and splitting images are left to callers.
 */
package cn.com.prirenia.intranet.hospitalportalnew.bean;

/**
 * 患者检查信息
 */
public class PatientRis {
    /**
     * The field and its accessors are named patientId, while the comment beside it calls it the
     * request number; the class gives the value no meaning.
     */
    private String patientId = new String();   // 申请单号
    private String risItem = new String();   // 检查项目
    private String risType = new String();   // 检查类型
    private String risNum = new String();   // 检查单号
    /**
     * The check and submit times are plain strings; nothing here parses them or orders them
     * against each other.
     */
    private String risTime = new String();   // 检查时间
    private String submitTime = new String();   // 提交时间
    /**
     * Four separate doctor fields cover request, examination, report and review. Each is set on
     * its own, so any of them may stay empty while the others are filled.
     */
    private String submitDoc = new String();  // 申请医生
    private String risDoc = new String();  // 检查医生
    private String reportDoc = new String();  // 报告医生
    private String checkDoc = new String();   // 审核
    private String risSee = new String();   // 检查所见
    private String risResult = new String();   // 检查结果
    private String risSource = new String();   // 来源
    /**
     * The report status is free text with no allowed set of values and no enforced transitions.
     */
    private String reportStatus = new String();   // 报告状态
    private String deptName = new String();   // 科室名称
    /**
     * The unique study number in the PACS system, kept apart from risNum, the examination slip
     * number.
     */
    private String studyId = new String();    // PACS检查唯一号
    /**
     * One string holds the images; this class does not split it into a list or check its format.
     */
    private String risImages= new String();    // 检查图片

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getRisItem() {
        return risItem;
    }

    public void setRisItem(String risItem) {
        this.risItem = risItem;
    }

    public String getRisType() {
        return risType;
    }

    public void setRisType(String risType) {
        this.risType = risType;
    }

    public String getRisNum() {
        return risNum;
    }

    public void setRisNum(String risNum) {
        this.risNum = risNum;
    }

    public String getRisTime() {
        return risTime;
    }

    public void setRisTime(String risTime) {
        this.risTime = risTime;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public String getSubmitDoc() {
        return submitDoc;
    }

    public void setSubmitDoc(String submitDoc) {
        this.submitDoc = submitDoc;
    }

    public String getRisDoc() {
        return risDoc;
    }

    public void setRisDoc(String risDoc) {
        this.risDoc = risDoc;
    }

    public String getReportDoc() {
        return reportDoc;
    }

    public void setReportDoc(String reportDoc) {
        this.reportDoc = reportDoc;
    }

    public String getCheckDoc() {
        return checkDoc;
    }

    public void setCheckDoc(String checkDoc) {
        this.checkDoc = checkDoc;
    }

    public String getRisSee() {
        return risSee;
    }

    public void setRisSee(String risSee) {
        this.risSee = risSee;
    }

    public String getRisResult() {
        return risResult;
    }

    public void setRisResult(String risResult) {
        this.risResult = risResult;
    }

    public String getRisSource() {
        return risSource;
    }

    public void setRisSource(String risSource) {
        this.risSource = risSource;
    }

    public String getReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(String reportStatus) {
        this.reportStatus = reportStatus;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getStudyId() {
        return studyId;
    }

    public void setStudyId(String studyId) {
        this.studyId = studyId;
    }

    public String getRisImages() {
        return risImages;
    }

    public void setRisImages(String risImages) {
        this.risImages = risImages;
    }
}
