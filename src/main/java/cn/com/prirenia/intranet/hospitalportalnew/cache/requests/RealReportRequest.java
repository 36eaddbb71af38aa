/*
 * Fetches the current user's real-time report list from the server and merges it with the user's
 * stored report settings. requestRealReport posts the user's department code and user id as JSON.
 * In convertSuccess, the parsed list either takes sort order, owner and checked state from
 * matching reports already in Realm or, with none stored, gets default ordering. Then at least one
 * report is made checked, the list is written back to Realm and placed in PortalCache. onSuccess
 * and onError both answer the callback with whatever list PortalCache then holds.
 */
package cn.com.prirenia.intranet.hospitalportalnew.cache.requests;

import android.text.TextUtils;

import cn.com.prirenia.intranet.hospitalportalnew.bean.RealReport;
import cn.com.prirenia.intranet.hospitalportalnew.bean.helper.RealReportHelper;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.net.HeadHelper;
import cn.com.prirenia.intranet.hospitalportalnew.net.UrlHelper;
import cn.com.prirenia.intranet.okgo.OkGo;
import cn.com.prirenia.intranet.okgo.callback.StringCallback;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Describe:实时报告获取网络请求
 */

public class RealReportRequest {
    /**
     * 获取实时报告数据
     * @param cacheCallBack
     */
    public static void requestRealReport(final PortalCache.CacheCallBack cacheCallBack){

        final String TAG = RealReportRequest.class.getSimpleName();

        OkLogger.i(TAG, "requestRealReport()------in");

        // Without a logged-in user, no request is sent and the callback, if given, receives null
        // rather than a list.
        if(PortalCache.getIns().getCurUser() == null){
            OkLogger.e(TAG, "requestRealReport()------current user is null");
            if(cacheCallBack != null){
                cacheCallBack.onCached(null);
            }
            return;
        }

        Map<String,String> requestParams = new HashMap<>();
        requestParams.put("deptCode",PortalCache.getIns().getCurUser().getDeptCode());
        requestParams.put("UserName",PortalCache.getIns().getCurUser().getUserId());

        // The body has two fields, deptCode and UserName, both from the cached user; the
        // Lente-Token header value is supplied by HeadHelper.
        JSONObject jsonObject = new JSONObject(requestParams);

        OkGo.getInstance()
                .post(UrlHelper.getInstance().getRealReportUrl())
                .upJson(jsonObject)
                .headers("Lente-Token",HeadHelper.getHeaderParam())
                .execute(new StringCallback() {
                    @Override
                    public String convertSuccess(Response response) throws Exception {
                        OkLogger.i(TAG, "requestRealReport()------convertSuccess()------in");
                        // The raw response text is returned unchanged at the end; all parsing and
                        // storing happens here, before onSuccess runs.
                        String s = super.convertSuccess(response);

                        List<RealReport> realReportList = RealReportHelper.getRealReportList(s);

                        // An empty or null parse writes nothing to Realm, but the list is still
                        // put in PortalCache below, replacing the previous one.
                        if (realReportList!=null&&!realReportList.isEmpty()){
                            // 默认排序以及选中的报告单
                            Realm realm = Realm.getDefaultInstance();
                            RealmQuery<RealReport> query = realm.where(RealReport.class);
                            // Stored reports are limited to the current user only when its id is
                            // non-empty; otherwise reports of every owner are read for the merge.
                            if (!TextUtils.isEmpty(PortalCache.getIns().getCurUser().getUserId())) {
                                query.equalTo("ownerId", PortalCache.getIns().getCurUser().getUserId());
                            }
                            RealmResults<RealReport> realmReports = query.findAllSorted("sortOrder", Sort.DESCENDING);
                            // On the first load for this user, only the first 20 parsed reports
                            // get default settings. With 25 reports, reports 1 to 20 get sortOrder
                            // 1 to 20 and are checked, and reports 21 to 25 keep the values the
                            // parser gave them.
                            if (realmReports==null||realmReports.isEmpty())
                            {
                                int count = realReportList.size();
                                if (count>20){
                                    count = 20;
                                }
                                for (int i=0;i<count;i++){
                                    realReportList.get(i).setSortOrder(i+1);
                                    realReportList.get(i).setChecked(true);
                                }
                            }else{
                                // The empty list created here is replaced by the unmanaged copy a
                                // few lines below.
                                List<RealReport> realReports = new ArrayList<RealReport>();
                                realm.beginTransaction();
                                // The copies are unmanaged objects, so they can be read after the
                                // transaction ends and the Realm is closed.
                                realReports = realm.copyFromRealm(realmReports);
                                realm.commitTransaction();
                                // Each parsed report takes sortOrder, ownerId and checked state
                                // from the stored report with the same reportId. The inner loop
                                // stops at the first match, and reports with no stored match keep
                                // their parsed values. The nested scan costs parsed count times
                                // stored count comparisons.
                                for (int i=0;i<realReportList.size();i++){
                                    RealReport realReport = realReportList.get(i);
                                    for (int j=0;j<realReports.size();j++){
                                        RealReport report = realReports.get(j);
                                        if(realReport.getReportId()==report.getReportId()){
                                            realReport.setSortOrder(report.getSortOrder());
                                            realReport.setOwnerId(report.getOwnerId());
                                            realReport.setChecked(report.isChecked());
                                            break;
                                        }
                                    }
                                }

                            }
                            // 已经勾选的报告单
                            boolean isFind = false;
                            // The loop stops at the first checked report. If none is checked, the
                            // first report is checked, so the saved list always has at least one
                            // selected entry; get(0) is reached only with a non-empty list.
                            for (RealReport realReport:realReportList){
                                isFind = realReport.isChecked();
                                if(isFind){
                                    break;
                                }
                            }
                            if(!isFind){
                                realReportList.get(0).setChecked(true);
                            }
                            realm.beginTransaction();
                            // insertOrUpdate replaces stored rows by reportId, so repeating the
                            // request updates reports rather than duplicating them.
                            realm.insertOrUpdate(realReportList);
                            realm.commitTransaction();
                            realm.close();
                        }
                        PortalCache.getIns().setRealReportList(realReportList);
                        return s;
                    }
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        OkLogger.i(TAG, "requestRealReport()------onSuccess()------in");
                        // The callback reads from PortalCache instead of using s, so it gets the
                        // merged list built in convertSuccess.
                        if(cacheCallBack != null){
                            cacheCallBack.onCached(PortalCache.getIns().getRealReportList());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        OkLogger.i(TAG, "requestRealReport()------onError()------in");
                        // On failure the callback still fires, with the current PortalCache list,
                        // which may be the one left by an earlier load.
                        super.onError(call, response, e);
                        if(cacheCallBack != null){
                            cacheCallBack.onCached(PortalCache.getIns().getRealReportList());
                        }
                    }
                });
    }
}
