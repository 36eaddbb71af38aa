/*
 * Shows one patient at a time across five tabs (treatment, LIS, RIS, HIS, thermometer) plus a
 * hidden extra panel for RIS images. Each tab is a child fragment placed in its own container, and
 * each has a presenter built when that child is created. A label click or a presenter call runs a
 * show method. That method makes one container visible, hides the other five, tints the labels,
 * then attaches or reuses the child. The browser presenter must be set before the view is built,
 * because getContentView calls its start(). The same presenter supplies the current patient to
 * onClick and brings back the RIS tab when back is pressed on the image panel.
 */
package cn.com.prirenia.intranet.hospitalportalnew.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.BaseFragment;
import cn.com.prirenia.intranet.baselibrary.utils.ActivityUtil;
import cn.com.prirenia.intranet.baselibrary.utils.ViewUtil;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Patient;
import cn.com.prirenia.intranet.hospitalportalnew.contract.PatientBrowserContract;
import cn.com.prirenia.intranet.hospitalportalnew.presenter.HisPresenterImpl;
import cn.com.prirenia.intranet.hospitalportalnew.presenter.LisPresenterImpl;
import cn.com.prirenia.intranet.hospitalportalnew.presenter.RisImagePresenterImpl;
import cn.com.prirenia.intranet.hospitalportalnew.presenter.RisPresenterImpl;
import cn.com.prirenia.intranet.hospitalportalnew.presenter.ThermometerPresenterImpl;
import cn.com.prirenia.intranet.hospitalportalnew.presenter.TreatPresenterImpl;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

/**
 * Description : 患者浏览
 */
public class PatientBrowserFragment extends BaseFragment implements PatientBrowserContract.PatientBrowserView {
    /**
     * Assigned only through setPresenter. It is read when the view is built, by onClick for the
     * current patient, and by shouldGoBack and the RIS, image and thermometer children.
     */
    private PatientBrowserContract.PatientBrowserPresenter patientBrowserPresenter;
    /**
     * Tab labels. The selected one is tinted colorPrimary and all others colorTextGray, and each
     * one sends its clicks to this fragment's onClick.
     */
    private TextView textView_treat, textView_his, textView_lis, textView_ris, textView_thermometer;
    /**
     * One container per tab plus linearLayout_extra for RIS images. After any show method runs,
     * exactly one of the six is VISIBLE.
     */
    private LinearLayout linearLayout_treat, linearLayout_lis, linearLayout_ris, linearLayout_his, linearLayout_extra, linearLayout_thermometer;

    public static PatientBrowserFragment newInstance(Bundle args) {
        PatientBrowserFragment fragment = new PatientBrowserFragment();
        // A null Bundle leaves the fragment without arguments rather than setting an empty one.
        if (args != null) fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        OkLogger.i(TAG, "getContentView()------in");
        View view = inflater.inflate(R.layout.fragment_patient_browser, container, false);
        findViews(view);
        // start() runs only after findViews, so any show method it triggers finds every view
        // assigned. If setPresenter was not called first, this call has no presenter to run on.
        patientBrowserPresenter.start();
        return view;
    }

    private void findViews(View view) {
        OkLogger.i(TAG, "findViews()------in");
        textView_treat = (TextView) view.findViewById(R.id.fragment_patient_browser_text_treat);
        textView_lis = (TextView) view.findViewById(R.id.fragment_patient_browser_text_lis);
        textView_ris = (TextView) view.findViewById(R.id.fragment_patient_browser_text_ris);
        textView_his = (TextView) view.findViewById(R.id.fragment_patient_browser_text_his);
        textView_thermometer = (TextView) view.findViewById(R.id.fragment_patient_browser_text_thermometer);
        linearLayout_lis = (LinearLayout) view.findViewById(R.id.fragment_patient_browser_linear_lis);
        linearLayout_ris = (LinearLayout) view.findViewById(R.id.fragment_patient_browser_linear_ris);
        linearLayout_his = (LinearLayout) view.findViewById(R.id.fragment_patient_browser_linear_his);
        linearLayout_treat = (LinearLayout) view.findViewById(R.id.fragment_patient_browser_linear_treat);
        linearLayout_extra = (LinearLayout) view.findViewById(R.id.fragment_patient_browser_linear_extra);
        linearLayout_thermometer = (LinearLayout) view.findViewById(R.id.fragment_patient_browser_linear_thermometer);
        // The fragment itself is the listener, and onClick dispatches on the label's id.
        textView_treat.setOnClickListener(this);
        textView_lis.setOnClickListener(this);
        textView_ris.setOnClickListener(this);
        textView_his.setOnClickListener(this);
        textView_thermometer.setOnClickListener(this);
    }

