/*
 * Lets the user pick the organization a stroke patient is transferred to. onCreate builds one
 * radio button per cached organization, plus an Other entry. The check listener records the chosen
 * label in selectedOrg and shows a free-text box only for Other. Confirm checks that text and
 * hands the final name to the caller's listener as the clicked view's tag, while cancel only
 * closes the dialog.
 */
package cn.com.prirenia.intranet.hospitalportalnew.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.prirenia.intranet.baselibrary.utils.ToastUtil;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容概述(卒中转入机构选择对话框)
 */

public class StrokeTransOrgsDialog extends Dialog implements View.OnClickListener{
    private final String TAG = StrokeTransOrgsDialog.class.getSimpleName();

    private RadioGroup radioGroupOrgs;//转入机构

    private Button buttonConfirm;//确定转入机构
    private Button buttonCancel;//取消

    private EditText editTextOrg;//自定义机构输入框

    /**
     * Kept for reading resources and for creating the radio buttons at runtime.
     */
    private Context context;//上下文

    private View.OnClickListener onClickListener = null;
    /**
     * Null until a radio button is checked; on confirm it may be replaced by the typed name.
     */
    private String selectedOrg = null;//选定的机构

    public StrokeTransOrgsDialog(@NonNull Context context) {
        super(context);

        this.context = context;
    }

    public StrokeTransOrgsDialog(@NonNull Context context, View.OnClickListener onClickListener) {
        super(context, R.style.StrokeDialog);

        this.context = context;
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.dialog_stroke_trans_orgs);

        radioGroupOrgs = (RadioGroup) super.findViewById(R.id.dialog_strokeTransOrgs_radioGroup_orgs);
        buttonConfirm = (Button) super.findViewById(R.id.dialog_strokeTransOrgs_button_confirm);
        buttonCancel = (Button) super.findViewById(R.id.dialog_strokeTransOrgs_button_cancel);

        editTextOrg = (EditText) super.findViewById(R.id.dialog_strokeTransOrgs_edit_org);
        editTextOrg.setVisibility(View.GONE);

        buttonConfirm.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
        // Registered before the buttons are added, so the automatic check further down also
        // reaches it.
        radioGroupOrgs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                OkLogger.i(TAG, "onCheckedChanged()------in");

                //单选按钮id从1开始，对应第checkedId-1个子视图
                selectedOrg = ((RadioButton) group.getChildAt(checkedId - 1)).getText().toString();

                // Uses the same string resource that labels the appended Other button; any other
                // label hides the input box again, for example when switching from Other back to a
                // listed organization.
                if (selectedOrg.equals(context.getResources().getString(R.string.strokeInfo_trans_orgs_other))) {
                    editTextOrg.setVisibility(View.VISIBLE);
                } else {
                    editTextOrg.setVisibility(View.GONE);
                }
            }
        });

        // With no cached list, no buttons are built at all, not even Other.
        if (null != PortalCache.getIns().getTransOrgs()) {
            List<String> orgsList = new ArrayList<>();

            orgsList.addAll(PortalCache.getIns().getTransOrgs());//加入转科机构
            orgsList.add(context.getResources().getString(R.string.strokeInfo_trans_orgs_other));//添加其它选项

            // Ids run from 1 to n in the order the buttons are added, which lets the listener map
            // checkedId to child index checkedId - 1; with two cached names, ids 1 and 2 are those
            // names and id 3 is Other.
            for (int i = 1; i <= orgsList.size(); i++) {
                RadioButton radioButton = new RadioButton(context);
                radioButton.setId(i);
                radioButton.setText(orgsList.get(i - 1));
                radioButton.setTextColor(context.getResources().getColor(R.color.colorTextBlack));
                radioButton.setTextSize(16);

                int topbottom = context.getResources().getDimensionPixelSize(R.dimen.activity_margin_horizontal_quarter);
                radioButton.setPadding(0, topbottom, 0, topbottom);

                radioGroupOrgs.addView(radioButton);
            }

            //只有一个选项时，自动勾选
            if (orgsList.size() == 1) {
                // A size of 1 means the cached list was empty and only Other remains, so it is
                // checked and the input box appears at once.
                radioGroupOrgs.check(radioGroupOrgs.getChildAt(0).getId());
            }
        }
    }

    @Override
    public void onClick(View v) {
        OkLogger.i(TAG, "onClick()------in");

        switch (v.getId()) {
            case R.id.dialog_strokeTransOrgs_button_cancel:
                //关闭窗口
                this.dismiss();

                break;

            case R.id.dialog_strokeTransOrgs_button_confirm:
                // For Other, the typed text replaces the label; text of only spaces, such as three
                // spaces, has length 0 once they are removed, so a toast is shown and the dialog
                // stays open.
                if (context.getResources().getString(R.string.strokeInfo_trans_orgs_other).equals(selectedOrg)) {//选中自定义，如果不合法，则提醒输入
                    String patientOrg = editTextOrg.getText().toString();

                    if (TextUtils.isEmpty(patientOrg) ||
                            0 == patientOrg.replace(" ", "").length()) {
                        ToastUtil.showShort(context, context.getResources().getString(R.string.strokeInfo_trans_orgs_not_empty));
                        return;
                    }

                    selectedOrg = patientOrg;
                }

                // Without a listener, confirm does nothing and the dialog stays open; if nothing
                // was checked, the tag is null.
                if (onClickListener != null) {
                    //实现回调
                    v.setTag(selectedOrg);
                    onClickListener.onClick(v);

                    //关闭窗口
                    this.dismiss();
                }

                break;
            default:
                break;
        }
    }
}
