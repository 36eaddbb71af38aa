/*
 * Pages a list of picture URLs in a ViewPager for a ThermometerContract presenter, with a row of
 * numbered markers for the current page and an optional row of tabs. getContentView binds views
 * and then starts the presenter, which calls back refreshThermometers, setTags, setTitle and
 * showTip. Tapping a tab only reports its index to the presenter; the fragment does not restyle
 * the tabs itself, so the row changes only when setTags is called again. Pull-to-refresh exists
 * only on the tip area and goes through the presenter's doRefresh. Back is delegated to the
 * patient browser presenter.
 */
package cn.com.prirenia.intranet.hospitalportalnew.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.BaseFragment;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.adapter.ThermometerAdapter;
import cn.com.prirenia.intranet.hospitalportalnew.contract.ThermometerContract;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package: cn.com.prirenia.intranet.hospitalportalnew.fragment
 * @ClassName: ThermometerFragment
 * @Description: 三测单Fragment
 */
public class ThermometerFragment extends BaseFragment implements ThermometerContract.ThermometerView, SwipeRefreshLayout.OnRefreshListener {
    private RelativeLayout relativeLayoutTitle;

    private ImageView imageViewBack;

    private TextView textViewTitle;

    private LinearLayout linearLayoutTags;

    /**
     * Row of numbered page markers, rebuilt on each setPicIn call.
     */
    private LinearLayout linearLayoutIndexs;

    /**
     * The only refreshable area in this screen; the pictures have no swipe layout.
     */
    private SwipeRefreshLayout swipeRefreshLayoutTips;

    private TextView textViewTips;

    private RelativeLayout relativeLayoutPics;

    private ViewPager viewPager;

    private ThermometerAdapter thermometerAdapter;

    /**
     * Must be set before getContentView, otherwise start() is skipped and onRefresh, finishOut and
     * tag clicks dereference null.
     */
    private ThermometerContract.ThermometerPresenter thermometerPresenter;

    //新建Fragment，并传入参数
    public static ThermometerFragment newInstance(Bundle bundle) {
        ThermometerFragment thermometerFragment = new ThermometerFragment();
        if (bundle != null) {
            thermometerFragment.setArguments(bundle);
        }
        return thermometerFragment;
    }

    @Override
    public ThermometerContract.ThermometerPresenter getPresenter() {
        OkLogger.i(TAG, "getPresenter()------in");
        return thermometerPresenter;
    }

    @Override
    public void setPresenter(ThermometerContract.ThermometerPresenter thermometerPresenter) {
        OkLogger.i(TAG, "setPresenter()------in");
        this.thermometerPresenter = thermometerPresenter;
    }

    @Override
    public void showTip(boolean isError, String tip) {
        OkLogger.i(TAG, "showTip()------in");
        // An error also hides the page markers. showContent does not bring them back; only a later
        // valid setPicIn does.
        this.relativeLayoutPics.setVisibility(isError ? View.GONE : View.VISIBLE);
        if (isError) {
            linearLayoutIndexs.setVisibility(View.GONE);
        }
        this.swipeRefreshLayoutTips.setVisibility(isError ? View.VISIBLE : View.GONE);
        this.textViewTips.setText(tip);
    }

