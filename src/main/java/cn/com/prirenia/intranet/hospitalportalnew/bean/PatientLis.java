/*
 * Holds one lab test result row behind getters and setters. Unlike the other records here, the
 * fields have no initializers. The only constructor fills each of the eight strings with an empty
 * string through its setter, and flag keeps the Java default false. Value, result, critical marker
 * and arrow type are stored as text, and this class gives them no meaning.
 */
package cn.com.prirenia.intranet.hospitalportalnew.bean;

/**
 * 病人LIS信息
 */
public class PatientLis {
    private String lisId;   // 检验记录号
    private String lisName;   // 检验名称
    private String reportStatus; // 报告状态
    private String lisValue;  // 值
    private String lisResult;   // 结果
    /**
     * Whether the value is critical is kept as a string, not a boolean, so callers compare text.
     */
    private String lisCricis;   // 是否是危急值
    private String lisType; // 高低箭头
    private String lisTime; // 检验时间
    /**
     * UI state for whether this row is expanded; it starts false, so every row starts collapsed.
     */
    private boolean flag;   // 用于控制当前项是否展开

    /**
     * Without this constructor the string fields would start as null; with it, a new row returns
     * "" from every getter until a setter stores something else.
     */
    public PatientLis(){
        setLisId(new String());
        setLisName(new String());
        setReportStatus(new String());
        setLisValue(new String());
        setLisResult(new String());
        setLisCricis(new String());
        setLisType(new String());
        setLisTime(new String());
    }

    public String getLisId() {
        return lisId;
    }

    public void setLisId(String lisId) {
        this.lisId = lisId;
    }

    public String getLisName() {
        return lisName;
    }

    public void setLisName(String lisName) {
        this.lisName = lisName;
    }

    public String getReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(String reportStatus) {
        this.reportStatus = reportStatus;
    }

    public String getLisValue() {
        return lisValue;
    }

    public void setLisValue(String lisValue) {
        this.lisValue = lisValue;
    }

    public String getLisResult() {
        return lisResult;
    }

    public void setLisResult(String lisResult) {
        this.lisResult = lisResult;
    }

    public String getLisCricis() {
        return lisCricis;
    }

    public void setLisCricis(String lisCricis) {
        this.lisCricis = lisCricis;
    }

    public String getLisType() {
        return lisType;
    }

    public void setLisType(String lisType) {
        this.lisType = lisType;
    }

    public String getLisTime() {
        return lisTime;
    }

    public void setLisTime(String lisTime) {
        this.lisTime = lisTime;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