    @Override
    public PatientBrowserContract.PatientBrowserPresenter getPresenter() {
        OkLogger.i(TAG, "getPresenter()------in");
        return patientBrowserPresenter;
    }

    @Override
    public void setPresenter(PatientBrowserContract.PatientBrowserPresenter presenter) {
        OkLogger.i(TAG, "setPresenter()------in");
        patientBrowserPresenter = presenter;
    }

    @Override
    public void showPatientLis(Patient patient) {
        OkLogger.i(TAG, "showPatientLis()------in");
        // Every show method follows the same order: visibility, then label colors, then the child
        // fragment.
        linearLayout_lis.setVisibility(View.VISIBLE);
        linearLayout_ris.setVisibility(View.GONE);
        linearLayout_his.setVisibility(View.GONE);
        linearLayout_treat.setVisibility(View.GONE);
        linearLayout_extra.setVisibility(View.GONE);
        linearLayout_thermometer.setVisibility(View.GONE);
        textView_treat.setTextColor(fContext.getResources().getColor(R.color.colorTextGray));
        textView_lis.setTextColor(fContext.getResources().getColor(R.color.colorPrimary));
        textView_ris.setTextColor(fContext.getResources().getColor(R.color.colorTextGray));
        textView_his.setTextColor(fContext.getResources().getColor(R.color.colorTextGray));
        textView_thermometer.setTextColor(fContext.getResources().getColor(R.color.colorTextGray));
        // The child is looked up by its container id, so a LIS fragment attached on an earlier
        // visit is found again after switching tabs.
        LisFragment fragment = (LisFragment) getChildFragmentManager().findFragmentById(R.id.fragment_patient_browser_linear_lis);
        // Only the first visit builds a LisFragment and its presenter, and the presenter object is
        // not stored here. Later visits reuse the existing child and call ViewUtil.roundLoad with
        // this tab's container and label.
        if (fragment == null) {
            fragment = LisFragment.newInstance(null);
            new LisPresenterImpl(fContext, fragment, patient);
            ActivityUtil.replaceFragmentToActivity(getChildFragmentManager(), fragment, R.id.fragment_patient_browser_linear_lis);
        } else {
            ViewUtil.roundLoad(linearLayout_lis, textView_lis);
        }
    }

    @Override
    public void showPatientRis(Patient patient) {
        OkLogger.i(TAG, "showPatientRis()------in");
        linearLayout_lis.setVisibility(View.GONE);
        linearLayout_ris.setVisibility(View.VISIBLE);
        linearLayout_his.setVisibility(View.GONE);
        linearLayout_treat.setVisibility(View.GONE);
        linearLayout_extra.setVisibility(View.GONE);
        linearLayout_thermometer.setVisibility(View.GONE);
        textView_treat.setTextColor(fContext.getResources().getColor(R.color.colorTextGray));
        textView_lis.setTextColor(fContext.getResources().getColor(R.color.colorTextGray));
        textView_ris.setTextColor(fContext.getResources().getColor(R.color.colorPrimary));
        textView_his.setTextColor(fContext.getResources().getColor(R.color.colorTextGray));
        textView_thermometer.setTextColor(fContext.getResources().getColor(R.color.colorTextGray));
        RisFragment fragment = (RisFragment) getChildFragmentManager().findFragmentById(R.id.fragment_patient_browser_linear_ris);
        // An existing RIS child whose getPresenter() returns null is also rebuilt. Every other
        // reusing tab checks only for a missing child.
        if (fragment == null || fragment.getPresenter() == null) {
            fragment = RisFragment.newInstance(null);
            // The RIS presenter also receives the browser presenter, which LIS, HIS and treatment
            // presenters do not.
            new RisPresenterImpl(fContext, fragment, patientBrowserPresenter, patient);
            ActivityUtil.replaceFragmentToActivity(getChildFragmentManager(), fragment, R.id.fragment_patient_browser_linear_ris);
        } else {
            ViewUtil.roundLoad(linearLayout_ris, textView_ris);
        }
    }

