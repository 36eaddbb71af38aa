/*
 * Drives a three-step setup wizard in which the user sets the server address, then picks an
 * organization, then logs in, with one panel per step and a three-part progress bar. Button clicks
 * pass the entered values to the presenter. The presenter answers through the view methods:
 * showGroup and showLogin move between panels, and setServerSetting, setLogining and
 * setGroupChoice lock or unlock the controls. The fingerprint popup from requestFinger sends its
 * clicks back into onClick, and the chosen list index is saved under "P_GROUPSELECTION".
 * setPresenter must run before any button is clicked, because onClick calls guidePresenter
 * directly.
 */
package cn.com.prirenia.intranet.hospitalportalnew.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.BaseFragment;
import cn.com.prirenia.intranet.baselibrary.preference.LocalPreference;
import cn.com.prirenia.intranet.baselibrary.utils.ToastUtil;
import cn.com.prirenia.intranet.baselibrary.utils.ViewUtil;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.adapter.GroupAdapter;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Organization;
import cn.com.prirenia.intranet.hospitalportalnew.bean.User;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.contract.GuideContract;
import cn.com.prirenia.intranet.hospitalportalnew.pop.PopUtil;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导-页面，负责流程显示
 */
public class GuideFragment extends BaseFragment implements GuideContract.GuideView {

    //表现器
    private GuideContract.GuidePresenter guidePresenter;

    //视图
    //主要
    private LinearLayout linearLayout_server;
    /**
     * Panels for step 1 (server), step 2 (group) and step 3 (login); findViews starts with only
     * the server panel visible.
     */
    private LinearLayout linearLayout_group;
    private LinearLayout linearLayout_login;
    private AppCompatButton appCompatButton_group;
    private AppCompatButton appCompatButton_server;
    private AppCompatButton appCompatButton_login;
    private TextInputEditText textInputEditText_server;
    private TextInputEditText textInputEditText_account;
    private TextInputEditText textInputEditText_password;
    /**
     * Filled by showGroup with a GroupAdapter that records the selected row, which the group
     * button later reads back.
     */
    private ListView listView_group;
    //提示
    private View view_prompter1;
    /**
     * Bar segments and step labels for steps 1 to 3, recoloured together by setPrompter.
     */
    private View view_prompter2;
    private View view_prompter3;
    private TextView textView_prompter1;
    private TextView textView_prompter2;
    private TextView textView_prompter3;
    /**
     * Shows the deptName of the chosen organization above the login fields.
     */
    private TextView textView_label_login;

    /**
     * 创建新实例
     */
    public static GuideFragment newInstance(Bundle argument) {

        GuideFragment guideFragment = new GuideFragment();

        // The bundle is attached only when it is non-null, so a null argument leaves the fragment
        // without arguments.
        if (argument != null) {
            guideFragment.setArguments(argument);
        }

        return guideFragment;
    }

    @Override
    public View getContentView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {

        OkLogger.i(TAG, "getContentView()-------in");

        // attachToRoot is false because the fragment container adds the returned view itself.
        View contentView = layoutInflater.inflate(R.layout.fragment_guide, viewGroup, false);
        findViews(contentView);
        return contentView;
    }

