/*
 * Collects a free-text feedback message and hands it to the presenter, with a tip card that slides
 * in and out to show status messages. A text watcher keeps a live character counter against a
 * limit of 200 and changes its color once the text goes over. On submit the soft keyboard is
 * closed, and empty or blank-only input gets a warning tip that hides itself. Any other text locks
 * the input through setSubmitting(true) before sendFeedback is called. The enabled state of the
 * submit button serves as the flag for a submission in progress, and the delayed tip hiding checks
 * it.
 */
package cn.com.prirenia.intranet.hospitalportalnew.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.BaseFragment;
import cn.com.prirenia.intranet.baselibrary.utils.ViewUtil;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.contract.FeedbackContract;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

/**
 * describe:反馈的界面
 */

public class FeedbackFragment extends BaseFragment implements FeedbackContract.FeedbackView {

    /**
     * Set by setPresenter and used without a null check in getContentView and onClick, so it must
     * be assigned before the view is inflated.
     */
    private FeedbackContract.FeedbackPresenter feedbackPresenter;

    private TextView textView_submit;
    private EditText editText_feedback;
    private TextView textView_tips;
    private TextView textView_limit;
    /**
     * Hidden in findViews and shown only through showTip.
     */
    private CardView cardView_tips;

    /**
     * @return A new instance of fragment FeedbackFragment.
     */
    public static FeedbackFragment newInstance(Bundle bundle) {
        FeedbackFragment fragment = new FeedbackFragment();
        if(bundle != null){
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public FeedbackContract.FeedbackPresenter getPresenter() {
        OkLogger.i(TAG, "getPresenter()------in");
        return feedbackPresenter;
    }

    @Override
    public void setPresenter(FeedbackContract.FeedbackPresenter feedbackPresenter) {
        OkLogger.i(TAG, "setPresenter()------in");
        this.feedbackPresenter = feedbackPresenter;
    }

    @Override
    public void showTip(boolean show,String tipStr) {
        OkLogger.i(TAG, "showTip()------in");

        // show chooses between the slide-in and the slide-out animation. tipStr is written in both
        // cases, so showTip(false, "") also blanks the text.
        cardView_tips.setVisibility(show?View.VISIBLE:View.GONE);
        if(show){
            ViewUtil.tranDownIn(cardView_tips);
        }else{
            ViewUtil.transUpOut(cardView_tips);
        }
        textView_tips.setText(tipStr);
    }

    @Override
    public void setSubmitting(boolean submitting) {
        OkLogger.i(TAG, "setSubmitting()------in");

        // A disabled submit button marks a submission in progress, and the delayed runnables in
        // onClick read it before hiding a tip.
        textView_submit.setEnabled(!submitting);
        editText_feedback.setEnabled(!submitting);
        // While submitting, the card shows the submitting text; setSubmitting(false) hides the
        // card and empties its text.
        showTip(submitting,submitting?fContext.getResources().getString(R.string.feedback_submitting):"");
    }

    @Override
    public void clearInput() {
        OkLogger.i(TAG, "clearInput()------in");

        // The null check lets this run before findViews without effect.
        if(editText_feedback != null){
            editText_feedback.setText("");
        }
    }


    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        OkLogger.i(TAG, "getContentView()------in");

        View contentView = inflater.inflate(R.layout.fragment_feedback, container, false);

        findViews(contentView);
        // Views are bound first so that every field is set when the presenter starts.
        feedbackPresenter.start();

        return  contentView;
    }

    private void findViews(View container) {
        OkLogger.i(TAG, "findViews()------in");

        ImageView imageBack = container.findViewById(R.id.fragment_feedback_image_back);
        textView_submit = container.findViewById(R.id.fragment_feedback_text_submit);
        textView_tips = container.findViewById(R.id.fragment_feedback_text_tips);
        textView_limit = container.findViewById(R.id.fragment_feedback_text_num);
        cardView_tips = container.findViewById(R.id.fragment_feedback_cardview_tips);
        editText_feedback = container.findViewById(R.id.fragment_feedback_edit_feedback);

        cardView_tips.setVisibility(View.GONE);

        imageBack.setOnClickListener(this);
        textView_submit.setOnClickListener(this);

        editText_feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String changedText = editable.toString();
                if(!TextUtils.isEmpty(changedText)){
                    textView_limit.setText(changedText.length()+"/200");
                    // Length counts Java chars. Five characters show "5/200" in the accent color,
                    // and 201 show "201/200" in dark red. Exactly 200 stays accent because the
                    // test is strictly greater. Empty text brings back the feedback_limit string
                    // in gray.
                    if(changedText.length() > 200 ){
                        textView_limit.setTextColor(fContext.getResources().getColor(R.color.colorRedDark));
                    }else{
                        textView_limit.setTextColor(fContext.getResources().getColor(R.color.colorAccent));
                    }
                }else{
                    textView_limit.setText(R.string.feedback_limit);
                    textView_limit.setTextColor(fContext.getResources().getColor(R.color.colorTextGray));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        OkLogger.i(TAG, "onClick()------in");
        //关闭虚拟键盘
        InputMethodManager imm = (InputMethodManager) fContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, so the keyboard is hidden only when the manager
        // exists; this runs on every click, the back button included.
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

        if(v.getId() == R.id.fragment_feedback_image_back){
            feedbackPresenter.intent2Mine();
        }else if(v.getId() == R.id.fragment_feedback_text_submit){
            String feedback = editText_feedback.getText().toString();
            // TextUtils.isEmpty matches only zero-length text; text made of spaces falls through
            // to the trim check below.
            if(TextUtils.isEmpty(feedback)){
                showTip(true, fContext.getResources().getString(R.string.feedback_empty));
                // Posted on the tip card, so the message hides itself after 2000 ms, unless a
                // submit started meanwhile shows its own tip.
                cardView_tips.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (textView_submit.isEnabled()) {
                            showTip(false,"");
                        }
                    }
                }, 2000);
            }else if (feedback.trim().length() == 0) {
                // Three spaces, for example, have length 3 but trim to 0, so blank input gets its
                // own warning instead of being sent.
                showTip(true, fContext.getResources().getString(R.string.feedback_space_only));
                // The hide is skipped while the button is disabled, so a submitting tip shown in
                // the meantime stays up.
                cardView_tips.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (textView_submit.isEnabled()) {
                            showTip(false, "");
                        }
                    }
                }, 2000);
            } else{
                // Input is locked before the request, and a disabled button does not receive
                // clicks, so a second tap cannot send the text twice. The untrimmed text, with its
                // surrounding spaces, is what gets sent.
                setSubmitting(true);
                feedbackPresenter.sendFeedback(feedback);
            }
        }
    }
}
