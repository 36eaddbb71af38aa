/*
 * Shows one web page inside the fragment, with a title bar and a tip panel that takes the page's
 * place while loading or after an error. A presenter, handed in through setPresenter before the
 * view is created, is started from getContentView and drives the screen through loadUrl, showTips
 * and showContent. The WebView callbacks switch the same two panels: a page start shows the
 * loading tip, and a page finish or progress of 80 or more shows the page again. A load error is
 * posted to the inherited handler as message 1, and _onHandleMessage turns it into the error tip.
 * The back button hands navigation to the presenter.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.BaseFragment;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.contract.BrowserConract;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

/**
 * describe:加载WebView页面
 */

public class BrowserFragment extends BaseFragment implements BrowserConract.BrowserView {

    /**
     * Set by setPresenter and used without a null check in getContentView and onClick, so it must
     * be assigned before the view is inflated.
     */
    private BrowserConract.BrowserPresenter browserPresenter;

    private WebView webView;
    private TextView textView_title;
    private TextView textView_tips;

    /**
     * The content panel and the tip panel below are always switched together, one VISIBLE and the
     * other GONE.
     */
    private LinearLayout linearLayout_content;
    private RelativeLayout relativeLayoput_tips;

    /**
     * @return A new instance of fragment BrowserFragment.
     */
    public static BrowserFragment newInstance(Bundle bundle) {
        BrowserFragment fragment = new BrowserFragment();
        // A null bundle leaves the fragment with no arguments at all, rather than an empty set.
        if(bundle != null){
            fragment.setArguments(bundle);
        }
        return fragment ;
    }

    @Override
    public BrowserConract.BrowserPresenter getPresenter() {
        OkLogger.i(TAG, "getPresenter()------in");
        return browserPresenter;
    }

    @Override
    public void setPresenter(BrowserConract.BrowserPresenter browserPresenter) {
        OkLogger.i(TAG, "setPresenter()------in");
        this.browserPresenter = browserPresenter;
    }

    @Override
    public void loadUrl(String subtitle,String url){
        OkLogger.i(TAG, "loadUrl()------in");
        // The title shows the caller's subtitle, not the page's own title; both views come from
        // findViews, so this works only after getContentView has run.
        textView_title.setText(subtitle);
        webView.loadUrl(url);
    }

    @Override
    public void showTips(boolean show,String tip){
        OkLogger.i(TAG, "showTips()------in");
        // show true hides the page and shows the tip panel; the text is written in both cases, so
        // showTips(false, "") also blanks the tip.
        linearLayout_content.setVisibility(show?View.GONE:View.VISIBLE);
        relativeLayoput_tips.setVisibility(show?View.VISIBLE:View.GONE);
        textView_tips.setText(tip);
    }

    @Override
    public void showContent(boolean show) {
        OkLogger.i(TAG, "showContent()------in");
        linearLayout_content.setVisibility(show?View.VISIBLE:View.GONE);
        // Unlike showTips, this leaves the tip text as it was.
        relativeLayoput_tips.setVisibility(show?View.GONE : View.VISIBLE);
    }


    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        OkLogger.i(TAG, "getContentView()------in");
        View contentView = inflater.inflate(R.layout.fragment_browser, container, false);

        // Views are bound before start so that every view field is already set when the presenter
        // starts.
        findViews(contentView);

        browserPresenter.start();

        return contentView;
    }

    private void findViews(View container) {
        OkLogger.i(TAG, "findViews()------in");

        ImageView imageView_back = container.findViewById(R.id.fragment_browser_image_back);
        textView_title = container.findViewById(R.id.fragment_browser_text_title);
        textView_tips = container.findViewById(R.id.fragment_browser_text_tip);
        linearLayout_content = container.findViewById(R.id.fragment_browser_linear_content);
        relativeLayoput_tips = container.findViewById(R.id.fragment_browser_relative_tip);
        webView = container.findViewById(R.id.fragment_browser_webview_browser);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start covers the page with the loading tip until the page finishes or
                // progress reaches 80.
                showTips(true,fContext.getResources().getString(R.string.browser_loading));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showTips(false,"");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error tip is not set here but posted as message 1, which _onHandleMessage
                // maps to the browser_error string.
                fHandler.sendEmptyMessage(1);
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The page is uncovered before onPageFinished once loading is far enough along:
                // progress 79 keeps the loading tip, 80 removes it.
                if(newProgress >= 80){
                    showTips(false,"");
                }
                super.onProgressChanged(view, newProgress);
            }

        });

        // The fragment is the listener, so onClick has to pick out the back button by its id.
        imageView_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        OkLogger.i(TAG, "onClick()------in");

        if(v.getId() == R.id.fragment_browser_image_back){
            browserPresenter.intent2Patients();
        }
    }

    @Override
    public void _onHandleMessage(Message msg) {
        super._onHandleMessage(msg);
        // Only code 1, sent from onReceivedError, is handled here; other codes get only the base
        // handling above.
        if(msg.what == 1){
            showTips(true,fContext.getResources().getString(R.string.browser_error));
        }
    }
}
