package cn.com.prirenia.intranet.hospitalportalnew.bean;

/**
 * 科室显示范围：a department whose in-patients the user may view. The code "all" stands for
 * every department.
 */
public class ViewDept {

    private String deptCode = new String();   // 科室编码
    private String deptName = new String();   // 科室名称

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }
}
