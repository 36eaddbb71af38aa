/*
 * Drives the temperature chart screen for one patient in two chained requests: it posts the
 * patient's ids to fetch the list of dates and shows them as tags, then posts the selected date to
 * fetch that date's chart image URLs. Each non-empty image list is cached by date in valiPics, so
 * a later network failure can fall back to what was already loaded. start() loads only while that
 * cache is empty, and setTagIndex() and doRefresh() both rerun the whole chain from the date list.
 * All view updates happen inside the OkGo callbacks.
 */
package cn.com.prirenia.intranet.hospitalportalnew.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Patient;
import cn.com.prirenia.intranet.hospitalportalnew.bean.helper.ThermometerHelper;
import cn.com.prirenia.intranet.hospitalportalnew.contract.PatientBrowserContract;
import cn.com.prirenia.intranet.hospitalportalnew.contract.ThermometerContract;
import cn.com.prirenia.intranet.hospitalportalnew.net.HeadHelper;
import cn.com.prirenia.intranet.hospitalportalnew.net.UrlHelper;
import cn.com.prirenia.intranet.okgo.OkGo;
import cn.com.prirenia.intranet.okgo.callback.StringCallback;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * ThermometerPresenterImpl
 *
 * 体温单Presenter，处理视图与数据的交互
 */

public class ThermometerPresenterImpl implements ThermometerContract.ThermometerPresenter {
    private final String             TAG = ThermometerPresenterImpl.class.getSimpleName();
    private       Context            context;
    private       ThermometerContract.ThermometerView thermometerView;
    private       Patient                             patient;
    private       PatientBrowserContract.PatientBrowserPresenter patientBrowserPresenter;
    /**
     * Image URLs cached by date string. An entry is added only when a date returns a non-empty
     * list, and nothing here removes entries, so reloading a date overwrites its key.
     */
    private       Map<String, List<String>>                       valiPics      = new HashMap<>();
    /**
     * Index of the selected date tag. It is passed to get() on the loaded date list unchecked, so
     * it must be below that list's size; the shorter list of cached dates starts again at 0.
     */
    private       int                                             tagSelection  = 0;//选择的标签位置


    /**
     * The presenter registers itself with the view first. The patient it shows is the one the
     * browser presenter returns, not the patient argument, which is not stored.
     */
    public ThermometerPresenterImpl(@NonNull Context context, @NonNull ThermometerContract.ThermometerView thermometerView, @NonNull PatientBrowserContract.PatientBrowserPresenter patientBrowserPresenter, Patient patient) {
        this.context = context;
        this.thermometerView = thermometerView;
        this.thermometerView.setPresenter(this);
        this.patientBrowserPresenter = patientBrowserPresenter;
        this.patient = this.patientBrowserPresenter.getPatient();
    }

    @Override
    public void start() {
        OkLogger.i(TAG, "start()------in");
        // Without a patient only an error tip is shown and nothing is requested, because every
        // request reads patient fields.
        if (patient != null) {
            thermometerView.setTitle(patient.name);
            // A non-empty cache means an earlier load succeeded, so coming back to the screen does
            // not reload.
            if (valiPics.size() == 0) {
                thermometerView.showTip(true, context.getResources().getString(R.string.thermometer_loading));
                doRefresh();
            }
        }else {
            thermometerView.showTip(true, context.getResources().getString(R.string.thermometer_patient_error));
        }

    }

    /**
     * 方法描述：获取时间列表
     *
     * @param patientId 患者id
     * @param hisId     his id
     */

