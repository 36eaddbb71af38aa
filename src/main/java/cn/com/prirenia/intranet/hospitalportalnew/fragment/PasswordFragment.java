/*
 * Gathers account, ID code, old password and the new password typed twice, checks them locally and
 * passes them to the PasswordContract presenter. Each field has a delete icon that empties it, and
 * the back icon calls password2Next. On submit the checks run in a fixed order and stop at the
 * first failure with a single toast. Only when all pass is the commit button disabled with a
 * "resetting" label and resetPassword called. setButton is the View method that changes the
 * button's enabled state and label.
 */
package cn.com.prirenia.intranet.hospitalportalnew.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.prirenia.intranet.baselibrary.BaseFragment;
import cn.com.prirenia.intranet.baselibrary.utils.ToastUtil;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.contract.PasswordContract;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

public class PasswordFragment extends BaseFragment implements PasswordContract.PasswordView {

    private PasswordContract.PasswordPresenter passwordPresenter;

    private EditText editTextAccount;
    private EditText editTextIDCode;
    private EditText editTextOldPwd;
    private EditText editTextNewPwd;
    private EditText editTextRenewPwd;

    private ImageView imageViewAccountDelete;
    private ImageView imageViewIDCodeDelete;
    private ImageView imageViewOldPwdDelete;
    private ImageView imageViewNewPwdDelete;
    private ImageView imageViewRenewPwdDelete;
    private ImageView imageViewBack;

    /**
     * Submit button; also shows progress text while disabled through setButton.
     */
    private Button buttonCommit;


    /**
     * 获取PasswordFragment实例
     *
     * @param args 如果不需要传入参数，则args为null；
     */
    public static PasswordFragment newInstance(Bundle args) {
        PasswordFragment fragment = new PasswordFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }


    @Override
    public void onClick(View v) {
        OkLogger.i(TAG, "onClick()------in");
        switch (v.getId()) {
            case R.id.fragment_password_image_back:
                // The back icon goes through password2Next rather than closing the fragment
                // itself.
                passwordPresenter.password2Next();
                break;
            case R.id.fragment_password_image_account_delete:
                editTextAccount.setText("");
                break;
            case R.id.fragment_password_image_idCode_delete:
                editTextIDCode.setText("");
                break;
            case R.id.fragment_password_image_oldPwd_delete:
                editTextOldPwd.setText("");
                break;
            case R.id.fragment_password_image_newPwd_delete:
                editTextNewPwd.setText("");
                break;
            case R.id.fragment_password_image_reNewPwd_delete:
                editTextRenewPwd.setText("");
                break;
            case R.id.fragment_password_button_commit:
                // All five values are read raw, with no trimming, and the raw values are what gets
                // sent.
                final String strAccount = editTextAccount.getText().toString();
                final String strIDCode = editTextIDCode.getText().toString();
                final String strOldPwd = editTextOldPwd.getText().toString();
                final String strNewPwd = editTextNewPwd.getText().toString();
                final String strReNewPwd = editTextRenewPwd.getText().toString();
                // A field counts as missing when empty or only whitespace: "   " trims to length 0
                // and fails here.
                if (TextUtils.isEmpty(strAccount) || strAccount.trim().length() == 0) {
                    ToastUtil.showShort(fContext, fContext.getResources().getString(R.string.pwdReset_account_empty));
                } else if (TextUtils.isEmpty(strIDCode) || strIDCode.trim().length() == 0) {
                    ToastUtil.showShort(fContext, fContext.getResources().getString(R.string.pwdReset_idCode_empty));
                } else if (TextUtils.isEmpty(strOldPwd) || strOldPwd.trim().length() == 0) {
                    ToastUtil.showShort(fContext, fContext.getResources().getString(R.string.pwdReset_oldPwd_empty));
                } else if (TextUtils.isEmpty(strNewPwd) || strNewPwd.trim().length() == 0) {
                    ToastUtil.showShort(fContext, fContext.getResources().getString(R.string.pwdReset_newPwd_empty));
                } else if (strNewPwd.trim().length() < 6) {
                    ToastUtil.showShort(fContext, fContext.getResources().getString(R.string.pwdReset_less));
                } else if (TextUtils.isEmpty(strReNewPwd) || strReNewPwd.trim().length() == 0) {
                    ToastUtil.showShort(fContext, fContext.getResources().getString(R.string.pwdReset_reNewPwd_empty));
                } else if (!strNewPwd.equals(strReNewPwd)) {
                    ToastUtil.showShort(fContext, fContext.getResources().getString(R.string.pwdReset_reNewPwd_newPwd));
                } else {
                    // The button is disabled before the request, so taps on it do nothing until
                    // setButton enables it again.
                    setButton(false, fContext.getResources().getString(R.string.pwdReset_resetting));
                    // The retyped password is not passed on, because at this point it equals
                    // strNewPwd.
                    passwordPresenter.resetPassword(strAccount, strIDCode, strOldPwd, strNewPwd);
                }
                break;
        }
    }

