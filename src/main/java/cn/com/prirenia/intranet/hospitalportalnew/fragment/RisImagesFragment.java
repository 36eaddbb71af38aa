/*
 * Displays images for one record either as a web page or as a swipeable gallery with a numbered
 * page indicator, depending on whether the presenter calls loadWeb or loadImages. Each of those
 * methods shows its own container and hides the other. Both show a toast and close the activity
 * when given nothing to show. Web load errors reach the handler as message 1, and _onHandleMessage
 * then shows a toast and calls the presenter's intent2PatientRis, the same call the back button
 * makes.
 */
package cn.com.prirenia.intranet.hospitalportalnew.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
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
import cn.com.prirenia.intranet.baselibrary.utils.ToastUtil;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.adapter.RisImagesAdapter;
import cn.com.prirenia.intranet.hospitalportalnew.contract.RisImageContract;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.util.List;

public class RisImagesFragment extends BaseFragment implements RisImageContract.RisImageView {

    /**
     * Set through setPresenter; back clicks and web errors call it without null checks.
     */
    private RisImageContract.RisImagePresenter risImagePresenter;

    private TextView textView_tip;
    private WebView webView;
    private RelativeLayout relativeLayout_web;
    private RelativeLayout relativeLayout_images;
    private ViewPager viewPager;
    private LinearLayout linearLayout_index;

