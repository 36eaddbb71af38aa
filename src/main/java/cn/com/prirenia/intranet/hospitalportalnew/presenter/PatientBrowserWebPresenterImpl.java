/*
 * Opens a web page for one patient, built from the signed-in user and that patient. start collects
 * the current user's id, name, unit code and unit name from PortalCache, adds the patient's name
 * and pcId, a timestamp and an appointkey, and Base64 encodes the JSON. The result is URL-encoded,
 * put on the user's patient browser URL as the "ot" parameter along with b64=1, and loaded after a
 * loading tip is shown. Without a patient only the empty tip is shown.
 */
package cn.com.prirenia.intranet.hospitalportalnew.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Base64;

import cn.com.prirenia.intranet.baselibrary.utils.DateUtil;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Patient;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.contract.PatientBrowserWebContract;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.net.URLEncoder;

import org.json.JSONObject;

public class PatientBrowserWebPresenterImpl implements PatientBrowserWebContract.PatientBrowserWebPresenter {
    private final String TAG = PatientBrowserWebPresenterImpl.class.getSimpleName();

    private PatientBrowserWebContract.PatientBrowserWebView patientBrowserWebView;
    private Context context;
    private Patient patient;

    /**
     * 构造方法
     */
    public PatientBrowserWebPresenterImpl(@NonNull Context context, @NonNull PatientBrowserWebContract.PatientBrowserWebView patientBrowserWebView, Patient patient) {
        this.context = context;
        this.patientBrowserWebView = patientBrowserWebView;
        this.patient = patient;
        this.patientBrowserWebView.setPresenter(this);
    }


    @Override
    public void start() {
        OkLogger.i(TAG, "start()------in");
        if (patient != null) {
            try {
                // Needs a signed-in user in PortalCache: if getCurUser returns null the exception
                // is caught below and no page is loaded or tip shown.
                String uid = PortalCache.getIns().getCurUser().getUserId();
                String uname = PortalCache.getIns().getCurUser().getUserName();
                String orgid = PortalCache.getIns().getCurUser().getUnitCode();
                String orgname = PortalCache.getIns().getCurUser().getUnitName();
                String pname = patient.name;
                String pcid = patient.pcId;

                JSONObject json = new JSONObject();
                json.put("uid", uid);
                json.put("uname", uname);
                json.put("orgid", orgid);
                json.put("orgname", orgname);
                json.put("pname", pname);
                json.put("pcid", pcid);
                json.put("timestamp", DateUtil.getTimeStemp());
                json.put("appointkey", "YOUR_APPOINT_KEY");
                // Base64.DEFAULT inserts line breaks into long output and may produce '+', '/' and
                // '=', so the next line URL-encodes it before it goes into the query string.
                String jsonBase64 = Base64.encodeToString(json.toString().getBytes("utf-8"), Base64.DEFAULT);
                String ot = URLEncoder.encode(jsonBase64);

                // The encoded JSON travels in "ot"; "b64=1" is sent next to it as a fixed flag.
                String url = PortalCache.getIns().getCurUser().getPatientBrowserUrl() + "?ot=" + ot + "&b64=1";
                patientBrowserWebView.showTips(true, context.getResources().getString(R.string.browser_loading));
                patientBrowserWebView.loadUrl(url);
            } catch (Exception e) {
                // Any failure in building the URL is only printed, so the view keeps whatever it
                // was showing.
                e.printStackTrace();
            }
        } else {
            patientBrowserWebView.showTips(true, context.getResources().getString(R.string.browser_empty));
        }
    }
}
