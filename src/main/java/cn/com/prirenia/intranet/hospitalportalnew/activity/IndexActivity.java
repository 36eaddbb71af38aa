/*
 * Runs a single screen that holds three stacked containers (splash, login, password change), and
 * each show method makes one of them visible and hides the other two. Each show method also fills
 * that container with a new fragment and a child presenter that receives the shared index
 * presenter. The starting screen is chosen from the launch intent's action, and onNewIntent
 * switches it for a running instance. onBackPressed uses the visible container and the stored
 * intent action to decide between sending the task to the background, finishing, or going back to
 * login. A receiver registered in onCreate and removed in onDestroy handles a new-version
 * broadcast, which either prompts the user or requests storage permissions before opening the
 * download URL, and a download completion whose id matches MainActivity.appDownloadID, which
 * starts the package installer; the versionCheck field carries the version data between these
 * steps.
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
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.com.prirenia.intranet.baselibrary.BaseActivity;
import cn.com.prirenia.intranet.baselibrary.utils.ActivityUtil;
import cn.com.prirenia.intranet.baselibrary.utils.PermissionCheckerUtil;
import cn.com.prirenia.intranet.baselibrary.utils.ToastUtil;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Organization;
import cn.com.prirenia.intranet.hospitalportalnew.bean.VersionCheck;
import cn.com.prirenia.intranet.hospitalportalnew.common.ConstantKey;
import cn.com.prirenia.intranet.hospitalportalnew.contract.IndexContract;
import cn.com.prirenia.intranet.hospitalportalnew.fragment.LoginFragment;
import cn.com.prirenia.intranet.hospitalportalnew.fragment.PasswordFragment;
import cn.com.prirenia.intranet.hospitalportalnew.fragment.SplashFragment;
import cn.com.prirenia.intranet.hospitalportalnew.pop.PopUtil;
import cn.com.prirenia.intranet.hospitalportalnew.presenter.IndexPresenterImpl;
import cn.com.prirenia.intranet.hospitalportalnew.presenter.LoginPresenterImpl;
import cn.com.prirenia.intranet.hospitalportalnew.presenter.PasswordPresenterImpl;
import cn.com.prirenia.intranet.hospitalportalnew.presenter.SplashPresenterImpl;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.io.File;
import java.util.List;

/**
 * 首页
 */
public class IndexActivity extends BaseActivity implements IndexContract.IndexView {

    // Intent.action
    public static final String ACTION_LOGIN          = "cn.com.prirenia.intranet.hospitalportalnew.index.action_login";
    /**
     * Both password actions open the password screen; they differ only on a back press, where
     * ACTION_PASSWORD returns to login and ACTION_PASSWORD_EXIT finishes the activity.
     */
    public static final String ACTION_PASSWORD       = "cn.com.prirenia.intranet.hospitalportalnew.index.action_password";
    public static final String ACTION_PASSWORD_EXIT  = "cn.com.prirenia.intranet.hospitalportalnew.index.action_password_exit"; // 从“修改密码”过来的，后退时直接结束，不回登陆。

    // 新版本广播
    private static final String ACTION_VERSION_UPDATED = "cn.com.prirenia.intranet.gz_huaqiao.action.versionUpdated";

    /**
     * These containers are stacked in activity_index; the show methods toggle their visibility,
     * and onBackPressed reads it to tell which screen is current.
     */
    private LinearLayout    linearLayout_splash;
    private LinearLayout    linearLayout_login;
    private LinearLayout    linearLayout_password;

    /**
     * The same instance is passed to every child presenter built by the show methods, so the
     * splash, login and password screens all report through it.
     */
    private IndexContract.IndexPresenter    indexPresenter;
    /**
     * One receiver instance is registered for both filters, so the single unregisterReceiver call
     * in onDestroy removes both registrations.
     */
    private IndexReceiver indexReceiver;