    public static RisImagesFragment newInstance(Bundle args) {
        RisImagesFragment fragment = new RisImagesFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public RisImageContract.RisImagePresenter getPresenter() {
        OkLogger.i(TAG, "getPresenter()------in");
        return risImagePresenter;
    }

    @Override
    public void setPresenter(RisImageContract.RisImagePresenter presenter) {
        OkLogger.i(TAG, "setPresenter()------in");
        this.risImagePresenter = presenter;
    }

    @Override
    public void loadWeb(String url) {
        OkLogger.i(TAG, "loadWeb()------in");
        relativeLayout_web.setVisibility(View.VISIBLE);
        relativeLayout_images.setVisibility(View.GONE);
        // Rejects an empty address, a whitespace-only one and the word null in any case.
        if (!TextUtils.isEmpty(url) && url.trim().length() != 0 && !url.trim().equalsIgnoreCase("null")) {
            webView.loadUrl(url);
        } else {
            ToastUtil.showShort(fContext, fContext.getResources().getString(R.string.ris_image_empty));
            finishOut();
        }
    }

    @Override
    public void loadImages(List<String> imgs) {
        OkLogger.i(TAG, "loadImages()------in");
        relativeLayout_web.setVisibility(View.GONE);
        relativeLayout_images.setVisibility(View.VISIBLE);
        if (imgs != null && !imgs.isEmpty()) {
            // Each call replaces any earlier adapter and page listener with new ones.
            final RisImagesAdapter risImagesAdapter = new RisImagesAdapter(fContext, imgs);
            viewPager.setAdapter(risImagesAdapter);
            risImagesAdapter.notifyDataSetChanged();
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    OkLogger.i(TAG, "onPageScrolled()------in");
                }

                @Override
                public void onPageSelected(int position) {
                    OkLogger.i(TAG, "onPageSelected()------in");
                    // Each page change rebuilds the whole indicator, so the highlighted badge
                    // follows the page.
                    showIndexs(risImagesAdapter.getCount(), position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    OkLogger.i(TAG, "onPageScrollStateChanged()------in");
                }
            });
            // Draws the indicator for the current item right away instead of waiting for a page
            // change. With three images at item 0, this shows badges 1, 2 and 3 with the first one
            // highlighted.
            showIndexs(risImagesAdapter.getCount(), viewPager.getCurrentItem());
        } else {
            ToastUtil.showShort(fContext, fContext.getResources().getString(R.string.ris_image_empty));
            finishOut();
        }
    }

    /**
     * Rebuilds every badge from scratch and numbers them from 1. A total of zero, or a current
     * index outside 0..tot-1, hides the indicator row instead.
     */
    private void showIndexs(int tot, int current) {
        OkLogger.i(TAG, "showIndexs()------in");
        linearLayout_index.removeAllViews();
        if (tot > 0 && current >= 0 && current < tot) {
            for (int i = 0; i < tot; i++) {
                TextView textView = new TextView(fContext);
                textView.setText(String.valueOf(i + 1));
                textView.setTextColor(fContext.getResources().getColor(R.color.colorTextWhite));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                if (i == current)
                    textView.setBackgroundResource(R.drawable.shape_round_navy);
                else
                    textView.setBackgroundResource(R.drawable.shape_round_gray);
                textView.setGravity(Gravity.CENTER);
                // Each badge is a square of message_cover_size with a quarter margin on its left
                // and right sides.
                int size = fContext.getResources().getDimensionPixelSize(R.dimen.message_cover_size);
                int margins = fContext.getResources().getDimensionPixelSize(R.dimen.activity_margin_horizontal_quarter);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.setMargins(margins, 0, margins, 0);
                textView.setLayoutParams(lp);
                linearLayout_index.addView(textView);
            }
            linearLayout_index.setVisibility(View.VISIBLE);
        } else {
            linearLayout_index.setVisibility(View.GONE);
        }
    }

    @Override
    public void finishOut() {
        OkLogger.i(TAG, "finishOut()------in");
        getActivity().finish();
    }

    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        OkLogger.i(TAG, "getContentView()------in");
        // Inflates a new view on every call, unlike the cached list screen. The presenter starts
        // only after findViews, so any view it may touch is already bound.
        View contentView = inflater.inflate(R.layout.fragment_image, container, false);
        findViews(contentView);
        if (risImagePresenter != null)
            risImagePresenter.start();
        return contentView;
    }

    private void findViews(View view) {
        OkLogger.i(TAG, "getContentView()------in");
        ImageView imageBack = view.findViewById(R.id.fragment_image_image_back);
        textView_tip = view.findViewById(R.id.fragment_image_text_tip);
        webView = view.findViewById(R.id.fragment_image_webview_imgurl);
        relativeLayout_web = view.findViewById(R.id.fragment_image_relative_web);
        relativeLayout_images = view.findViewById(R.id.fragment_image_relarive_images);
        viewPager = view.findViewById(R.id.fragment_image_viewpager_imgs);
        linearLayout_index = view.findViewById(R.id.fragment_image_linear_index);
        imageBack.setOnClickListener(this);
        viewPager.setPageMargin(fContext.getResources().getDimensionPixelSize(R.dimen.activity_margin_horizontal));
        // Keeps up to five pages on each side of the current one alive, so nearby images are not
        // recreated while swiping.
        viewPager.setOffscreenPageLimit(5);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // The wide viewport and overview mode let a page wider than the screen open zoomed out to
        // fit, and the zoom settings above allow pinching in.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The loading tip shows when a page starts and hides when it finishes; the chrome
                // client below may hide it sooner.
                textView_tip.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                textView_tip.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The error is routed through fHandler as message 1, so the toast and the
                // navigation run in _onHandleMessage.
                fHandler.sendEmptyMessage(1);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hides the tip once progress reaches 80, even if onPageFinished has not fired
                // yet.
                if (newProgress >= 80)
                    textView_tip.setVisibility(View.GONE);
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public void onClick(View v) {
        OkLogger.i(TAG, "onClick()------in");
        switch (v.getId()) {
            case R.id.fragment_image_image_back:
                // Back goes through the presenter rather than finishOut, so the presenter decides
                // what happens next.
                risImagePresenter.intent2PatientRis();
                break;
            default:
                break;
        }
    }

    @Override
    public void _onHandleMessage(Message msg) {
        super._onHandleMessage(msg);
        // Only message 1, which comes from web load errors, is handled here; other codes get only
        // the base class handling above.
        if (msg.what == 1) {
            ToastUtil.showShort(fContext, fContext.getResources().getString(R.string.ris_image_web_error));
            risImagePresenter.intent2PatientRis();
        }
    }

}