    @Override
    public PasswordContract.PasswordPresenter getPresenter() {
        OkLogger.i(TAG, "onClick()------in");
        return passwordPresenter;
    }

    @Override
    public void setPresenter(PasswordContract.PasswordPresenter passwordPresenter) {
        OkLogger.i(TAG, "onClick()------in");
        this.passwordPresenter = passwordPresenter;
    }

    @Override
    public void setButton(boolean isEnabled, String strHint) {
        OkLogger.i(TAG, "onClick()------in");
        buttonCommit.setEnabled(isEnabled);
        buttonCommit.setText(strHint);
    }

    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        OkLogger.i(TAG, "onClick()------in");
        final View view = inflater.inflate(R.layout.fragment_password, container, false);
        findViews(view);
        // Unlike the other two fragments, start() is skipped when no presenter has been set.
        if (null != passwordPresenter) {
            passwordPresenter.start();
        }
        return view;
    }

    /**
     * 视图组件寻找
     */
    private void findViews(View view) {
        OkLogger.i(TAG, "findViews()------in");
        editTextAccount = (EditText) view.findViewById(R.id.fragment_password_edit_account);
        editTextIDCode = (EditText) view.findViewById(R.id.fragment_password_edit_idCode);
        editTextOldPwd = (EditText) view.findViewById(R.id.fragment_password_edit_oldPwd);
        editTextNewPwd = (EditText) view.findViewById(R.id.fragment_password_edit_newPwd);
        editTextRenewPwd = (EditText) view.findViewById(R.id.fragment_password_edit_reNewPwd);
        imageViewAccountDelete = (ImageView) view.findViewById(R.id.fragment_password_image_account_delete);
        imageViewIDCodeDelete = (ImageView) view.findViewById(R.id.fragment_password_image_idCode_delete);
        imageViewOldPwdDelete = (ImageView) view.findViewById(R.id.fragment_password_image_oldPwd_delete);
        imageViewNewPwdDelete = (ImageView) view.findViewById(R.id.fragment_password_image_newPwd_delete);
        imageViewRenewPwdDelete = (ImageView) view.findViewById(R.id.fragment_password_image_reNewPwd_delete);
        buttonCommit = (Button) view.findViewById(R.id.fragment_password_button_commit);
        imageViewBack = (ImageView) view.findViewById(R.id.fragment_password_image_back);

        // The back icon, the five delete icons and the commit button all route to this fragment's
        // onClick; the text fields get no listener.
        imageViewBack.setOnClickListener(this);
        imageViewAccountDelete.setOnClickListener(this);
        imageViewIDCodeDelete.setOnClickListener(this);
        imageViewOldPwdDelete.setOnClickListener(this);
        imageViewNewPwdDelete.setOnClickListener(this);
        imageViewRenewPwdDelete.setOnClickListener(this);
        buttonCommit.setOnClickListener(this);
    }
}