    @Override
    public void showPatientHis(Patient patient) {
        OkLogger.i(TAG, "showPatientHis()------in");
        linearLayout_lis.setVisibility(View.GONE);
        linearLayout_ris.setVisibility(View.GONE);
        linearLayout_his.setVisibility(View.VISIBLE);
        linearLayout_treat.setVisibility(View.GONE);
        linearLayout_extra.setVisibility(View.GONE);
        linearLayout_thermometer.setVisibility(View.GONE);
        textView_treat.setTextColor(fContext.getResources().getColor(R.color.colorTextGray));
        textView_lis.setTextColor(fContext.getResources().getColor(R.color.colorTextGray));
        textView_ris.setTextColor(fContext.getResources().getColor(R.color.colorTextGray));
        textView_his.setTextColor(fContext.getResources().getColor(R.color.colorPrimary));
        textView_thermometer.setTextColor(fContext.getResources().getColor(R.color.colorTextGray));
        HisFragment fragment = (HisFragment) getChildFragmentManager().findFragmentById(R.id.fragment_patient_browser_linear_his);
        // Same reuse rule as LIS: the child is created once with HisPresenterImpl, and later
        // visits go to roundLoad.
        if (fragment == null) {
            fragment = HisFragment.newInstance(null);
            new HisPresenterImpl(fContext, fragment, patient);
            ActivityUtil.replaceFragmentToActivity(getChildFragmentManager(), fragment, R.id.fragment_patient_browser_linear_his);
        } else {
            ViewUtil.roundLoad(linearLayout_his, textView_his);
        }
    }

    @Override
    public void showPatientTreat(Patient patient) {
        OkLogger.i(TAG, "showPatientTreat()------in");
        linearLayout_lis.setVisibility(View.GONE);
        linearLayout_ris.setVisibility(View.GONE);
        linearLayout_his.setVisibility(View.GONE);
        linearLayout_treat.setVisibility(View.VISIBLE);
        linearLayout_extra.setVisibility(View.GONE);
        linearLayout_thermometer.setVisibility(View.GONE);
        textView_treat.setTextColor(fContext.getResources().getColor(R.color.colorPrimary));
        textView_lis.setTextColor(fContext.getResources().getColor(R.color.colorTextGray));
        textView_ris.setTextColor(fContext.getResources().getColor(R.color.colorTextGray));
        textView_his.setTextColor(fContext.getResources().getColor(R.color.colorTextGray));
        textView_thermometer.setTextColor(fContext.getResources().getColor(R.color.colorTextGray));
        TreatFragment fragment = (TreatFragment) getChildFragmentManager().findFragmentById(R.id.fragment_patient_browser_linear_treat);
        // Same reuse rule for treatment: the child is created once with TreatPresenterImpl, and
        // later visits go to roundLoad.
        if (fragment == null) {
            fragment = TreatFragment.newInstance(null);
            new TreatPresenterImpl(fContext, fragment, patient);
            ActivityUtil.replaceFragmentToActivity(getChildFragmentManager(), fragment, R.id.fragment_patient_browser_linear_treat);
        } else {
            ViewUtil.roundLoad(linearLayout_treat, textView_treat);
        }
    }

