/*
 * Holds the server paths of the account, basic, things, patient and stroke APIs and joins each
 * with a shared host name into request URLs. The instance from getInstance carries hostName, and
 * every Url getter prepends it to a prefix and a method name. Until setHostName runs, hostName is
 * empty and those getters return bare paths such as "/api/accounts/login". The message-API getters
 * and getOrganizationMethod return paths only, leaving the host to the caller, and
 * getPushAppClientId supplies the constant that HeadHelper packs into its header.
 */
package cn.com.prirenia.intranet.hospitalportalnew.net;

/**
 * @desc 接口定义
 */


public class UrlHelper {

    /**
     * Each prefix starts and ends with "/", so a host name that ends in "/" produces a double
     * slash in every URL.
     */
    private final String API_ACCOUNT = "/api/accounts/";
    private final String API_BASIC = "/api/basic/";
    private final String API_THINGS = "/api/things/";
    private final String API_PATIENT = "/api/patient/";

    //用户信息接口
    private final String METHOD_LOGIN  = "login";//登录post
    /**
     * Joined under API_ACCOUNT by getLoginAPPUrl, separate from the plain login method above.
     */
    private final String METHOD_LOGINAPP  = "loginApp";//登录post
    private final String METHOD_EDITAPPPWD  = "EditAppPwd";//修改登陆密码

    //脑卒中
    private final String API_STROKE = "/api/CerebralStroke/";

    /**
     * Sits with the account methods and is joined under API_ACCOUNT by getLogoutUrl.
     */
    private final String METHOD_LOGOUT = "logout";  //退出登陆post

    //默认医院接口
    private final String METHOD_GETORGANIZATION = "GetOrganization";//获取默认组织名称post

    //消息类型接口
    private final String METHOD_GETMESSAGETYPE = "GetMessageType";//获取消息类型post

    //通用
    private final String METHOD_LISREPORTS = "ListReports";//获取实时数据报表post

    //查询全部消息
    private final String METHOD_GETMESSAGEBYTIME = "GetMessageByTime";//按时间查询消息post

    //获取未读消息
    private final String METHOD_GETUNREADMESSAGE = "GetUnReadMessage";//获取未读消息列表post

    //获取联系人接口
    private final String METHOD_GETGROUPCONTACTS = "GetGroupContacts";//查询通讯录post

    //保存反馈post
    private final String METHOD_ADDFEEDBACK = "AddFeedBack";//保存反馈

    //关于
    private final String METHOD_ABOUT = "about";

    //CDR
    private final String METHOD_LISTPATIENTSBYDEPTCODE = "ListPatientsByDeptCode";
    /**
     * The list variant of the department query; getListPatientsByDeptCodeList joins it under
     * API_THINGS.
     */
    private final String METHOD_LISTPATIENTSBYDEPTCODELIST = "ListPatientsByDeptCodeList";
    private final String METHOD_GETSIMPLEREPORT = "GetSimpleReportList";
    //检查新版
    private final String METHOD_CHECKNEWVERSION = "CheckUpdate";//检查新版

    //messageapi
    private final String METHOD_MESSAGE_LOGIN = "/api/acc/Login";
    /**
     * The message-API constants already include their own prefix and are returned as they are,
     * with no host added.
     */
    private final String METHOD_MESSAGE_UNREAD = "/api/msg/ListMessages";
    private final String METHOD_MESSAGE_RECEIPT = "/api/msg/Receipt";
    private final String METHOD_MESSAGE_TRANSMIT = "/api/msg/Forward";
    private final String METHOD_MESSAGE_SEND = "/api/msg/SendMessageToUser";
    private final String METHOD_MESSAGE_READ = "/api/msg/ReadMsg";

    //检验报告
    private final String METHOD_PATIENT_LIS = "GetLisInfo ";
    //影像报告
    private final String METHOD_PATIENT_RIS = "GetRisInfo";
    //住院记录
    private final String METHOD_PATIENT_HIS = "GetHisInfo";
    //门诊记录
    private final String METHOD_PATIENT_TREAT = "GetEmrInfo";
    //脑卒中
    private final String METHOD_STROKE_ADD = "AddVisitDocument";
    private final String METHOD_STROKE_UPDATE = "UpdateVisitDocument";
    private final String METHOD_STROKE_QUERYALLTRANSORGS = "QueryAllTransOrgs";
    private final String METHOD_STROKE_QUERY = "QueryVisitDocumentList";
    private final String METHOD_STROKE_QUERY_SINGLE = "QuerySingleVisitDocument";