    @Override
    public void getValidates(final String patientId, String hisId) {
        OkLogger.i(TAG, "getValidates()------in");
        Map<String, Object> params = new HashMap<>();

        // The body is built from the stored patient's ids; the patientId and hisId parameters are
        // not read.
        params.put("PatientId", patient.patientId);
        params.put("HisId", patient.hisId);
        JSONObject jsonObject = new JSONObject(params);
        OkGo.post(UrlHelper.getInstance().getInHospitalInfo())
                .headers("Lente-Token", HeadHelper.getHeaderParam())
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        OkLogger.i(TAG, "getValidates()------onSuccess");
                        // A non-empty date list is shown with the current tag marked, then the
                        // images for that date are requested. stopRefresh is left to
                        // getThermometers' callbacks, so the refresh state covers both requests.
                        List<String> validates = ThermometerHelper.getInHospitalInfo(s);
                        if (validates != null && validates.size() > 0) {
                            thermometerView.setTags(validates, tagSelection);
                            getThermometers(patient.patientId, validates.get(tagSelection));
                        } else {
                            // A null or empty date list ends the refresh here, since the second
                            // request is never made.
                            thermometerView.stopRefresh();
                            thermometerView.showTip(true, context.getResources().getString(R.string.thermometer_empty));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        OkLogger.i(TAG, "getValidates()------onError");
                        thermometerView.stopRefresh();
                        // Rebuilds the tags from the cached HashMap keys. This list holds only the
                        // dates already loaded, in hash order rather than server order, and
                        // tagSelection indexes into it, going back to the first when it is shorter.
                        if (valiPics != null && valiPics.size() > 0) {
                            List<String> validates = new ArrayList<>();
                            validates.addAll(valiPics.keySet());
                            if (tagSelection >= validates.size()) tagSelection = 0;
                            thermometerView.setTags(validates, tagSelection);
                            thermometerView.showContent(true);
                            thermometerView.refreshThermometers(valiPics.get(validates.get(tagSelection)));
                        } else {
                            // Nothing was cached, so there is nothing to fall back to.
                            thermometerView.showTip(true, context.getResources().getString(R.string.thermometer_patient_error));
                        }
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * 方法描述：获取体温单图片列表
     */
    @Override
    public void getThermometers(String patientId, final String dateValidated) {
        OkLogger.i(TAG, "getThermometers()------in");
        Map<String, String> params = new HashMap<>();
        params.put("PatientId", patientId);
        params.put("DateValidated", dateValidated);
        JSONObject jsonObject = new JSONObject(params);

        // This request alone sets a 30 000 ms read timeout (30 * 1000).
        OkGo.post(UrlHelper.getInstance().getThermometerPicUrls())
                .readTimeOut(30 * 1000)
                .headers("Lente-Token", HeadHelper.getHeaderParam())
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        OkLogger.i(TAG, "getThermometers()------onSuccess");
                        thermometerView.stopRefresh();
                        // Only a non-empty list is cached. An empty reply shows the empty tip but
                        // keeps any earlier images for that date, which a later failure can still
                        // show.
                        List<String> thermometerPics = ThermometerHelper.getThermometerUrls(s);
                        if (thermometerPics != null && thermometerPics.size() > 0) {
                            valiPics.put(dateValidated, thermometerPics);
                            thermometerView.showContent(true);
                            thermometerView.refreshThermometers(thermometerPics);
                        } else {
                            thermometerView.showTip(true, context.getResources().getString(R.string.thermometer_empty));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        OkLogger.i(TAG, "getThermometers()------onError");
                        thermometerView.stopRefresh();
                        // Falls back only to the images cached for this exact date. Otherwise it
                        // shows the failed tip, which differs from the patient error tip used when
                        // the date list fails.
                        if (valiPics != null && valiPics.containsKey(dateValidated)) {
                            thermometerView.showContent(true);
                            thermometerView.refreshThermometers(valiPics.get(dateValidated));
                        } else {
                            thermometerView.showTip(true, context.getResources().getString(R.string.thermometer_failed));
                        }
                        super.onError(call, response, e);
                    }
                });
    }

    @Override
    public PatientBrowserContract.PatientBrowserPresenter getPatientBrowserPresenter() {
        OkLogger.i(TAG, "getPatientBrowserPresenter()------in");
        return patientBrowserPresenter;
    }

    /**
     * Called when the user picks another tag; the index must fit the date list the next load
     * returns.
     */
    @Override
    public void setTagIndex(int index) {
        OkLogger.i(TAG, "setTagIndex()------in");
        // Stores the index and reloads, so the picked date's charts are shown.
        this.tagSelection = index;
        doRefresh();
    }

    /**
     * Always restarts from the date list, so a refresh also picks up newly added dates. It reads
     * patient fields directly, so it needs a non-null patient.
     */
    @Override
    public void doRefresh() {
        OkLogger.i(TAG, "doRefresh()------in");
        getValidates(patient.patientId, patient.hisId);
    }
}
