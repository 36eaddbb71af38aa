/*
 * Drives the patient list screen, using the patient list kept in PortalCache that other screens
 * also read. start shows the cached list filtered by the selected department, or, when nothing is
 * cached, fetches patients for the user's view departments. getPatientData posts a JSON array of
 * department codes; convertSuccess parses the reply into the cache and updates isALL before
 * onSuccess filters it again. deptFilter narrows the cache to one department or area, or loads
 * every patient once for the "all" department. doFilter searches the cache by level, disease or
 * free text, and showPatientBrowser opens one patient's details.
 */
package cn.com.prirenia.intranet.hospitalportalnew.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.activity.MoreOptionActivity;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Patient;
import cn.com.prirenia.intranet.hospitalportalnew.bean.ViewDept;
import cn.com.prirenia.intranet.hospitalportalnew.bean.helper.PateintHelper;
import cn.com.prirenia.intranet.hospitalportalnew.bean.helper.ViewDeptHelper;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.contract.MoreOptionContract;
import cn.com.prirenia.intranet.hospitalportalnew.contract.PatientContract;
import cn.com.prirenia.intranet.hospitalportalnew.net.HeadHelper;
import cn.com.prirenia.intranet.hospitalportalnew.net.UrlHelper;
import cn.com.prirenia.intranet.okgo.OkGo;
import cn.com.prirenia.intranet.okgo.callback.StringCallback;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatientPresenterImpl implements PatientContract.PatientPresenter {
    private final String TAG = PatientPresenterImpl.class.getSimpleName();

    private PatientContract.PatientView patientView;
    private MoreOptionContract.MoreOptionPresenter moreOptionPresenter;
    private Context context;
    /**
     * Changed only in convertSuccess after a reply is parsed; deptFilter reads it so the list of
     * all patients is fetched only while it is false.
     */
    private boolean isALL = false;//当前看到的患者列表是否为全科患者列表
    private ViewDept viewDept = null;//当前选中的科室

    /**
     * 构造方法
     */
    public PatientPresenterImpl(@NonNull Context context, @NonNull PatientContract.PatientView patientView, @NonNull MoreOptionContract.MoreOptionPresenter moreOptionPresenter) {
        this.context = context;
        this.patientView = patientView;
        this.moreOptionPresenter = moreOptionPresenter;
        this.patientView.setPresenter(this);
    }

    @Override
    public void start() {
        OkLogger.i(TAG, "start()------in");
        // A cached list is shown at once with the search cleared, so returning to the screen does
        // not fetch again.
        if (PortalCache.getIns().getPatientList() != null && !PortalCache.getIns().getPatientList().isEmpty()) {
            patientView.setSearchEmpty();
            patientView.showContent(true);
            deptFilter(viewDept);//更新病人显示
        } else {
            if (PortalCache.getIns().getCurUser() != null) {//已经登录
                patientView.showTip(true, context.getResources().getString(R.string.patient_loading));
                // The user's view department setting is turned into the code list passed on to
                // getPatientData.
                getPatientData(ViewDeptHelper.getViewDeptIds(ViewDeptHelper.getViewDeptList(PortalCache.getIns().getCurUser().getViewDepartment())));
            } else {//未登录
                patientView.showTip(true, context.getResources().getString(R.string.patient_error));
            }
        }
    }

    @Override
    public void getPatientData(String deptCodes) {
        OkLogger.i(TAG, "getPatientData()------in");
        // isALL takes this value once the list is loaded: true only for the codes of "all" alone.
        boolean all = false;
        if (!TextUtils.isEmpty(deptCodes)) {
            OkLogger.d(TAG, "getPatientData()------deptCode:" + deptCodes);
            // For example ["all"] becomes "[]" after both replaces, length 2, so all is true;
            // ["all","0101"] leaves [,"0101"], length 9, so all is false.
            if (deptCodes.toLowerCase().contains("all")) {//当前切换至全科患者
                String rest = deptCodes.toLowerCase().replace("\"all\"", "");
                rest = rest.replace("all", "");
                rest = rest.trim();
                // At most three characters may remain, about room for the array brackets and a
                // separator, so any other code makes this a partial list.
                if (rest.length() <= 3) {
                    all = true;
                } else {
                    all = false;
                }
            }
        }
        final boolean loadsAll = all;

        JSONObject jsonObject = new JSONObject();
        try {
            // deptCodes must be JSON array text; a string that fails to parse is only printed, and
            // the request then goes out without deptCodeList.
            jsonObject.put("deptCodeList", new JSONArray(deptCodes));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkGo.getInstance().post(UrlHelper.getInstance().getListPatientsByDeptCodeList()).upJson(jsonObject)
                .headers("Lente-Token", HeadHelper.getHeaderParam())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String data, Call call, Response response) {
                        OkLogger.i(TAG, "getPatientData()------onSuccess()------in");
                        patientView.stopRefresh();
                        // Filters with the viewDept field, not a deptFilter argument, so the
                        // screen shows the department last given to setViewDept.
                        deptFilter(viewDept);//更新病人显示
                    }

                    @Override
                    public String convertSuccess(Response response) throws Exception {
                        String s = super.convertSuccess(response);
                        List<Patient> patients = PateintHelper.getPatientList(s);
                        // The shared cache is replaced first and isALL updated after it; if
                        // parsing throws, neither changes.
                        PortalCache.getIns().setPatientList(patients);
                        isALL = loadsAll;
                        return s;
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        OkLogger.i(TAG, "getPatientData()------onError()------in");
                        super.onError(call, response, e);
                        patientView.stopRefresh();
                        // An error keeps whatever list is already cached. The error tip appears
                        // when nothing is cached, or in place of the loading tip of all patients.
                        if (loadsAll || PortalCache.getIns().getPatientList() == null || PortalCache.getIns().getPatientList().isEmpty()) {
                            // Failing to load all patients always shows the error tip; a failed
                            // partial load shows it only when nothing is cached.
                            patientView.showTip(true, context.getResources().getString(R.string.patient_error));
                        }

                    }
                });
    }

    @Override
    public void showPatientBrowser(Patient patient) {
        OkLogger.i(TAG, "showPatientBrowser()------in");
        // The target is chosen by class; the action and the Bundle entry carry the patient browser
        // mode and the patient, which must be Serializable.
        Intent intent = new Intent();
        intent.setClass(context, MoreOptionActivity.class);
        intent.setAction("cn.com.prirenia.intranet.moreOption.patientBrowser");
        Bundle bundle = new Bundle();
        bundle.putSerializable("cn.com.prirenia.intranet.moreOption.extraPatient", patient);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void doFilter(String condition) {
        OkLogger.i(TAG, "doFilter()------in");
        // With nothing cached the search leaves the screen as it is.
        if (PortalCache.getIns().getPatientList() == null || PortalCache.getIns().getPatientList().isEmpty()) {
            return;
        }
        List<Patient> patients = new ArrayList<>();
        // A condition of only spaces counts as empty and brings back the selected department's
        // list.
        if (!TextUtils.isEmpty(condition) && (condition.replace(" ", "").length() != 0)) {
            // The four level presets match formatLevel output against the same resource string;
            // the two disease presets look for one character in diseaseLevel.
            if (condition.equals(context.getResources().getString(R.string.patient_find_level1))) {
                for (Patient patient : PortalCache.getIns().getPatientList()) {
                    if (patient.formatLevel().equals(context.getResources().getString(R.string.patient_find_level1)))
                        patients.add(patient);
                }
            } else if (condition.equals(context.getResources().getString(R.string.patient_find_level2))) {
                for (Patient patient : PortalCache.getIns().getPatientList()) {
                    if (patient.formatLevel().equals(context.getResources().getString(R.string.patient_find_level2)))
                        patients.add(patient);
                }
            } else if (condition.equals(context.getResources().getString(R.string.patient_find_level3))) {
                for (Patient patient : PortalCache.getIns().getPatientList()) {
                    if (patient.formatLevel().equals(context.getResources().getString(R.string.patient_find_level3)))
                        patients.add(patient);
                }
            } else if (condition.equals(context.getResources().getString(R.string.patient_find_level4))) {
                for (Patient patient : PortalCache.getIns().getPatientList()) {
                    if (patient.formatLevel().equals(context.getResources().getString(R.string.patient_find_level4)))
                        patients.add(patient);
                }
            } else if (condition.equals(context.getResources().getString(R.string.patient_find_disease1))) {
                for (Patient patient : PortalCache.getIns().getPatientList()) {
                    if (patient.diseaseLevel.contains("危")) patients.add(patient);
                }
            } else if (condition.equals(context.getResources().getString(R.string.patient_find_disease2))) {
                for (Patient patient : PortalCache.getIns().getPatientList()) {
                    if (patient.diseaseLevel.contains("重")) patients.add(patient);
                }
            } else {
                // Free text is a substring match over the cached list of every department, so each
                // field used here must be non-null for contains to work.
                for (Patient patient : PortalCache.getIns().getPatientList()) {
                    if (patient.diseaseLevel.contains(condition) ||//危、重
                            patient.detailsInfo.contains(condition) ||//术后
                            patient.age.contains(condition) ||//年龄
                            patient.bed.contains(condition) ||//病床号
                            patient.feeType.contains(condition) ||//费用类型
                            patient.name.contains(condition) ||//姓名
                            patient.patientId.contains(condition) ||//住院号
                            patient.deptName.contains(condition) ||//科室名称
                            patient.level.contains(condition) ||//护理等级
                            patient.detailsInfo.contains(condition) ||//院医嘱、临医嘱
                            patient.pcId.contains(condition) || //身份证号
                            patient.deptCode.contains(condition)) patients.add(patient);//科室编码
                }
            }
            // Search results replace the shown list directly, without the department filter or
            // search hint.
            patientView.showContent(true);
            patientView.refreshPatients(patients);
        } else {
            deptFilter(viewDept);
        }
    }

    @Override
    public void deptFilter(ViewDept viewDept) {
        OkLogger.i(TAG, "deptFilter()------in");
        // The view is still refreshed, with the null or empty list, so an earlier list does not
        // stay on screen.
        if (PortalCache.getIns().getPatientList() == null || PortalCache.getIns().getPatientList().isEmpty()) {
            OkLogger.d(TAG, "deptFilter()------no patient data!");
            patientView.showContent(true);
            patientView.refreshPatients(PortalCache.getIns().getPatientList());
            return;
        }
        // No selected department, or one without a code, shows the whole cached list.
        if (viewDept == null || TextUtils.isEmpty(viewDept.getDeptCode())) {
            OkLogger.e(TAG, "deptFilter()------viewDept data is error,show patientList data");
            patientView.showContent(true);
            patientView.refreshPatients(PortalCache.getIns().getPatientList());
            return;
        }
        String all = "all";
        // The "all" department is matched case-insensitively. When the full list has not been
        // loaded yet, it is requested with the one-element array ["all"], which makes
        // getPatientData set isALL to true once that list is loaded.
        if (viewDept.getDeptCode().equalsIgnoreCase(all)) {
            if (!isALL) {
                //全科数据还没有下载,则下载全科数据
                patientView.showTip(true, context.getResources().getString(R.string.patient_loading));
                // The request's reply sets isALL to true in convertSuccess, and its onSuccess
                // calls deptFilter again, which then takes the branch below and shows the full
                // list.
                patientView.startRefresh();
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(viewDept.getDeptCode());
                getPatientData(jsonArray.toString());
            } else {
                //全科数据已经下载
                patientView.showContent(true);
                patientView.refreshPatients(PortalCache.getIns().getPatientList());
            }
            return;
        } else {
            List<Patient> patients = new ArrayList<>();
            String condition = viewDept.getDeptCode();
            if (TextUtils.isEmpty(condition)) {
                patients.addAll(PortalCache.getIns().getPatientList());
                patientView.setSearchHint("");
            } else {
                for (Patient patient : PortalCache.getIns().getPatientList()) {
                    // A patient matches when either the department code or the ward area code
                    // equals the selected code exactly.
                    if (patient.deptCode.equals(condition) || patient.areaCode.equals(condition)) {
                        patients.add(patient);
                    }
                }
                // The search hint names the department currently shown, so the user sees which
                // list a search starts from.
                patientView.setSearchHint(viewDept.getDeptName());
            }
            patientView.showContent(true);
            patientView.refreshPatients(patients);
        }
    }

    @Override
    public void setViewDept(ViewDept viewDept) {
        OkLogger.i(TAG, "setViewDept()------in");
        // Only stores the department; the list is not filtered again until deptFilter is called or
        // a fetch finishes.
        this.viewDept = viewDept;
    }

    @Override
    public ViewDept getViewDept() {
        return viewDept;
    }
}