    @Override
    public void showContent(boolean isShow) {
        OkLogger.i(TAG, "showContent()------in");
        this.relativeLayoutPics.setVisibility(isShow ? View.VISIBLE : View.GONE);
        this.swipeRefreshLayoutTips.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    @Override
    public void refreshThermometers(final List<String> pictureUrls) {
        OkLogger.i(TAG, "refreshThermometers()------in");
        // A null or empty URL list shows the empty tip and leaves the adapter's previous pictures
        // in place.
        if (pictureUrls == null || pictureUrls.size() <= 0) {
            this.showTip(true, fContext.getResources().getString(R.string.thermometer_empty));
            return;
        }

        this.thermometerAdapter.setPicUrls(pictureUrls);
        this.thermometerAdapter.notifyDataSetChanged();
        // The markers follow the pager's current item; if that item is out of range for the new
        // list, setPicIn hides them.
        this.setPicIn(pictureUrls.size(), viewPager.getCurrentItem());
        // Each call installs a new listener that replaces the previous one, so the marker count
        // follows the latest list size.
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //滑动切换图片的时，同时切换底部上的对应的选中标记
                setPicIn(pictureUrls.size(), position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void finishOut() {
        OkLogger.i(TAG, "finishOut()------in");
        thermometerPresenter.getPatientBrowserPresenter().finishOut();
    }

    @Override
    public void setTitle(String title) {
        // Falls back to the default title for null, empty or blank text, or the word null in any
        // case after trimming, such as " NULL ".
        if (TextUtils.isEmpty(title) || title.trim().length() <= 0 || title.trim().equalsIgnoreCase("null")) {
            this.textViewTitle.setText(R.string.patient_browser_thermometer);
        } else {
            this.textViewTitle.setText(title);
        }
    }

    @Override
    public void stopRefresh() {
        OkLogger.i(TAG, "stopRefresh()------in");
        // Only the tip swipe layout spins, matching onRefresh.
        this.swipeRefreshLayoutTips.setRefreshing(false);
    }

    @Override
    public void setTags(List<String> tags, int index) {
        OkLogger.i(TAG, "setTags()------in");
        //如果只有1个，则不显示
        if (tags == null || tags.size() <= 1) {
            this.linearLayoutTags.setVisibility(View.GONE);
            return;
        }
        // An out-of-range selection also hides the row instead of building tabs with none
        // selected.
        if (index < 0 || index >= tags.size()) {
            this.linearLayoutTags.setVisibility(View.GONE);
            return;
        }
        this.linearLayoutTags.setVisibility(View.VISIBLE);
        // Old tabs are removed first, so repeated calls do not stack up rows.
        this.linearLayoutTags.removeAllViews();

        for (int i = 0; i < tags.size(); i++) {
            TextView textViewTag = new TextView(fContext);
            textViewTag.setGravity(Gravity.CENTER);
            textViewTag.setText(tags.get(i));
            textViewTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textViewTag.setMaxLines(1);
            textViewTag.setEllipsize(TextUtils.TruncateAt.END);
            textViewTag.setTextColor(fContext.getResources().getColor(R.color.colorTextDark));

            if (i == index) {
                textViewTag.setBackgroundResource(R.drawable.layer_tag_bg_selected);
            } else {
                textViewTag.setBackgroundResource(R.drawable.layer_tag_bg);
            }

            // Every tab gets weight 1, so the tabs share the row width equally; for example, three
            // tags take a third each.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            textViewTag.setLayoutParams(layoutParams);

            // Copy of i that the click listener captures, since it needs a final value.
            final int temIndex = i;
            textViewTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //改变选中的标签
                    ThermometerFragment.this.thermometerPresenter.setTagIndex(temIndex);
                }
            });

            this.linearLayoutTags.addView(textViewTag);
        }
    }

