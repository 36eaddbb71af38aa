/*
 * Drives a login screen with account and password fields, an organization group picker, terms,
 * forgot-password and server-settings links, and a fingerprint popup. The presenter must be set
 * through setPresenter before getContentView, because start() is called on it without a null
 * check. Every click, including those from popups that PopUtil builds with this fragment as
 * listener, goes through one onClick. That method hides the keyboard and then dispatches by view
 * id. onItemClick stores the chosen group in the presenter. State is shared with other code
 * through LocalPreference keys (P_ACCOUNT, P_LOGIN, P_GROUPSELECTION, P_FINGER_TOGGLE plus a user
 * id) and through the current user held in PortalCache.
 */
package cn.com.prirenia.intranet.hospitalportalnew.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.BaseFragment;
import cn.com.prirenia.intranet.baselibrary.preference.LocalPreference;
import cn.com.prirenia.intranet.baselibrary.utils.ToastUtil;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.adapter.GroupNameAdapter;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Organization;
import cn.com.prirenia.intranet.hospitalportalnew.bean.User;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.contract.LoginContract;
import cn.com.prirenia.intranet.hospitalportalnew.net.UrlHelper;
import cn.com.prirenia.intranet.hospitalportalnew.pop.PopUtil;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.util.List;

/**
 * 登录页UI层
 */

public class LoginFragment extends BaseFragment implements LoginContract.LoginView, AdapterView.OnItemClickListener {
    //UI
    private TextView textView_group;
    /**
     * showTips disables both fields, together with the login button, while a login runs.
     */
    private EditText editText_account, editText_password;
    /**
     * The text watcher in findViews keeps this visible only while the password field holds text.
     */
    private ImageView imageView_delete;
    /**
     * Also shows the progress text from showTips and anchors the fingerprint popup.
     */
    private Button button_login;

    //Presenter
    private LoginContract.LoginPresenter loginPresenter;

    /**
     * 对外提供实例化入口
     *
     * @param bundle
     * @return
     */
    public static LoginFragment newInstance(Bundle bundle) {
        LoginFragment loginFragment = new LoginFragment();
        // Arguments are attached only when a bundle is given.
        if (bundle != null) {
            loginFragment.setArguments(bundle);
        }
        return loginFragment;
    }

    @Override
    public LoginContract.LoginPresenter getPresenter() {
        OkLogger.i(TAG, "getPresenter()------in");
        return loginPresenter;
    }