    @Override
    public void showRisImages(String imagesUrl) {
        OkLogger.i(TAG, "showRisImages()------in");
        linearLayout_lis.setVisibility(View.GONE);
        linearLayout_ris.setVisibility(View.GONE);
        linearLayout_his.setVisibility(View.GONE);
        linearLayout_treat.setVisibility(View.GONE);
        linearLayout_extra.setVisibility(View.VISIBLE);
        linearLayout_thermometer.setVisibility(View.GONE);
        textView_treat.setTextColor(fContext.getResources().getColor(R.color.colorTextGray));
        textView_lis.setTextColor(fContext.getResources().getColor(R.color.colorTextGray));
        // The RIS label stays highlighted while images show, because the image panel is reached
        // from the RIS tab.
        textView_ris.setTextColor(fContext.getResources().getColor(R.color.colorPrimary));
        textView_his.setTextColor(fContext.getResources().getColor(R.color.colorTextGray));
        textView_thermometer.setTextColor(fContext.getResources().getColor(R.color.colorTextGray));
        // No lookup is done here. Every call builds a new RisImagesFragment for the given URL
        // string and replaces whatever the extra container held.
        RisImagesFragment fragment = RisImagesFragment.newInstance(null);
        new RisImagePresenterImpl(fContext, fragment, patientBrowserPresenter, imagesUrl);
        ActivityUtil.replaceFragmentToActivity(getChildFragmentManager(), fragment, R.id.fragment_patient_browser_linear_extra);
    }

    @Override
    public void showThermometer(Patient patient) {
        OkLogger.i(TAG, "shoThermometer()------in");
        linearLayout_lis.setVisibility(View.GONE);
        linearLayout_ris.setVisibility(View.GONE);
        linearLayout_his.setVisibility(View.GONE);
        linearLayout_treat.setVisibility(View.GONE);
        linearLayout_extra.setVisibility(View.GONE);
        linearLayout_thermometer.setVisibility(View.VISIBLE);
        textView_treat.setTextColor(fContext.getResources().getColor(R.color.colorTextGray));
        textView_lis.setTextColor(fContext.getResources().getColor(R.color.colorTextGray));
        textView_ris.setTextColor(fContext.getResources().getColor(R.color.colorTextGray));
        textView_his.setTextColor(fContext.getResources().getColor(R.color.colorTextGray));
        textView_thermometer.setTextColor(fContext.getResources().getColor(R.color.colorPrimary));
        // The thermometer tab also gets a new fragment and presenter on every call, replacing the
        // previous child instead of reusing it.
        ThermometerFragment fragment = ThermometerFragment.newInstance(null);
        new ThermometerPresenterImpl(fContext, fragment, patientBrowserPresenter, patient);
        ActivityUtil.replaceFragmentToActivity(getChildFragmentManager(), fragment, R.id.fragment_patient_browser_linear_thermometer);
    }


    @Override
    public void finishOut() {
        OkLogger.i(TAG, "finishOut()------in");
        // Closes the hosting activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public boolean shouldGoBack() {
        // While the extra panel is shown, back returns to the RIS tab instead of leaving
        Fragment currentFragment = getChildFragmentManager().findFragmentById(R.id.fragment_patient_browser_linear_extra);
        // The extra container keeps its child after being hidden, so its visibility decides
        // whether back is taken here. A return of false tells the caller the press was handled.
        // For a RisImagesFragment, the presenter is asked to show the RIS tab again.
        if (currentFragment != null && linearLayout_extra.getVisibility() == View.VISIBLE) {
            if (currentFragment instanceof RisImagesFragment) {
                patientBrowserPresenter.showPatientRis();
            }
            // False is returned for any child type in the visible extra panel, even when nothing
            // on screen changes.
            return false;
        } else {
            return true;
        }
    }


    @Override
    public void onClick(View v) {
        OkLogger.i(TAG, "onClick()------in");
        // Each label shows its tab directly with the presenter's current patient. Ids other than
        // the five labels match no case and do nothing.
        switch (v.getId()) {
            case R.id.fragment_patient_browser_text_treat:
                showPatientTreat(patientBrowserPresenter.getPatient());
                break;
            case R.id.fragment_patient_browser_text_lis:
                showPatientLis(patientBrowserPresenter.getPatient());
                break;
            case R.id.fragment_patient_browser_text_ris:
                showPatientRis(patientBrowserPresenter.getPatient());
                break;
            case R.id.fragment_patient_browser_text_his:
                showPatientHis(patientBrowserPresenter.getPatient());
                break;
            case R.id.fragment_patient_browser_text_thermometer:
                showThermometer(patientBrowserPresenter.getPatient());
                break;
        }
    }
}
