/*
 * Runs the portal's main screen: a bottom bar with three tabs (message, function, mine) over four
 * stacked containers, where box1 to box3 hold the tab fragments and box5 holds whichever "mine"
 * sub-page (info, contacts, feedback, about, reset) was opened last. The show* methods implement
 * MainView and are also reached from tab clicks. Each one creates a fragment and its presenter
 * only when its container lacks a usable one, and otherwise reuses or refreshes the fragment
 * already there. One DataUpdatedReceiver turns app broadcasts into message refreshes, update
 * prompts and logouts, and also installs the update APK when the download manager reports that its
 * recorded download has finished. navigationIndex connects the page on screen to what the back key
 * does.
 */
package cn.com.prirenia.intranet.hospitalportalnew.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.BaseActivity;
import cn.com.prirenia.intranet.baselibrary.preference.LocalPreference;
import cn.com.prirenia.intranet.baselibrary.push.service.PushService;
import cn.com.prirenia.intranet.baselibrary.utils.ActivityUtil;
import cn.com.prirenia.intranet.baselibrary.utils.PermissionCheckerUtil;
import cn.com.prirenia.intranet.baselibrary.utils.ToastUtil;
import cn.com.prirenia.intranet.baselibrary.utils.ViewUtil;
import cn.com.prirenia.intranet.baselibrary.utils.WindowUtil;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.bean.MessageGroup;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Organization;
import cn.com.prirenia.intranet.hospitalportalnew.bean.VersionCheck;
import cn.com.prirenia.intranet.hospitalportalnew.bean.helper.OrganizationHelper;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.common.ConstantKey;
import cn.com.prirenia.intranet.hospitalportalnew.contract.ContctsContract;
import cn.com.prirenia.intranet.hospitalportalnew.contract.MainContract;
import cn.com.prirenia.intranet.hospitalportalnew.contract.MessageContract;
import cn.com.prirenia.intranet.hospitalportalnew.fragment.AboutFragment;
import cn.com.prirenia.intranet.hospitalportalnew.fragment.ContactsFragment;
import cn.com.prirenia.intranet.hospitalportalnew.fragment.FeedbackFragment;
import cn.com.prirenia.intranet.hospitalportalnew.fragment.FunctionsFragment;
import cn.com.prirenia.intranet.hospitalportalnew.fragment.MessageFragment;
import cn.com.prirenia.intranet.hospitalportalnew.fragment.MineFragment;
import cn.com.prirenia.intranet.hospitalportalnew.fragment.MineInfoFragment;
import cn.com.prirenia.intranet.hospitalportalnew.fragment.ResetFragment;
import cn.com.prirenia.intranet.hospitalportalnew.pop.PopUtil;
import cn.com.prirenia.intranet.hospitalportalnew.presenter.AboutPresenterImpl;
import cn.com.prirenia.intranet.hospitalportalnew.presenter.ContactsPresenterImpl;
import cn.com.prirenia.intranet.hospitalportalnew.presenter.FeedbackPresenterImpl;
import cn.com.prirenia.intranet.hospitalportalnew.presenter.FunctionPresenterImpl;
import cn.com.prirenia.intranet.hospitalportalnew.presenter.MainPresenterImpl;
import cn.com.prirenia.intranet.hospitalportalnew.presenter.MessagePresenterImpl;
import cn.com.prirenia.intranet.hospitalportalnew.presenter.MineInfoPresenterImpl;
import cn.com.prirenia.intranet.hospitalportalnew.presenter.MinePresenterImpl;
import cn.com.prirenia.intranet.hospitalportalnew.presenter.ResetPresenterImpl;
import cn.com.prirenia.intranet.hospitalportalnew.service.UpdateService;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import io.realm.Realm;

import java.io.File;
import java.util.List;

/**
 * Acts as the MainView for the main presenter and as the click listener for the tab buttons and
 * the update popup button, which are all routed to onClick.
 */
public class MainActivity extends BaseActivity implements MainContract.MainView {

    /**
     * When an Intent with this action reaches onNewIntent, the message fragment in box1 reloads
     * its groups; onNewIntent ignores every other action.
     */
    public static final String ACTION_REFRESHMESSAGE = "MAINACTIVITY_ACTION_REFRESHMESSAGE";
    /** The manifest's signature permission: receivers of the app's own broadcasts require it of the sender. */
    public static final String PERMISSION_BROADCAST = cn.com.prirenia.intranet.hospitalportalnew.Manifest.permission.BROADCAST;
    /**
     * Download manager ID of the update APK that the receiver waits for, with -1 meaning none. It
     * is static, so it keeps its value across a recreated activity within the same process, and
     * public, so code outside this class can set it. This class only reads it and resets it to -1
     * in onDestroy. onCreate starts an update check only while the value is 0 or below, and
     * ACTION_VERSION_UPDATED is ignored once it is 1 or more.
     */
    public static long appDownloadID = -1;