    @Override
    public void setPresenter(LoginContract.LoginPresenter presenter) {
        OkLogger.i(TAG, "setPresenter()------in");
        this.loginPresenter = presenter;
    }

    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        OkLogger.i(TAG, "getContentView()------in");
        View contentView = inflater.inflate(R.layout.fragment_login, container, false);
        findViews(contentView);
        loginPresenter.start();
        return contentView;
    }

    /******************************************************************UI事件监听---start************************************************************************************/
    /**
     * 寻找控件
     *
     * @param contentView
     */
    private void findViews(View contentView) {
        OkLogger.i(TAG, "findViews()------in");
        textView_group = (TextView) contentView.findViewById(R.id.fragment_login_text_group);
        RelativeLayout relativeLayout_group = (RelativeLayout) contentView.findViewById(R.id.fragment_login_relative_group);
        editText_account = (EditText) contentView.findViewById(R.id.fragment_login_edit_account);
        editText_password = (EditText) contentView.findViewById(R.id.fragment_login_edit_password);
        imageView_delete = (ImageView) contentView.findViewById(R.id.fragment_login_image_password_delete);
        button_login = (Button) contentView.findViewById(R.id.fragment_login_button_login);
        TextView textView_terms = (TextView) contentView.findViewById(R.id.fragment_login_text_terms);
        TextView textView_reset = (TextView) contentView.findViewById(R.id.fragment_login_text_reset);
        TextView textView_forget = (TextView) contentView.findViewById(R.id.fragment_login_text_forget);

        // Prefills the account saved under P_ACCOUNT. The empty-string default means nothing is
        // filled when no account has been stored.
        String account = (String) LocalPreference.get(fContext, "P_ACCOUNT", new String());
        if (!TextUtils.isEmpty(account)) {
            editText_account.setText(account);
        }

        // Each of these views is handled by onClick.
        imageView_delete.setOnClickListener(this);
        relativeLayout_group.setOnClickListener(this);
        button_login.setOnClickListener(this);
        textView_terms.setOnClickListener(this);
        textView_forget.setOnClickListener(this);
        textView_reset.setOnClickListener(this);
        // The terms string is parsed as HTML, so markup in the resource renders as styled text.
        textView_terms.setText(Html.fromHtml(fContext.getResources().getString(R.string.login_terms)));
        //密码框文本改变监听
        editText_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the icon's layout space, so the field does not
                // shift as text appears.
                if (TextUtils.isEmpty(s.toString())) {
                    imageView_delete.setVisibility(View.INVISIBLE);
                } else {
                    imageView_delete.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * 显示任务进度--登录按钮
     *
     * @param show
     * @param tip
     */
    @Override
    public void showTips(boolean show, String tip) {
        OkLogger.i(TAG, "showTips()------in");
        // With show true the inputs and button are locked and the button shows tip, for example
        // login_doing. With show false they are unlocked. The text is replaced either way, so the
        // caller passes the label to restore.
        editText_account.setEnabled(!show);
        editText_password.setEnabled(!show);
        button_login.setEnabled(!show);
        button_login.setText(tip);
    }

    /**
     * 显示当前选择的群组名称
     *
     * @param name
     */
    @Override
    public void showGroup(String name) {
        OkLogger.i(TAG, "showGroup()------in");
        textView_group.setText(name);
        textView_group.setTextColor(fContext.getResources().getColor(R.color.colorTextDark));
    }

    /**
     * 请求指纹登录
     *
     * @param user
     * @param toggle
     */
    @Override
    public void requestFinger(User user, boolean toggle) {
        OkLogger.i(TAG, "requestFinger()------in");
        // The popup gets this fragment as listener, so taps on its popview_finger_* views arrive
        // in onClick. The user given here comes back there as the fingerprint image's tag.
        PopUtil.showFinger(fContext, button_login, user, toggle, this);
    }


    /**
     * 事件监听控制类
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        OkLogger.i(TAG, "onClick()------in");
        //隐藏键盘
        InputMethodManager inputMethodManager = (InputMethodManager) fContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        switch (view.getId()) {
            case R.id.fragment_login_image_password_delete://密码删除按钮
                editText_password.setText("");
                break;
            case R.id.fragment_login_relative_group://群组名称选择
                List<Organization> organizationList = loginPresenter.getOrganizationList();
                // With no organizations loaded, start() is run again to fetch them and a toast
                // explains the wait. The selector only opens with a non-empty list.
                if (organizationList == null || organizationList.isEmpty()) {
                    loginPresenter.start();
                    ToastUtil.showShort(fContext, fContext.getResources().getString(R.string.login_groupList_empty));
                } else {
                    PopUtil.showGroupSelector(fContext, view, organizationList, this);
                }
                break;
            case R.id.fragment_login_button_login://登录
                String account = editText_account.getText().toString();
                String password = editText_password.getText().toString();
                // The inputs are locked before the request, so repeated taps cannot resend it.
                // Unlocking is left to a later showTips(false, …) call.
                showTips(true, fContext.getResources().getString(R.string.login_doing));
                loginPresenter.doLogin(account, password);
                break;
            case R.id.fragment_login_text_terms://查看使用条款
                String aboutUrl = UrlHelper.getInstance().getAboutUrl();
                PopUtil.showTerms(fContext, view, aboutUrl);
                break;
            case R.id.fragment_login_text_forget://忘记密码
                Organization organization = loginPresenter.getSeletedOrganization();
                // Forgot-password needs a selected organization with a non-empty deptName, which
                // is passed on to the presenter.
                if (organization == null || TextUtils.isEmpty(organization.deptName)) {
                    ToastUtil.showShort(fContext, fContext.getResources().getString(R.string.login_group_empty));
                } else {
                    loginPresenter.intent2Password(organization.deptName);
                }
                break;
            case R.id.fragment_login_text_reset://服务器设置
                loginPresenter.intent2ResetServer();
                break;
            case R.id.popview_finger_button://点击弹窗背景
                boolean loginToggleOnClick = (boolean) LocalPreference.get(fContext, "P_LOGIN", false);
                // A background tap only acts when a cached user exists and P_LOGIN is true. It
                // then moves on to messages and stores false under that user's fingerprint toggle
                // key.
                if (PortalCache.getIns().getCurUser() != null && loginToggleOnClick) {
                    loginPresenter.intent2Message();
                    LocalPreference.put(fContext, "P_FINGER_TOGGLE" + PortalCache.getIns().getCurUser().getUserId(), false);
                }
                break;
            case R.id.popview_finger_image_finger://点击指纹图标
                // A null tag means no user was attached to the popup, and it is reported with the
                // cancel toast.
                User user = (User) view.getTag();
                if (user != null) {
                    boolean toggle = (boolean) LocalPreference.get(fContext, "P_FINGER_TOGGLE" + user.getUserId(), false);
                    boolean loginToggle = (boolean) LocalPreference.get(fContext, "P_LOGIN", false);
                    // When a user is already logged in, the screen moves on to messages. A toast
                    // is shown only if fingerprint login is switched off for that user.
                    if (PortalCache.getIns().getCurUser() != null && loginToggle) {
                        loginPresenter.intent2Message();
                        if (!toggle) {
                            ToastUtil.showShort(fContext, fContext.getResources().getString(R.string.login_finger_error_close));
                        }
                        //指纹登录
                    } else {
                        // Otherwise a stored login is replayed with the tagged user's unit name,
                        // user id, passwordApp and unit code, but only when that user's
                        // fingerprint toggle is on.
                        textView_group.setText(user.getUnitName());
                        if (toggle) {
                            showTips(true, fContext.getResources().getString(R.string.login_doing));
                            loginPresenter.doLoginTask(user.getUnitName(), user.getUserId(), user.getPasswordApp(), user.getUnitCode());
                        } else {
                            ToastUtil.showShort(fContext, fContext.getResources().getString(R.string.login_finger_error));
                        }
                    }
                } else {
                    ToastUtil.showShort(fContext, fContext.getResources().getString(R.string.login_finger_error_cancel));
                }
                //取消指纹登录
                PopUtil.dismissPopup();
                break;
            default:
                break;
        }
    }

    /**
     * 群组选择事件
     *
     * @param adapterView
     * @param view
     * @param i
     * @param l
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        OkLogger.i(TAG, "onItemClick()------in");
        GroupNameAdapter groupNameAdapter = (GroupNameAdapter) adapterView.getAdapter();
        // The adapter is cast to GroupNameAdapter, so this listener only works with a list backed
        // by that adapter.
        Organization organization = (Organization) groupNameAdapter.getItem(i);
        loginPresenter.setSeletedOrganization(organization);
        PopUtil.dismissPopup();
        // The position i is stored rather than the organization itself. It only points back to the
        // same group while the list keeps the same order.
        LocalPreference.put(fContext, "P_GROUPSELECTION", i);
    }

    /******************************************************************UI事件监听---end************************************************************************************/
}
