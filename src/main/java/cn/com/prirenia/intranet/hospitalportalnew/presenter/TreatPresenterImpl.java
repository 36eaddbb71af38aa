/*
 * Loads and shows one patient's treatment records. doRefresh posts the patient's ids, parses the
 * reply into a SparseArrayCompat of PatientTreat and hands it to the view. The array is kept in
 * memory, so start() can show it again without a request and a failed refresh can keep showing it.
 * tagIndex only holds the view's selected position between setIndex and getIndex calls.
 */
package cn.com.prirenia.intranet.hospitalportalnew.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.SparseArrayCompat;

import cn.com.prirenia.intranet.baselibrary.utils.ToastUtil;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Patient;
import cn.com.prirenia.intranet.hospitalportalnew.bean.PatientTreat;
import cn.com.prirenia.intranet.hospitalportalnew.bean.helper.TreatHelper;
import cn.com.prirenia.intranet.hospitalportalnew.contract.TreatContract;
import cn.com.prirenia.intranet.hospitalportalnew.net.HeadHelper;
import cn.com.prirenia.intranet.hospitalportalnew.net.UrlHelper;
import cn.com.prirenia.intranet.okgo.OkGo;
import cn.com.prirenia.intranet.okgo.callback.StringCallback;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 类描 述：诊疗信息Presenter
 */

public class TreatPresenterImpl implements TreatContract.TreatPresenter {
    private final String           TAG = TreatPresenterImpl.class.getSimpleName();
    private       Context          context;
    private       TreatContract.TreatView treatView;
    /**
     * Last parsed result: null until the first successful request, then replaced as a whole by
     * each later one.
     */
    private       SparseArrayCompat<PatientTreat> patientTreatArray;
    private       Patient                         patient;
    /**
     * Position kept for the view. This class only stores it, starting at 0.
     */
    private       int tagIndex;


    public TreatPresenterImpl(@NonNull Context context, @NonNull TreatContract.TreatView treatView, Patient patient) {
        this.context = context;
        this.treatView = treatView;
        this.treatView.setPresenter(this);
        this.patient = patient;
        tagIndex = 0;

    }

    @Override
    public void start() {
        OkLogger.i(TAG, "start()------in");
        // A null patient shows a toast and asks the view to finish, yet the code below still runs.
        // doRefresh then shows the null-patient tip instead of making a request.
        if (patient == null) {
            ToastUtil.showShort(context,context.getResources().getString(R.string.patient_browser_null));
            treatView.finishOut();
        }else {
            treatView.setTitle(patient.name);
        }
        // A missing or empty array starts a load; otherwise the earlier result is shown again with
        // no request.
        if (patientTreatArray == null || patientTreatArray.size() == 0) {
            treatView.showTip(true, context.getResources().getString(R.string.treat_loading));
            doRefresh();
        } else {
            treatView.showContent(true, patientTreatArray);
        }

    }

    @Override
    public int getIndex() {
        OkLogger.i(TAG, "getIndex()------in");
        return tagIndex;
    }

    @Override
    public void setIndex(int index) {
        OkLogger.i(TAG, "setIndex()------in");
        tagIndex = index;
    }

    @Override
    public SparseArrayCompat<PatientTreat> getTreatArray() {
        OkLogger.i(TAG, "getTreatArray()------in");
        return patientTreatArray;
    }

    /**
     * 方法描述：获取诊疗信息
     */
    @Override
    public void doRefresh() {
        OkLogger.i(TAG, "doRefresh()------in");
        if (patient==null){
            treatView.showTip(true,context.getResources().getString(R.string.patient_browser_null));
        }else {
            Map<String, Object> params = new HashMap<>();
            params.put("PatientId", patient.patientId);
            params.put("HisId", patient.hisId);
            JSONObject jsonObject = new JSONObject(params);
            OkGo.post(UrlHelper.getInstance().getPatientTreatUrl())
                    .tag(this)
                    .upJson(jsonObject)
                    .headers("Lente-Token", HeadHelper.getHeaderParam())
                    .execute(new StringCallback() {

                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            OkLogger.i(TAG, "doRefresh()------onSuccess()------in");
                            treatView.stopRefresh();
                            // The parsed array is shown even if null or empty, and it replaces the
                            // kept one. A later failed refresh falls back to this new array only
                            // if it has entries.
                            patientTreatArray = TreatHelper.getPatientTreatment(s);
                            treatView.showContent(true, patientTreatArray);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            OkLogger.i(TAG, "doRefresh()------onError()------in");
                            treatView.stopRefresh();
                            // Earlier data is shown in place of the error tip only when it has at
                            // least one entry.
                            if (patientTreatArray != null && patientTreatArray.size() > 0) {
                                treatView.showContent(true, patientTreatArray);
                            } else {
                                treatView.showTip(true, context.getResources().getString(R.string.treat_error));
                            }
                            super.onError(call, response, e);
                        }
                    });
        }

    }
}