    /**
     * Binds every view, shows only the server panel, registers this fragment as click listener and
     * marks step 1 as current, so it must run before any other view method touches the fields.
     */
    private void findViews(View contentView) {

        OkLogger.i(TAG, "findViews()-------in");

        final LinearLayout linearLayout_login_back;
        final TextInputLayout textInputLayout_server;
        final TextInputLayout textInputLayout_account;
        final TextInputLayout textInputLayout_password;

        view_prompter1 = contentView.findViewById(R.id.fragment_guide_view_progress1);
        view_prompter2 = contentView.findViewById(R.id.fragment_guide_view_progress2);
        view_prompter3 = contentView.findViewById(R.id.fragment_guide_view_progress3);
        textView_prompter1 = (TextView) contentView.findViewById(R.id.fragment_guide_textview_prompter1);
        textView_prompter2 = (TextView) contentView.findViewById(R.id.fragment_guide_textview_prompter2);
        textView_prompter3 = (TextView) contentView.findViewById(R.id.fragment_guide_textview_prompter3);
        textView_label_login = (TextView) contentView.findViewById(R.id.fragment_guide_text_label_login);

        linearLayout_server = (LinearLayout) contentView.findViewById(R.id.fragment_guide_linearlayout_server);
        linearLayout_group = (LinearLayout) contentView.findViewById(R.id.fragment_guide_linearlayout_group);
        linearLayout_login = (LinearLayout) contentView.findViewById(R.id.fragment_guide_linearlayout_login);
        linearLayout_login_back = (LinearLayout) contentView.findViewById(R.id.fragment_guide_linearlayout_login_back);
        textInputLayout_server = (TextInputLayout) contentView.findViewById(R.id.fragment_guide_editLayout_server);
        textInputLayout_account = (TextInputLayout) contentView.findViewById(R.id.fragment_guide_editLayout_account);
        textInputLayout_password = (TextInputLayout) contentView.findViewById(R.id.fragment_guide_editLayout_password);
        textInputEditText_server = (TextInputEditText) contentView.findViewById(R.id.fragment_guide_edit_server);
        textInputEditText_account = (TextInputEditText) contentView.findViewById(R.id.fragment_guide_edit_account);
        textInputEditText_password = (TextInputEditText) contentView.findViewById(R.id.fragment_guide_edit_password);

        appCompatButton_server = (AppCompatButton) contentView.findViewById(R.id.fragment_guide_button_server_setting);
        appCompatButton_group = (AppCompatButton) contentView.findViewById(R.id.fragment_guide_button_group_choice);
        appCompatButton_login = (AppCompatButton) contentView.findViewById(R.id.fragment_guide_button_group_login);

        listView_group = (ListView) contentView.findViewById(R.id.fragment_guide_listview_group);

        linearLayout_server.setVisibility(View.VISIBLE);
        linearLayout_group.setVisibility(View.GONE);
        linearLayout_login.setVisibility(View.GONE);

        // The back row on the login panel goes back to the group step; the three buttons handle
        // the step actions.
        linearLayout_login_back.setOnClickListener(this);
        appCompatButton_server.setOnClickListener(this);
        appCompatButton_group.setOnClickListener(this);
        appCompatButton_login.setOnClickListener(this);
        setPrompter(1);

    }

    /**
     * Colours the segments and labels up to and including the given step blue and the rest gray or
     * white. For example, step 2 turns segments 1 and 2 blue and leaves segment 3 gray. Any value
     * other than 1, 2 or 3 changes nothing.
     */
    private void setPrompter(int step) {
        switch (step) {
            case 1:
                view_prompter1.setBackgroundResource(R.color.colorBlue);
                view_prompter2.setBackgroundResource(R.color.colorTextGray);
                view_prompter3.setBackgroundResource(R.color.colorTextGray);
                textView_prompter1.setBackgroundResource(R.drawable.shape_prompter_blue);
                textView_prompter2.setBackgroundResource(R.drawable.shape_prompter_white);
                textView_prompter3.setBackgroundResource(R.drawable.shape_prompter_white);
                break;
            case 2:
                view_prompter1.setBackgroundResource(R.color.colorBlue);
                view_prompter2.setBackgroundResource(R.color.colorBlue);
                view_prompter3.setBackgroundResource(R.color.colorTextGray);
                textView_prompter1.setBackgroundResource(R.drawable.shape_prompter_blue);
                textView_prompter2.setBackgroundResource(R.drawable.shape_prompter_blue);
                textView_prompter3.setBackgroundResource(R.drawable.shape_prompter_white);
                break;
            case 3:
                view_prompter1.setBackgroundResource(R.color.colorBlue);
                view_prompter2.setBackgroundResource(R.color.colorBlue);
                view_prompter3.setBackgroundResource(R.color.colorBlue);
                textView_prompter1.setBackgroundResource(R.drawable.shape_prompter_blue);
                textView_prompter2.setBackgroundResource(R.drawable.shape_prompter_blue);
                textView_prompter3.setBackgroundResource(R.drawable.shape_prompter_blue);
                break;
        }

    }