    /**
     * Content containers: box1 to box3 belong to the message, function and mine tabs, and box5 is
     * shared by every mine sub-page. After checkNavigation runs, at most one of them is visible.
     */
    private LinearLayout linearLayout_box1;
    private LinearLayout linearLayout_box2;
    private LinearLayout linearLayout_box3;
    private LinearLayout linearLayout_box5;

    private LinearLayout linearLayout_navgationMessage;
    private LinearLayout linearLayout_navgationFunction;
    private LinearLayout linearLayout_navgationMine;
    private ImageView imageViewIcon_message;
    private ImageView imageViewIcon_function;
    private ImageView imageViewIcon_mine;
    private TextView textViewNavigation_message;
    private TextView textViewNavigation_function;
    private TextView textViewNavigation_mine;

    /**
     * findViews hides all three badges, and no other code in this class changes them.
     */
    private TextView textViewBadge_message;
    private TextView textViewBadge_function;
    private TextView textViewBadge_mine;

    private RelativeLayout relativeLayout_body;

    private MainContract.MainPresenter mainPresenter;
    private DataUpdatedReceiver dataUpdatedReceiver;
    /**
     * Last update info that arrived with ACTION_VERSION_UPDATED. The permission request and its
     * result callback both read it later to get the download URL, so it has to stay set between
     * those two calls.
     */
    private VersionCheck versionCheck = null;

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long preTimeMillis = 0;
    private PortalCache portalCache = PortalCache.getIns();
    private int navigationIndex = 0;//3 while a sub page of "mine" is shown, -1 on a main tab