    /**
     * The order matters: views are found before any show method touches the containers, and the
     * presenter exists and is started before a show method passes it to a child presenter.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_index);
        findViews();

        // 透明状体栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // 注册监听APP新版本及下载完成的广播
        if (indexReceiver == null) {
            indexReceiver = new IndexReceiver();
            IntentFilter filter = new IntentFilter();
            // The version broadcast is registered with MainActivity.PERMISSION_BROADCAST, so only
            // senders that hold that permission reach this receiver.
            filter.addAction(ACTION_VERSION_UPDATED);
            // The download manager sends this one: it is taken without the app's permission. From
            // Android 13 each receiver is marked as taking other apps' broadcasts or not (Android 14
            // requires it).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                super.registerReceiver(indexReceiver, filter, MainActivity.PERMISSION_BROADCAST, null, Context.RECEIVER_NOT_EXPORTED);
                super.registerReceiver(indexReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), null, null, Context.RECEIVER_EXPORTED);
            } else {
                // Below Android 13 the overloads without an export flag are used, and the
                // download-complete filter requires no permission from the sender.
                super.registerReceiver(indexReceiver, filter, MainActivity.PERMISSION_BROADCAST, null);
                super.registerReceiver(indexReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            }

        }

        // Presenter start
        if (indexPresenter == null) {
            indexPresenter = new IndexPresenterImpl(mContext, this);
        }
        indexPresenter.start();

        // 初始化内容
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getAction()) && getIntent().getAction().equals(ACTION_LOGIN)) {  // 直接到登陆界面
            // Login starts with a null organization list, which is passed unchanged to
            // LoginPresenterImpl.
            showLogin(null);
        } else if(getIntent()!=null
                  && !TextUtils.isEmpty(getIntent().getAction()) && (getIntent().getAction().equals(ACTION_PASSWORD)
                                                                     ||getIntent().getAction().equals(ACTION_PASSWORD_EXIT))){ // 修改密码界面
            // The name comes from the "organizationName" extra; if it is missing or blank,
            // showPassword shows a toast and finishes the activity instead.
            showPassword(getIntent().getStringExtra("organizationName"));
        } else {
            // Any other action, including no action on a normal launch, starts at the splash
            // screen.
            showSplash();
        }
    }

    /**
     * Unlike onCreate, an empty or unknown action here changes nothing, so the screen already
     * shown stays in place.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        OkLogger.i(TAG, "onNewIntent()------in");
        super.onNewIntent(intent);
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            String action = intent.getAction();
            if (ACTION_LOGIN.equals(action)) {  // 直接到登陆界面
                setIntent(intent); // onBackPressed reads the action of the screen now shown
                showLogin(null);
            } else if(ACTION_PASSWORD.equals(action) || ACTION_PASSWORD_EXIT.equals(action)){ // 修改密码
                // The intent is stored for the same reason as above, so a later back press can see
                // ACTION_PASSWORD_EXIT.
                setIntent(intent);
                showPassword(intent.getStringExtra("organizationName"));
            }
        }
    }

    /**
     * Must run after setContentView; the show methods and onBackPressed use these fields without
     * null checks.
     */
    private void findViews() {
        OkLogger.i(TAG, "findViews()------in");
        linearLayout_splash = (LinearLayout) super.findViewById(R.id.activity_index_linear_splash);
        linearLayout_login = (LinearLayout) super.findViewById(R.id.activity_index_linear_login);
        linearLayout_password = (LinearLayout) super.findViewById(R.id.activity_index_linear_password);
    }
    // IndexView start
    @Override
    public IndexContract.IndexPresenter getPresenter() {
        OkLogger.i(TAG, "getPresenter()------in");
        return this.indexPresenter;
    }

    /**
     * Only screens built after this call get the new presenter, because the show methods read the
     * field when they construct child presenters.
     */
    @Override
    public void setPresenter(IndexContract.IndexPresenter indexPresenter) {
        OkLogger.i(TAG, "setPresenter()------in");
        this.indexPresenter = indexPresenter;
    }

