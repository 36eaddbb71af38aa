/*
 * A Realm-stored entry in a user's default report list, keyed by reportId. It carries the owner, a
 * checked state and a sort position. The public getters and setters go through realmGet$ and
 * realmSet$ instead of the fields, so the same calls work on a plain object and on a managed one.
 * The realmSet$ methods give callers the only way to write reportId, reportName and the other
 * fields that have no plain setter.
 */
package cn.com.prirenia.intranet.hospitalportalnew.bean;

import io.realm.RealReportRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 系统默认上报管理实体类
 */
public class RealReport extends RealmObject implements RealReportRealmProxyInterface {
    /**
     * As the primary key, reportId must be unique among stored RealReport objects. Because it
     * defaults to 0, objects stored without an id all share the same key.
     */
    @PrimaryKey
    public int reportId = 0; //ID
    public String reportName = new String();  //名称
    public String displayValue = new String();  //全称
    public String reportUrl = new String();  //链接地址
    public String reportIcon = new String();  //图标
    public String ownerId = new String();  //用户ID
    /**
     * Entries start unchecked; setChecked is the only plain setter for this flag.
     */
    public boolean isChecked = false;  //选中状态:默认未使用
    /**
     * The position used for ordering defaults to 0, so entries that were never given a position
     * tie.
     */
    public int sortOrder = 0;  //排序标记

    /**
     * There is no matching setReportId; the key is only written through realmSet$reportId.
     */
    public int getReportId() {
        return realmGet$reportId();
    }

    public String getOwnerId() {
        return realmGet$ownerId();
    }

    public void setOwnerId(String ownerId) {
        realmSet$ownerId(ownerId);
    }

    public boolean isChecked() {
        return realmGet$isChecked();
    }

    public void setChecked(boolean checked) {
        realmSet$isChecked(checked);
    }

    public int getSortOrder() {
        return realmGet$sortOrder();
    }

    public void setSortOrder(int sortOrder) {
        realmSet$sortOrder(sortOrder);
    }

    /**
     * A managed proxy would override these accessors and leave the public fields unfilled, so read
     * values through realmGet$ on stored objects. Only the accessors that callers use are here.
     */
    @Override
    public int realmGet$reportId() {
        return this.reportId;
    }

    @Override
    public String realmGet$reportName() {
        return this.reportName;
    }

    @Override
    public String realmGet$displayValue() {
        return this.displayValue;
    }

    @Override
    public String realmGet$ownerId() {
        return this.ownerId;
    }

    @Override
    public boolean realmGet$isChecked() {
        return this.isChecked;
    }

    @Override
    public int realmGet$sortOrder() {
        return this.sortOrder;
    }

    /**
     * This writes the primary key. Realm refuses a change to the key of an object it already
     * manages, so set it before the object is stored.
     */
    @Override
    public void realmSet$reportId(int reportId) {
        this.reportId = reportId;
    }

    @Override
    public void realmSet$reportName(String reportName) {
        this.reportName = reportName;
    }

    @Override
    public void realmSet$displayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    @Override
    public void realmSet$reportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    @Override
    public void realmSet$reportIcon(String reportIcon) {
        this.reportIcon = reportIcon;
    }

    @Override
    public void realmSet$ownerId(String ownerId) {
        this.ownerId = ownerId;
    }

    @Override
    public void realmSet$isChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    @Override
    public void realmSet$sortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}
