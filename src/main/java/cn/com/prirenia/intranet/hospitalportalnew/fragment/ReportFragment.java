/*
 * Shows a report page in a WebView, with a loading tip overlay, a back arrow that steps through
 * the WebView's history, and a home button that reloads the presenter's report URL. The root view
 * is inflated once and cached, and every getContentView call starts the presenter again if one is
 * set. WebView callbacks drive the UI: a page start shows the tip, a page finish or progress of 80
 * or more hides it, and start and finish both set the back arrow from canGoBack. A load error
 * marks the presenter as needing a refresh, and refreshWebView clears that mark before it loads.
 * The home button's history wipe works only together with shouldClearHistory being consumed in
 * doUpdateVisitedHistory.
 */
package cn.com.prirenia.intranet.hospitalportalnew.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.BaseFragment;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.contract.ReportContract;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

public class ReportFragment extends BaseFragment implements ReportContract.ReportView {

    private ReportContract.ReportPresenter reportPresenter;

    private WebView webView;
    private RelativeLayout relativeLayout_title, relativeLayout_tip;

    private TextView textView_title, textView_tips;
    private ImageView imageView_back, imageView_home;

    /**
     * Set by the home button and reset in doUpdateVisitedHistory, so history is wiped again after
     * the reloaded page is recorded. The clearHistory call made at click time runs before the
     * asynchronous load, so the old page could otherwise stay behind it as a back target.
     */
    private boolean shouldClearHistory = false;
    /**
     * Cached so that later getContentView calls return the same view, keeping the WebView and its
     * loaded page instead of inflating a new one.
     */
    private View contentView;

    /**
     * Arguments are attached only for a non-null bundle, so newInstance(null) leaves
     * getArguments() returning null.
     */
    public static ReportFragment newInstance (Bundle bundle) {

        ReportFragment reportFragment = new ReportFragment();

        if (null != bundle) {

            reportFragment.setArguments(bundle);

        }

        return reportFragment;

    }

    @Override
    public void onClick (View v) {

        OkLogger.i(TAG, "onClick()------in");

        switch (v.getId()) {

            case R.id.fragment_report_image_back : {

                // Goes back one history entry if it can, then sets the arrow from whether a step
                // was taken. The page callbacks of the resulting navigation set the arrow again
                // from canGoBack.
                boolean canGoBack = shouldGoBack();
                imageView_back.setVisibility(canGoBack ? View.VISIBLE : View.GONE);
                OkLogger.e(TAG, "shouldGoBack()------" + canGoBack);
                break;

            }

            case R.id.fragment_report_image_home : {

                // Clears history, arms the flag and reloads the report URL. The flag makes the
                // first history update of this load clear history once more.
                webView.clearHistory();
                shouldClearHistory = true;
                webView.loadUrl(getPresenter().getReportUrl());
                break;

            }

            default : break;

        }

    }

    @Override
    public ReportContract.ReportPresenter getPresenter () {

        OkLogger.i(TAG, "getPresenter()------in");

        return reportPresenter;

    }

    @Override
    public void setPresenter (ReportContract.ReportPresenter reportPresenter) {

        OkLogger.i(TAG, "setPresenter()------in");

        this.reportPresenter = reportPresenter;

    }

    @Override
    public View getContentView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        OkLogger.i(TAG, "getContentView()------in");

        // Inflates and wires the views only on the first call. Later calls reuse the cached tree.
        if (null == contentView) {

            contentView = inflater.inflate(R.layout.fragment_report, container, false);
            findViews(contentView);

        }

        // The null check lets the view be built before setPresenter is called. When a presenter is
        // set, start runs on every call, including when the cached view is reused.
        if (null != reportPresenter) {

            reportPresenter.start();

        }

        return contentView;

    }

    private void findViews (final View contentView) {

        OkLogger.i(TAG, "findViews()------in");

        webView = (WebView) contentView.findViewById(R.id.fragment_report_webview);
        relativeLayout_tip = (RelativeLayout) contentView.findViewById(R.id.fragment_report_relative_tip);
        textView_tips = (TextView) contentView.findViewById(R.id.fragment_report_text_tip);
        relativeLayout_title = (RelativeLayout) contentView.findViewById(R.id.fragment_report_relative_title);
        textView_title = (TextView) contentView.findViewById(R.id.fragment_report_text_title);
        imageView_back = (ImageView) contentView.findViewById(R.id.fragment_report_image_back);
        imageView_home = (ImageView) contentView.findViewById(R.id.fragment_report_image_home);

        // The arrow stays hidden until a page start or finish finds history to go back to.
        imageView_back.setVisibility(View.GONE);
        imageView_back.setOnClickListener(this);
        imageView_home.setOnClickListener(this);

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                OkLogger.i(TAG, "WebView------onReceivedError()------in");

                // Marks the presenter as needing a refresh. This has no null check, so a presenter
                // must be set before a page can fail.
                reportPresenter.setNeedRefresh(true);
                super.onReceivedError(view, errorCode, description, failingUrl);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                OkLogger.i(TAG, "WebView------onPageStarted()------in");

                // Shows the loading text at each navigation start. onPageFinished or progress
                // reaching 80 hides it again.
                showTip(true, fContext.getResources().getString(R.string.report_loading));

                if (view.canGoBack()) {

                    imageView_back.setVisibility(View.VISIBLE);

                } else {

                    imageView_back.setVisibility(View.GONE);

                }

                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {

                OkLogger.i(TAG, "WebView------onPageFinished()------in");

                showTip(false, "");

                if (view.canGoBack()) {

                    imageView_back.setVisibility(View.VISIBLE);

                } else {

                    imageView_back.setVisibility(View.GONE);

                }

                super.onPageFinished(view, url);

            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {

                OkLogger.i(TAG, "WebView------doUpdateVisitedHistory()------in");

                super.doUpdateVisitedHistory(view, url, isReload);

                // Runs after super has recorded the URL, so the clear removes the pages before it.
                // Resetting the flag first limits this to one history update per home click.
                if (shouldClearHistory) {

                    shouldClearHistory = false;
                    webView.clearHistory();

                }

            }

        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // Hides the tip once progress reaches 80 of 100, before onPageFinished fires. For
                // example, progress 79 keeps it and 80 removes it.
                if (80 <= newProgress) {

                    showTip(false, "");

                }

                super.onProgressChanged(view, newProgress);

            }

        });

    }

    @Override
    public void refreshWebView (String url) {

        OkLogger.i(TAG, "refreshWebView()------in");

        // A null or empty URL is ignored and the presenter's refresh mark is left as it was.
        // Otherwise the mark is cleared before loading, so an error during this load sets it
        // again.
        if (!TextUtils.isEmpty(url)) {

            reportPresenter.setNeedRefresh(false);
            webView.loadUrl(url);

        }

    }

    @Override
    public void showTip (boolean show, String text) {

        OkLogger.i(TAG, "refreshWebView()------in");

        // The text is set even when hiding, and callers then pass "".
        relativeLayout_tip.setVisibility(show ? View.VISIBLE : View.GONE);
        textView_tips.setText(text);

    }

    @Override
    public boolean shouldGoBack () {

        // Takes one step back and returns true, keeping the arrow visible only if more history
        // remains. With no WebView or no history, it hides the arrow and returns false so the
        // caller knows no navigation happened.
        if (null != webView && webView.canGoBack()) {

            webView.goBack();
            imageView_back.setVisibility(webView.canGoBack() ? View.VISIBLE : View.GONE);
            return true;

        } else {

            imageView_back.setVisibility(View.GONE);
            return false;

        }

    }

}
