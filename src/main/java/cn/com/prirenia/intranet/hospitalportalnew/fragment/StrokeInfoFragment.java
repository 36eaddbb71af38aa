/*
 * Shows a stroke-case form and keeps it in step with one Stroke object held by the presenter. The
 * presenter pushes data in through setStrokeInfo, setViews, setTitle, setAction and the show and
 * stop methods. User edits flow straight back into presenter.getStrokeInfo(): text edits through
 * the shared textWatcher, the two switches through their listeners, time rows through
 * DateTimePicker and onDateTimePicked, and the referral department through the organisation
 * dialog. The view type (0, 1 or 2) decides what happens. Type 0 makes getStrokeInfo create a
 * blank Stroke and sends submissions to addStrokeInfo. Type 1 locks every field. Type 2 unlocks
 * fields by the current user's permissions and sends submissions to commitStrokeInfo. setPresenter
 * must run before getContentView, and findViews must bind the fields before any other method
 * touches a view.
 */
package cn.com.prirenia.intranet.hospitalportalnew.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.BaseFragment;
import cn.com.prirenia.intranet.baselibrary.customview.picker.DateTimePicker;
import cn.com.prirenia.intranet.baselibrary.utils.DateUtil;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Stroke;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.contract.StrokeInfoContract;
import cn.com.prirenia.intranet.hospitalportalnew.dialogs.LoadingDialog;
import cn.com.prirenia.intranet.hospitalportalnew.dialogs.StrokeCommitDialog;
import cn.com.prirenia.intranet.hospitalportalnew.dialogs.StrokeTransOrgsDialog;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Serves as the stroke form's view in the contract, as the pull-to-refresh listener on the tip
 * panel, and as the callback target of the date-time picker, so one instance receives all three
 * kinds of events.
 */
