/*
 * Flattens a JSON object of report categories into one list of RealReport entries. Each key maps
 * to an array of report objects. The category name itself is not stored. Each entry is stamped
 * with the current user from PortalCache and reset to sort order 0 and unchecked.
 */
package cn.com.prirenia.intranet.hospitalportalnew.bean.helper;

import android.text.TextUtils;

import cn.com.prirenia.intranet.hospitalportalnew.bean.RealReport;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RealReportHelper {

    /**
     * Unlike the other helpers, this always returns a list. Empty input gives an empty list, and a
     * failure partway returns the reports gathered before it.
     */
    public static List<RealReport> getRealReportList(String reportDataMessage) {
        List<RealReport> reportList = new ArrayList<>();
        if (!TextUtils.isEmpty(reportDataMessage)) {
            try {
                JSONObject reportObject = new JSONObject(reportDataMessage);
                Iterator<String> categoryKeys = reportObject.keys();
                if (categoryKeys != null) {
                    while (categoryKeys.hasNext()) {
                        String categorykey = categoryKeys.next();
                        // getJSONArray throws if a category's value is not an array, which stops
                        // all remaining categories.
                        JSONArray categoryReportsArray = reportObject.getJSONArray(categorykey);
                        if (categoryReportsArray != null) {
                            for (int i = 0; i < categoryReportsArray.length(); i++) {
                                JSONObject realReport = categoryReportsArray.getJSONObject(i);
                                if (realReport != null) {
                                    RealReport reportEntity = new RealReport();
                                    if (realReport.has("Id")) {
                                        reportEntity.realmSet$reportId(realReport.getInt("Id"));
                                    }
                                    if (realReport.has("Name")) {
                                        reportEntity.realmSet$reportName(realReport.getString("Name"));
                                    }
                                    if (realReport.has("DisplayValue")) {
                                        reportEntity.realmSet$displayValue(realReport.getString("DisplayValue"));
                                    }
                                    if (realReport.has("Url")) {
                                        reportEntity.realmSet$reportUrl(realReport.getString("Url"));
                                    }
                                    if (realReport.has("Icon")) {
                                        reportEntity.realmSet$reportIcon(realReport.getString("Icon"));
                                    }
                                    // Without a logged-in user, ownerId stays unset.
                                    if (PortalCache.getIns().getCurUser() != null) {
                                        reportEntity.realmSet$ownerId(PortalCache.getIns().getCurUser().getUserId());
                                    }
                                    // Every parse resets order and selection, so earlier ordering
                                    // or checks are not carried over by this method.
                                    reportEntity.realmSet$sortOrder(0);
                                    reportEntity.realmSet$isChecked(false);
                                    reportList.add(reportEntity);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return reportList;
    }
}
