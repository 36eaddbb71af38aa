/*
 * Lets the user edit the server address and submit it to the presenter. The field is prefilled
 * from UrlHelper's host name when that is non-empty, and the presenter can overwrite it through
 * setServerAddress. Submitting disables the button and the field and puts loading text on the
 * button until the presenter calls showTip again. The back arrow goes to the presenter's
 * intent2Mine, and finishOut closes the hosting activity. A presenter must be set before
 * getContentView, because start is called on it without a null check.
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
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.contract.ResetContract;
import cn.com.prirenia.intranet.hospitalportalnew.net.UrlHelper;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

public class ResetFragment extends BaseFragment implements ResetContract.ResetView {

    private ResetContract.ResetPresenter resetPresenter;
    private Button button_reset;
    private EditText editText_url;

    /**
     * Arguments are attached only for a non-null bundle.
     */
    public static ResetFragment newInstance (Bundle bundle) {

        ResetFragment resetFragment = new ResetFragment();

        if (null != bundle) {

            resetFragment.setArguments(bundle);

        }

        return resetFragment;

    }

    @Override
    public void onClick (View v) {

        OkLogger.i(TAG, "onClick()------in");

        switch (v.getId()) {

            case R.id.fragment_reset_image_back  : {

                // Back navigation is left to the presenter instead of closing the activity here.
                resetPresenter.intent2Mine();
                break;

            }

            case R.id.fragment_reset_button : {

                // The controls are locked before the request is sent, so the address can't be
                // edited or sent twice while the presenter works. The text goes to the presenter
                // as typed, even when empty.
                showTip(true, fContext.getResources().getString(R.string.reset_loading));
                String url = editText_url.getText().toString();
                resetPresenter.resetServerUrl(url);
                break;

            }

            default : break;

        }

    }

    @Override
    public ResetContract.ResetPresenter getPresenter () {

        OkLogger.i(TAG, "getPresenter()------in");

        return resetPresenter;

    }

    @Override
    public void setPresenter (ResetContract.ResetPresenter resetPresenter) {

        OkLogger.i(TAG, "setPresenter()------in");

        this.resetPresenter = resetPresenter;

    }

    @Override
    public void showTip (boolean disable, String text) {

        OkLogger.i(TAG, "showTip()------in");

        // With disable true, both controls are locked. The text always replaces the button label,
        // so when unlocking, the caller must pass the label the button should show.
        button_reset.setEnabled(!disable);
        editText_url.setEnabled(!disable);
        button_reset.setText(text);

    }

    @Override
    public void setServerAddress (String url) {

        OkLogger.i(TAG, "showTip()------in");

        // Overwrites whatever the field holds, including the UrlHelper prefill.
        editText_url.setText(url);

    }

    @Override
    public void finishOut () {

        OkLogger.i(TAG, "finishOut()------in");

        getActivity().finish();

    }

    @Override
    public View getContentView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        OkLogger.i(TAG, "getContentView()------in");

        // Inflates a fresh view on each call. start runs after findViews so that presenter
        // callbacks find the views assigned.
        View contentView = inflater.inflate(R.layout.fragment_reset, container, false);
        findViews(contentView);
        resetPresenter.start();

        return contentView;

    }

    private void findViews (final View contentView) {

        OkLogger.i(TAG, "findViews()------in");

        ImageView imageView_back = (ImageView)contentView.findViewById(R.id.fragment_reset_image_back);
        editText_url = (EditText)contentView.findViewById(R.id.fragment_reset_edit_url);
        button_reset = (Button)contentView.findViewById(R.id.fragment_reset_button);

        imageView_back.setOnClickListener(this);
        button_reset.setOnClickListener(this);

        // Prefills only a non-empty host name, otherwise the field keeps the layout's content.
        if (!TextUtils.isEmpty(UrlHelper.getInstance().getHostName())) {

            editText_url.setText(UrlHelper.getInstance().getHostName());

        }

    }

}
