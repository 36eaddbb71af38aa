package cn.com.prirenia.intranet.hospitalportalnew.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 系统默认上报管理实体类
 */
public class RealReport extends RealmObject {
    /**
     * reportId is the Realm primary key, so no two stored reports can share an id. Leaving the
     * default 0 on several objects makes them collide.
     */
    @PrimaryKey
    public int reportId = 0; //ID
    public String reportName = new String();  //名称
    public String displayValue = new String();  //全称
    public String reportUrl = new String();  //链接地址
    public String reportIcon = new String();  //图标
    public String ownerId = new String();  //用户ID
    public boolean isChecked = false;  //选中状态:默认未使用
    public int sortOrder = 0;  //排序标记
}