    /**
     * These three thermometer methods are joined under API_PATIENT, not the stroke prefix.
     */
    private final String METHOD_THERMOMETER_VALIDATES = "GetInHospitalInfo";//入院医院验证
    private final String METHOD_THERMOMETER_PICTUREURLS = "GetTwdNameList";//测温图片列表
    private final String METHOD_THERMOMETER_PICTURES = "GetTwdImage";//测温图片

    /**
     * 单例实例
     */
    private static UrlHelper instance;

    /**
     * Public, so new UrlHelper() gives a separate instance with its own empty hostName, unrelated
     * to the shared one.
     */
    public UrlHelper() {

    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards, so a
     * host set on it is seen by every later getInstance caller.
     */
    public static UrlHelper getInstance() {
        if (instance == null)
            instance = new UrlHelper();
        return instance;
    }

    /**
     * 服务器
     */
    private String hostName = "";

    /**
     * Every Url getter reads the host through this method rather than the field.
     */
    public String getHostName() {
        return hostName;
    }

    /**
     * Changes only this instance; URL strings built before the call keep the old host.
     */
    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    /**
     * 登录
     *
     * @return
     */
    public String getLoginUrl() {
        // With hostName "H" this returns "H/api/accounts/login".
        return getHostName() + API_ACCOUNT + METHOD_LOGIN;
    }

    /**
     * 登录 APP
     *
     * @return
     */
    public String getLoginAPPUrl() {
        return getHostName() + API_ACCOUNT + METHOD_LOGINAPP;
    }

    /**
     * 修改登陆密码
     *
     * @return
     */
    public String getEditPasswordUrl() {
        return getHostName() + API_ACCOUNT + METHOD_EDITAPPPWD;
    }

    /**
     * 登出
     *
     * @return
     */
    public String getLogoutUrl() {
        return getHostName() + API_ACCOUNT + METHOD_LOGOUT;
    }

    /**
     * 获取默认组织结构
     *
     * @return
     */
    public String getOrganizationUrl() {
        // The same path that getOrganizationMethod returns, here with the host in front.
        return getHostName() + API_BASIC + METHOD_GETORGANIZATION;
    }

    /**
     * 获取消息类型
     *
     * @return
     */
    public String getMessageTypeUrl() {
        return getHostName() + API_BASIC + METHOD_GETMESSAGETYPE;
    }

    /**
     * 获取数据报表
     *
     * @return
     */
    public String getListReportsUrl() {
        return getHostName() + API_BASIC + METHOD_LISREPORTS;
    }

    /**
     * 获取全部消息
     *
     * @return
     */
    public String getMessageByTimeUrl() {
        // Message, contact, feedback, about, CDR and version-check URLs all use the /api/things/
        // prefix.
        return getHostName() + API_THINGS + METHOD_GETMESSAGEBYTIME;
    }

    /**
     * 获取待查消息
     *
     * @return
     */
    public String getUnreadMessageUrl() {
        return getHostName() + API_THINGS + METHOD_GETUNREADMESSAGE;
    }

    /**
     * 获取通讯录列表接口
     *
     * @return
     */
    public String getGroupContactsUrl() {
        return getHostName() + API_THINGS + METHOD_GETGROUPCONTACTS;
    }

    /**
     * 上传反馈post
     *
     * @return
     */
    public String getAddFeedbackUrl() {
        return getHostName() + API_THINGS + METHOD_ADDFEEDBACK;
    }

    /**
     * 关于
     *
     * @return
     */
    public String getAboutUrl() {
        return getHostName() + API_THINGS + METHOD_ABOUT;
    }

    /**
     * CDR
     *
     * @return
     */
    public String getPatientsByDeptCodeUrl() {
        return getHostName() + API_THINGS + METHOD_LISTPATIENTSBYDEPTCODE;
    }



    /**
     * Lacks the Url suffix in its name but still prepends the host like the others.
     */
    public String getListPatientsByDeptCodeList() {
        return getHostName() + API_THINGS + METHOD_LISTPATIENTSBYDEPTCODELIST;
    }


    /**
     * Built from METHOD_GETSIMPLEREPORT, so for host "H" it gives
     * "H/api/things/GetSimpleReportList".
     */
    public String getRealReportUrl() {
        return getHostName() + API_THINGS + METHOD_GETSIMPLEREPORT;
    }

    //messageapi
    public String getOrganizationMethod() {
        // Returns "/api/basic/GetOrganization" with no host, unlike getOrganizationUrl.
        return API_BASIC + METHOD_GETORGANIZATION;
    }

    public String getMessageLoginMethod() {
        // Returns the constant unchanged; the caller supplies any host.
        return METHOD_MESSAGE_LOGIN;
    }

    public String getMessageUnreadMethod() {
        return METHOD_MESSAGE_UNREAD;
    }

    public String getMessageReceiptMethod() {
        return METHOD_MESSAGE_RECEIPT;
    }

    public String getMessageTransmitMethod() {
        return METHOD_MESSAGE_TRANSMIT;
    }

    public String getMessageSendMethod() {
        return METHOD_MESSAGE_SEND;
    }

    public String getMessageReadMethod() {
        return METHOD_MESSAGE_READ;
    }

    /**
     * For host "H" this gives "H/api/things/CheckUpdate".
     */
    public String getNewVersionUrl() {
        return getHostName() + API_THINGS + METHOD_CHECKNEWVERSION;
    }

    /**
     * 检验报告
     *
     * @return
     */
    public String getPatientLisUrl() {
        return getHostName() + API_PATIENT + METHOD_PATIENT_LIS;
    }

    /**
     * 影像报告
     *
     * @return
     */
    public String getPatientRisUrl() {
        // Patient record URLs use the /api/patient/ prefix, giving "H/api/patient/GetRisInfo" for
        // host "H".
        return getHostName() + API_PATIENT + METHOD_PATIENT_RIS;
    }

    /**
     * 住院记录
     *
     * @return
     */
    public String getPatientHisUrl() {
        return getHostName() + API_PATIENT + METHOD_PATIENT_HIS;
    }

    /**
     * 门诊记录
     *
     * @return
     */
    public String getPatientTreatUrl() {
        return getHostName() + API_PATIENT + METHOD_PATIENT_TREAT;
    }

    /**
     * Stroke URLs use /api/CerebralStroke/, giving "H/api/CerebralStroke/AddVisitDocument" for
     * host "H".
     */
    public String getStrokeAddUrl() {
        return getHostName() + API_STROKE + METHOD_STROKE_ADD;
    }

    public String getStrokeUpdateUrl() {
        return getHostName() + API_STROKE + METHOD_STROKE_UPDATE;
    }

    public String getStrokeQueryAllTransOrgs() {
        return getHostName() + API_STROKE + METHOD_STROKE_QUERYALLTRANSORGS;
    }

    public String getStrokeQueryUrl() {
        return getHostName() + API_STROKE + METHOD_STROKE_QUERY;
    }

    public String getStrokeQuerySingleUrl() {
        return getHostName() + API_STROKE + METHOD_STROKE_QUERY_SINGLE;
    }

    /**
     * 入院医院验证
     * @return
     */
    public String getInHospitalInfo() {
        // Returns a full URL, "H/api/patient/GetInHospitalInfo" for host "H", not the information
        // itself.
        return getHostName() + API_PATIENT + METHOD_THERMOMETER_VALIDATES;
    }

    /**
     * 图片列表
     * @return
     */
    public String getThermometerPicUrls() {
        // Returns the list URL under the patient prefix; getThermometerPictures gives the image
        // URL.
        return getHostName() + API_PATIENT + METHOD_THERMOMETER_PICTUREURLS;
    }

    /**
     * 图片
     * @return
     */
    public String getThermometerPictures() {
        return getHostName() + API_PATIENT + METHOD_THERMOMETER_PICTURES;
    }


    /**
     * Fixed at 18; HeadHelper packs it little-endian as the first four header bytes {18, 0, 0, 0},
     * so changing it changes every header value.
     */
    public int getPushAppClientId() {
        return 18;
    }
}