    /**
     * Each call builds a new fragment and presenter and replaces whatever fragment is in the
     * container; the presenter is not kept in a field and gets the fragment and indexPresenter
     * through its constructor.
     */
    @Override
    public void showSplash() {
        OkLogger.i(TAG, "showSplash()------in");
        linearLayout_splash.setVisibility(View.VISIBLE);
        linearLayout_login.setVisibility(View.GONE);
        linearLayout_password.setVisibility(View.GONE);
        SplashFragment splashFragment = SplashFragment.newInstance(null); // 数据可放置到Bundle传递过去，此处置null
        new SplashPresenterImpl(mContext, splashFragment, indexPresenter);
        ActivityUtil.replaceFragmentToActivity(getSupportFragmentManager(), splashFragment, R.id.activity_index_linear_splash);
    }

    @Override
    public void showLogin(List<Organization> organizationList) {
        OkLogger.i(TAG, "showLogin()------in");
        linearLayout_splash.setVisibility(View.GONE);
        linearLayout_login.setVisibility(View.VISIBLE);
        linearLayout_password.setVisibility(View.GONE);
        LoginFragment loginFragment = LoginFragment.newInstance(null); // 数据可放置到Bundle传递过去，此处置null;
        new LoginPresenterImpl(mContext, loginFragment, indexPresenter, organizationList);
        ActivityUtil.replaceFragmentToActivity(getSupportFragmentManager(), loginFragment, R.id.activity_index_linear_login);
    }

    @Override
    public void showPassword(String organizationName) {
        OkLogger.i(TAG, "showPassword()------organizationName:"+organizationName);
        // Rejects null, empty and whitespace-only names and the literal text null in any case; for
        // example " NULL " trims to "NULL" and is rejected.
        if(TextUtils.isEmpty(organizationName)||organizationName.trim().length()==0||organizationName.trim().equalsIgnoreCase("null")){
            ToastUtil.showShort(mContext,mContext.getResources().getString(R.string.pwdReset_organization_empty));

            // On a rejected name the activity finishes without changing which container is
            // visible.
            finish();
        }else {
            linearLayout_splash.setVisibility(View.GONE);
            linearLayout_login.setVisibility(View.GONE);
            linearLayout_password.setVisibility(View.VISIBLE);

            PasswordFragment passwordFragment = PasswordFragment.newInstance(null); // 数据可放置到Bundle传递过去，此处置null
            // The name that passed the check is handed to the password presenter untrimmed.
            new PasswordPresenterImpl(mContext, passwordFragment, indexPresenter,organizationName);
            ActivityUtil.replaceFragmentToActivity(getSupportFragmentManager(), passwordFragment, R.id.activity_index_linear_password);
        }
    }


    /**
     * Finishing right after starting MainActivity means this activity does not stay below it in
     * the back stack.
     */
    @Override
    public void intent2Message() {
        OkLogger.i(TAG, "intent2Message()------in");
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        super.startActivity(intent);
        finish();
    }

    /**
     * This reuses the back-press logic: with the password screen visible, it finishes for
     * ACTION_PASSWORD_EXIT and returns to login otherwise.
     */
    @Override
    public void password2Next() {
        OkLogger.i(TAG, "password2Next()------in");
        onBackPressed();
    }

    // IndexView end
    @Override
    public void onClick(View view) {
        OkLogger.i(TAG, "onClick()------in");
        switch (view.getId()) {
            // The update-now button of the update popup starts the permission check, which leads
            // to the download with the current versionCheck, and then closes the popup.
            case R.id.popview_update_button_update_now:
                requestPermissionNeeded();
                PopUtil.dismissPopup();
                break;
            default:
                break;
        }
    }

