package io.realm;

/**
 * Field accessors of RealReport, implemented by the bean on its own fields. A generated proxy
 * would override them to read and write the stored row. Only the accessors callers use are here.
 */
public interface RealReportRealmProxyInterface {
    public int realmGet$reportId();
    public String realmGet$reportName();
    public String realmGet$displayValue();
    public String realmGet$ownerId();
    public boolean realmGet$isChecked();
    public int realmGet$sortOrder();

    public void realmSet$reportId(int reportId);
    public void realmSet$reportName(String reportName);
    public void realmSet$displayValue(String displayValue);
    public void realmSet$reportUrl(String reportUrl);
    public void realmSet$reportIcon(String reportIcon);
    public void realmSet$ownerId(String ownerId);
    public void realmSet$isChecked(boolean isChecked);
    public void realmSet$sortOrder(int sortOrder);
}
