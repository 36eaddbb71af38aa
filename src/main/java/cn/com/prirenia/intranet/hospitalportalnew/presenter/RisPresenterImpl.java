/*
 * Loads a patient's examination records from the server and shows them in a view through five
 * filter tabs. The constructor binds itself to the view. start() then either reuses records
 * already fetched or shows a loading tip and calls doRefresh(). doRefresh() posts the patient's
 * identifiers and, on success, replaces the shared record list and asks the view to select a tab.
 * setIndex() filters that list by source code for the chosen tab and pushes the result to the
 * view.
 */
package cn.com.prirenia.intranet.hospitalportalnew.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.com.prirenia.intranet.baselibrary.utils.ToastUtil;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Patient;
import cn.com.prirenia.intranet.hospitalportalnew.bean.PatientRis;
import cn.com.prirenia.intranet.hospitalportalnew.bean.helper.RisHelper;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.contract.PatientBrowserContract;
import cn.com.prirenia.intranet.hospitalportalnew.contract.RisContract;
import cn.com.prirenia.intranet.hospitalportalnew.net.HeadHelper;
import cn.com.prirenia.intranet.hospitalportalnew.net.UrlHelper;
import cn.com.prirenia.intranet.okgo.OkGo;
import cn.com.prirenia.intranet.okgo.callback.StringCallback;
import cn.com.prirenia.intranet.okgo.request.PostRequest;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class RisPresenterImpl implements RisContract.RisPresenter {

    private final String TAG = RisPresenterImpl.class.getSimpleName();
    private Context context;
    private PatientBrowserContract.PatientBrowserPresenter patientBrowserPresenter;
    private Patient patient;
    private RisContract.RisView risView;
    /**
     * Unfiltered records from the last successful response. They stay null until the first success
     * and are kept when a later refresh fails, so the tabs still have data.
     */
    private List<PatientRis> patientRisList;

    /**
     * Currently selected filter tab, where -1 means no tab has been chosen yet. setIndex() maps 0
     * to every record and 1 to 4 to one source code each.
     */
    private int index = -1;

    public RisPresenterImpl(@NonNull Context context, @NonNull RisContract.RisView risView, @NonNull PatientBrowserContract.PatientBrowserPresenter patientBrowserPresenter, Patient patient) {
        this.context = context;
        this.risView = risView;
        this.patientBrowserPresenter = patientBrowserPresenter;
        this.risView.setPresenter(this);
        this.patient = patient;
    }

    @Override
    public void start() {
        OkLogger.i(TAG, "start()------in");
        if (null == patient) {
            ToastUtil.showShort(context, context.getResources().getString(R.string.patient_browser_null));
            risView.finishOut();
        } else {
            risView.setTitle(patient.name);
        }

        // Records already held skip the network, and the view just reselects the saved tab.
        if (null != patientRisList && !patientRisList.isEmpty()) {
            risView.checkTag(index);
        } else {
            risView.showTip(true, context.getResources().getString(R.string.ris_loading));
            doRefresh();
        }
    }

    @Override
    public void doRefresh() {
        OkLogger.i(TAG, "doRefresh()------in");
        // A request needs both the patient and a logged-in user in the cache. Without them the
        // view is shown with a null list.
        if (null != patient && null != PortalCache.getIns().getCurUser()) {
            Map<String, Object> params = new HashMap<>();
            params.put("PatientId", patient.patientId);
            params.put("HisId", patient.hisId);

            JSONObject jsonObject = new JSONObject(params);
            PostRequest request = OkGo.getInstance().post(UrlHelper.getInstance().getPatientRisUrl())
                    .tag(this)
                    .upJson(jsonObject)
                    .headers("Lente-Token", HeadHelper.getHeaderParam());
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(String body, Call call, Response response) {
                    OkLogger.i(TAG, "doRefresh()------onSuccess()------in");
                    risView.stopRefresh();

                    // Replaces the whole list with the parsed body, so records from an earlier
                    // response do not survive a successful refresh.
                    patientRisList = RisHelper.getPatientRisList(body);
                    // Keeps the tab the user was on. On the first load the index is still -1, so
                    // tab 0 is chosen.
                    if (index >= 0) {
                        risView.checkTag(index);
                    } else {
                        risView.checkTag(0);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    OkLogger.i(TAG, "doRefresh()------onError()------in");
                    risView.stopRefresh();


                    // A failed refresh falls back to earlier records if any exist, and shows the
                    // error tip only when there is nothing to display.
                    if (null != patientRisList && patientRisList.size() > 0) {
                        risView.checkTag(index);
                    } else {
                        risView.showTip(true, context.getResources().getString(R.string.ris_error));
                    }

                    super.onError(call, response, e);
                }
            });
        } else {
            risView.showContent(true);
            risView.refreshPatientRis(null);
            ToastUtil.showShort(context, context.getResources().getString(R.string.patient_browser_null));
        }
    }

    @Override
    public int getIndex() {
        OkLogger.i(TAG, "setIndex()------in");
        return index;
    }

    @Override
    public void setIndex(int index) {
        OkLogger.i(TAG, "setIndex()------in");
        this.index = index;
        // A new list is built on each call, so the view never receives the cached list itself and
        // filtering leaves that list intact.
        List<PatientRis> list = new ArrayList<>();
        if (null != patientRisList) {
            // Tab 0 copies all records. Tabs 1 to 4 keep records whose source equals "2", "4", "3"
            // and "1" respectively, and an empty source matches only tab 0. For example, sources
            // "2", "3", "2" with index 1 yield the first and third records, and an index above 4
            // yields an empty list.
            if (this.index == 0) {
                list.addAll(patientRisList);
            } else if (this.index == 1) {
                for (PatientRis mPatientRis : patientRisList) {
                    if (!TextUtils.isEmpty(mPatientRis.getRisSource()) && mPatientRis.getRisSource().equals("2")) {
                        list.add(mPatientRis);
                    }
                }
            } else if (this.index == 2) {
                for (PatientRis mPatientRis : patientRisList) {
                    if (!TextUtils.isEmpty(mPatientRis.getRisSource()) && mPatientRis.getRisSource().equals("4")) {
                        list.add(mPatientRis);
                    }
                }
            } else if (this.index == 3) {
                for (PatientRis mPatientRis : patientRisList) {
                    if (!TextUtils.isEmpty(mPatientRis.getRisSource()) && mPatientRis.getRisSource().equals("3")) {
                        list.add(mPatientRis);
                    }
                }
            } else if (this.index == 4) {
                for (PatientRis mPatientRis : patientRisList) {
                    if (!TextUtils.isEmpty(mPatientRis.getRisSource()) && mPatientRis.getRisSource().equals("1")) {
                        list.add(mPatientRis);
                    }
                }
            }
            // Runs only when records exist, so before the first successful load nothing is pushed
            // to the view.
            risView.showContent(true);
            risView.refreshPatientRis(list);
        }
    }

    @Override
    public void intent2RisImages(String risImages) {
        OkLogger.i(TAG, "intent2RisImages()------in");
        patientBrowserPresenter.showRisImages(risImages);
    }
}
