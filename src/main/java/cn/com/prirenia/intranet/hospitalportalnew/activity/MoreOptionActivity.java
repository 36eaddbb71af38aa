/*
 * An Android screen that shows one fragment, paired with a presenter, in
 * R.id.activity_more_frame_content, chosen by the action of the launching intent; the activity
 * finishes itself when the action matches no case. onCreate first builds the activity's own
 * presenter, then registers a private receiver for forced logout, message updates and stroke
 * updates, and only then switches on the action. Each branch makes its fragment with
 * newInstance(null), passes it into a new presenter's constructor, and swaps it in through
 * ActivityUtil. The receiver and onBackPressed both look up whichever fragment currently fills
 * that frame to decide what to do. stopAndFinish closes this screen and opens MainActivity with a
 * refresh action.
 */
package cn.com.prirenia.intranet.hospitalportalnew.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import cn.com.prirenia.intranet.baselibrary.BaseActivity;
import cn.com.prirenia.intranet.baselibrary.preference.LocalPreference;
import cn.com.prirenia.intranet.baselibrary.utils.ActivityUtil;
import cn.com.prirenia.intranet.baselibrary.utils.ToastUtil;
import cn.com.prirenia.intranet.baselibrary.utils.UrlUtil;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.bean.MessageGroup;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Patient;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.contract.MessageListContract;
import cn.com.prirenia.intranet.hospitalportalnew.contract.MoreOptionContract;
import cn.com.prirenia.intranet.hospitalportalnew.fragment.MessageListFragment;
import cn.com.prirenia.intranet.hospitalportalnew.fragment.PatientBrowserFragment;
import cn.com.prirenia.intranet.hospitalportalnew.fragment.PatientBrowserWebFragment;
import cn.com.prirenia.intranet.hospitalportalnew.fragment.PatientFragment;
import cn.com.prirenia.intranet.hospitalportalnew.fragment.ReportFragment;
import cn.com.prirenia.intranet.hospitalportalnew.fragment.ResetLoginFragment;
import cn.com.prirenia.intranet.hospitalportalnew.fragment.StrokeFragment;
import cn.com.prirenia.intranet.hospitalportalnew.fragment.StrokeInfoFragment;
import cn.com.prirenia.intranet.hospitalportalnew.fragment.TransmitFragment;
import cn.com.prirenia.intranet.hospitalportalnew.pop.PopUtil;
import cn.com.prirenia.intranet.hospitalportalnew.presenter.MessageListPresenterImpl;
import cn.com.prirenia.intranet.hospitalportalnew.presenter.MoreOptionPresenterImpl;
import cn.com.prirenia.intranet.hospitalportalnew.presenter.PatientBrowserPresenterImpl;
import cn.com.prirenia.intranet.hospitalportalnew.presenter.PatientBrowserWebPresenterImpl;
import cn.com.prirenia.intranet.hospitalportalnew.presenter.PatientPresenterImpl;
import cn.com.prirenia.intranet.hospitalportalnew.presenter.ReportPresenterImpl;
import cn.com.prirenia.intranet.hospitalportalnew.presenter.ResetLoginPresenterImpl;
import cn.com.prirenia.intranet.hospitalportalnew.presenter.StrokeInfoPresenterImpl;
import cn.com.prirenia.intranet.hospitalportalnew.presenter.StrokePresenterImpl;
import cn.com.prirenia.intranet.hospitalportalnew.presenter.TransmitPresenterImpl;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

/**
 * Acts as the MoreOtionView for the contract: the presenter built in onCreate receives this
 * activity as its view, and the message list and patient presenters are also given that same
 * presenter.
 */
public class MoreOptionActivity extends BaseActivity implements MoreOptionContract.MoreOtionView {