    @Override
    public void onClick(View view) {

        OkLogger.i(TAG, "onClick()-------in");

        // The soft keyboard is hidden first on every click so it does not cover the panel that
        // slides in; the null check skips this when the service is unavailable.
        InputMethodManager imm = (InputMethodManager) fContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        String name, psw;
        switch (view.getId()) {
            case R.id.fragment_guide_linearlayout_login_back:
                // Reverse slides bring the login panel back out and the group panel back in. The
                // server panel is forced to GONE so it cannot reappear under the group step.
                ViewUtil.slideInReverse(linearLayout_login);
                ViewUtil.slideOutReverse(linearLayout_group);
                linearLayout_server.setVisibility(View.GONE);
                setPrompter(2);
                break;
            case R.id.fragment_guide_button_server_setting:
                // The button is locked and shows the connecting text before the presenter is
                // called; the presenter unlocks it again through setServerSetting(true).
                appCompatButton_server.setEnabled(false);
                appCompatButton_server.setText(R.string.guide_server_lining);
                guidePresenter.setServer(textInputEditText_server.getText().toString());
                break;
            case R.id.fragment_guide_button_group_choice:
                // This relies on showGroup having installed a GroupAdapter; the index from
                // getSelection both picks the Organization and is saved to preferences.
                GroupAdapter groupAdapter = (GroupAdapter) listView_group.getAdapter();
                Organization organization = (Organization) groupAdapter.getItem(groupAdapter.getSelection());
                LocalPreference.put(fContext, "P_GROUPSELECTION", groupAdapter.getSelection());
                // This branch hands the choice to the presenter and then advances the wizard to
                // the login step locally, without waiting for a callback.
                guidePresenter.setOrganization(organization);
                ViewUtil.slideOut(linearLayout_group);
                ViewUtil.slideIn(linearLayout_login);
                textView_label_login.setText(organization.deptName);
                setPrompter(3);
                break;
            case R.id.fragment_guide_button_group_login:
                // Account and password are passed as typed; the presenter reports progress through
                // setLogining.
                name = textInputEditText_account.getText().toString();
                psw = textInputEditText_password.getText().toString();
                guidePresenter.doLogin(name, psw);
                break;
            // This is the fingerprint popup's button. It acts only when a current user is cached
            // and the "P_LOGIN" flag is true. It then opens the main screen and stores false under
            // "P_FINGER_TOGGLE" plus the user id; for a user id of 42 the key is
            // "P_FINGER_TOGGLE42".
            case R.id.popview_finger_button:
                boolean isLogin = (boolean) LocalPreference.get(fContext, "P_LOGIN", false);
                if (PortalCache.getIns().getCurUser() != null && isLogin) {
                    guidePresenter.intent2Main();
                    LocalPreference.put(fContext, "P_FINGER_TOGGLE" + PortalCache.getIns().getCurUser().getUserId(), false);
                }
                break;
            // This is the fingerprint image. With no cached user or no "P_LOGIN" flag it only logs
            // an error. Otherwise it opens the main screen and shows a toast when that user's
            // finger toggle is false.
            case R.id.popview_finger_image_finger:
                boolean isLogined = (boolean) LocalPreference.get(fContext, "P_LOGIN", false);
                if (PortalCache.getIns().getCurUser() == null || !isLogined) {
                    OkLogger.e(TAG, "userInfo Error!");
                } else {
                    guidePresenter.intent2Main();
                    boolean openFingerState = (boolean) LocalPreference.get(fContext, "P_FINGER_TOGGLE" + PortalCache.getIns().getCurUser().getUserId(), false);
                    if (!openFingerState) {
                        ToastUtil.showShort(fContext, fContext.getResources().getString(R.string.login_finger_error_close));
                    }
                }
                // In this branch the popup is dismissed whether or not the user check passed.
                PopUtil.dismissPopup();
                break;
        }
    }

    @Override
    public GuideContract.GuidePresenter getPresenter() {
        OkLogger.i(TAG, "getPresenter()-------in");
        return guidePresenter;
    }

    @Override
    public void setPresenter(GuideContract.GuidePresenter presenter) {
        OkLogger.i(TAG, "setPresenter()-------in");
        this.guidePresenter = presenter;
    }