    /**
     * Checks splash, then login, then password, and each case needs both a visible container and a
     * fragment attached to it; if none match, the press is ignored and the base class is not
     * called.
     */
    @Override
    public void onBackPressed() {
        //1、显示open页面就直接退出APP
        if (linearLayout_splash.getVisibility() == View.VISIBLE && super.getSupportFragmentManager().findFragmentById(R.id.activity_index_linear_splash) != null) {
            super.moveTaskToBack(true); // APP退到后台
        }
        //2、显示登录就直接退出APP
        else if (linearLayout_login.getVisibility() == View.VISIBLE && super.getSupportFragmentManager().findFragmentById(R.id.activity_index_linear_login) != null) {
            super.moveTaskToBack(true); // APP退到后台
        }
         //3、显示修改密码就要返回到显示登录
        else if (linearLayout_password.getVisibility() == View.VISIBLE && super.getSupportFragmentManager().findFragmentById(R.id.activity_index_linear_password) != null) {
            // getIntent returns the launch intent or the last one stored by onNewIntent, so a
            // password screen opened with ACTION_PASSWORD_EXIT finishes instead of showing login.
            if(getIntent()!=null&&ACTION_PASSWORD_EXIT.equals(getIntent().getAction())){
                finish();
            }else {
                showLogin(null); // 后退时直接显示登录界面
            }
        }
    }

