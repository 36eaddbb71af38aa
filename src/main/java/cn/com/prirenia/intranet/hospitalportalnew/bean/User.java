/*
 * Holds the logged-in user's profile, department and push endpoints as plain fields, and derives
 * the stroke-module permissions from the role string. hasStrokePermission and the four can methods
 * all go through hasStrokeRole, which scans strokeRoles for the entry whose code equals deptCode.
 * A permission answer therefore changes whenever either setStrokeRoles or setDeptCode is called,
 * and no result is cached.
 */
package cn.com.prirenia.intranet.hospitalportalnew.bean;

import android.text.TextUtils;

/**
 * 当前用户：filled by UserHelper from the login reply (the JSON name of each field is in its
 * comment). String fields are never null: they start as "" and a null set reads as "".
 *
 * CEREBRAL_STROKE_ROLE_V1 (strokeRoles) gives the user's stroke visit roles per department, as
 * entries separated by ";", each a department code, ":" and its roles separated by ",":
 * "info" edits the patient's data, "source" the patient source and transfer, "thrombolysis" and
 * "embolectomy" those sections; e.g. "N01:info,source;N02:thrombolysis". The permission methods
 * read the entry of the user's department (deptCode).
 */
public class User {
    private String userId = new String();   // USER_ID 账号
    private String userName = new String();   // USER_NAME 姓名
    private String password = new String();   // PASSWORD 平台密码
    private String passwordApp = new String();   // APP_PWD APP密码
    private String degreeCode = new String();   // DEGREE_CODE 职称编码
    private String degreeName = new String();   // DEGREE_NAME 职称
    private String dutyCode = new String();   // DUTY_CODE 职务编码
    private String dutyName = new String();   // DUTY_NAME 职务
    private String positionCode = new String();   // POSITION_CODE 岗位编码
    private String positionName = new String();   // POSITION_NAME 岗位
    private String unitCode = new String();   // UNIT_CODE 机构编码
    private String unitName = new String();   // UNIT_NAME 机构名称
    private String wrapCode = new String();   // WARD_CODE 病区编码
    private String wrapName = new String();   // WARD_NAME 病区名称
    private String pinyinCode = new String();   // PINYIN_CODE 拼音码
    private String imgUrl = new String();   // IMG_URL 头像地址
    private String introduce = new String();   // INTRODUCE 简介
    private String token = new String();   // TOKEN 令牌
    private String biUrl = new String();   // BI_REPORT_URL BI报表地址
    private String patientBrowserUrl = new String();   // PAT_BROWSER_URL 患者浏览器地址
    private String viewDepartment = new String();   // DEPT_FOR_PATIENT 可查看患者的科室（JSON数组：Code、Name）
    private String pushToekn = new String();   // PUSH_TOKEN 推送令牌
    private String strokeRoles = new String();   // CEREBRAL_STROKE_ROLE_V1 卒中角色，格式见类注释
    private String deptList = new String();   // DEPT_LIST 科室列表原文
    /**
     * This is set apart from deptList and is the only key hasStrokeRole matches against. While it
     * is empty, every permission check returns false.
     */
    private String deptCode = new String();   // DEPT_LIST[].DeptCode 当前科室编码
    private String deptName = new String();   // DEPT_LIST[].DeptName 当前科室名称
    private String pushBaseUri = new String();   // PUSH_API_CONFIG.BaseUri 推送接口地址
    private String pushLoginUrl = new String();   // 推送登录地址
    private String pushPullMessageUrl = new String();   // 拉取消息地址
    private String pushReceiptMessageUrl = new String();   // 消息回执地址
    private String pushTransmitMessageUrl = new String();   // 消息转发地址
    private String pushAppSecret = new String();   // PUSH_API_CONFIG.AppSecret 推送密钥
    private String pushUdpServer = new String();   // PUSH_API_CONFIG.UdpServer 推送UDP服务器
    /**
     * This is the only non-String field: it starts at 0, and its setter has no null case.
     */
    private int pushUdpPort;   // PUSH_API_CONFIG.UdpPort 推送UDP端口

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        // Mapping null to empty keeps PushService's timestamp key free of the text null when an id
        // is missing.
        this.userId = userId == null ? new String() : userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName == null ? new String() : userName;
    }

    public void setPassword(String password) {
        this.password = password == null ? new String() : password;
    }

    public String getPasswordApp() {
        return passwordApp;
    }

    public void setPasswordApp(String passwordApp) {
        this.passwordApp = passwordApp == null ? new String() : passwordApp;
    }

    public void setDegreeCode(String degreeCode) {
        this.degreeCode = degreeCode == null ? new String() : degreeCode;
    }

    public String getDegreeName() {
        return degreeName;
    }

    public void setDegreeName(String degreeName) {
        this.degreeName = degreeName == null ? new String() : degreeName;
    }

    public void setDutyCode(String dutyCode) {
        this.dutyCode = dutyCode == null ? new String() : dutyCode;
    }

    public String getDutyName() {
        return dutyName;
    }

    public void setDutyName(String dutyName) {
        this.dutyName = dutyName == null ? new String() : dutyName;
    }

    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode == null ? new String() : positionCode;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName == null ? new String() : positionName;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode == null ? new String() : unitCode;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName == null ? new String() : unitName;
    }

    public void setWrapCode(String wrapCode) {
        this.wrapCode = wrapCode == null ? new String() : wrapCode;
    }

    public String getWrapName() {
        return wrapName;
    }

    public void setWrapName(String wrapName) {
        this.wrapName = wrapName == null ? new String() : wrapName;
    }

    public void setPinyinCode(String pinyinCode) {
        this.pinyinCode = pinyinCode == null ? new String() : pinyinCode;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl == null ? new String() : imgUrl;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce == null ? new String() : introduce;
    }

    public void setToken(String token) {
        this.token = token == null ? new String() : token;
    }

    public String getBiUrl() {
        return biUrl;
    }

    public void setBiUrl(String biUrl) {
        this.biUrl = biUrl == null ? new String() : biUrl;
    }

    public String getPatientBrowserUrl() {
        return patientBrowserUrl;
    }

    public void setPatientBrowserUrl(String patientBrowserUrl) {
        this.patientBrowserUrl = patientBrowserUrl == null ? new String() : patientBrowserUrl;
    }

    public String getViewDepartment() {
        return viewDepartment;
    }

    public void setViewDepartment(String viewDepartment) {
        this.viewDepartment = viewDepartment == null ? new String() : viewDepartment;
    }

    public void setPushToekn(String pushToekn) {
        this.pushToekn = pushToekn == null ? new String() : pushToekn;
    }

    public String getStrokeRoles() {
        return strokeRoles;
    }

    public void setStrokeRoles(String strokeRoles) {
        // Only this setter and setDeptCode affect the permission methods; there is no cached
        // result to refresh.
        this.strokeRoles = strokeRoles == null ? new String() : strokeRoles;
    }

    public void setDeptList(String deptList) {
        this.deptList = deptList == null ? new String() : deptList;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode == null ? new String() : deptCode;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName == null ? new String() : deptName;
    }

    public String getPushBaseUri() {
        return pushBaseUri;
    }

    public void setPushBaseUri(String pushBaseUri) {
        this.pushBaseUri = pushBaseUri == null ? new String() : pushBaseUri;
    }

    public void setPushLoginUrl(String pushLoginUrl) {
        this.pushLoginUrl = pushLoginUrl == null ? new String() : pushLoginUrl;
    }

    public String getPushPullMessageUrl() {
        return pushPullMessageUrl;
    }

    public void setPushPullMessageUrl(String pushPullMessageUrl) {
        this.pushPullMessageUrl = pushPullMessageUrl == null ? new String() : pushPullMessageUrl;
    }

    public void setPushReceiptMessageUrl(String pushReceiptMessageUrl) {
        this.pushReceiptMessageUrl = pushReceiptMessageUrl == null ? new String() : pushReceiptMessageUrl;
    }

    public void setPushTransmitMessageUrl(String pushTransmitMessageUrl) {
        this.pushTransmitMessageUrl = pushTransmitMessageUrl == null ? new String() : pushTransmitMessageUrl;
    }

    public void setPushAppSecret(String pushAppSecret) {
        this.pushAppSecret = pushAppSecret == null ? new String() : pushAppSecret;
    }

    public void setPushUdpServer(String pushUdpServer) {
        this.pushUdpServer = pushUdpServer == null ? new String() : pushUdpServer;
    }

    public void setPushUdpPort(int pushUdpPort) {
        this.pushUdpPort = pushUdpPort;
    }

    /**
     * Whether the roles of the user's department name the given role.
     */
    private boolean hasStrokeRole(String role) {
        // An empty strokeRoles splits into one empty entry, which has no colon and is skipped, so
        // every check returns false. Trailing semicolons add no entries.
        for (String entry : strokeRoles.split(";")) {
            // The limit of 2 splits only at the first colon, so any later colon stays inside the
            // role list. An entry without a colon yields one part and is ignored.
            String[] parts = entry.split(":", 2);
            // The entry's code is trimmed but deptCode is not, so " N01:info" matches N01 while a
            // deptCode of " N01" never matches. An empty deptCode matches nothing, not even
            // ":info".
            if (parts.length == 2 && !TextUtils.isEmpty(deptCode) && parts[0].trim().equals(deptCode)) {
                // Roles are trimmed, so "N01: info , source" grants both info and source.
                for (String item : parts[1].split(",")) {
                    // A null role asks for any non-empty role. For example, "N01:x" passes
                    // hasStrokePermission even though no can method asks for x, while "N01:" and
                    // "N01:,," pass nothing.
                    if (role == null ? !TextUtils.isEmpty(item.trim()) : item.trim().equals(role)) {
                        // Returns at the first match, and a later entry with the same code is
                        // still read when an earlier one lacks the role. For example,
                        // "N01:info;N01:source" grants source.
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** 是否有卒中权限：the user's department has at least one stroke role. */
    public boolean hasStrokePermission() {
        // With strokeRoles "N01:info,source;N02:thrombolysis" and deptCode N02, this returns true,
        // as does canEditStrokeThrombolysis, while canEditPatientInfo returns false.
        return hasStrokeRole(null);
    }

    public boolean canEditPatientInfo() {
        // Role names compare case-sensitively through equals, so Info does not grant this.
        return hasStrokeRole("info");
    }

    public boolean canEditPatientSource() {
        return hasStrokeRole("source");
    }

    public boolean canEditStrokeThrombolysis() {
        return hasStrokeRole("thrombolysis");
    }

    public boolean canEditStrokeEmbolectomy() {
        return hasStrokeRole("embolectomy");
    }
}