    /**
     * Moves to step 2 and, when the list is non-empty, fills the group list. A null or empty list
     * still shows the group panel but leaves the list as it was.
     */
    @Override
    public void showGroup(List<Organization> organizations) {

        OkLogger.i(TAG, "showGroup()-------in");

        ViewUtil.slideOut(linearLayout_server);
        ViewUtil.slideIn(linearLayout_group);
        // The login panel is hidden outright, without animation, so a later showGroup call does
        // not leave it on screen.
        linearLayout_login.setVisibility(View.GONE);
        setPrompter(2);

        if (null != organizations && !organizations.isEmpty()) {

            //设置组织机构列表
            final List<Organization> organizations_real = new ArrayList<>();
            // The adapter gets its own copy, so later changes to the caller's list do not change
            // the rows shown.
            organizations_real.addAll(organizations);

            // With more than three entries the list is capped at three row heights and scrolls.
            // For example, five entries with dept_height at 48 px give a 144 px list. With three
            // or fewer the layout height stays as set.
            if (organizations.size() > 3) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView_group.getLayoutParams();
                layoutParams.height = fContext.getResources().getDimensionPixelSize(R.dimen.dept_height) * 3;
                listView_group.setLayoutParams(layoutParams);
            }

            final GroupAdapter groupAdapter = new GroupAdapter(fContext, organizations_real);

            //设置 listview
            listView_group.setAdapter(groupAdapter);
            // A tap only marks the row and redraws it; the wizard moves on only when the group
            // button is pressed.
            listView_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    groupAdapter.setSelection(position);
                    groupAdapter.notifyDataSetChanged();
                }
            });

            //如果只有一个组织机构，直接选择他
            if (organizations_real.size() == 1) {
                // With exactly one organization the same steps as the group button run at once:
                // select row 0, save it, tell the presenter and jump to the login step.
                groupAdapter.setSelection(0);
                groupAdapter.notifyDataSetChanged();
                LocalPreference.put(fContext, "P_GROUPSELECTION", groupAdapter.getSelection());
                guidePresenter.setOrganization(organizations_real.get(0));
                ViewUtil.slideOut(linearLayout_group);
                ViewUtil.slideIn(linearLayout_login);
                textView_label_login.setText(organizations_real.get(0).deptName);
                setPrompter(3);
            }
        }

    }


    /**
     * Jumps straight to step 3 for an organization the presenter already knows. The server panel
     * is hidden without animation, because it may still be visible here.
     */
    @Override
    public void showLogin(Organization organization) {

        OkLogger.i(TAG, "showLogin()-------in");

        linearLayout_server.setVisibility(View.GONE);
        ViewUtil.slideOut(linearLayout_group);
        ViewUtil.slideIn(linearLayout_login);
        textView_label_login.setText(organization.deptName);
        setPrompter(3);
    }

    /**
     * false disables the address field and button and shows the connecting text; true re-enables
     * both and restores the setting label.
     */
    @Override
    public void setServerSetting(boolean hasFinished) {

        OkLogger.i(TAG, "setServerSetting()-------in");

        textInputEditText_server.setEnabled(hasFinished);
        appCompatButton_server.setEnabled(hasFinished);
        appCompatButton_server.setText(hasFinished ? R.string.guide_server_setting : R.string.guide_server_lining);
    }


    /**
     * false locks the account field, password field and login button and shows the in-progress
     * text; true unlocks them and restores the join label.
     */
    @Override
    public void setLogining(boolean hasFinished) {

        OkLogger.i(TAG, "setLogining()-------in");

        textInputEditText_account.setEnabled(hasFinished);
        textInputEditText_password.setEnabled(hasFinished);
        appCompatButton_login.setEnabled(hasFinished);
        appCompatButton_login.setText(hasFinished ? R.string.guide_login_join : R.string.guide_login_doing);
    }

    /**
     * Only the group button is toggled; the list itself stays tappable.
     */
    @Override
    public void setGroupChoice(boolean hasFinished) {

        OkLogger.i(TAG, "setGroupChoice()-------in");

        appCompatButton_group.setEnabled(hasFinished);
    }

    /**
     * Prefills the address field, for example with a saved server, before the user presses the
     * server button.
     */
    @Override
    public void setServerAddress(String url) {

        OkLogger.i(TAG, "setServerAddress()-------in");

        textInputEditText_server.setText(url);
    }

    @Override
    public void requestFinger(User user, boolean isEnroll) {

        OkLogger.i(TAG, "requestFinger()-------in");

        // The popup is anchored to the login button and gets this fragment as its listener, which
        // is how its finger button and image clicks reach onClick.
        PopUtil.showFinger(fContext, appCompatButton_login, user, isEnroll, this);
    }
}
