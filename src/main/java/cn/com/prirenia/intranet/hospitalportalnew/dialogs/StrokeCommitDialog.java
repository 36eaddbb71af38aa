/*
 * Offers a save button and a submit-to-superior button in one dialog and forwards both clicks to a
 * single listener supplied by the caller.
 */
package cn.com.prirenia.intranet.hospitalportalnew.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import cn.com.prirenia.intranet.hospitalportalnew.R;

/**
 * 内容概述(卒中保存、提交上级对话框)
 */

public class StrokeCommitDialog extends Dialog {
    private final String TAG = StrokeCommitDialog.class.getSimpleName();

    private Button buttonSaved;//保存
    private Button buttonComplete;//提交上级

    private View.OnClickListener onClickListener = null;

    public StrokeCommitDialog(@NonNull Context context) {
        super(context);
    }

    public StrokeCommitDialog(@NonNull Context context, View.OnClickListener onClickListener) {
        super(context, R.style.StrokeDialog);

        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.dialog_stroke_commit);

        buttonSaved = (Button) super.findViewById(R.id.dialog_strokeCommit_button_save);
        buttonComplete = (Button) super.findViewById(R.id.dialog_strokeCommit_button_complete);

        // Both buttons share one listener, so the caller tells them apart by view id; with the
        // one-argument constructor the listener is null and neither button reacts.
        buttonSaved.setOnClickListener(onClickListener);
        // The dialog does not dismiss itself after a click; the listener has to do that.
        buttonComplete.setOnClickListener(onClickListener);
    }
}