public class StrokeInfoFragment extends BaseFragment
        implements StrokeInfoContract.StrokeInfoView, SwipeRefreshLayout.OnRefreshListener, DateTimePicker.OnYearMonthDayTimePickListener {

    private LinearLayout linearLayoutPatient;

    private LinearLayout linearLayoutPatientSource;

    /**
     * Container of the thrombolysis section; findViews enables it only when the user has stroke
     * permission and may edit thrombolysis.
     */
    private LinearLayout linearLayoutThrombolytic;

    /**
     * Container of the embolectomy (intervention) section; findViews enables it from the
     * embolectomy edit permission in the same way.
     */
    private LinearLayout linearLayoutEmbolectomy;

    private ImageView imageViewBack;

    /**
     * Title-bar action button; onClick treats it as "start editing" in type 1 and as "submit"
     * otherwise, and setAction hides it for users without stroke permission.
     */
    private TextView textViewAction;

    /**
     * Panel of rows shown while aSwitchCouplet is checked; it and linearLayoutNoneCouplet are kept
     * mutually exclusive by the switch listener.
     */
    private LinearLayout linearLayoutCouplet;

    /**
     * Panel of rows shown while aSwitchCouplet is unchecked.
     */
    private LinearLayout linearLayoutNoneCouplet;

    /**
     * Scrollable form; showContent and showTips always set it to the opposite visibility of
     * relativeLayoutTip.
     */
    private ScrollView scrollViewForms;

    private RelativeLayout relativeLayoutTitle;

    private TextView textViewTitle;

    /**
     * Tip panel that replaces the form, for example while there is nothing to show.
     */
    private RelativeLayout relativeLayoutTip;

    private TextView textViewTips;

    /**
     * Checked means sourceType 1 and unchecked means sourceType 0 on the presenter's Stroke; the
     * label text is swapped to match.
     */
    private SwitchCompat aSwitchCouplet;

    /**
     * Mirrors Stroke.thrombolyticFlag and chooses between linearLayoutThrombolyticTrue and
     * linearLayoutThrombolyticfalse.
     */
    private SwitchCompat aSwitchThrombolytic;

    private LinearLayout linearLayoutThrombolyticTrue;

    private LinearLayout linearLayoutThrombolyticfalse;

    /**
     * Pull-to-refresh wrapper around the tip panel; a pull reloads the stroke by the presenter's
     * stroke ID.
     */
    private SwipeRefreshLayout swipeRefreshLayoutTip;

    /**
     * Created in findViews with this fragment as its click target, so its complete and save
     * buttons arrive in onClick by their button IDs.
     */
    private StrokeCommitDialog strokeCommitDialog;

    /**
     * Organisation picker whose confirm button arrives in onClick carrying the chosen department
     * name as the view tag.
     */
    private StrokeTransOrgsDialog strokeTransOrgsDialog;

    /**
     * Progress dialog opened after a submission; stopRefresh and finishOut close it.
     */
    private LoadingDialog loadingDialog;

    /**
     * Owns the Stroke being edited and the current view type; almost every handler here reads or
     * writes through it, so it must be set before the views are used.
     */
    private StrokeInfoContract.StrokeInfoPresenter strokeInfoPresenter;

    /**
     * The bundle is attached as arguments only when non-null, so a null bundle leaves
     * getArguments() returning null.
     */
    public static StrokeInfoFragment newInstance(Bundle b) {
        StrokeInfoFragment fragment = new StrokeInfoFragment();
        if (b != null) {
            fragment.setArguments(b);
        }
        return fragment;
    }

    @Override
    public StrokeInfoContract.StrokeInfoPresenter getPresenter() {
        OkLogger.i(TAG,"getPresenter()------in");
        return strokeInfoPresenter;
    }

    /**
     * Must be called before getContentView, otherwise presenter.start() is skipped there and the
     * handlers have no presenter to write into.
     */
    @Override
    public void setPresenter(StrokeInfoContract.StrokeInfoPresenter strokeInfoPresenter) {
        OkLogger.i(TAG,"getPresenter()------in");
        this.strokeInfoPresenter = strokeInfoPresenter;
    }

    /**
     * Sets which fields accept input and tints section headers. Type 1 disables everything in
     * gray. Types 0 and 2 check four permission flags of the current user separately, using
     * colorPrimaryLight for an editable section and colorLightGray for a locked one. Any other
     * value leaves the views as they are. A disabled row does not deliver clicks to onClick, so
     * locking a time row also stops its picker from opening.
     */
    @Override
    public void setViews(int type) {
        OkLogger.i(TAG, "setViews()------in");
        switch (type) {
            // Type 1 is read-only: every EditText, row container and both switches are disabled so
            // no listener can change the Stroke.
            case 1:
                textViewPatientInfo.setBackgroundResource(R.color.colorLightGray);
                textViewEmbolectomy.setBackgroundResource(R.color.colorLightGray);
                relativeLayoutPatientSource.setBackgroundResource(R.color.colorLightGray);
                relativeLayoutThrombolytic.setBackgroundResource(R.color.colorLightGray);
                editTextPatientName.setEnabled(false);
                editTextPatientID.setEnabled(false);
                editTextEmergencyDoctorName.setEnabled(false);
                editTextNeurologyDoctorName.setEnabled(false);
                editTextReferalDoctorName.setEnabled(false);
                editTextThrombolyticPlace.setEnabled(false);
                editTextNonThrombolyticCause.setEnabled(false);
                // Rows are disabled as well as EditTexts because the time rows are the click
                // targets that open the date-time picker.
                linearLayoutComeDate.setEnabled(false);
                linearLayoutAccidentTime.setEnabled(false);
                linearLayoutPatientName.setEnabled(false);
                linearLayoutPatientID.setEnabled(false);
                linearLayoutEmergencyDoctorName.setEnabled(false);
                linearLayoutNeurologyDoctorName.setEnabled(false);
                linearLayoutReferalDeptName.setEnabled(false);
                linearLayoutReferalDoctorName.setEnabled(false);
                linearLayoutConsultationTime.setEnabled(false);
                linearLayoutReferalTime.setEnabled(false);
                linearLayoutDepartureTime.setEnabled(false);
                linearLayoutArriveHospitalTime.setEnabled(false);
                linearLayoutCoupletCTCompleteTime.setEnabled(false);
                linearLayoutArriveEmergencyTime.setEnabled(false);
                linearLayoutNeurologyArriveEmergencyTime.setEnabled(false);
                linearLayoutNotifyNeurologyDrTime.setEnabled(false);
                linearLayoutNonecoupletCTCompleteTime.setEnabled(false);
                linearLayoutInspectionReportTime.setEnabled(false);
                linearLayoutArriveWardTime.setEnabled(false);
                linearLayoutThrombolyticTime.setEnabled(false);
                linearLayoutThrombolyticPlace.setEnabled(false);
                linearLayoutThrombolyticfalse.setEnabled(false);
                linearLayoutIntervationStartTime.setEnabled(false);
                linearLayoutIntervationPerchTime.setEnabled(false);
                linearLayoutEnterDsaTime.setEnabled(false);
                linearLayoutPunctureTime.setEnabled(false);
                linearLayoutAngiographyTime.setEnabled(false);
                linearLayoutMicroCatheterTime.setEnabled(false);
                linearLayoutStentsOpenTime.setEnabled(false);
                linearLayoutThrombectomyTime.setEnabled(false);
                linearLayoutRecanalizationTime.setEnabled(false);
                linearLayoutDynaCT.setEnabled(false);
                linearLayoutOperationEndTime.setEnabled(false);
                linearLayoutLeaveDsaTime.setEnabled(false);
                aSwitchCouplet.setEnabled(false);
                aSwitchThrombolytic.setEnabled(false);
                break;
            // Types 0 and 2 share one path: each of the four sections is unlocked or locked by its
            // own permission, independent of the others.
            case 0:
            case 2:
                // Patient information section: arrival date and accident time rows open pickers,
                // and the four name and ID fields are typed directly.
                if (PortalCache.getIns().getCurUser().canEditPatientInfo()) {
                    textViewPatientInfo.setBackgroundResource(R.color.colorPrimaryLight);
                    linearLayoutComeDate.setEnabled(true);
                    linearLayoutAccidentTime.setEnabled(true);
                    // The container row of a typed field stays disabled while its EditText is
                    // enabled, because input goes into the EditText itself and the row has no
                    // click handler.
                    linearLayoutPatientName.setEnabled(false);
                    editTextPatientName.setEnabled(true);
                    linearLayoutPatientID.setEnabled(false);
                    editTextPatientID.setEnabled(true);
                    linearLayoutEmergencyDoctorName.setEnabled(false);
                    editTextEmergencyDoctorName.setEnabled(true);
                    linearLayoutNeurologyDoctorName.setEnabled(false);
                    editTextNeurologyDoctorName.setEnabled(true);
                } else {
                    textViewPatientInfo.setBackgroundResource(R.color.colorLightGray);
                    linearLayoutComeDate.setEnabled(false);
                    linearLayoutAccidentTime.setEnabled(false);
                    linearLayoutPatientName.setEnabled(false);
                    editTextPatientName.setEnabled(false);
                    linearLayoutPatientID.setEnabled(false);
                    editTextPatientID.setEnabled(false);
                    linearLayoutEmergencyDoctorName.setEnabled(false);
                    editTextEmergencyDoctorName.setEnabled(false);
                    linearLayoutNeurologyDoctorName.setEnabled(false);
                    editTextNeurologyDoctorName.setEnabled(false);
                }

                // Patient source section, including the couplet switch and the rows of both the
                // couplet and non-couplet panels, so the user can still switch panels and fill
                // whichever one is shown.
                if (PortalCache.getIns().getCurUser().canEditPatientSource()) {
                    relativeLayoutPatientSource.setBackgroundResource(R.color.colorPrimaryLight);
                    aSwitchCouplet.setEnabled(true);
                    // The referral department row is enabled because a click on it opens the
                    // organisation dialog rather than a text field.
                    linearLayoutReferalDeptName.setEnabled(true);
                    linearLayoutReferalDoctorName.setEnabled(false);
                    editTextReferalDoctorName.setEnabled(true);
                    linearLayoutConsultationTime.setEnabled(true);
                    linearLayoutReferalTime.setEnabled(true);
                    linearLayoutDepartureTime.setEnabled(true);
                    linearLayoutArriveHospitalTime.setEnabled(true);
                    linearLayoutCoupletCTCompleteTime.setEnabled(true);
                    linearLayoutArriveEmergencyTime.setEnabled(true);
                    linearLayoutNotifyNeurologyDrTime.setEnabled(true);
                    linearLayoutNeurologyArriveEmergencyTime.setEnabled(true);
                    linearLayoutNonecoupletCTCompleteTime.setEnabled(true);
                    linearLayoutInspectionReportTime.setEnabled(true);
                    linearLayoutArriveWardTime.setEnabled(true);
                } else {
                    relativeLayoutPatientSource.setBackgroundResource(R.color.colorLightGray);
                    aSwitchCouplet.setEnabled(false);
                    linearLayoutReferalDeptName.setEnabled(false);
                    linearLayoutReferalDoctorName.setEnabled(false);
                    editTextReferalDoctorName.setEnabled(false);
                    linearLayoutConsultationTime.setEnabled(false);
                    linearLayoutReferalTime.setEnabled(false);
                    linearLayoutDepartureTime.setEnabled(false);
                    linearLayoutArriveHospitalTime.setEnabled(false);
                    linearLayoutCoupletCTCompleteTime.setEnabled(false);
                    linearLayoutArriveEmergencyTime.setEnabled(false);
                    linearLayoutNotifyNeurologyDrTime.setEnabled(false);
                    linearLayoutNeurologyArriveEmergencyTime.setEnabled(false);
                    linearLayoutNonecoupletCTCompleteTime.setEnabled(false);
                    linearLayoutInspectionReportTime.setEnabled(false);
                    linearLayoutArriveWardTime.setEnabled(false);
                }

                // Thrombolysis section: the switch, the time row, and the two typed fields for
                // place and non-thrombolysis cause.
                if (PortalCache.getIns().getCurUser().canEditStrokeThrombolysis()) {
                    relativeLayoutThrombolytic.setBackgroundResource(R.color.colorPrimaryLight);
                    aSwitchThrombolytic.setEnabled(true);
                    linearLayoutThrombolyticTime.setEnabled(true);
                    linearLayoutThrombolyticPlace.setEnabled(false);
                    editTextThrombolyticPlace.setEnabled(true);
                    linearLayoutThrombolyticfalse.setEnabled(false);
                    editTextNonThrombolyticCause.setEnabled(true);
                } else {
                    relativeLayoutThrombolytic.setBackgroundResource(R.color.colorLightGray);
                    aSwitchThrombolytic.setEnabled(false);
                    linearLayoutThrombolyticTime.setEnabled(false);
                }

                // Embolectomy section: all twelve procedure time rows open the picker and are
                // unlocked or locked together.
                if (PortalCache.getIns().getCurUser().canEditStrokeEmbolectomy()) {
                    textViewEmbolectomy.setBackgroundResource(R.color.colorPrimaryLight);
                    linearLayoutIntervationStartTime.setEnabled(true);
                    linearLayoutIntervationPerchTime.setEnabled(true);
                    linearLayoutEnterDsaTime.setEnabled(true);
                    linearLayoutPunctureTime.setEnabled(true);
                    linearLayoutAngiographyTime.setEnabled(true);
                    linearLayoutMicroCatheterTime.setEnabled(true);
                    linearLayoutStentsOpenTime.setEnabled(true);
                    linearLayoutThrombectomyTime.setEnabled(true);
                    linearLayoutRecanalizationTime.setEnabled(true);
                    linearLayoutDynaCT.setEnabled(true);
                    linearLayoutOperationEndTime.setEnabled(true);
                    linearLayoutLeaveDsaTime.setEnabled(true);
                } else {
                    textViewEmbolectomy.setBackgroundResource(R.color.colorLightGray);
                    linearLayoutIntervationStartTime.setEnabled(false);
                    linearLayoutIntervationPerchTime.setEnabled(false);
                    linearLayoutEnterDsaTime.setEnabled(false);
                    linearLayoutPunctureTime.setEnabled(false);
                    linearLayoutAngiographyTime.setEnabled(false);
                    linearLayoutMicroCatheterTime.setEnabled(false);
                    linearLayoutStentsOpenTime.setEnabled(false);
                    linearLayoutThrombectomyTime.setEnabled(false);
                    linearLayoutRecanalizationTime.setEnabled(false);
                    linearLayoutDynaCT.setEnabled(false);
                    linearLayoutOperationEndTime.setEnabled(false);
                    linearLayoutLeaveDsaTime.setEnabled(false);
                }
                break;
            // Unknown view types leave every field in its current state.
            default:
                break;
        }
    }

    /**
     * In type 0, a Stroke is created when the presenter has none, so new entry always has an
     * object to write into. Its sourceType comes from the couplet switch; findViews checks that
     * switch by default, so a fresh form starts with sourceType 1. In types 1 and 2 it returns
     * whatever the presenter holds, with nothing created.
     */
    @Override
    public Stroke getStrokeInfo() {
        OkLogger.i(TAG,"getStrokeInfo()------in");
        if (strokeInfoPresenter.getViewType() == 0) {
            if (strokeInfoPresenter.getStrokeInfo() == null) {
                Stroke stroke = new Stroke();
                stroke.sourceType = aSwitchCouplet.isChecked() ? 1 : 0;
                strokeInfoPresenter.setStrokeInfo(stroke);
            }
        }
        return strokeInfoPresenter.getStrokeInfo();
    }



    /**
     * Copies a loaded Stroke into the widgets. A null argument returns at once and leaves the form
     * untouched.
     */
    @Override
    public void setStrokeInfo(Stroke stroke) {
        OkLogger.i(TAG,"setStrokeInfo()------in");
        if (stroke == null) {
            return;
        }
        // The shared watcher is detached first. Otherwise each setText below would fire
        // afterTextChanged and copy half-filled fields back into the presenter's Stroke before all
        // seven were set.
        editTextPatientName.removeTextChangedListener(textWatcher);
        editTextPatientID.removeTextChangedListener(textWatcher);
        editTextEmergencyDoctorName.removeTextChangedListener(textWatcher);
        editTextNeurologyDoctorName.removeTextChangedListener(textWatcher);
        editTextReferalDoctorName.removeTextChangedListener(textWatcher);
        editTextThrombolyticPlace.removeTextChangedListener(textWatcher);
        editTextNonThrombolyticCause.removeTextChangedListener(textWatcher);
        //患者情况
        textViewComeDate.setText( DateUtil.getDateDayString(stroke.comeDate));
        textViewAccidentTime.setText( DateUtil.getDateString(stroke.accidentDate));
        editTextPatientName.setText(stroke.patientName);
        editTextPatientID.setText(stroke.patientID);
        editTextEmergencyDoctorName.setText(stroke.emergencyDoctorName);
        editTextNeurologyDoctorName.setText(stroke.neurologyDoctorName);
        //患者来源
        //转来时间
        editTextReferalDoctorName.setText(stroke.referalDoctorName);
        textViewConsultationTime.setText( DateUtil.getDateString(stroke.consultationTime));
        textViewReferalTime.setText( DateUtil.getDateString(stroke.referalTime));
        // The referral department is plain text here; it can only be changed later through the
        // organisation dialog.
        textViewReferalDeptName.setText(stroke.referalDeptName);
        textViewDepartureTime.setText( DateUtil.getDateString(stroke.departureTime));
        textViewArriveHospitalTime.setText( DateUtil.getDateString(stroke.arriveHospitalTime));
        textViewCoupletCTCompleteTime.setText( DateUtil.getDateString(stroke.CTCompleteTime));
        //门急诊到达时间
        textViewArriveEmergencyTime.setText( DateUtil.getDateString(stroke.arriveEmergencyTime));
        textViewNeurologyArriveEmergencyTime.setText( DateUtil.getDateString(stroke.neurologyArriveEmergencyTime));
        textViewNotifyNeurologyDrTime.setText( DateUtil.getDateString(stroke.notifyNeurologyDrTime));
        textViewNonecoupletCTCompleteTime.setText( DateUtil.getDateString(stroke.nonCoupletCTComplateTime));
        //首检报告时间
        textViewInspectionReportTime.setText( DateUtil.getDateString(stroke.inspectionReportTime));
        textViewArriveWardTime.setText( DateUtil.getDateString(stroke.arriveWardTime));
        //溶栓
        textViewThrombolyticTime.setText( DateUtil.getDateString(stroke.thrombolyticTime));
        editTextThrombolyticPlace.setText(stroke.thrombolyticPlace);
        editTextNonThrombolyticCause.setText(stroke.nonThrombolyticCause);
        //血管内介入
        textViewIntervationStartTime.setText( DateUtil.getDateString(stroke.intervationStartTime));
        textViewIntervationPerchTime.setText( DateUtil.getDateString(stroke.intervationPerchTime));
        textViewEnterDsaTime.setText( DateUtil.getDateString(stroke.enterDsaTime));
        textViewPunctureTime.setText( DateUtil.getDateString(stroke.punctureTime));
        textViewAngiographyTime.setText( DateUtil.getDateString(stroke.angiographyTime));
        textViewMicroCatheterTime.setText( DateUtil.getDateString(stroke.microCatheterTime));
        textViewStentsOpenTime.setText( DateUtil.getDateString(stroke.stentsOpenTime));
        textViewThrombectomyTime.setText( DateUtil.getDateString(stroke.thrombectomyTime));
        textViewRecanalizationTime.setText( DateUtil.getDateString(stroke.recanalizationTime));
        textViewDynaCT.setText( DateUtil.getDateString(stroke.dynaCT));
        textViewOperationEndTime.setText( DateUtil.getDateString(stroke.operationEndTime));
        textViewLeaveDsaTime.setText( DateUtil.getDateString(stroke.leaveDsaTime));
        // setChecked on a CompoundButton notifies its listener only when the state actually
        // changes. That listener also toggles the couplet panels and sets sourceType on the
        // presenter's Stroke, so the panels follow the loaded value. The setText here makes sure
        // the label is right even when no change fired.
        if (stroke.sourceType == 1) {
            aSwitchCouplet.setChecked(true);
            aSwitchCouplet.setText(R.string.strokeInfo_couplet_label);
        } else {
            aSwitchCouplet.setChecked(false);
            aSwitchCouplet.setText(R.string.strokeInfo_nonecouplet_label);
        }
        // Same pattern for thrombolysis: a state change runs the listener, which swaps the two
        // thrombolysis panels and writes thrombolyticFlag back.
        if (stroke.thrombolyticFlag) {
            aSwitchThrombolytic.setChecked(true);
            aSwitchThrombolytic.setText(R.string.strokeInfo_thrombolytic_true);
        } else {
            aSwitchThrombolytic.setChecked(false);
            aSwitchThrombolytic.setText(R.string.strokeInfo_thrombolytic_false);
        }
        // Watchers are reattached only after all fields hold the loaded values, so from here on
        // every user keystroke is copied into the Stroke.
        editTextPatientName.addTextChangedListener(textWatcher);
        editTextPatientID.addTextChangedListener(textWatcher);
        editTextEmergencyDoctorName.addTextChangedListener(textWatcher);
        editTextNeurologyDoctorName.addTextChangedListener(textWatcher);
        editTextReferalDoctorName.addTextChangedListener(textWatcher);
        editTextThrombolyticPlace.addTextChangedListener(textWatcher);
        editTextNonThrombolyticCause.addTextChangedListener(textWatcher);
    }

    @Override
    public int getViewType() {
        OkLogger.i(TAG,"getViewType()------in");
        return strokeInfoPresenter.getViewType();
    }

    /**
     * Any showing dialog is dismissed before the host activity finishes, so no dialog window
     * outlives its activity.
     */
    @Override
    public void finishOut() {
        OkLogger.i(TAG,"finishOut()------in");
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (strokeCommitDialog != null && strokeCommitDialog.isShowing()) {
            strokeCommitDialog.dismiss();
        }
        if (strokeTransOrgsDialog != null && strokeTransOrgsDialog.isShowing()) {
            strokeTransOrgsDialog.dismiss();
        }
        super.getActivity().finish();
    }

    /**
     * Form and tip panel are mutually exclusive: true shows the form, false shows the tip panel.
     */
    @Override
    public void showContent(boolean visible) {
        OkLogger.i(TAG,"showContent()------in");
        scrollViewForms.setVisibility(visible ? View.VISIBLE : View.GONE);
        relativeLayoutTip.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * The inverse switch of showContent that also sets the tip text; the text is set even when the
     * tip panel is being hidden.
     */
    @Override
    public void showTips(boolean visible, String tips) {
        OkLogger.i(TAG,"showTips()------in");
        scrollViewForms.setVisibility(visible ? View.GONE : View.VISIBLE);
        relativeLayoutTip.setVisibility(visible ? View.VISIBLE : View.GONE);
        textViewTips.setText(tips);
    }

    /**
     * Clears both progress indicators this fragment uses: the pull-to-refresh spinner and the
     * loading dialog if it is showing.
     */
    @Override
    public void stopRefresh() {
        OkLogger.i(TAG,"stopRefresh()------in");
        swipeRefreshLayoutTip.setRefreshing(false);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setTitle(String title) {
        OkLogger.i(TAG,"setTitle()------in");
        textViewTitle.setText(title);
    }

    /**
     * If a user is cached and lacks stroke permission, the button is hidden whatever visible says,
     * and its text is left unchanged. Example: setAction(true, "Edit") for such a user still hides
     * it. With no cached user, or a permitted one, visible and action are applied as given.
     */
    @Override
    public void setAction(boolean visible, String action) {
        OkLogger.i(TAG,"setAction()------in");
        if(PortalCache.getIns().getCurUser() != null) {
            if (!PortalCache.getIns().getCurUser().hasStrokePermission()) {
                textViewAction.setVisibility(View.GONE);
                return;
            }
        }
        textViewAction.setVisibility(visible ? View.VISIBLE : View.GONE);
        textViewAction.setText(action);
    }

    /**
     * Inflates the layout and binds every field before starting the presenter, so any view method
     * called from start() finds its fields bound. Without a presenter, start() is skipped and the
     * form keeps findViews' defaults.
     */
    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        OkLogger.i(TAG,"getContentView()------in");
        View view = inflater.inflate(R.layout.fragment_strokeinfo, container, false);
        findViews(view);
        if (strokeInfoPresenter != null) {
            strokeInfoPresenter.start();
        }
        return view;
    }

    /**
     * The seven EditTexts from here on share one textWatcher; each change copies all seven of them
     * into the presenter's Stroke.
     */
    private EditText editTextPatientName;

    private EditText editTextPatientID;

    private EditText editTextEmergencyDoctorName;

    private EditText editTextNeurologyDoctorName;

    /**
     * Shows the referral department chosen in strokeTransOrgsDialog; it is not typed by the user.
     */
    private TextView textViewReferalDeptName;

    private EditText editTextReferalDoctorName;

    /**
     * Time labels from here on show either the DateUtil string from setStrokeInfo or the
     * "yyyy-MM-dd HH:mm:ss" text built in onDateTimePicked after a pick.
     */
    private TextView textViewConsultationTime;

    private TextView textViewReferalTime;

    private TextView textViewDepartureTime;

    private TextView textViewArriveHospitalTime;

    private TextView textViewCoupletCTCompleteTime;

    private TextView textViewNeurologyArriveEmergencyTime;

    private TextView textViewArriveEmergencyTime;

    private TextView textViewNotifyNeurologyDrTime;

    private TextView textViewNonecoupletCTCompleteTime;

    private TextView textViewInspectionReportTime;

    private TextView textViewArriveWardTime;

    private TextView textViewThrombolyticTime;

    private EditText editTextThrombolyticPlace;

    private EditText editTextNonThrombolyticCause;

    private TextView textViewIntervationStartTime;

    private TextView textViewIntervationPerchTime;

    private TextView textViewEnterDsaTime;

    private TextView textViewPunctureTime;

    private TextView textViewAngiographyTime;

    private TextView textViewMicroCatheterTime;

    private TextView textViewStentsOpenTime;

    private TextView textViewThrombectomyTime;

    private TextView textViewRecanalizationTime;

    private TextView textViewDynaCT;

    private TextView textViewOperationEndTime;

    private TextView textViewLeaveDsaTime;

    /**
     * Row containers from here on are the click targets. Their resource IDs go to the picker and
     * come back in onDateTimePicked, which uses them to pick the Stroke field to set.
     */
    private LinearLayout linearLayoutComeDate;

    private LinearLayout linearLayoutAccidentTime;

    private LinearLayout linearLayoutPatientName;

    private LinearLayout linearLayoutPatientID;

    private LinearLayout linearLayoutEmergencyDoctorName;

    private LinearLayout linearLayoutNeurologyDoctorName;

    private LinearLayout linearLayoutReferalDeptName;

    private LinearLayout linearLayoutReferalDoctorName;

    private LinearLayout linearLayoutConsultationTime;

    private LinearLayout linearLayoutReferalTime;

    private LinearLayout linearLayoutDepartureTime;

    private LinearLayout linearLayoutArriveHospitalTime;

    private LinearLayout linearLayoutCoupletCTCompleteTime;

    private LinearLayout linearLayoutArriveEmergencyTime;

    private LinearLayout linearLayoutNeurologyArriveEmergencyTime;

    private LinearLayout linearLayoutNotifyNeurologyDrTime;

    private LinearLayout linearLayoutNonecoupletCTCompleteTime;

    private LinearLayout linearLayoutInspectionReportTime;

    private LinearLayout linearLayoutArriveWardTime;

    private LinearLayout linearLayoutThrombolyticTime;

    private LinearLayout linearLayoutThrombolyticPlace;

    private LinearLayout linearLayoutIntervationStartTime;

    private LinearLayout linearLayoutIntervationPerchTime;

    private LinearLayout linearLayoutEnterDsaTime;

    private LinearLayout linearLayoutPunctureTime;

    private LinearLayout linearLayoutAngiographyTime;

    private LinearLayout linearLayoutMicroCatheterTime;

    private LinearLayout linearLayoutStentsOpenTime;

    private LinearLayout linearLayoutThrombectomyTime;

    private LinearLayout linearLayoutRecanalizationTime;

    private LinearLayout linearLayoutDynaCT;

    private LinearLayout linearLayoutOperationEndTime;

    private LinearLayout linearLayoutLeaveDsaTime;

    /**
     * Shows the arrival date as day only, both when loaded and after a pick.
     */
    private TextView textViewComeDate;
    private TextView textViewAccidentTime;
    /**
     * Section headers whose background colour setViews uses to show whether the section is
     * editable.
     */
    private TextView textViewPatientInfo;
    private TextView textViewEmbolectomy;
    private RelativeLayout relativeLayoutThrombolytic;
    private RelativeLayout relativeLayoutPatientSource;

    /**
     * Binds every widget, installs the click, refresh, switch and text listeners, sets the default
     * switch states and panels, creates the three dialogs, and enables the four section containers
     * by permission. It runs once per inflated view, from getContentView.
     */
    private void findViews(View view) {
        OkLogger.i(TAG,"findViews()------in");
        relativeLayoutTitle = view.findViewById(R.id.fragment_strokeinfo_relative_title);
        imageViewBack = view.findViewById(R.id.fragment_strokeinfo_image_back);
        textViewTitle = view.findViewById(R.id.fragment_strokeinfo_text_title);
        relativeLayoutTip = view.findViewById(R.id.fragment_strokeinfo_relative_tip);
        textViewTips = view.findViewById(R.id.fragment_strokeinfo_text_tip);
        textViewAction = view.findViewById(R.id.fragment_strokeinfo_text_action);
        scrollViewForms = view.findViewById(R.id.fragment_strokeinfo_scroll_container);
        linearLayoutPatient = view.findViewById(R.id.fragment_strokeinfo_linear_patient);
        linearLayoutPatientSource = view.findViewById(R.id.fragment_strokeinfo_linear_patientSource);
        linearLayoutThrombolytic = view.findViewById(R.id.fragment_strokeinfo_linear_thrombolytic);
        linearLayoutEmbolectomy = view.findViewById(R.id.fragment_strokeinfo_linear_embolectomy);

        linearLayoutCouplet = view.findViewById(R.id.fragment_strokeinfo_linear_couplet);
        linearLayoutNoneCouplet = view.findViewById(R.id.fragment_strokeinfo_linear_nonecouplet);
        linearLayoutThrombolyticTrue = view.findViewById(R.id.fragment_strokeinfo_linear_thrombolyticTrue);
        linearLayoutThrombolyticfalse = view.findViewById(R.id.fragment_strokeinfo_linear_nonThrombolytic);
        linearLayoutComeDate = view.findViewById(R.id.fragment_strokeinfo_linear_comeDate);
        linearLayoutAccidentTime = view.findViewById(R.id.fragment_strokeinfo_linear_accidentTime);
        linearLayoutPatientName = view.findViewById(R.id.fragment_strokeinfo_linear_patientName);
        linearLayoutPatientID = view.findViewById(R.id.fragment_strokeinfo_linear_patientID);
        linearLayoutEmergencyDoctorName = view.findViewById(R.id.fragment_strokeinfo_linear_emergencyDoctorName);
        linearLayoutNeurologyDoctorName = view.findViewById(R.id.fragment_strokeinfo_linear_neurologyDoctorName);
        linearLayoutReferalDeptName = view.findViewById(R.id.fragment_strokeinfo_linear_couplet_referalDeptName);

        linearLayoutReferalDoctorName = view.findViewById(R.id.fragment_strokeinfo_linear_couplet_referalDoctorName);
        linearLayoutConsultationTime = view.findViewById(R.id.fragment_strokeinfo_linear_couplet_consultationTime);
        linearLayoutReferalTime = view.findViewById(R.id.fragment_strokeinfo_linear_couplet_referalTime);
        linearLayoutDepartureTime = view.findViewById(R.id.fragment_strokeinfo_linear_couplet_departureTime);
        linearLayoutArriveHospitalTime = view.findViewById(R.id.fragment_strokeinfo_linear_couplet_arriveHospitalTime);
        linearLayoutCoupletCTCompleteTime = view.findViewById(R.id.fragment_strokeinfo_linear_couplet_CTCompleteTime);
        linearLayoutArriveEmergencyTime = view.findViewById(R.id.fragment_strokeinfo_linear_nonecouplet_arriveEmergencyTime);
        linearLayoutNeurologyArriveEmergencyTime = view.findViewById(R.id.fragment_strokeinfo_linear_nonecouplet_neurologyArriveEmergencyTime);
        linearLayoutNotifyNeurologyDrTime = view.findViewById(R.id.fragment_strokeinfo_linear_nonecouplet_notifyNeurologyDrTime);
        linearLayoutNonecoupletCTCompleteTime = view.findViewById(R.id.fragment_strokeinfo_linear_nonecouplet_CTCompleteTime);
        linearLayoutInspectionReportTime = view.findViewById(R.id.fragment_strokeinfo_linear_nonecouplet_inspectionReportTime);
        linearLayoutArriveWardTime = view.findViewById(R.id.fragment_strokeinfo_linear_nonecouplet_arriveWardTime);
        linearLayoutThrombolyticTime = view.findViewById(R.id.fragment_strokeinfo_linear_thrombolyticTime);
        linearLayoutThrombolyticPlace = view.findViewById(R.id.fragment_strokeinfo_linear_thrombolyticPlace);
        linearLayoutIntervationStartTime = view.findViewById(R.id.fragment_strokeinfo_linear_intervationStartTime);
        linearLayoutIntervationPerchTime = view.findViewById(R.id.fragment_strokeinfo_linear_intervationPerchTime);
        linearLayoutEnterDsaTime = view.findViewById(R.id.fragment_strokeinfo_linear_enterDsaTime);
        linearLayoutPunctureTime = view.findViewById(R.id.fragment_strokeinfo_linear_punctureTime);
        linearLayoutAngiographyTime = view.findViewById(R.id.fragment_strokeinfo_linear_angiographyTime);
        linearLayoutMicroCatheterTime = view.findViewById(R.id.fragment_strokeinfo_linear_microCatheterTime);
        linearLayoutStentsOpenTime = view.findViewById(R.id.fragment_strokeinfo_linear_stentsOpenTime);
        linearLayoutThrombectomyTime = view.findViewById(R.id.fragment_strokeinfo_linear_thrombectomyTime);
        linearLayoutRecanalizationTime = view.findViewById(R.id.fragment_strokeinfo_linear_recanalizationTime);
        linearLayoutDynaCT = view.findViewById(R.id.fragment_strokeinfo_linear_dynaCT);
        linearLayoutOperationEndTime = view.findViewById(R.id.fragment_strokeinfo_linear_operationEndTime);
        linearLayoutLeaveDsaTime = view.findViewById(R.id.fragment_strokeinfo_linear_leaveDsaTime);

        textViewComeDate = view.findViewById(R.id.fragment_strokeinfo_text_comeDate);
        textViewAccidentTime = view.findViewById(R.id.fragment_strokeinfo_text_accidentTime);
        editTextPatientName = view.findViewById(R.id.fragment_strokeinfo_edit_patientName);
        editTextPatientID = view.findViewById(R.id.fragment_strokeinfo_edit_patientID);
        editTextEmergencyDoctorName = view.findViewById(R.id.fragment_strokeinfo_edit_emergencyDoctorName);
        editTextNeurologyDoctorName = view.findViewById(R.id.fragment_strokeinfo_edit_neurologyDoctorName);

        textViewReferalDeptName = view.findViewById(R.id.fragment_strokeinfo_text_referalDeptName);

        editTextReferalDoctorName = view.findViewById(R.id.fragment_strokeinfo_edit_referalDoctorName);
        textViewConsultationTime = view.findViewById(R.id.fragment_strokeinfo_text_consultationTime);
        textViewReferalTime = view.findViewById(R.id.fragment_strokeinfo_text_referalTime);
        textViewDepartureTime = view.findViewById(R.id.fragment_strokeinfo_text_departureTime);
        textViewArriveHospitalTime = view.findViewById(R.id.fragment_strokeinfo_text_arriveHospitalTime);
        textViewCoupletCTCompleteTime = view.findViewById(R.id.fragment_strokeinfo_text_CTCompleteTime);
        textViewArriveEmergencyTime = view.findViewById(R.id.fragment_strokeinfo_text_arriveEmergencyTime);
        textViewNeurologyArriveEmergencyTime = view.findViewById(R.id.fragment_strokeinfo_text_neurologyArriveEmergencyTime);
        textViewNotifyNeurologyDrTime = view.findViewById(R.id.fragment_strokeinfo_text_notifyNeurologyDrTime);
        textViewNonecoupletCTCompleteTime = view.findViewById(R.id.fragment_strokeinfo_text_nonecouplet_CTCompleteTime);
        textViewInspectionReportTime = view.findViewById(R.id.fragment_strokeinfo_text_inspectionReportTime);
        textViewArriveWardTime = view.findViewById(R.id.fragment_strokeinfo_text_arriveWardTime);
        textViewThrombolyticTime = view.findViewById(R.id.fragment_strokeinfo_text_thrombolyticTime);
        editTextThrombolyticPlace = view.findViewById(R.id.fragment_strokeinfo_edit_thrombolyticPlace);
        editTextNonThrombolyticCause = view.findViewById(R.id.fragment_strokeinfo_edit_nonThrombolyticCause);
        textViewIntervationStartTime = view.findViewById(R.id.fragment_strokeinfo_text_intervationStartTime);
        textViewIntervationPerchTime = view.findViewById(R.id.fragment_strokeinfo_text_intervationPerchTime);
        textViewEnterDsaTime = view.findViewById(R.id.fragment_strokeinfo_text_enterDsaTime);
        textViewPunctureTime = view.findViewById(R.id.fragment_strokeinfo_text_punctureTime);
        textViewAngiographyTime = view.findViewById(R.id.fragment_strokeinfo_text_angiographyTime);
        textViewMicroCatheterTime = view.findViewById(R.id.fragment_strokeinfo_text_microCatheterTime);
        textViewStentsOpenTime = view.findViewById(R.id.fragment_strokeinfo_text_stentsOpenTime);
        textViewThrombectomyTime = view.findViewById(R.id.fragment_strokeinfo_text_thrombectomyTime);
        textViewRecanalizationTime = view.findViewById(R.id.fragment_strokeinfo_text_recanalizationTime);
        textViewDynaCT = view.findViewById(R.id.fragment_strokeinfo_text_dynaCT);
        textViewOperationEndTime = view.findViewById(R.id.fragment_strokeinfo_text_operationEndTime);
        textViewLeaveDsaTime = view.findViewById(R.id.fragment_strokeinfo_text_leaveDsaTime);

        aSwitchCouplet = view.findViewById(R.id.fragment_strokeinfo_switch_couplet);
        aSwitchThrombolytic = view.findViewById(R.id.fragment_strokeinfo_switch_thrombolytic);
        swipeRefreshLayoutTip = view.findViewById(R.id.fragment_strokeinfo_swipe_refresh_layout_tip);

        textViewPatientInfo = view.findViewById(R.id.fragment_strokeinfo_text_patientInfo);
        textViewEmbolectomy = view.findViewById(R.id.fragment_strokeinfo_text_embolectomy);
        relativeLayoutThrombolytic = view.findViewById(R.id.fragment_strokeinfo_relative_thrombolytic);
        relativeLayoutPatientSource = view.findViewById(R.id.fragment_strokeinfo_relative_patientSource);

        // Both use this fragment as their click listener, so they are handled by ID in onClick.
        imageViewBack.setOnClickListener(this);
        textViewAction.setOnClickListener(this);
        // Spinner colours are read through fContext, so fContext must be set by the time the view
        // is created.
        swipeRefreshLayoutTip.setColorSchemeColors(fContext.getResources().getColor(R.color.colorTextWhite));
        swipeRefreshLayoutTip.setProgressBackgroundColorSchemeColor(fContext.getResources().getColor(R.color.colorPrimary));
        swipeRefreshLayoutTip.setOnRefreshListener(this);

        // Defaults are applied before the switch listeners are attached, so these setChecked calls
        // do not write into the presenter's Stroke. The couplet panel starts visible and the
        // non-couplet panel hidden.
        aSwitchCouplet.setChecked(true);
        aSwitchCouplet.setText(R.string.strokeInfo_couplet_label);
        linearLayoutCouplet.setVisibility(View.VISIBLE);
        linearLayoutNoneCouplet.setVisibility(View.GONE);

        // Thrombolysis starts as "true", showing the thrombolysis-done panel and hiding the cause
        // panel.
        aSwitchThrombolytic.setChecked(true);
        aSwitchThrombolytic.setText(R.string.strokeInfo_thrombolytic_true);
        linearLayoutThrombolyticTrue.setVisibility(View.VISIBLE);
        linearLayoutThrombolyticfalse.setVisibility(View.GONE);

        // Keeps label, panels and Stroke.sourceType in step with the couplet switch. It fires for
        // user toggles and for programmatic state changes from setStrokeInfo.
        aSwitchCouplet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    aSwitchCouplet.setText(R.string.strokeInfo_couplet_label);
                    linearLayoutCouplet.setVisibility(View.VISIBLE);
                    linearLayoutNoneCouplet.setVisibility(View.GONE);
                    // Checked is stored as 1 and unchecked as 0, the same mapping getStrokeInfo
                    // and setStrokeInfo use.
                    strokeInfoPresenter.getStrokeInfo().sourceType = 1;
                }else {
                    aSwitchCouplet.setText(R.string.strokeInfo_nonecouplet_label);
                    linearLayoutCouplet.setVisibility(View.GONE);
                    linearLayoutNoneCouplet.setVisibility(View.VISIBLE);
                    strokeInfoPresenter.getStrokeInfo().sourceType = 0;
                }
            }
        });

        // Keeps label, the two thrombolysis panels and Stroke.thrombolyticFlag in step with the
        // switch.
        aSwitchThrombolytic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    aSwitchThrombolytic.setText(R.string.strokeInfo_thrombolytic_true);
                    linearLayoutThrombolyticTrue.setVisibility(View.VISIBLE);
                    linearLayoutThrombolyticfalse.setVisibility(View.GONE);
                }else {
                    aSwitchThrombolytic.setText(R.string.strokeInfo_thrombolytic_false);
                    linearLayoutThrombolyticTrue.setVisibility(View.GONE);
                    linearLayoutThrombolyticfalse.setVisibility(View.VISIBLE);
                }
                // The flag is written once, after either branch, so it always equals the switch's
                // new state.
                strokeInfoPresenter.getStrokeInfo().thrombolyticFlag = isChecked;
            }
        });

        // Typed fields start disabled and stay that way until setViews unlocks them for types 0
        // and 2.
        editTextPatientName.setEnabled(false);
        editTextPatientID.setEnabled(false);
        editTextEmergencyDoctorName.setEnabled(false);
        editTextNeurologyDoctorName.setEnabled(false);
        editTextReferalDoctorName.setEnabled(false);
        editTextThrombolyticPlace.setEnabled(false);
        editTextNonThrombolyticCause.setEnabled(false);

        // The watcher is attached once here; setStrokeInfo only detaches and reattaches it around
        // its own setText calls.
        editTextPatientName.addTextChangedListener(textWatcher);
        editTextPatientID.addTextChangedListener(textWatcher);
        editTextEmergencyDoctorName.addTextChangedListener(textWatcher);
        editTextNeurologyDoctorName.addTextChangedListener(textWatcher);
        editTextReferalDoctorName.addTextChangedListener(textWatcher);
        editTextThrombolyticPlace.addTextChangedListener(textWatcher);
        editTextNonThrombolyticCause.addTextChangedListener(textWatcher);


        // Only rows that open a picker or dialog are registered. The typed-field rows such as
        // patient name have no click listener.
        linearLayoutComeDate.setOnClickListener(this);
        linearLayoutAccidentTime.setOnClickListener(this);

        linearLayoutConsultationTime.setOnClickListener(this);
        // The referral department row is matched by its own case in onClick and opens the
        // organisation dialog. Every other row registered here falls through to the picker branch.
        linearLayoutReferalDeptName.setOnClickListener(this);
        linearLayoutReferalTime.setOnClickListener(this);
        linearLayoutDepartureTime.setOnClickListener(this);
        linearLayoutArriveHospitalTime.setOnClickListener(this);
        linearLayoutCoupletCTCompleteTime.setOnClickListener(this);
        linearLayoutArriveEmergencyTime.setOnClickListener(this);
        linearLayoutNeurologyArriveEmergencyTime.setOnClickListener(this);
        linearLayoutNotifyNeurologyDrTime.setOnClickListener(this);
        linearLayoutNonecoupletCTCompleteTime.setOnClickListener(this);
        linearLayoutInspectionReportTime.setOnClickListener(this);
        linearLayoutArriveWardTime.setOnClickListener(this);
        linearLayoutThrombolyticTime.setOnClickListener(this);
        linearLayoutIntervationStartTime.setOnClickListener(this);
        linearLayoutIntervationPerchTime.setOnClickListener(this);
        linearLayoutEnterDsaTime.setOnClickListener(this);
        linearLayoutPunctureTime.setOnClickListener(this);
        linearLayoutAngiographyTime.setOnClickListener(this);
        linearLayoutMicroCatheterTime.setOnClickListener(this);
        linearLayoutStentsOpenTime.setOnClickListener(this);
        linearLayoutThrombectomyTime.setOnClickListener(this);
        linearLayoutRecanalizationTime.setOnClickListener(this);
        linearLayoutDynaCT.setOnClickListener(this);
        linearLayoutOperationEndTime.setOnClickListener(this);
        linearLayoutLeaveDsaTime.setOnClickListener(this);



        // Both dialogs receive this fragment as their click listener, so their buttons are
        // dispatched in onClick alongside the form's own views.
        strokeCommitDialog = new StrokeCommitDialog(fContext, this);
        strokeTransOrgsDialog = new StrokeTransOrgsDialog(fContext, this);
        // Loading dialog is created with an empty message.
        loadingDialog = new LoadingDialog(fContext, "");

        //卒中权限
        if(PortalCache.getIns().getCurUser().hasStrokePermission()){
            // With stroke permission, each section container takes its own edit flag. Without it,
            // the branch below disables all four regardless of the individual flags.
            linearLayoutPatient.setEnabled(PortalCache.getIns().getCurUser().canEditPatientInfo());
            linearLayoutPatientSource.setEnabled(PortalCache.getIns().getCurUser().canEditPatientSource());
            linearLayoutThrombolytic.setEnabled(PortalCache.getIns().getCurUser().canEditStrokeThrombolysis());
            linearLayoutEmbolectomy.setEnabled(PortalCache.getIns().getCurUser().canEditStrokeEmbolectomy());
        }else {
            linearLayoutPatient.setEnabled(false);
            linearLayoutPatientSource.setEnabled(false);
            linearLayoutThrombolytic.setEnabled(false);
            linearLayoutEmbolectomy.setEnabled(false);
        }
    }

    /**
     * One watcher shared by seven EditTexts. Whichever field changed, afterTextChanged rereads all
     * seven and overwrites the matching Stroke fields, so the Stroke always holds the current text
     * of every typed field. An emptied field is stored as an empty string, not null.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            OkLogger.i(TAG,"beforeTextChanged()------in");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            OkLogger.i(TAG,"onTextChanged()------in");
        }

        @Override
        public void afterTextChanged(Editable s) {
            OkLogger.i(TAG,"afterTextChanged()------in");
            // Example: typing one letter into the patient name copies that name along with the
            // unchanged ID, both doctor names, referral doctor, thrombolysis place and cause.
            String patientName = editTextPatientName.getText().toString();
            String patientID = editTextPatientID.getText().toString();
            String emergencyDoctorName = editTextEmergencyDoctorName.getText().toString();
            String neurologyDoctorName = editTextNeurologyDoctorName.getText().toString();
            String nonThrombolyticCause = editTextNonThrombolyticCause.getText().toString();
            String referalDoctorName = editTextReferalDoctorName.getText().toString();
            String thrombolyticPlace = editTextThrombolyticPlace.getText().toString();
            strokeInfoPresenter.getStrokeInfo().patientName = patientName;
            strokeInfoPresenter.getStrokeInfo().patientID = patientID;
            strokeInfoPresenter.getStrokeInfo().emergencyDoctorName = emergencyDoctorName;
            strokeInfoPresenter.getStrokeInfo().neurologyDoctorName = neurologyDoctorName;
            strokeInfoPresenter.getStrokeInfo().nonThrombolyticCause = nonThrombolyticCause;
            strokeInfoPresenter.getStrokeInfo().referalDoctorName = referalDoctorName;
            strokeInfoPresenter.getStrokeInfo().thrombolyticPlace = thrombolyticPlace;
        }
    };

    /**
     * Dispatches by view ID for this fragment's widgets and for the buttons of the two dialogs.
     * Any ID not matched falls to the default branch, which opens the date-time picker for that
     * view.
     */
    @Override
    public void onClick(View v) {
        OkLogger.i(TAG,"onClick()------in");
        switch (v.getId()) {
            case R.id.fragment_strokeinfo_image_back:
                // The back button goes through finishOut, so open dialogs are closed before the
                // activity ends.
                finishOut();
                break;
            case R.id.fragment_strokeinfo_text_action:
                // In type 1, the first tap switches the form into editing. The button is
                // relabelled to the commit text, type 2 is stored on the presenter, and
                // setViews(2) unlocks fields by permission. In types 0 and 2, a tap opens the
                // commit dialog.
                if (strokeInfoPresenter.getViewType() == 1) {
                    setAction(true, fContext.getResources().getString(R.string.stroke_commit));
                    strokeInfoPresenter.setViewType(2);
                    setViews(2);
                } else {
                    // A loading dialog still showing is closed first so it does not sit over the
                    // commit dialog.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (strokeCommitDialog != null) {
                        strokeCommitDialog.show();
                    }
                }
                break;
            case R.id.fragment_strokeinfo_linear_couplet_referalDeptName:
                if (strokeTransOrgsDialog != null) {
                    strokeTransOrgsDialog.show();
                }
                break;
            // The complete button submits with true. New entries (type 0) go to addStrokeInfo and
            // existing ones to commitStrokeInfo. The loading dialog is then shown until
            // stopRefresh or finishOut closes it.
            case R.id.dialog_strokeCommit_button_complete:
                if (strokeCommitDialog != null) {
                    strokeCommitDialog.dismiss();
                }
                if (strokeInfoPresenter.getViewType() == 0) {
                    strokeInfoPresenter.addStrokeInfo(true);
                } else {
                    strokeInfoPresenter.commitStrokeInfo(true);
                }
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
                break;
            // The save button follows the same path as complete but passes false to the presenter
            // call.
            case R.id.dialog_strokeCommit_button_save:
                if (strokeCommitDialog != null) {
                    strokeCommitDialog.dismiss();
                }
                if (strokeInfoPresenter.getViewType() == 0) {
                    strokeInfoPresenter.addStrokeInfo(false);
                } else {
                    strokeInfoPresenter.commitStrokeInfo(false);
                }
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
                break;
            // The chosen department name travels as a String in the button's tag. A null or empty
            // tag is ignored, leaving both the label and the Stroke unchanged.
            case R.id.dialog_strokeTransOrgs_button_confirm:
                String deptName =( String)v.getTag();
                if (TextUtils.isEmpty(deptName)) {
                    break;
                }
                textViewReferalDeptName.setText(deptName);
                strokeInfoPresenter.getStrokeInfo().referalDeptName = deptName;
                break;
            default:
                // A new picker is built on every click and given the clicked view's ID.
                // onDateTimePicked receives that ID back and uses it to find the field to update.
                DateTimePicker dateTimePicker = new DateTimePicker(super.getActivity(), 3);
                dateTimePicker.setOnDateTimePickListener(this);
                dateTimePicker.setViewId(v.getId());
                dateTimePicker.show();
                break;
        }
    }

    /**
     * The spinner is turned on explicitly, then the stroke is reloaded by the presenter's current
     * stroke ID; stopRefresh turns the spinner off again.
     */
    @Override
    public void onRefresh() {
        OkLogger.i(TAG,"onRefresh()------in");
        swipeRefreshLayoutTip.setRefreshing(true);
        strokeInfoPresenter.getStrokeInfo(strokeInfoPresenter.getStrokeID());
    }

    /**
     * Joins the picker's string parts into "year-month-day hour:minute:second", parses that with
     * SimpleDateFormat in the device's default time zone, and stores the epoch milliseconds in the
     * Stroke field chosen by the row ID. For example, hour "08", minute "30" and second "00" give
     * a time part of "08:30:00". The label then shows the same joined text.
     */
    @Override
    public void onDateTimePicked(int id, String year, String month, String day, String hour, String minute, String second) {
        OkLogger.i(TAG,"onDateTimePicked()------in");
        String date = year +"-"+month+"-"+day;
        String dateHour =date+" "+ hour + ":" + minute+":"+second;
        long timeMillis = 0 ;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date pickedDate = null;
        try {
            // Parsing uses SimpleDateFormat's default lenient mode, so values that are in range
            // for a calendar are accepted even when they are not zero-padded.
            pickedDate = format.parse(dateHour);
        }catch (ParseException e){
            e.printStackTrace();
        }
        // If parsing fails, the method returns without changing any field or label, so timeMillis
        // is never stored as 0.
        if (pickedDate == null){
            return;
        }
        timeMillis = pickedDate.getTime();
        switch (id) {
            // Arrival date is the only field whose label shows just the date part; its stored
            // value still includes the picked time of day.
            case R.id.fragment_strokeinfo_linear_comeDate:
                strokeInfoPresenter.getStrokeInfo().comeDate = timeMillis;
                textViewComeDate.setText(date);
                break;
            case R.id.fragment_strokeinfo_linear_accidentTime:
                strokeInfoPresenter.getStrokeInfo().accidentDate = timeMillis;
                textViewAccidentTime.setText(dateHour);
                break;
            case R.id.fragment_strokeinfo_linear_couplet_consultationTime:
                strokeInfoPresenter.getStrokeInfo().consultationTime = timeMillis;
                textViewConsultationTime.setText(dateHour);
                break;
            case R.id.fragment_strokeinfo_linear_couplet_referalTime:
                strokeInfoPresenter.getStrokeInfo().referalTime = timeMillis;
                textViewReferalTime.setText(dateHour);
                break;
            case R.id.fragment_strokeinfo_linear_couplet_departureTime:
                strokeInfoPresenter.getStrokeInfo().departureTime = timeMillis;
                textViewDepartureTime.setText(dateHour);
                break;
            case R.id.fragment_strokeinfo_linear_couplet_arriveHospitalTime:
                strokeInfoPresenter.getStrokeInfo().arriveHospitalTime = timeMillis;
                textViewArriveHospitalTime.setText(dateHour);
                break;
            // Couplet and non-couplet panels have separate CT completion rows, written to
            // CTCompleteTime and nonCoupletCTComplateTime respectively.
            case R.id.fragment_strokeinfo_linear_couplet_CTCompleteTime:
                strokeInfoPresenter.getStrokeInfo().CTCompleteTime = timeMillis;
                textViewCoupletCTCompleteTime.setText(dateHour);
                break;
            case R.id.fragment_strokeinfo_linear_nonecouplet_arriveEmergencyTime:
                strokeInfoPresenter.getStrokeInfo().arriveEmergencyTime = timeMillis;
                textViewArriveEmergencyTime.setText(dateHour);
                break;
            case R.id.fragment_strokeinfo_linear_nonecouplet_neurologyArriveEmergencyTime:
                strokeInfoPresenter.getStrokeInfo().neurologyArriveEmergencyTime = timeMillis;
                textViewNeurologyArriveEmergencyTime.setText(dateHour);
                break;
            case R.id.fragment_strokeinfo_linear_nonecouplet_notifyNeurologyDrTime:
                strokeInfoPresenter.getStrokeInfo().notifyNeurologyDrTime = timeMillis;
                textViewNotifyNeurologyDrTime.setText(dateHour);
                break;
            case R.id.fragment_strokeinfo_linear_nonecouplet_CTCompleteTime:
                strokeInfoPresenter.getStrokeInfo().nonCoupletCTComplateTime = timeMillis;
                textViewNonecoupletCTCompleteTime.setText(dateHour);
                break;
            case R.id.fragment_strokeinfo_linear_nonecouplet_inspectionReportTime:
                strokeInfoPresenter.getStrokeInfo().inspectionReportTime = timeMillis;
                textViewInspectionReportTime.setText(dateHour);
                break;
            case R.id.fragment_strokeinfo_linear_nonecouplet_arriveWardTime:
                strokeInfoPresenter.getStrokeInfo().arriveWardTime = timeMillis;
                textViewArriveWardTime.setText(dateHour);
                break;
            case R.id.fragment_strokeinfo_linear_thrombolyticTime:
                strokeInfoPresenter.getStrokeInfo().thrombolyticTime = timeMillis;
                textViewThrombolyticTime.setText(dateHour);
                break;
            case R.id.fragment_strokeinfo_linear_intervationStartTime:
                strokeInfoPresenter.getStrokeInfo().intervationStartTime = timeMillis;
                textViewIntervationStartTime.setText(dateHour);
                break;
            case R.id.fragment_strokeinfo_linear_intervationPerchTime:
                strokeInfoPresenter.getStrokeInfo().intervationPerchTime = timeMillis;
                textViewIntervationPerchTime.setText(dateHour);
                break;
            case R.id.fragment_strokeinfo_linear_enterDsaTime:
                strokeInfoPresenter.getStrokeInfo().enterDsaTime = timeMillis;
                textViewEnterDsaTime.setText(dateHour);
                break;
            case R.id.fragment_strokeinfo_linear_punctureTime:
                strokeInfoPresenter.getStrokeInfo().punctureTime = timeMillis;
                textViewPunctureTime.setText(dateHour);
                break;
            case R.id.fragment_strokeinfo_linear_angiographyTime:
                strokeInfoPresenter.getStrokeInfo().angiographyTime = timeMillis;
                textViewAngiographyTime.setText(dateHour);
                break;
            case R.id.fragment_strokeinfo_linear_microCatheterTime:
                strokeInfoPresenter.getStrokeInfo().microCatheterTime = timeMillis;
                textViewMicroCatheterTime.setText(dateHour);
                break;
            case R.id.fragment_strokeinfo_linear_stentsOpenTime:
                strokeInfoPresenter.getStrokeInfo().stentsOpenTime = timeMillis;
                textViewStentsOpenTime.setText(dateHour);
                break;
            case R.id.fragment_strokeinfo_linear_thrombectomyTime:
                strokeInfoPresenter.getStrokeInfo().thrombectomyTime = timeMillis;
                textViewThrombectomyTime.setText(dateHour);
                break;
            case R.id.fragment_strokeinfo_linear_recanalizationTime:
                strokeInfoPresenter.getStrokeInfo().recanalizationTime = timeMillis;
                textViewRecanalizationTime.setText(dateHour);
                break;
            case R.id.fragment_strokeinfo_linear_dynaCT:
                strokeInfoPresenter.getStrokeInfo().dynaCT = timeMillis;
                textViewDynaCT.setText(dateHour);
                break;
            case R.id.fragment_strokeinfo_linear_operationEndTime:
                strokeInfoPresenter.getStrokeInfo().operationEndTime = timeMillis;
                textViewOperationEndTime.setText(dateHour);
                break;
            case R.id.fragment_strokeinfo_linear_leaveDsaTime:
                strokeInfoPresenter.getStrokeInfo().leaveDsaTime = timeMillis;
                textViewLeaveDsaTime.setText(dateHour);
                break;
            // An ID not listed here, such as that of a view that fell through onClick's default
            // without being a time row, changes nothing.
            default:
                break;
        }
    }
}
