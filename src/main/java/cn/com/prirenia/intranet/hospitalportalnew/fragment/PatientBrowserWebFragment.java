/*
 * Shows a patient page from a link inside a WebView with JavaScript enabled, switching between the
 * page body and a tip area. Page start shows a loading tip. Either page finish or reaching 80
 * percent progress brings the body back. A load error is posted through the fragment's handler and
 * shown as an error tip when the message is handled. The presenter must be set before the view is
 * built, since getContentView calls its start().
 */
package cn.com.prirenia.intranet.hospitalportalnew.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.BaseFragment;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.contract.PatientBrowserWebContract;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

/**
 * Description : 患者浏览-外部链接
 */
public class PatientBrowserWebFragment extends BaseFragment implements PatientBrowserWebContract.PatientBrowserWebView {
    private PatientBrowserWebContract.PatientBrowserWebPresenter patientBrowserWebPresenter;
    private TextView textView_tips;
    private LinearLayout linearLayout_body;
    private RelativeLayout relativeLayoput_tips;
    private WebView webView;

    public static PatientBrowserWebFragment newInstance(Bundle args) {
        PatientBrowserWebFragment fragment = new PatientBrowserWebFragment();
        if (args != null) fragment.setArguments(args);
        return fragment;
    }

    /**
     * This fragment registers no click listeners, so the override only logs.
     */
    @Override
    public void onClick(View v) {
        OkLogger.i(TAG, "onClick()------in");
    }

    @Override
    public PatientBrowserWebContract.PatientBrowserWebPresenter getPresenter() {
        OkLogger.i(TAG, "getPresenter()------in");
        return patientBrowserWebPresenter;
    }

    @Override
    public void setPresenter(PatientBrowserWebContract.PatientBrowserWebPresenter presenter) {
        OkLogger.i(TAG, "setPresenter()------in");
        patientBrowserWebPresenter = presenter;
    }

    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        OkLogger.i(TAG, "getContentView()------in");
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        findViews(view);
        // start() runs after findViews, so a loadUrl call it makes finds webView assigned.
        patientBrowserWebPresenter.start();
        return view;
    }

    private void findViews(View view) {
        OkLogger.i(TAG, "findViews()------in");
        textView_tips = (TextView) view.findViewById(R.id.fragment_web_text_tip);
        linearLayout_body = (LinearLayout) view.findViewById(R.id.fragment_web_linear_body);
        relativeLayoput_tips = (RelativeLayout) view.findViewById(R.id.fragment_web_relative_tip);
        webView = (WebView) view.findViewById(R.id.fragment_web_webview_browser);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showTips(true, fContext.getResources().getString(R.string.browser_loading));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showTips(false, "");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error is not drawn here. It is sent to fHandler as message 1, which
                // _onHandleMessage turns into the error tip.
                fHandler.sendEmptyMessage(1);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // This hides the tip before onPageFinished fires. For example, progress 85 shows
                // the body, while progress 50 keeps the loading text.
                if (newProgress >= 80) {
                    showTips(false, "");
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        OkLogger.i(TAG, "loadUrl()------in");
        // webView is assigned only in findViews, so this works only after getContentView has run.
        webView.loadUrl(url);
    }

    @Override
    public void showTips(boolean isShow, String tips) {
        OkLogger.i(TAG, "showTips()------in");
        // The body and the tip area always take opposite states. A true value hides the page and
        // shows the text, and false does the reverse.
        linearLayout_body.setVisibility(isShow ? View.GONE : View.VISIBLE);
        relativeLayoput_tips.setVisibility(isShow ? View.VISIBLE : View.GONE);
        textView_tips.setText(tips);
    }

    @Override
    public void showContent(boolean isShow) {
        OkLogger.i(TAG, "showContent()------in");
        // Same switch as showTips, but it leaves the tip text unchanged.
        linearLayout_body.setVisibility(isShow ? View.VISIBLE : View.GONE);
        relativeLayoput_tips.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    @Override
    public void _onHandleMessage(Message msg) {
        super._onHandleMessage(msg);
        // Only message 1 from onReceivedError is handled here. Other messages reach only the base
        // class handler.
        if (msg.what == 1) {
            showTips(true, fContext.getResources().getString(R.string.browser_error));
        }
    }
}
