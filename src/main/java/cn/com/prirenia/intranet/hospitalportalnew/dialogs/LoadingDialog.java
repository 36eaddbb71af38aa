/*
 * Shows a loading dialog that cannot be cancelled, with an optional tip text set at construction
 * or changed later while it is showing.
 */
package cn.com.prirenia.intranet.hospitalportalnew.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.TextView;

import cn.com.prirenia.intranet.hospitalportalnew.R;

/**
 * 内容概述(加载动画对话框)
 */

public class LoadingDialog extends Dialog {
    private String tips;//动画提示
    private TextView textViewTips;//动画提示文本

    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    public LoadingDialog(@NonNull Context context, String tips) {
        super(context, R.style.StrokeDialog);

        this.tips = tips;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.dialog_loading);

        textViewTips = (TextView) super.findViewById(R.id.dialog_loading_text_tips);
        // A null or empty tip leaves the layout's own text in place.
        if (!TextUtils.isEmpty(tips)) {
            textViewTips.setText(tips);
        }

        // The back key and touches outside the dialog no longer close it, so it must be dismissed
        // in code.
        setCancelable(false);
    }

    /** 设置提示语 */
    public void setTipStr(String tips) {
        // Call only after the dialog has been created, since textViewTips is assigned in onCreate
        // and is null before that.
        this.tips = tips;
        textViewTips.setText(tips);
    }
}