    @Override
    protected void onDestroy() {
        // If unregistering throws, the exception is printed and super.onDestroy still runs.
        try {
            if (indexReceiver != null) {
                super.unregisterReceiver(indexReceiver);
            }
            MainActivity.appDownloadID = -1; // 置空下载监听，用于重新监听下载
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Written by the receiver on each version broadcast and read later by the popup and permission
     * flow; it stays null until the first broadcast, and onRequestPermissionsResult then skips the
     * download.
     */
    private VersionCheck versionCheck;  // 用于新版本的检测更新
    /**
     * An inner class, so it can reach the activity's fields, mContext and methods such as
     * requestPermissionNeeded.
     */
    public class IndexReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) { return; }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) { return; }
            switch (action) {
                case DownloadManager.ACTION_DOWNLOAD_COMPLETE:
                    if (context == null || intent == null) {
                        return;
                    }
                    DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    // The id defaults to -1 when the extra is missing; only the download whose id
                    // equals MainActivity.appDownloadID is handled, so completions of other
                    // downloads return here.
                    long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    if (MainActivity.appDownloadID != downloadId) {
                        return;
                    }
                    DownloadManager.Query query = new DownloadManager.Query(); // 构建Query对象并设置其过滤条件（即下载ID）来查询下载信息
                    query.setFilterById(downloadId);
                    // The query is filtered by one id, so it yields at most one row; if
                    // moveToFirst finds no row, nothing is shown.
                    Cursor cursor = downloadManager.query(query);
                    if (cursor != null && cursor.moveToFirst()) { // 游标不为空，则查询方式有效。游标不为空并跳转下载任务开头
                        int index = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS); // 获取下载任务状态
                        int state = cursor.getInt(index);
                        if (DownloadManager.STATUS_SUCCESSFUL == state) { // 下载成功
                            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                            String downloadFileLocalUri = cursor.getString(columnIndex); // 获取下载文件的Uri
                            // The local URI from the download row is turned into an absolute
                            // filesystem path, from which the install URI is built below.
                            String downloadFileLocalUrl = new File(Uri.parse(downloadFileLocalUri).getPath()).getAbsolutePath();
                            String command = "chomd 777 " + downloadFileLocalUrl;
                            try {
                                Runtime.getRuntime().exec(command);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            final Intent intent2Install = new Intent(Intent.ACTION_VIEW);
                            intent2Install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Uri downloadLocalUri = null;
                            // From Android 7.0 a file URI cannot be handed to another app, so a
                            // content URI from the FileProvider with this authority is used; older
                            // versions pass the download's local URI string as is.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // 兼容Android 7.0 ,使用FileProvider
                                downloadLocalUri = FileProvider.getUriForFile(context, "cn.com.prirenia.intranet.hospitalportal.gz_huaqiao.provider", new File(downloadFileLocalUrl));
                                // 给目标应用一个临时授权
                                intent2Install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                downloadLocalUri = Uri.parse(downloadFileLocalUri);
                            }

                            // 调用系统的API进行安装
                            if (downloadLocalUri == null) {
                                return;
                            }
                            intent2Install.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent2Install.setDataAndType(downloadLocalUri, "application/vnd.android.package-archive");
                            // Grants read and write access on the URI to the package of each
                            // activity that matches the install intent under MATCH_DEFAULT_ONLY.
                            List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent2Install, PackageManager.MATCH_DEFAULT_ONLY);
                            for (ResolveInfo resolveInfo : resInfoList) {
                                String packageName = resolveInfo.activityInfo.packageName;
                                context.grantUriPermission(packageName, downloadLocalUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }
                            context.startActivity(intent2Install);
                            // After the installer is started, the app's own process is killed, so
                            // no code after this line runs.
                            android.os.Process.killProcess(android.os.Process.myPid());
                        } else { // 下载不成功
                            // Any status other than successful, for example failed or paused,
                            // shows the download-failed toast.
                            ToastUtil.showLong(context, context.getResources().getString(R.string.update_download_failed));
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    break;
                case ACTION_VERSION_UPDATED:
                    // The version data is read as a Serializable under the key "VersionCheck"; a
                    // missing extra sets the field to null, and the broadcast is then only logged.
                    versionCheck = (VersionCheck) intent.getSerializableExtra("VersionCheck");
                    if (versionCheck == null) {
                        OkLogger.e(TAG, "VersionCheck is null");
                        return;
                    }
                    // An id of 1 or more means a download was already queued, so neither a prompt
                    // nor a new download starts; onDestroy sets the id back to -1.
                    if (MainActivity.appDownloadID >= 1) {
                        OkLogger.d(TAG, "Checked and downloaded new version earlier");
                    } else {
                        // A forced update skips the popup and goes straight to the permission
                        // check and download; an optional one shows the popup, whose button leads
                        // to onClick.
                        if(versionCheck.forceUpdate) {
                            requestPermissionNeeded();
                        } else {
                            // The popup is anchored to linearLayout_splash of this activity, so it
                            // is skipped while the activity is finishing.
                            if (IndexActivity.this.isFinishing()) {
                                break;
                            }
                            // 提示升级
                            PopUtil.showUpdateWarning(mContext, linearLayout_splash, versionCheck, IndexActivity.this);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 动态请求下载新版本需要的权限
     */
    private void requestPermissionNeeded() {
        // If either storage permission is missing, both are requested and the download waits for
        // onRequestPermissionsResult; otherwise the download starts at once with the current
        // versionCheck.
        Log.i(TAG, "requestPermissionNeeded()------in");
        String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        };
        if (PermissionCheckerUtil.getIns(this).lacksPermissions(permissions)) {  // 检查需要使用的权限
            Log.i(TAG, "checkNewVersion()------lacksPermissions:"+permissions.length);
            ActivityCompat.requestPermissions(this, permissions, ConstantKey.PERMISSION_EXTERNAL_STORAGE);
        } else {
            startDownloadNewVersion(versionCheck);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        OkLogger.i(TAG, "onRequestPermissionsResult()------in");
        // Any denied entry in the results turns flag false and cancels the download; other request
        // codes go to the base class.
        if (requestCode == ConstantKey.PERMISSION_EXTERNAL_STORAGE) {
            boolean flag = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    flag = false;
                }
            }
            if (flag) {
                //下载新版本
                if(versionCheck != null) {
                    startDownloadNewVersion(versionCheck);
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 检查Downloadmanger是否被禁用
     */
    private boolean canDownloadState(  Context context  ) {
        try {
            int state = mContext.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads" );
            if(state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                return false;
            }
        } catch ( Exception e ) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * 用浏览器下载APP
     * @param versionCheck
     */
    private void startDownloadNewVersion(VersionCheck versionCheck) {
        OkLogger.i(TAG, "startDownloadNewVersion()------in");

        // 只用浏览器进行下载
        Intent intent = new Intent();
        // versionCheck must be non-null here because downUrl is read directly; the URL goes to
        // whatever activity mContext resolves for ACTION_VIEW.
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(versionCheck.downUrl));
        mContext.startActivity(intent);
    }
}