    // 显示病人浏览
    public static final String ACTION_PATIENT_BROWSER = "cn.com.prirenia.intranet.moreOption.patientBrowser";
    // 病人浏览的外部参数
    public static final String EXTRA_PATIENT = "cn.com.prirenia.intranet.moreOption.extraPatient";
    // 跳转到指定功能模块
    public static final String ACTION_FUNCTIONS = "cn.com.prirenia.intranet.moreOption.functions";
    // 跳转到指定功能模块的外部参数
    public static final String EXTRA_FUNCTION = "cn.com.prirenia.intranet.moreOption.extraFunction";
    // 显示消息列表
    public static final String ACTION_MESSAGE_LIST = "cn.com.prirenia.intranet.moreOption.notifyMessageList";
    // 通知消息的外部参数
    public static final String EXTRA_NOTIFYMESSAGE = "cn.com.prirenia.intranet.moreOption.extraNotifyMessage";
    // 直接到达卒中页面
    public static final String ACTION_STROKE = "cn.com.prirenia.intranet.moreOption.stroke";
    // 卒中信息ID
    public static final String EXTRA_STROKEID = "cn.com.prirenia.intranet.moreOption.strokeID";
    // 启动重置服务器界面
    public static final String ACTION_RESET_SERVER = "cn.com.prirenia.intranet.moreOption.resetServer";
    // 影像列表
    public static final String ACTION_RIS_IMAGES = "cn.com.prirenia.intranet.moreOption.patientRisImages";
    // 启动转发界面
    public static final String ACTION_TRANSMIT_MESSAGE = "cn.com.prirenia.intranet.moreOption.transmitMessage";
    // 图片的外部参数
    public static final String EXTRA_IMAGES = "cn.com.prirenia.intranet.moreOption.extraImages";
    // 卒中更新
    public static final String ACION_STROKE_UPDATED = "cn.com.prirenia.intranet.hospitalportalnew.moreOption.strokeUpdated";

