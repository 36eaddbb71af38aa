/*
 * Loads one patient's PatientHis records and shows them filtered by the selected type. start shows
 * the patient's name and then either redraws a list held from an earlier load or fetches one
 * through doRefresh. A successful fetch stores the list in patientHisList and calls the view's
 * setTags with the current type instead of drawing the list itself. setIndex filters
 * patientHisList by order type and stop state, sorts the result by start date and passes it to the
 * view. index and patientHisList are the state shared between fetching and filtering.
 */
package cn.com.prirenia.intranet.hospitalportalnew.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.com.prirenia.intranet.baselibrary.utils.ToastUtil;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Patient;
import cn.com.prirenia.intranet.hospitalportalnew.bean.PatientHis;
import cn.com.prirenia.intranet.hospitalportalnew.bean.helper.HisHelper;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.contract.HisContract;
import cn.com.prirenia.intranet.hospitalportalnew.net.HeadHelper;
import cn.com.prirenia.intranet.hospitalportalnew.net.UrlHelper;
import cn.com.prirenia.intranet.okgo.OkGo;
import cn.com.prirenia.intranet.okgo.callback.StringCallback;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class HisPresenterImpl implements HisContract.HisPresenter {

    private final String TAG = HisPresenterImpl.class.getSimpleName();
    private Context context;
    private HisContract.HisView hisView;
    private Patient patient;
    /**
     * The selected type: 1 is temporary orders not yet stopped, 2 is all temporary orders, 3 is
     * long-term orders not yet stopped, and 4 is all long-term orders. 0 means no type has been
     * chosen yet. Any other value matches no case, so the filtered list comes out empty.
     */
    private int index = 0;
    /**
     * The result of the last successful fetch. It is kept across start calls, so a restarted
     * screen redraws without a new request.
     */
    private List<PatientHis> patientHisList;


    /**
     * patient may be null; start then shows a toast and calls finishOut on the view.
     */
    public HisPresenterImpl(@NonNull Context context, @NonNull HisContract.HisView hisView, Patient patient) {
        this.context = context;
        this.hisView = hisView;
        this.hisView.setPresenter(this);
        this.patient = patient;
    }

    @Override
    public void start() {
        OkLogger.i(TAG, "start()------in");
        // finishOut does not end this method. With a null patient the list is still empty, so
        // doRefresh runs and takes its own null-patient branch.
        if (patient == null) {
            ToastUtil.showShort(context, context.getResources().getString(R.string.patient_browser_null));
            hisView.finishOut();
        } else {
            hisView.setTitle(patient.name);
        }
        if (patientHisList == null || patientHisList.isEmpty()) {
            hisView.showTip(true, context.getResources().getString(R.string.his_loading));
            doRefresh();
        } else {
            hisView.showContent(true);
            hisView.refreshPatientHis(patientHisList);
        }
    }

    /**
     * 功       能：获取HIS信息
     */
    @Override
    public void doRefresh() {
        OkLogger.i(TAG, "doRefresh()------in");
        // A request needs both a patient and a current user in PortalCache. Without either, the
        // view gets a null list and the same toast.
        if (patient == null || PortalCache.getIns().getCurUser() == null) {
            hisView.showContent(true);
            hisView.refreshPatientHis(null);
            ToastUtil.showShort(context, context.getResources().getString(R.string.patient_browser_null));
        } else {
            Map<String, String> map = new HashMap<>();
            // The request body is a JSON object carrying the patient's two ids.
            map.put("PatientId", patient.patientId);
            map.put("HisId", patient.hisId);
            JSONObject jsonParams = new JSONObject(map);

            OkGo.getInstance().post(UrlHelper.getInstance().getPatientHisUrl()).tag(this).upJson(jsonParams)
                    .headers("Lente-Token", HeadHelper.getHeaderParam()).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    OkLogger.i(TAG, "doRefresh()------onSuccess()------in");
                    hisView.stopRefresh();
                    patientHisList = HisHelper.getPatientHisList(s);
                    // An index of 0 means no type was picked yet, so type 1 is chosen. Otherwise
                    // the current type is passed again, so a refresh keeps the user's filter.
                    if (index == 0) {
                        hisView.setTags(1);
                    } else {
                        hisView.setTags(index);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    OkLogger.i(TAG, "doRefresh()------onError()------in");
                    hisView.stopRefresh();
                    // A failed refresh keeps showing the previous list, unfiltered, when there is
                    // one. The error tip appears only when nothing has loaded yet.
                    if (patientHisList != null && patientHisList.size() > 0) {
                        hisView.showContent(true);
                        hisView.refreshPatientHis(patientHisList);
                    } else {
                        hisView.showTip(true, context.getResources().getString(R.string.his_error));
                    }
                    super.onError(call, response, e);
                }
            });
        }
    }

    /**
     * 功       能：获取类型
     */
    @Override
    public int getIndex() {
        OkLogger.i(TAG, "getIndex()------in");
        return index;
    }

    /**
     * 功       能：设置类型
     * 参数名称：index
     */
    @Override
    public void setIndex(int index) {
        OkLogger.i(TAG, "setIndex()------in");
        this.index = index;
        // The index is stored even when there is nothing to filter, so the next successful fetch
        // passes this type to setTags.
        if (patientHisList == null || patientHisList.isEmpty()) {
            hisView.showTip(true, context.getResources().getString(R.string.his_empty));
        } else {
            List<PatientHis> patientHisListFilter = new ArrayList<>();
            for (PatientHis patientHis : patientHisList) {
                // An order counts as not stopped only when both its stop time and its stop doctor
                // are empty, blank or the text "null"; filling in either one marks it as stopped.
                // For example, a temporary order with a stop time shows up under type 2 but not
                // under type 1.
                switch (index) {
                    case 1:
                        //临时未停止
                        if (!TextUtils.isEmpty(patientHis.getAdviceType()) &&
                                patientHis.getAdviceType().contains("临时") &&
                                (TextUtils.isEmpty(patientHis.getStopTme()) || patientHis.getStopTme().trim().length() == 0 || patientHis.getStopTme().trim().equalsIgnoreCase("null")) &&
                                (TextUtils.isEmpty(patientHis.getStopDoc()) || patientHis.getStopDoc().trim().length() == 0 || patientHis.getStopDoc().trim().equalsIgnoreCase("null"))) {
                            patientHisListFilter.add(patientHis);
                        }
                        break;
                    case 2:
                        //临时全部
                        if (!TextUtils.isEmpty(patientHis.getAdviceType()) &&
                                patientHis.getAdviceType().contains("临时")) {
                            patientHisListFilter.add(patientHis);
                        }
                        break;
                    case 3:
                        //长期未停止
                        if (!TextUtils.isEmpty(patientHis.getAdviceType()) &&
                                patientHis.getAdviceType().contains("长期") &&
                                (TextUtils.isEmpty(patientHis.getStopTme()) || patientHis.getStopTme().trim().length() == 0 || patientHis.getStopTme().trim().equalsIgnoreCase("null")) &&
                                (TextUtils.isEmpty(patientHis.getStopDoc()) || patientHis.getStopDoc().trim().length() == 0 || patientHis.getStopDoc().trim().equalsIgnoreCase("null"))) {
                            patientHisListFilter.add(patientHis);
                        }
                        break;
                    case 4:
                        //长期全部
                        if (!TextUtils.isEmpty(patientHis.getAdviceType()) &&
                                patientHis.getAdviceType().contains("长期")) {
                            patientHisListFilter.add(patientHis);
                        }
                        break;
                }
            }
            // Sorted in ascending order by the compareTo of getStartDate's values; the list is
            // sorted in place after filtering.
            Collections.sort(patientHisListFilter, new Comparator<PatientHis>() {
                @Override
                public int compare(PatientHis o1, PatientHis o2) {
                    return o1.getStartDate().compareTo(o2.getStartDate());
                }
            });

            // An empty filter result is still handed to the view as an empty list; it does not
            // produce the empty tip.
            hisView.showContent(true);
            hisView.refreshPatientHis(patientHisListFilter);
        }
    }

}
