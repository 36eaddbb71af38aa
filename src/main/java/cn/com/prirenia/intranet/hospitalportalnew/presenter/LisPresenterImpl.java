/*
 * Loads one patient's PatientLis records and shows them as a single list. start sets the title and
 * then either redraws the list kept from an earlier fetch or calls doRefresh. A successful fetch
 * replaces patientLisList and draws it directly. A failed fetch keeps the previous list on screen,
 * or shows an error tip when there is no list.
 */
package cn.com.prirenia.intranet.hospitalportalnew.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.com.prirenia.intranet.baselibrary.utils.ToastUtil;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Patient;
import cn.com.prirenia.intranet.hospitalportalnew.bean.PatientLis;
import cn.com.prirenia.intranet.hospitalportalnew.bean.helper.LisHelper;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.contract.LisContract;
import cn.com.prirenia.intranet.hospitalportalnew.net.HeadHelper;
import cn.com.prirenia.intranet.hospitalportalnew.net.UrlHelper;
import cn.com.prirenia.intranet.okgo.OkGo;
import cn.com.prirenia.intranet.okgo.callback.StringCallback;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class LisPresenterImpl implements LisContract.LisPresenter {

    private final String TAG = LisPresenterImpl.class.getSimpleName();
    private Context context;
    private LisContract.LisView lisView;
    private Patient patient;
    /**
     * Kept across start calls, so a restarted screen redraws without a request. It is replaced by
     * whatever LisHelper returns on each successful fetch.
     */
    private List<PatientLis> patientLisList;


    /**
     * patient may be null; start then shows a toast and closes the view.
     */
    public LisPresenterImpl(@NonNull Context context, @NonNull LisContract.LisView lisView, Patient patient) {
        this.context = context;
        this.lisView = lisView;
        this.lisView.setPresenter(this);
        this.patient = patient;
    }

    @Override
    public void start() {
        OkLogger.i(TAG, "start()------in");
        if (patient == null) {
            ToastUtil.showShort(context, context.getResources().getString(R.string.patient_browser_null));
            // This method keeps going after finishOut. With a null patient the list is still
            // empty, so doRefresh runs and takes its own null-patient branch.
            lisView.finishOut();
        } else {
            lisView.setTitle(patient.name);
        }
        if (patientLisList == null || patientLisList.isEmpty()) {
            lisView.showTip(true, context.getResources().getString(R.string.lis_loading));
            doRefresh();
        } else {
            lisView.showContent(true);
            lisView.refreshPatientLis(patientLisList);
        }
    }

    /**
     * 功       能：获取检验信息
     */
    @Override
    public void doRefresh() {
        OkLogger.i(TAG, "doRefresh()------in");
        // A request needs both a patient and a current user in PortalCache. Without either, the
        // view gets a null list and the patient toast.
        if (patient == null || PortalCache.getIns().getCurUser() == null) {
            lisView.showContent(true);
            lisView.refreshPatientLis(null);
            ToastUtil.showShort(context, context.getResources().getString(R.string.patient_browser_null));
        } else {
            Map<String, String> map = new HashMap<>();
            // The request body is a JSON object carrying the patient's two ids.
            map.put("PatientId", patient.patientId);
            map.put("HisId", patient.hisId);
            JSONObject jsonParams = new JSONObject(map);

            OkGo.getInstance().post(UrlHelper.getInstance().getPatientLisUrl()).tag(this).upJson(jsonParams)
                    .headers("Lente-Token", HeadHelper.getHeaderParam()).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    OkLogger.i(TAG, "doRefresh()------onSuccess()------in");
                    lisView.stopRefresh();
                    // There is no type filter on this screen, so the parsed list is drawn exactly
                    // as returned.
                    patientLisList = LisHelper.getPatientLisList(s);
                    lisView.showContent(true);
                    lisView.refreshPatientLis(patientLisList);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    OkLogger.i(TAG, "doRefresh()------onError()------in");
                    lisView.stopRefresh();
                    // An error keeps the earlier list visible when it has entries. Only a failed
                    // first load, or one that left an empty list, shows the error tip.
                    if (patientLisList != null && patientLisList.size() > 0) {
                        lisView.showContent(true);
                        lisView.refreshPatientLis(patientLisList);
                    } else {
                        lisView.showTip(true, context.getResources().getString(R.string.lis_error));
                    }
                    super.onError(call, response, e);
                }
            });
        }
    }

}