    @Override
    public void setPicIn(int total, int index) {
        OkLogger.i(TAG, "setPicIn()------in");
        // Invalid input hides the markers; for example, total 3 with index 3 or -1.
        if (total <= 0 || index < 0 || index >= total) {
            this.linearLayoutIndexs.setVisibility(View.GONE);
            return;
        }

        this.linearLayoutIndexs.setVisibility(View.VISIBLE);
        this.linearLayoutIndexs.removeAllViews();

        // Builds one circle per page, labelled from 1. For total 3 and index 1 the labels are 1, 2
        // and 3, and the circle labelled 2 gets the selected style.
        for (int i = 0; i < total; i++) {
            TextView textViewIndex = new TextView(fContext);
            textViewIndex.setText(String.valueOf(i + 1));
            textViewIndex.setTextColor(fContext.getResources().getColor(R.color.colorTextWhite));
            textViewIndex.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            if (i == index) {
                textViewIndex.setBackgroundResource(R.drawable.shape_round_navy);
            } else {
                textViewIndex.setBackgroundResource(R.drawable.shape_round_gray);
            }
            textViewIndex.setGravity(Gravity.CENTER);
            // Each marker is a square of the cover dimension with equal left and right margins;
            // both sizes are read inside the loop for each marker.
            int coverSize = fContext.getResources().getDimensionPixelSize(R.dimen.message_cover_size);
            int spaceSize = fContext.getResources().getDimensionPixelSize(R.dimen.activity_margin_horizontal_quarter);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(coverSize, coverSize);
            layoutParams.setMargins(spaceSize, 0, spaceSize, 0);
            textViewIndex.setLayoutParams(layoutParams);

            this.linearLayoutIndexs.addView(textViewIndex);
        }
    }

    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        OkLogger.i(TAG, "getContentView()------in");

        View view = inflater.inflate(R.layout.fragment_thermometer, container, false);

        this.findViews(view);

        // start() runs only after findViews, because its callbacks use the bound views.
        if (this.thermometerPresenter != null) {
            this.thermometerPresenter.start();//Presesnter中执行初始化数据操作
        }

        return view;
    }

    private void findViews(View view) {
        OkLogger.i(TAG, "findViews()------in");

        this.relativeLayoutTitle = (RelativeLayout) view.findViewById(R.id.fragment_thermometer_relative_title);

        this.imageViewBack = (ImageView) view.findViewById(R.id.fragment_thermometer_image_back);

        this.textViewTitle = (TextView) view.findViewById(R.id.fragment_thermometer_text_title);

        this.linearLayoutTags = (LinearLayout) view.findViewById(R.id.fragment_thermometer_linear_tags);

        this.linearLayoutIndexs = (LinearLayout) view.findViewById(R.id.fragment_thermometer_linear_indexes);

        this.swipeRefreshLayoutTips = (SwipeRefreshLayout) view.findViewById(R.id.fragment_thermometer_refresh_tip);
        this.textViewTips = (TextView) view.findViewById(R.id.fragment_thermometer_text_tip);

        this.relativeLayoutPics = (RelativeLayout) view.findViewById(R.id.fragment_thermometer_relative_pics);
        this.viewPager = (ViewPager) view.findViewById(R.id.fragment_thermometer_viewPager);

        this.imageViewBack.setOnClickListener(this);

        this.swipeRefreshLayoutTips.setColorSchemeColors(fContext.getResources().getColor(R.color.colorTextWhite));
        this.swipeRefreshLayoutTips.setProgressBackgroundColorSchemeColor(fContext.getResources().getColor(R.color.colorPrimary));
        this.swipeRefreshLayoutTips.setOnRefreshListener(this);

        this.thermometerAdapter = new ThermometerAdapter(fContext, new ArrayList<String>());
        // Keeps up to five pages on each side of the current one alive, so nearby pictures are not
        // recreated on swipe.
        this.viewPager.setOffscreenPageLimit(5);
        this.viewPager.setAdapter(thermometerAdapter);

        // Both rows stay hidden until setPicIn or setTags receives valid data.
        linearLayoutIndexs.setVisibility(View.GONE);
        linearLayoutTags.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        OkLogger.i(TAG, "onClick()------in");
        // Only the back image is registered with this listener in findViews.
        switch (v.getId()) {
            case R.id.fragment_thermometer_image_back:
                this.finishOut();
                break;
        }
    }

    @Override
    public void onRefresh() {
        OkLogger.i(TAG, "onRefresh()------in");
        this.swipeRefreshLayoutTips.setRefreshing(true);
        // The reload is handed to the presenter; the spinner is cleared through stopRefresh.
        this.thermometerPresenter.doRefresh();
    }
}
