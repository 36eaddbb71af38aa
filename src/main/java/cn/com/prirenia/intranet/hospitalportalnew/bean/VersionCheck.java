/*
 * Carries the data for an app version check. buildVersion starts at this build's own
 * BuildConfig.VERSION_CODE, so each instance holds the local build number. The other fields start
 * empty or false and hold the version details the server reports, such as the download address and
 * whether the update is forced.
 */
package cn.com.prirenia.intranet.hospitalportalnew.bean;

import cn.com.prirenia.intranet.hospitalportalnew.BuildConfig;

import java.io.Serializable;

/**
 * 版本检查实体类
 */
public class VersionCheck implements Serializable {
    public String appOS = new String();  // 操作系统平台，iOS、Android
    public String deviceType = new String();  // 设备类型
    public int buildVersion = BuildConfig.VERSION_CODE;  // 本地参考编译号码，内部使用
    public String appVersion = new String();  // 服务端给客户端的版本号，格式如：1.0.0
    public String flavor = new String();  // 面向用户版本
    public String downUrl = new String();  // 下载地址
    public String versionUpdates = new String();  // 版本更新内容
    public boolean forceUpdate = false;  // 是否强制更新
}
