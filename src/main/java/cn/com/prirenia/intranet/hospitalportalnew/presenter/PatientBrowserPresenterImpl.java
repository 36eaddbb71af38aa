/*
 * Shows a single patient passed in at construction and forwards the user's requests to the view.
 * start shows the patient's treatment, or, when no patient was given, shows a toast and closes the
 * screen through finishOut. The other methods pass the stored patient to the view for its RIS
 * records, or pass an image string on to it.
 */
package cn.com.prirenia.intranet.hospitalportalnew.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.com.prirenia.intranet.baselibrary.utils.ToastUtil;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Patient;
import cn.com.prirenia.intranet.hospitalportalnew.contract.PatientBrowserContract;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

public class PatientBrowserPresenterImpl implements PatientBrowserContract.PatientBrowserPresenter {
    private final String TAG = PatientBrowserPresenterImpl.class.getSimpleName();

    private PatientBrowserContract.PatientBrowserView patientBrowserView;
    private Context context;
    /**
     * Stays null when none was passed; start then closes the screen, and getPatient and
     * showPatientRis hand out null.
     */
    private Patient patient = null;

    /**
     * 构造方法
     */
    public PatientBrowserPresenterImpl(@NonNull Context context, @NonNull PatientBrowserContract.PatientBrowserView patientBrowserView, Patient patient) {
        this.context = context;
        this.patientBrowserView = patientBrowserView;
        this.patientBrowserView.setPresenter(this);
        this.patient = patient;
    }

    @Override
    public void start() {
        OkLogger.i(TAG, "start()------in");
        if (patient != null) {
            patientBrowserView.showPatientTreat(patient);
        } else {
            ToastUtil.showShort(context, context.getResources().getString(R.string.patient_browser_null));
            // Closing goes through finishOut so the close path is the same as a user-initiated
            // exit.
            finishOut();
        }
    }

    @Override
    public void finishOut() {
        OkLogger.i(TAG, "finishOut()------in");
        patientBrowserView.finishOut();
    }

    @Override
    public Patient getPatient() {
        OkLogger.i(TAG, "finishOut()------in");
        return patient;
    }

    @Override
    public void showPatientRis() {
        OkLogger.i(TAG, "showPatientRis()------in");
        // Uses the patient stored at construction; no check for null is made here.
        patientBrowserView.showPatientRis(patient);
    }

    @Override
    public void showRisImages(String risImages) {
        OkLogger.i(TAG, "showRisImages()------in");
        patientBrowserView.showRisImages(risImages);
    }
}