    /**
     * Must exist before the action switch runs, since the message list and patient branches pass
     * it on; setPresenter can later replace it.
     */
    private MoreOptionContract.MoreOptionPresenter moreOptionPresenter;
    /**
     * Kept in a field so that onDestroy unregisters the very instance that onCreate registered.
     */
    private StatusReceiver statusReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_more);
        // Created first, ahead of receiver registration and fragment setup, so every branch below
        // can hand it to a child presenter.
        moreOptionPresenter = new MoreOptionPresenterImpl(mContext, this);

        try {
            // The field starts out null for each new activity instance, so in practice a fresh
            // receiver is built on every onCreate.
            if (statusReceiver == null) {
                statusReceiver = new StatusReceiver();
            }
            // The two literal action strings here must match the case labels in
            // StatusReceiver.onReceive exactly; a filter action without a matching case is
            // received and then ignored.
            IntentFilter intentFilter = new IntentFilter("cn.com.prirenia.intranet.gz_huaqiao.action.logout_forced");
            intentFilter.addAction("cn.com.prirenia.intranet.gz_huaqiao.action.messageUpdated");
            intentFilter.addAction(ACION_STROKE_UPDATED);
            // If registration throws, statusReceiver stays non-null but unregistered. onDestroy
            // then tries to unregister it and its catch absorbs the resulting exception.
            // From Android 13 the receiver is marked as taking no other app's broadcasts (Android 14
            // requires the mark).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Only senders holding MainActivity.PERMISSION_BROADCAST get through, and the null
                // scheduler makes onReceive run on the main thread, where touching the fragment
                // manager and finishing the activity is allowed.
                super.registerReceiver(statusReceiver, intentFilter, MainActivity.PERMISSION_BROADCAST, null, Context.RECEIVER_NOT_EXPORTED);
            } else {
                super.registerReceiver(statusReceiver, intentFilter, MainActivity.PERMISSION_BROADCAST, null);
            }
        } catch (Exception e) {
            // A registration failure is only logged, so the screen still opens but will not react
            // to logout, message or stroke broadcasts.
            e.printStackTrace();
        }

        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        String action = intent.getAction();
        // The extras may be null. The transmit, message list, patient browser and function
        // branches treat a null bundle as an error, showing a toast and finishing, while the
        // stroke and reset server branches work without extras.
        final Bundle bundle = intent.getExtras();
        switch (action) {

            // A missing messageId gives null, and missing messageCreation or messageToType give 0,
            // so the presenter receives these defaults rather than an error.
            case ACTION_TRANSMIT_MESSAGE: {
                if (bundle == null) {
                    ToastUtil.showShort(this, getResources().getString(R.string.message_transmit_error));
                    finish();
                } else {
                    TransmitFragment transmitFragment = TransmitFragment.newInstance(null);
                    new TransmitPresenterImpl(MoreOptionActivity.this, transmitFragment,
                            bundle.getString("messageId"), bundle.getLong("messageCreation", 0L),
                            bundle.getInt("messageToType"));
                    ActivityUtil.replaceFragmentToActivity(this.getSupportFragmentManager(), transmitFragment,
                            R.id.activity_more_frame_content);
                }
                break;
            }

            // The group is rebuilt from five flat extras instead of a serialized object; any
            // missing string key yields null, and missing lastTime or groupType yield 0.
            case ACTION_MESSAGE_LIST: {
                if (bundle == null) {
                    ToastUtil.showShort(this, getResources().getString(R.string.message_group_null));
                    finish();
                } else {
                    String groupId = bundle.getString("groupId");
                    String groupName = bundle.getString("groupName");
                    String toId = bundle.getString("toId");
                    long lastTime = bundle.getLong("lastTime");
                    int groupType = bundle.getInt("groupType");
                    MessageGroup messageGroup = new MessageGroup();
                    messageGroup.setGroupId(groupId);
                    messageGroup.setGroupName(groupName);
                    messageGroup.setGroupType(groupType);
                    messageGroup.setLastTime(lastTime);
                    messageGroup.setToId(toId);

                    MessageListFragment messageListFragment = MessageListFragment.newInstance(null);
                        // This presenter alone also gets moreOptionPresenter, giving the message
                        // list a route back to this activity's presenter.
                        new MessageListPresenterImpl(this, messageListFragment, moreOptionPresenter, messageGroup);
                    ActivityUtil.replaceFragmentToActivity(this.getSupportFragmentManager(), messageListFragment, R.id.activity_more_frame_content);
                }
                break;
            }

            // The web check needs a current user whose patient browser URL is non-empty, is not
            // the text "null" in any letter case once trimmed, and passes UrlUtil.matchUrl; for
            // example " NULL " trims to "NULL", fails, and leads to the native
            // PatientBrowserFragment.
            case ACTION_PATIENT_BROWSER: {
                if (bundle == null) {
                    ToastUtil.showShort(this, getResources().getString(R.string.patient_browser_null));
                    finish();
                } else {
                    // 配置了有效的病人浏览地址时，尽量使用网页版
                    if ((PortalCache.getIns().getCurUser() != null &&!TextUtils.isEmpty(PortalCache.getIns().getCurUser().getPatientBrowserUrl())) &&
                            !PortalCache.getIns().getCurUser().getPatientBrowserUrl().trim().equalsIgnoreCase("null") && UrlUtil.matchUrl(PortalCache.getIns().getCurUser().getPatientBrowserUrl())) {
                        // Even with a usable URL, the web fragment also requires a non-null
                        // patient with non-empty name and pcId; otherwise the native browser is
                        // used, and it receives the patient as read, which may be null.
                        Patient patient = (Patient) bundle.getSerializable(EXTRA_PATIENT);
                        if(patient != null && !TextUtils.isEmpty(patient.name) && !TextUtils.isEmpty(patient.pcId)){
                            PatientBrowserWebFragment patientBrowserWebFragment = PatientBrowserWebFragment.newInstance(null);
                            new PatientBrowserWebPresenterImpl(MoreOptionActivity.this, patientBrowserWebFragment, patient);
                            ActivityUtil.replaceFragmentToActivity(this.getSupportFragmentManager(), patientBrowserWebFragment,
                                    R.id.activity_more_frame_content);
                        }else {
                            PatientBrowserFragment patientBowserFragment = PatientBrowserFragment.newInstance(null);
                            new PatientBrowserPresenterImpl(MoreOptionActivity.this, patientBowserFragment, patient);
                            ActivityUtil.replaceFragmentToActivity(this.getSupportFragmentManager(), patientBowserFragment,
                                    R.id.activity_more_frame_content);
                        }

                    } else {
                        PatientBrowserFragment patientBowserFragment = PatientBrowserFragment.newInstance(null);
                        // The patient is not checked here, so a missing EXTRA_PATIENT reaches the
                        // presenter as null.
                        new PatientBrowserPresenterImpl(MoreOptionActivity.this, patientBowserFragment, (Patient) bundle.getSerializable(EXTRA_PATIENT));
                        ActivityUtil.replaceFragmentToActivity(this.getSupportFragmentManager(), patientBowserFragment,
                                R.id.activity_more_frame_content);
                    }


                }
                break;
            }
            case ACTION_FUNCTIONS: {
                if (bundle == null) {
                    ToastUtil.showShort(this, getResources().getString(R.string.function_empty));
                    finish();
                } else {
                    // The requested function is matched against string resources, so the sender
                    // must put exactly the same resource text; a null or unknown value matches
                    // none of the three and leaves the frame empty while the activity stays open.
                    String function = bundle.getString(EXTRA_FUNCTION);
                    if (mContext.getResources().getString(R.string.function_patient).equals(function)) {
                        PatientFragment patientFragment = PatientFragment.newInstance(null);
                        // Like the message list, the patient presenter is given
                        // moreOptionPresenter as a link back to this activity.
                        new PatientPresenterImpl(mContext, patientFragment, moreOptionPresenter);
                        ActivityUtil.replaceFragmentToActivity(this.getSupportFragmentManager(), patientFragment,
                                R.id.activity_more_frame_content);
                    } else if (mContext.getResources().getString(R.string.function_bi).equals(function)) {
                        ReportFragment reportFragment = ReportFragment.newInstance(null);
                                new ReportPresenterImpl(mContext, reportFragment);
                        ActivityUtil.replaceFragmentToActivity(this.getSupportFragmentManager(), reportFragment,
                                R.id.activity_more_frame_content);
                    } else if (mContext.getResources().getString(R.string.function_stroke).equals(function)) {
                        StrokeFragment strokeFragment = StrokeFragment.newInstance(null);
                        new StrokePresenterImpl(mContext, strokeFragment);
                        ActivityUtil.replaceFragmentToActivity(this.getSupportFragmentManager(), strokeFragment,
                                R.id.activity_more_frame_content);
                    }
                }
                break;
            }

            case ACTION_STROKE: {
                // The two-argument getString with a default returns "" for a missing key, so an
                // absent or empty id takes the else branch; the int argument is 1 when an id is
                // passed and 0 when null is passed.
                if (bundle != null && !TextUtils.isEmpty(bundle.getString(EXTRA_STROKEID, ""))) {
                    StrokeInfoFragment strokeInfoFragment = StrokeInfoFragment.newInstance(null);
                    new StrokeInfoPresenterImpl(mContext, strokeInfoFragment, 1, bundle.getString(EXTRA_STROKEID, ""), null);
                    ActivityUtil.replaceFragmentToActivity(this.getSupportFragmentManager(), strokeInfoFragment,
                            R.id.activity_more_frame_content);
                } else {
                    StrokeInfoFragment strokeInfoFragment = StrokeInfoFragment.newInstance(null);
                    new StrokeInfoPresenterImpl(mContext, strokeInfoFragment, 0, null, null);
                    ActivityUtil.replaceFragmentToActivity(this.getSupportFragmentManager(), strokeInfoFragment,
                            R.id.activity_more_frame_content);
                }
                break;
            }
            // This branch needs nothing from the bundle, so a null bundle is fine here.
            case ACTION_RESET_SERVER: {
                ResetLoginFragment resetLoginFragment = ResetLoginFragment.newInstance(null);
                new ResetLoginPresenterImpl(MoreOptionActivity.this, resetLoginFragment);
                ActivityUtil.replaceFragmentToActivity(this.getSupportFragmentManager(), resetLoginFragment,
                        R.id.activity_more_frame_content);
                break;
            }
            // Any action without a case of its own closes the screen at once, with no fragment
            // added.
            default: {
                finish();
                break;
            }
        }

    }

    /**
     * For PatientBrowserFragment, back leaves only when shouldGoBack() returns true; for
     * ReportFragment, only when it returns false; an empty frame or any other fragment goes
     * straight to the default handling. In the other outcomes the press is consumed and nothing
     * happens.
     */
    @Override
    public void onBackPressed() {
        OkLogger.i(TAG,"onBackPressed()------in");
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.activity_more_frame_content);
        if(fragment != null && fragment instanceof PatientBrowserFragment){
            if(((PatientBrowserFragment)fragment).shouldGoBack()){
                super.onBackPressed();
            }
        }else if(fragment != null && fragment instanceof  ReportFragment){
            if(!((ReportFragment)fragment).shouldGoBack()){
                super.onBackPressed();
            }
        }else {
            super.onBackPressed();
        }
    }



    /**
     * Unregistering a receiver that was never registered throws, and the catch turns that into a
     * logged stack trace instead of a crash during teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (statusReceiver != null) {
                super.unregisterReceiver(statusReceiver);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs, and since super is not called, nothing is written into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        OkLogger.i(TAG, "onSaveInstanceState()------in");
    }

    /**
     * The new intent goes only to super; the action switch is not run again, and getIntent keeps
     * returning the original intent because setIntent is not called.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        OkLogger.e(TAG, "onNewIntent()------in");
        super.onNewIntent(intent);
    }

    @Override
    public MoreOptionContract.MoreOptionPresenter getPresenter() {
        OkLogger.i(TAG, "getPresenter()------in");
        return moreOptionPresenter;
    }

    /**
     * Only the field changes; presenters already built with the old reference keep using it.
     */
    @Override
    public void setPresenter(MoreOptionContract.MoreOptionPresenter moreOptionPresenter) {
        OkLogger.i(TAG, "setPresenter()------in");
        this.moreOptionPresenter = moreOptionPresenter;
    }

    /**
     * Only logs; no click handling happens here.
     */
    @Override
    public void onClick(View v) {
        OkLogger.i(TAG, "onClick()------in");
    }

    /**
     * finish only marks the activity as finishing, so starting MainActivity right after it still
     * works, and MainActivity then comes to the front carrying the refresh action string.
     */
    @Override
    public void stopAndFinish() {
        OkLogger.i(TAG, "stopAndFinish()------in");
        this.finish();
        Intent intent = new Intent();
        intent.setClass(mContext, MainActivity.class);
        intent.setAction("MAINACTIVITY_ACTION_REFRESHMESSAGE");
        super.startActivity(intent);
    }

    /**
     * 接收广播
     */
    private class StatusReceiver extends BroadcastReceiver {
        /**
         * Hides the activity's TAG so that receiver logs carry the receiver's own class name.
         */
        private final String TAG = StatusReceiver.class.getSimpleName();

        /**
         * Being a non-static inner class, it reaches the activity's mContext, fragment manager and
         * finish through MoreOptionActivity.this.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            OkLogger.i(TAG, "onReceive()------in");
            if(intent !=null){
                String action = intent.getAction();
                if(!TextUtils.isEmpty(action)){
                    switch (action){
                        case "cn.com.prirenia.intranet.gz_huaqiao.action.logout_forced":{
                            // On forced logout the stored "P_LOGIN" entry is removed and any popup
                            // is dismissed before this screen closes, so nothing stays on top of
                            // the closed activity.
                            LocalPreference.remove(MoreOptionActivity.this.mContext, "P_LOGIN");
                            PopUtil.dismissPopup();
                            MoreOptionActivity.this.finish();
                            break;
                        }
                        case ACION_STROKE_UPDATED: {
                            // 卒中更新了
                            Fragment fragment = MoreOptionActivity.this.getSupportFragmentManager().findFragmentById(R.id.activity_more_frame_content);
                            // Only a StrokeFragment currently in the frame, with a non-null
                            // presenter, is told to refresh; other fragments, including
                            // StrokeInfoFragment, ignore this broadcast.
                            if (fragment != null && fragment instanceof StrokeFragment) {
                                StrokeFragment strokeFragment = (StrokeFragment) fragment;
                                if(strokeFragment.getPresenter() != null){
                                    strokeFragment.forceUpdated();
                                }
                            }
                            break;
                        }

                        case "cn.com.prirenia.intranet.gz_huaqiao.action.messageUpdated": {
                            // 消息列表更新了
                            Fragment fragment = MoreOptionActivity.this.getSupportFragmentManager().findFragmentById(R.id.activity_more_frame_content);
                            // Only a MessageListFragment currently in the frame reloads, and only
                            // if its presenter is set; other screens drop this broadcast.
                            if (fragment != null && fragment instanceof MessageListFragment) {
                                MessageListContract.MessageListPresenter messageListPresenter = ((MessageListFragment) fragment).getPresenter();
                                if (messageListPresenter != null) {
                                    messageListPresenter.updateMessageList();
                                }
                            }
                            break;
                        }
                        // Any action outside these three cases is ignored, though the filter only
                        // delivers these three.
                        default:{
                            break;
                        }
                    }
                }
            }

        }
    }
}