    @Override
    protected void onNewIntent(Intent intent) {
        OkLogger.i(TAG, "onNewIntent()------in");
        super.onNewIntent(intent);
        if (null == intent) return;
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) return;
        switch (action) {
            case ACTION_REFRESHMESSAGE:
                // Refreshes only when box1 already holds a MessageFragment that has a presenter;
                // if the message tab was never opened, nothing is created here.
                Fragment fragment = super.getSupportFragmentManager().findFragmentById(R.id.activity_main_linearlayout_box1);
                if (fragment != null && fragment instanceof MessageFragment) {
                    MessageContract.MessagePresenter messagePresenter = ((MessageFragment) fragment).getPresenter();
                    if (messagePresenter != null) {
                        messagePresenter.updateMessageGroup();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_main);
        findViews();
        // This line does not keep the presenter. mainPresenter is assigned only in setPresenter,
        // and the sub-page presenters and logout handling built later read that field.
        new MainPresenterImpl(this, this).start();
        // The same receiver object is registered under both filters below, so the single
        // unregisterReceiver call in onDestroy removes both registrations.
        dataUpdatedReceiver = new DataUpdatedReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DataUpdatedReceiver.ACTION_MESSAGE_UPDATED);
        intentFilter.addAction(DataUpdatedReceiver.ACTION_VERSION_UPDATED);
        intentFilter.addAction(DataUpdatedReceiver.ACTION_LOGOUT_FORCED);
        intentFilter.addAction(DataUpdatedReceiver.ACTION_RESETLOGIN);
        // The download manager sends this one: it is taken without the app's permission. From
        // Android 13 each receiver is marked as taking other apps' broadcasts or not (Android 14
        // requires it).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // For the app's own actions, senders must hold PERMISSION_BROADCAST, and
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. Before Android 13
            // the permission is the only check on senders.
            super.registerReceiver(dataUpdatedReceiver, intentFilter, PERMISSION_BROADCAST, null, Context.RECEIVER_NOT_EXPORTED);
            super.registerReceiver(dataUpdatedReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), null, null, Context.RECEIVER_EXPORTED);
        } else {
            super.registerReceiver(dataUpdatedReceiver, intentFilter, PERMISSION_BROADCAST, null);
            super.registerReceiver(dataUpdatedReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
        // An update check starts only when no update download is recorded, so recreating the
        // activity after that download has been registered does not check again.
        if (appDownloadID <= 0) {
            Intent intent = new Intent();
            // The explicit class plus a custom action let UpdateService tell this request apart
            // from others it may receive.
            intent.setClass(mContext, UpdateService.class);
            intent.setAction("cn.com.prirenia.intranet.hospitalportalnew.service.ACTION_CHECK_UPDATE");
            mContext.startService(intent);
        }
    }

    private void findViews() {
        OkLogger.i(TAG, "findViews()------in");
        relativeLayout_body = (RelativeLayout) super.findViewById(R.id.activity_main_relativelayout_body);
        linearLayout_box1 = (LinearLayout) super.findViewById(R.id.activity_main_linearlayout_box1);
        linearLayout_box2 = (LinearLayout) super.findViewById(R.id.activity_main_linearlayout_box2);
        linearLayout_box3 = (LinearLayout) super.findViewById(R.id.activity_main_linearlayout_box3);
        linearLayout_box5 = (LinearLayout) super.findViewById(R.id.activity_main_linearlayout_box5);
        linearLayout_navgationMessage = (LinearLayout) super.findViewById(R.id.activity_main_linearlayout_navigation_message);
        linearLayout_navgationFunction = (LinearLayout) super.findViewById(R.id.activity_main_linearlayout_navigation_function);
        linearLayout_navgationMine = (LinearLayout) super.findViewById(R.id.activity_main_linearlayout_navigation_mine);

        imageViewIcon_message = (ImageView) super.findViewById(R.id.activity_main_navigationIcon_message);
        imageViewIcon_function = (ImageView) super.findViewById(R.id.activity_main_navigationIcon_function);
        imageViewIcon_mine = (ImageView) super.findViewById(R.id.activity_main_navigationIcon_mine);

        textViewNavigation_message = (TextView) super.findViewById(R.id.activity_main_navigationText_message);
        textViewNavigation_function = (TextView) super.findViewById(R.id.activity_main_navigationText_function);
        textViewNavigation_mine = (TextView) super.findViewById(R.id.activity_main_navigationText_mine);

        textViewBadge_message = (TextView) super.findViewById(R.id.activity_main_navigationBadge_message);
        textViewBadge_function = (TextView) super.findViewById(R.id.activity_main_navigationBadge_function);
        textViewBadge_mine = (TextView) super.findViewById(R.id.activity_main_navigationBadge_mine);

        // The activity is the listener for all three tab buttons, and onClick maps their view ids
        // to showMessage, showFunction and showMine.
        linearLayout_navgationMessage.setOnClickListener(this);
        linearLayout_navgationFunction.setOnClickListener(this);
        linearLayout_navgationMine.setOnClickListener(this);

        textViewBadge_message.setVisibility(View.GONE);
        textViewBadge_function.setVisibility(View.GONE);
        textViewBadge_mine.setVisibility(View.GONE);
    }

    @Override
    public MainContract.MainPresenter getPresenter() {
        OkLogger.i(TAG, "getPresenter()------in");
        return mainPresenter;
    }

    @Override
    public void setPresenter(MainContract.MainPresenter presenter) {
        OkLogger.i(TAG, "setPresenter()------in");
        mainPresenter = presenter;
    }

    @Override
    public void showMessage() {
        OkLogger.i(TAG, "showMessage()------in");
        // checkNavigation then hides every box and shows box1 again based on the tab id, so the
        // final layout comes from that call.
        relativeLayout_body.setVisibility(View.VISIBLE);
        linearLayout_box1.setVisibility(View.VISIBLE);
        linearLayout_box2.setVisibility(View.GONE);
        linearLayout_box3.setVisibility(View.GONE);
        linearLayout_box5.setVisibility(View.GONE);
        checkNavigation(R.id.activity_main_linearlayout_navigation_message);
        // In this class box1 only ever receives a MessageFragment, so the direct cast holds for
        // anything placed here.
        MessageFragment messageFragment =
                (MessageFragment) getSupportFragmentManager().findFragmentById(R.id.activity_main_linearlayout_box1);
        // A container that is empty, or that holds a fragment whose presenter is null, gets a new
        // fragment and presenter. The MessagePresenterImpl receives the fragment and the main
        // presenter and is not kept by the activity.
        if (null == messageFragment || null == messageFragment.getPresenter()) {
            messageFragment = MessageFragment.newInstance(null);
            new MessagePresenterImpl(mContext, messageFragment, mainPresenter);
            ActivityUtil.replaceFragmentToActivity(getSupportFragmentManager(),
                    messageFragment,
                    R.id.activity_main_linearlayout_box1);
            // The first time, the container fades in. On a revisit the groups are refreshed and
            // roundLoad plays from the message tab button instead.
            ViewUtil.fadeIn(linearLayout_box1);
        } else {
            MessageContract.MessagePresenter messagePresenter = messageFragment.getPresenter();
            if (messagePresenter != null) {
                messagePresenter.updateMessageGroup();
            }
            ViewUtil.roundLoad(linearLayout_box1, linearLayout_navgationMessage);
        }
    }

    @Override
    public void showFunction() {
        OkLogger.i(TAG, "showFunction()------in");
        relativeLayout_body.setVisibility(View.VISIBLE);
        linearLayout_box1.setVisibility(View.GONE);
        linearLayout_box2.setVisibility(View.VISIBLE);
        linearLayout_box3.setVisibility(View.GONE);
        linearLayout_box5.setVisibility(View.GONE);
        checkNavigation(R.id.activity_main_linearlayout_navigation_function);
        // Uses the same reuse rule as showMessage, but a reused function fragment is not
        // refreshed, and both paths end with roundLoad from the function tab.
        FunctionsFragment functionsFragment = (FunctionsFragment) getSupportFragmentManager().findFragmentById(R.id.activity_main_linearlayout_box2);
        if (null == functionsFragment || null == functionsFragment.getPresenter()) {
            functionsFragment = FunctionsFragment.newInstance(null);
            new FunctionPresenterImpl(mContext, functionsFragment);
            ActivityUtil.replaceFragmentToActivity(getSupportFragmentManager(),
                    functionsFragment,
                    R.id.activity_main_linearlayout_box2);
        }
        ViewUtil.roundLoad(linearLayout_box2, linearLayout_navgationFunction);
    }

    @Override
    public void showMine() {
        OkLogger.i(TAG, "showMine()------in");
        relativeLayout_body.setVisibility(View.VISIBLE);
        linearLayout_box1.setVisibility(View.GONE);
        linearLayout_box2.setVisibility(View.GONE);
        linearLayout_box3.setVisibility(View.VISIBLE);
        linearLayout_box5.setVisibility(View.GONE);
        checkNavigation(R.id.activity_main_linearlayout_navigation_mine);
        MineFragment mineFragment = (MineFragment) getSupportFragmentManager().findFragmentById(R.id.activity_main_linearlayout_box3);
        // A new mine page gets a presenter that also holds the main presenter; a page already in
        // box3 is reused as it is.
        if (null == mineFragment || null == mineFragment.getPresenter()) {
            mineFragment = MineFragment.newInstance(null);
            new MinePresenterImpl(mContext, mineFragment, mainPresenter);
            ActivityUtil.replaceFragmentToActivity(getSupportFragmentManager(),
                    mineFragment,
                    R.id.activity_main_linearlayout_box3);
        }
        ViewUtil.roundLoad(linearLayout_box3, linearLayout_navgationMine);
    }

    @Override
    public void showMineInfo() {
        OkLogger.i(TAG, "showMineInfo()------in");
        relativeLayout_body.setVisibility(View.VISIBLE);
        linearLayout_box1.setVisibility(View.GONE);
        linearLayout_box2.setVisibility(View.GONE);
        linearLayout_box3.setVisibility(View.GONE);
        linearLayout_box5.setVisibility(View.VISIBLE);
        // Index 3 highlights the mine tab, shows box5 and sets navigationIndex to 3, which makes
        // the next back press return to showMine through checkFragments.
        checkNavigation(3);
        Fragment fragment = super.getSupportFragmentManager().findFragmentById(R.id.activity_main_linearlayout_box5);
        // Because box5 is shared, the instanceof test replaces any other sub-page that occupies
        // it, while a MineInfoFragment already there that has a presenter is kept unchanged.
        if (null == fragment || (fragment instanceof MineInfoFragment) == false || ((MineInfoFragment) fragment).getPresenter() == null) {
            MineInfoFragment mineInfoFragment = MineInfoFragment.newInstance(null);
            new MineInfoPresenterImpl(this, mineInfoFragment, mainPresenter);
            ActivityUtil.replaceFragmentToActivity(getSupportFragmentManager(),
                    mineInfoFragment,
                    R.id.activity_main_linearlayout_box5);
        }
        ViewUtil.roundLoad(linearLayout_box5, linearLayout_navgationMine);
    }

    @Override
    public void showContacts() {
        OkLogger.i(TAG, "showContacts()------in");
        relativeLayout_body.setVisibility(View.VISIBLE);
        linearLayout_box1.setVisibility(View.GONE);
        linearLayout_box2.setVisibility(View.GONE);
        linearLayout_box3.setVisibility(View.GONE);
        linearLayout_box5.setVisibility(View.VISIBLE);
        checkNavigation(3);
        Fragment fragment = super.getSupportFragmentManager().findFragmentById(R.id.activity_main_linearlayout_box5);
        // Creates a contacts page when box5 holds anything else or one without a presenter. An
        // existing contacts page is kept and has its presenter's start() called again each time it
        // is shown.
        if (null == fragment || (fragment instanceof ContactsFragment) == false || ((ContactsFragment) fragment).getPresenter() == null) {
            ContactsFragment contactsFragment = ContactsFragment.newInstance(null);
            new ContactsPresenterImpl(this, contactsFragment, mainPresenter);
            ActivityUtil.replaceFragmentToActivity(getSupportFragmentManager(),
                    contactsFragment,
                    R.id.activity_main_linearlayout_box5);
        } else {
            ContctsContract.ContactsPresenter presenter = ((ContctsContract.ContactsView) fragment).getPresenter();
            if (null != presenter) {
                presenter.start();
            }
        }
        ViewUtil.roundLoad(linearLayout_box5, linearLayout_navgationMine);
    }

    @Override
    public void showFeedback() {
        OkLogger.i(TAG, "showFeedback()------in");
        relativeLayout_body.setVisibility(View.VISIBLE);
        linearLayout_box1.setVisibility(View.GONE);
        linearLayout_box2.setVisibility(View.GONE);
        linearLayout_box3.setVisibility(View.GONE);
        linearLayout_box5.setVisibility(View.VISIBLE);
        checkNavigation(3);
        Fragment fragment = super.getSupportFragmentManager().findFragmentById(R.id.activity_main_linearlayout_box5);
        if (null == fragment || (fragment instanceof FeedbackFragment) == false || ((FeedbackFragment) fragment).getPresenter() == null) {
            FeedbackFragment feedbackFragment = FeedbackFragment.newInstance(null);
            new FeedbackPresenterImpl(this, feedbackFragment, mainPresenter);
            ActivityUtil.replaceFragmentToActivity(getSupportFragmentManager(),
                    feedbackFragment,
                    R.id.activity_main_linearlayout_box5);
        } else {
            // A feedback page that is shown again keeps its fragment but has its input cleared.
            FeedbackFragment feedbackFragment = (FeedbackFragment) fragment;
            feedbackFragment.clearInput();
        }
        ViewUtil.roundLoad(linearLayout_box5, linearLayout_navgationMine);
    }

    @Override
    public void showAbout() {
        OkLogger.i(TAG, "showAbout()------in");
        relativeLayout_body.setVisibility(View.VISIBLE);
        linearLayout_box1.setVisibility(View.GONE);
        linearLayout_box2.setVisibility(View.GONE);
        linearLayout_box3.setVisibility(View.GONE);
        linearLayout_box5.setVisibility(View.VISIBLE);
        checkNavigation(3);
        Fragment fragment = super.getSupportFragmentManager().findFragmentById(R.id.activity_main_linearlayout_box5);
        // An existing about page that has a presenter is shown as it is, with no refresh.
        if (null == fragment || (fragment instanceof AboutFragment) == false || ((AboutFragment) fragment).getPresenter() == null) {
            AboutFragment aboutFragment = AboutFragment.newInstance(null);
            new AboutPresenterImpl(this, aboutFragment, mainPresenter);
            ActivityUtil.replaceFragmentToActivity(getSupportFragmentManager(),
                    aboutFragment,
                    R.id.activity_main_linearlayout_box5);
        }
        ViewUtil.roundLoad(linearLayout_box5, linearLayout_navgationMine);
    }

    @Override
    public void showReset() {
        OkLogger.i(TAG, "showReset()------in");
        relativeLayout_body.setVisibility(View.VISIBLE);
        // Unlike the other sub-pages, this method sets no box visibility itself;
        // checkNavigation(3) hides box1 to box3 and shows box5.
        checkNavigation(3);
        Fragment fragment = super.getSupportFragmentManager().findFragmentById(R.id.activity_main_linearlayout_box5);
        // Same replacement rule as the other box5 pages: anything other than a ResetFragment that
        // has a presenter is replaced with a new pair.
        if (null == fragment || (fragment instanceof ResetFragment) == false || ((ResetFragment) fragment).getPresenter() == null) {
            ResetFragment resetFragment = ResetFragment.newInstance(null);
            new ResetPresenterImpl(this, resetFragment, mainPresenter);
            ActivityUtil.replaceFragmentToActivity(getSupportFragmentManager(),
                    resetFragment,
                    R.id.activity_main_linearlayout_box5);
        }
        ViewUtil.roundLoad(linearLayout_box5, linearLayout_navgationMine);
    }

    @Override
    public void removeAllFragments() {
        OkLogger.i(TAG, "removeAllFragments()------in");
    }

    @Override
    public void showMessageList(MessageGroup group) {
        OkLogger.i(TAG, "showBrowser()------in");
        // Opens MoreOptionActivity with the group's id, name, target id, last time and type as
        // extras. The receiving activity has to read these exact keys, and the action string is
        // passed along with them.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("groupId", group.getGroupId());
        bundle.putString("groupName", group.getGroupName());
        bundle.putString("toId", group.getToId());
        bundle.putLong("lastTime", group.getLastTime());
        bundle.putInt("groupType", group.getGroupType());
        intent.putExtras(bundle);
        intent.setClass(this, MoreOptionActivity.class);
        intent.setAction("cn.com.prirenia.intranet.moreOption.notifyMessageList");
        super.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        OkLogger.i(TAG, "onClick()------in");
        switch (v.getId()) {
            case R.id.activity_main_linearlayout_navigation_message:
                showMessage();
                break;
            case R.id.activity_main_linearlayout_navigation_function:
                showFunction();
                break;
            case R.id.activity_main_linearlayout_navigation_mine:
                showMine();
                break;
            // Button of the update popup shown through PopUtil.showUpdateWarning, which is given
            // this activity. The permission check runs before the popup is dismissed, and the
            // download starts either there or after the permission result.
            case R.id.popview_update_button_update_now:
                requestPermissionNeeded();
                PopUtil.dismissPopup();
                break;
            default:
                break;
        }
    }

    /**
     * Resets every box to hidden and every tab to its plain icon and grey text, then marks one tab
     * and shows one box. A tab layout id sets navigationIndex to -1 and shows that tab's box. A
     * literal 1, 2 or 3 sets navigationIndex to that number and shows box5 under the message,
     * function or mine tab. Any other value leaves everything hidden and navigationIndex
     * unchanged.
     */
    private void checkNavigation(int index) {
        linearLayout_box1.setVisibility(View.GONE);
        linearLayout_box2.setVisibility(View.GONE);
        linearLayout_box3.setVisibility(View.GONE);
        linearLayout_box5.setVisibility(View.GONE);
        imageViewIcon_message.setImageResource(R.drawable.ic_message);
        imageViewIcon_function.setImageResource(R.drawable.ic_function);
        imageViewIcon_mine.setImageResource(R.drawable.ic_mine);
        textViewNavigation_message.setTextColor(mContext.getResources().getColor(R.color.colorTextLightGray));
        textViewNavigation_function.setTextColor(mContext.getResources().getColor(R.color.colorTextLightGray));
        textViewNavigation_mine.setTextColor(mContext.getResources().getColor(R.color.colorTextLightGray));
        switch (index) {
            // Tab ids mean a main tab is on screen, so navigationIndex -1 keeps checkFragments
            // from capturing the back key.
            case R.id.activity_main_linearlayout_navigation_message:
                navigationIndex = -1;
                imageViewIcon_message.setImageResource(R.drawable.ic_message_selected);
                textViewNavigation_message.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                linearLayout_box1.setVisibility(View.VISIBLE);
                break;
            case R.id.activity_main_linearlayout_navigation_function:
                navigationIndex = -1;
                imageViewIcon_function.setImageResource(R.drawable.ic_function_selected);
                textViewNavigation_function.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                linearLayout_box2.setVisibility(View.VISIBLE);
                break;
            case R.id.activity_main_linearlayout_navigation_mine:
                navigationIndex = -1;
                imageViewIcon_mine.setImageResource(R.drawable.ic_mine_selected);
                textViewNavigation_mine.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                linearLayout_box3.setVisibility(View.VISIBLE);
                break;
            case 1:
                navigationIndex = 1;
                imageViewIcon_message.setImageResource(R.drawable.ic_message_selected);
                textViewNavigation_message.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                linearLayout_box5.setVisibility(View.VISIBLE);
                break;
            case 2:
                navigationIndex = 2;
                imageViewIcon_function.setImageResource(R.drawable.ic_report_selected);
                textViewNavigation_function.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                linearLayout_box5.setVisibility(View.VISIBLE);
                break;
            // The only literal index passed in this class; every mine sub-page uses it.
            case 3:
                navigationIndex = 3;
                imageViewIcon_mine.setImageResource(R.drawable.ic_mine_selected);
                textViewNavigation_mine.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                linearLayout_box5.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All teardown runs inside one try. If an earlier step throws, the later ones, including
        // the appDownloadID reset, are skipped and only the stack trace is printed.
        try {
            super.unregisterReceiver(dataUpdatedReceiver);
            Realm.getDefaultInstance().close();
            removeAllFragments();
            PopUtil.dismissPopup();
            // Resetting the static ID lets the next onCreate start a fresh update check.
            appDownloadID = -1;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        OkLogger.i(TAG, "onSaveInstanceState()------in");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        OkLogger.i(TAG, "onBackPressed()------in");
        // A back press while a mine sub-page is shown first returns to the mine tab and is
        // consumed here.
        if (checkFragments()) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Double press to leave. At t=10000 ms with preTimeMillis=0 the gap is above 2000, so the
        // hint shows and preTimeMillis becomes 10000. A press at 11500 has a gap of 1500, which is
        // 2000 or less, so the app goes to the background. A press at 12500 instead would show the
        // hint again. Math.abs keeps a clock set backwards from blocking the check.
        if (Math.abs(currentTimeMillis - preTimeMillis) > 2000) {
            preTimeMillis = currentTimeMillis;
            ToastUtil.showShort(mContext, mContext.getResources().getString(R.string.press_back));
        } else {
            // The second press stops the main presenter and sends the whole task to the background
            // with moveTaskToBack, without finishing this activity.
            if (null != getPresenter()) {
                getPresenter().stop();
            }
            super.moveTaskToBack(true);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        OkLogger.i(TAG, "dispatchKeyEvent()------in");
        // Every key event except back, both key-down and key-up, closes any open popup before
        // normal dispatch. Back is left alone so that onBackPressed decides what happens.
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            PopUtil.dismissPopup();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Returns true only when box5 holds one of the five sub-page types and navigationIndex is 3.
     * It then switches to the mine tab and the caller skips the exit logic. A sub-page left in
     * box5 after a tab switch does not count, because every tab sets navigationIndex to -1.
     */
    private boolean checkFragments() {
        OkLogger.i(TAG, "checkFragments()------in");
        boolean result = false;
        Fragment fragment =
                getSupportFragmentManager().findFragmentById(R.id.activity_main_linearlayout_box5);
        if (null != fragment) {
            if (fragment instanceof ContactsFragment
                    || fragment instanceof AboutFragment
                    || fragment instanceof MineInfoFragment
                    || fragment instanceof FeedbackFragment
                    || fragment instanceof ResetFragment) {
                if (navigationIndex == 3) {
                    // showMine already sets navigationIndex to -1 through checkNavigation, and the
                    // next line sets the same value.
                    showMine();
                    navigationIndex=-1;
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Reached from the popup button and from a forced update, both of which run after
     * ACTION_VERSION_UPDATED has stored a non-null versionCheck. If either storage permission is
     * missing, the system dialog is shown and the download waits for onRequestPermissionsResult;
     * otherwise the download starts at once.
     */
    private void requestPermissionNeeded() {
        Log.i(TAG, "requestPermissionNeeded()------in");
        String[] permissionsNeededArr =
                {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };

        if (PermissionCheckerUtil.getIns(this).lacksPermissions(permissionsNeededArr)) {
            Log.i(TAG, "checkNewVersion()------lacksPermissions:" + permissionsNeededArr.length);
            // The request code returned here has to match the case in onRequestPermissionsResult
            // for the download to resume.
            ActivityCompat.requestPermissions(this, permissionsNeededArr, ConstantKey.PERMISSION_EXTERNAL_STORAGE);
        } else {
            startDownloadNewVersion(versionCheck);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        OkLogger.i(TAG, "onRequestPermissionsResult()------in");
        switch (requestCode) {
            case ConstantKey.PERMISSION_EXTERNAL_STORAGE: {
                // The download starts only if every entry is granted and versionCheck is set. With
                // an empty grantResults array the loop never runs and the flag stays true.
                boolean grantedAllPermission = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        grantedAllPermission = false;
                    }
                }
                if (grantedAllPermission == true && versionCheck != null) {
                    startDownloadNewVersion(versionCheck);
                }
                break;
            }

            default: {
                // Other request codes go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    /**
     * Hands downUrl to whatever app handles ACTION_VIEW for that URI. Nothing in this method
     * records a download ID, so this path leaves appDownloadID unchanged.
     */
    private void startDownloadNewVersion(VersionCheck versionCheck) {
        OkLogger.i(TAG, "startDownloadNewVersion()------in");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(versionCheck.downUrl));
        mContext.startActivity(intent);
    }

    @Override
    public void intent2Login(List<Organization> organizationList) {
        OkLogger.i(TAG, "intent2Login()------in");
        // Opens the login screen only when one of these three activities is in the foreground;
        // from the background it only logs. In both cases this activity finishes, so the main
        // screen is not left behind.
        if ((WindowUtil.isForeground(mContext, MainActivity.class.getName()) == true) ||
                (WindowUtil.isForeground(mContext, MoreOptionActivity.class.getName()) == true) ||
                (WindowUtil.isForeground(mContext, IndexActivity.class.getName()) == true)) {
            Intent intent = new Intent();
            intent.setAction("cn.com.prirenia.intranet.hospitalportalnew.index.action_login");
            intent.setClass(this, IndexActivity.class);
            super.startActivity(intent);
        } else {
            OkLogger.e(TAG, "background force logout");
        }
        finish();
    }

    /**
     * Inner, non-static class, so onReceive can use the activity's versionCheck, mainPresenter,
     * mContext and views. It is registered in onCreate without a handler, so it runs on the main
     * thread.
     */
    public class DataUpdatedReceiver extends BroadcastReceiver {
        private final String TAG = DataUpdatedReceiver.class.getSimpleName();
        public static final String ACTION_MESSAGE_UPDATED = "cn.com.prirenia.intranet.gz_huaqiao.action.messageUpdated";
        public static final String ACTION_VERSION_UPDATED = "cn.com.prirenia.intranet.gz_huaqiao.action.versionUpdated";
        public static final String ACTION_LOGOUT_FORCED = "cn.com.prirenia.intranet.gz_huaqiao.action.logout_forced";
        public static final String ACTION_RESETLOGIN = "cn.com.prirenia.intranet.gz_huaqiao.action.reset_login";

        @Override
        public void onReceive(Context context, Intent intent) {
            OkLogger.i(TAG, "onReceive()------in");
            // A null intent or an empty action is ignored; everything else is dispatched on the
            // action string.
            if (null == intent || TextUtils.isEmpty(intent.getAction())) return;
            switch (intent.getAction()) {
                case ACTION_MESSAGE_UPDATED://消息更新action
                    // Same refresh as onNewIntent: only an existing message fragment that has a
                    // presenter reloads.
                    Fragment fragment =
                            MainActivity.this.getSupportFragmentManager().findFragmentById(R.id.activity_main_linearlayout_box1);
                    if (fragment != null && fragment instanceof MessageFragment) {
                        MessageContract.MessagePresenter messagePresenter = ((MessageFragment) fragment).getPresenter();
                        if (messagePresenter != null) {
                            messagePresenter.updateMessageGroup();
                        }
                    }
                    break;
                case DownloadManager.ACTION_DOWNLOAD_COMPLETE:
                    if (null == context || null == intent) break;
                    DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    // Completion broadcasts can come for any download, so only the one whose ID
                    // equals appDownloadID is handled and the rest are ignored.
                    final long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    if (MainActivity.appDownloadID == downloadId) {
                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(downloadId);
                        Cursor cur = downloadManager.query(query);
                        // Filtering by ID gives at most one row. An empty cursor skips the
                        // install, and the cursor is then closed below.
                        if (null != cur && cur.moveToFirst()) {
                            int columnIndex = cur.getColumnIndex(DownloadManager.COLUMN_STATUS);
                            if (DownloadManager.STATUS_SUCCESSFUL == cur.getInt(columnIndex)) {
                                int columnLocalUri = cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                                String downloadFileLocalUri = cur.getString(columnLocalUri);
                                // COLUMN_LOCAL_URI holds a file URI, and its path part gives the
                                // file system path used below.
                                String downloadFilePath = new File(Uri.parse(downloadFileLocalUri).getPath()).getAbsolutePath();
                                String cmd = "chomd 777 " + downloadFilePath;
                                try {
                                    Runtime.getRuntime().exec(cmd);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Uri uri = null;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//>=7.0
                                    uri = FileProvider.getUriForFile(context,
                                            "cn.com.prirenia.intranet.hospitalportal.gz_huaqiao.provider",
                                            new File(downloadFilePath));
                                    installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//增加权限
                                } else {
                                    uri = Uri.parse(downloadFileLocalUri);
                                }
                                if (null == uri) {
                                    return;
                                }
                                installIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                                // Grants read and write access on the URI to every app that can
                                // handle the install intent, so whichever installer is chosen can
                                // open the file.
                                List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(installIntent, PackageManager.MATCH_DEFAULT_ONLY);
                                for (ResolveInfo resolveInfo : resInfoList) {
                                    String packageName = resolveInfo.activityInfo.packageName;
                                    context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                }
                                context.startActivity(installIntent);
                                // Ends the app's own process right after launching the installer,
                                // so no lifecycle callback of this activity runs after this point.
                                android.os.Process.killProcess(android.os.Process.myPid());
                            } else {
                                // Any status other than successful shows the download-failed
                                // toast.
                                ToastUtil.showLong(context, context.getResources().getString(R.string.update_download_failed));
                            }
                        }
                        if (null != cur) {
                            cur.close();
                        }

                    }
                    break;
                case ACTION_VERSION_UPDATED://新版本更新action
                    // The extra is stored even when it is ignored below, so a later popup click or
                    // permission result uses the latest info.
                    versionCheck = (VersionCheck) intent.getSerializableExtra("VersionCheck");
                    if (null == versionCheck) {
                        OkLogger.e(TAG, "VersionCheck is null");
                        return;
                    }
                    // A value of 1 or more means an update download ID is already recorded, so no
                    // new prompt is shown.
                    if (MainActivity.appDownloadID >= 1) {
                        OkLogger.d(TAG, "Checked and downloaded new version earlier");
                        return;
                    }
                    // A forced update skips the popup and goes straight to the permission check
                    // and download. Otherwise the popup, anchored at the mine tab, lets the user
                    // decide through onClick.
                    if (versionCheck.forceUpdate == true) {
                        requestPermissionNeeded();
                    } else {
                        PopUtil.showUpdateWarning(mContext, linearLayout_navgationMine, versionCheck, MainActivity.this);
                    }
                    break;
                case ACTION_LOGOUT_FORCED:
                    // Forced logout removes the stored login, the presenter's fragments, the
                    // memory cache and the push service before going to login. The toast appears
                    // only when one of these two activities is in the foreground.
                    LocalPreference.remove(mContext, "P_LOGIN");
                    mainPresenter.removeAllFragments();
                    // The organization list is read from P_GROUPS as a JSON string and parsed by
                    // OrganizationHelper, with a default value used when nothing is stored.
                    String orgJson = (String) (LocalPreference.get(mContext, "P_GROUPS", new String()));
                    List<Organization> organizationList = OrganizationHelper.getOrganizationList(orgJson);
                    PortalCache.getIns().clearMemoryCache();
                    if (WindowUtil.isForeground(mContext, MainActivity.class.getName()) == true ||
                            WindowUtil.isForeground(mContext, MoreOptionActivity.class.getName()) == true) {
                        ToastUtil.showLong(mContext, mContext.getResources().getString(R.string.logout_force));
                    }
                    Intent it = new Intent();
                    it.setClass(mContext, PushService.class);
                    mContext.stopService(it);
                    PopUtil.dismissPopup();
                    intent2Login(organizationList);
                    break;
                case ACTION_RESETLOGIN:
                    // Reset login goes to login like a forced logout but keeps the stored login,
                    // the memory cache and the push service, and shows no toast.
                    mainPresenter.removeAllFragments();
                    // Reuses orgJson and organizationList declared in the previous case, because
                    // all switch cases share one scope.
                    orgJson = (String) (LocalPreference.get(mContext, "P_GROUPS", new String()));
                    organizationList = OrganizationHelper.getOrganizationList(orgJson);
                    intent2Login(organizationList);
                    break;
                default:
                    break;
            }
        }
    }
}
