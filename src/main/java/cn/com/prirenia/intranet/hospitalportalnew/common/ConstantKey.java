package cn.com.prirenia.intranet.hospitalportalnew.common;

/**
 * intent参数和sp参数常用体
 */
public class ConstantKey {
    /** 账户手机号码参数 */
    public final static String P_ACCOUNT = "P_ACCOUNT";
    /** 登录参数 */
    public final static String P_LOGIN = "P_LOGIN";
    /** 用户信息参数 */
    public final static String P_USER = "P_USER";
    /** 用户选择的组织机构号 */
    public final static String P_GROUPS = "P_GROUPS";
    /** 服务器地址参数 */
    public final static String P_SERVER = "P_SERVER";
    /** groups组织机构位置 */
    public final static String P_GROUPSELECTION = "P_GROUPSELECTION";
    /** 跳转修改密码界面参数，手机号码 */
    public final static String P_USERPASSWORD = "P_USERPASSWORD";
    /** 头添加token参数 */
    public final static String H_TOKEN = "Lente-Token";
    /** 消息拉取时间 */
    public final static String P_PULLMESSAGETIME = "PullMessageTime";
    /** 读取消息最大ID */
    public final static String P_READED_MESSAGE = "P_READED_MESSAGE";
    /** 指纹登录用户参数 */
    public final static String P_FINGER = "P_FINGER";
    /** 是否启用指纹登录标志参数 */
    public final static String P_FINGER_TOGGLE = "P_FINGER_TOGGLE";

    /** 聊天发消息失败消息内容 */
    public final static String CHAT_FAILED = "chat_send_failed";

    /** 聊天界面组选择条件 */
    public final static int CHAT_GROUP = 17;
    /** 聊天界面个人选择条件 */
    public final static int CHAT_MEMBER = 16;


    /** 权限：外部存储读取 */
    public static final int PERMISSION_EXTERNAL_STORAGE = 1001;
    /** 时间起点，东八区1970年1月1日零点 */
    public final static long TIME_INIT = -8*60*60*1000;

}
