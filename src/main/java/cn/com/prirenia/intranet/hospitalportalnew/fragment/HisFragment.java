/*
 * Shows one patient's history records in a pull-to-refresh list, filtered by four tags numbered 1
 * to 4. Two SwipeRefreshLayouts share the screen: one holds the RecyclerView and one holds a tip
 * message, and showTip and showContent switch between them. A tag click goes through setTags,
 * which highlights the tag and stores its number in the presenter. refreshPatientHis reads that
 * number back to pick an empty-list message. getContentView binds the views before starting the
 * presenter, and only if setPresenter has already run.
 */
package cn.com.prirenia.intranet.hospitalportalnew.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.BaseFragment;
import cn.com.prirenia.intranet.baselibrary.customview.recycler.ListItemDecoration;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.adapter.PatientHisAdapter;
import cn.com.prirenia.intranet.hospitalportalnew.bean.PatientHis;
import cn.com.prirenia.intranet.hospitalportalnew.contract.HisContract;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录-页面，负责显示
 */
public class HisFragment extends BaseFragment implements HisContract.HisView,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set through setPresenter. It must be set before the view is created, or start() is never
     * called from getContentView.
     */
    private HisContract.HisPresenter hisPresenter;

    //控件
    private TextView textView_title;
    private TextView textView_tips;
    /**
     * The content layout wraps the record list and the tips layout wraps the message. The show
     * methods keep one visible and the other gone.
     */
    private SwipeRefreshLayout swipeRefreshLayout_content;
    private SwipeRefreshLayout swipeRefreshLayout_tips;
    /**
     * Created once in findViews with an empty list; refreshPatientHis replaces its data on each
     * load.
     */
    private PatientHisAdapter patientHisAdapter;
    private RecyclerView recyclerView_list;
    /**
     * Tag views for filter numbers 1 to 4, in the same order used by onClick and setTags.
     */
    private TextView textView_lszy;
    private TextView textView_lsqb;
    private TextView textView_cqzy;
    private TextView textView_cqqb;

    public static HisFragment newInstance(Bundle argument) {
        HisFragment hisFragment = new HisFragment();
        if (argument != null) {
            // The bundle is attached only when non-null.
            hisFragment.setArguments(argument);
        }
        return hisFragment;
    }

    @Override
    public HisContract.HisPresenter getPresenter() {
        OkLogger.i(TAG, "getPresenter()------in");
        return hisPresenter;
    }

    @Override
    public void setPresenter(HisContract.HisPresenter presenter) {
        OkLogger.i(TAG, "setPresenter()------in");
        this.hisPresenter = presenter;
    }

    @Override
    public void showTip(boolean needShowTip, String tip) {
        OkLogger.i(TAG, "showTip()------in");
        // true shows the tips pane and hides the list; false does the reverse. Both spinners are
        // stopped and the text is set either way.
        swipeRefreshLayout_tips.setVisibility(needShowTip ? View.VISIBLE : View.GONE);
        swipeRefreshLayout_content.setVisibility(!needShowTip ? View.VISIBLE : View.GONE);
        stopRefresh();
        textView_tips.setText(tip);
    }

    @Override
    public void showContent(boolean needShowContent) {
        OkLogger.i(TAG, "showContent()------in");
        // Only visibility changes here; spinners and tip text are left as they are.
        swipeRefreshLayout_tips.setVisibility(needShowContent ? View.GONE : View.VISIBLE);
        swipeRefreshLayout_content.setVisibility(!needShowContent ? View.GONE : View.VISIBLE);
    }

    @Override
    public void refreshPatientHis(List<PatientHis> patientHisList) {
        OkLogger.i(TAG, "refreshPatientLis()------in");
        stopRefresh();
        // An empty or null result shows a tip chosen by the presenter's current tag number. For
        // example, index 3 gives his_cqzy_empty. Any number outside 1 to 4 keeps the general
        // his_empty text.
        if (patientHisList == null || patientHisList.isEmpty()) {
            //显示提示
            String show = fContext.getResources().getString(R.string.his_empty);
            switch (hisPresenter.getIndex()) {
                case 1:
                    show = fContext.getResources().getString(R.string.his_lszy_empty);
                    break;
                case 2:
                    show = fContext.getResources().getString(R.string.his_lsqb_empty);
                    break;
                case 3:
                    show = fContext.getResources().getString(R.string.his_cqzy_empty);
                    break;
                case 4:
                    show = fContext.getResources().getString(R.string.his_cqqb_empty);
                    break;
            }
            showTip(true, show);
        } else {
            // A non-empty result replaces the adapter's data and scrolls back to the top. Pane
            // visibility is not changed here.
            patientHisAdapter.setPatientHisList(patientHisList);
            patientHisAdapter.notifyDataSetChanged();
            recyclerView_list.scrollToPosition(0);
        }
    }

    @Override
    public void finishOut() {
        OkLogger.i(TAG, "finishOut()------in");
        // Closes the hosting activity, which also removes this fragment.
        getActivity().finish();
    }

    @Override
    public void setTitle(String title) {
        OkLogger.i(TAG, "setTitle()------in");
        // Blank text, whitespace only, or the word "null" in any case falls back to the default
        // title; for example " NULL " shows patient_browser_title.
        if (TextUtils.isEmpty(title) || title.trim().length() == 0 || title.trim().equalsIgnoreCase("null")) {
            textView_title.setText(R.string.patient_browser_title);
        } else {
            textView_title.setText(title);
        }
    }

    @Override
    public void stopRefresh() {
        OkLogger.i(TAG, "stopRefresh()------in");
        // The null checks let the presenter call this before findViews has bound the layouts.
        if (null != swipeRefreshLayout_content) {
            swipeRefreshLayout_content.setRefreshing(false);
        }
        if (null != swipeRefreshLayout_tips) {
            swipeRefreshLayout_tips.setRefreshing(false);
        }
    }

    @Override
    public void setTags(int flag) {
        OkLogger.i(TAG, "setTags()------in");
        // All four tags are reset first so that only the chosen one ends up highlighted. A flag
        // outside 1 to 4 leaves none highlighted but is still passed to the presenter.
        textView_lszy.setBackgroundResource(R.drawable.layer_tag_bg);
        textView_lsqb.setBackgroundResource(R.drawable.layer_tag_bg);
        textView_cqzy.setBackgroundResource(R.drawable.layer_tag_bg);
        textView_cqqb.setBackgroundResource(R.drawable.layer_tag_bg);
        switch (flag) {
            case 1:
                textView_lszy.setBackgroundResource(R.drawable.layer_tag_bg_selected);
                break;
            case 2:
                textView_lsqb.setBackgroundResource(R.drawable.layer_tag_bg_selected);
                break;
            case 3:
                textView_cqzy.setBackgroundResource(R.drawable.layer_tag_bg_selected);
                break;
            case 4:
                textView_cqqb.setBackgroundResource(R.drawable.layer_tag_bg_selected);
                break;
        }
        // The presenter keeps the number, and refreshPatientHis reads it through getIndex.
        hisPresenter.setIndex(flag);
    }

    @Override
    public View getContentView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        OkLogger.i(TAG, "getContentView()------in");
        // attachToRoot is false because the fragment container attaches the view itself.
        View contentView = layoutInflater.inflate(R.layout.fragment_his, viewGroup, false);
        findViews(contentView);
        // Started only after findViews, so presenter callbacks made during start() find their
        // views bound.
        if (hisPresenter != null) {
            hisPresenter.start();
        }
        return contentView;
    }

    private void findViews(View contentView) {
        OkLogger.i(TAG, "findViews()------in");

        ImageView imageView_back = (ImageView) contentView.findViewById(R.id.fragment_his_image_back);

        textView_title = (TextView) contentView.findViewById(R.id.fragment_his_text_title);

        swipeRefreshLayout_content = (SwipeRefreshLayout) contentView.findViewById(R.id.fragment_his_refresh_list);
        recyclerView_list = (RecyclerView) contentView.findViewById(R.id.fragment_his_recycler_list);

        swipeRefreshLayout_tips = (SwipeRefreshLayout) contentView.findViewById(R.id.fragment_his_refresh_tip);
        textView_tips = (TextView) contentView.findViewById(R.id.fragment_his_text_tip);

        textView_lszy = (TextView)contentView.findViewById(R.id.fragment_his_text_lszy);
        textView_lsqb = (TextView)contentView.findViewById(R.id.fragment_his_text_lsqb);
        textView_cqzy = (TextView)contentView.findViewById(R.id.fragment_his_text_cqzy);
        textView_cqqb = (TextView)contentView.findViewById(R.id.fragment_his_text_cqqb);
        LinearLayout linearLayout_body = (LinearLayout)contentView.findViewById(R.id.fragment_his_linear_body);

        // The back icon and the four tags all route to onClick, which maps each id to finishOut or
        // a tag number.
        imageView_back.setOnClickListener(this);

        textView_lszy.setOnClickListener(this);
        textView_lsqb.setOnClickListener(this);
        textView_cqzy.setOnClickListener(this);
        textView_cqqb.setOnClickListener(this);

        // Both refresh layouts get the same colours and this fragment as listener, so a pull works
        // on either pane.
        swipeRefreshLayout_content.setColorSchemeColors(fContext.getResources().getColor(R.color.colorTextWhite));
        swipeRefreshLayout_content.setProgressBackgroundColorSchemeColor(fContext.getResources().getColor(R.color.colorPrimary));
        swipeRefreshLayout_content.setOnRefreshListener(this);

        recyclerView_list.setLayoutManager(new LinearLayoutManager(fContext));
        recyclerView_list.addItemDecoration(new ListItemDecoration(fContext.getResources().getColor(R.color.colorDivider)));
        // The adapter starts with an empty list so the RecyclerView has an adapter before any data
        // arrives.
        patientHisAdapter = new PatientHisAdapter(fContext, new ArrayList<PatientHis>());
        recyclerView_list.setAdapter(patientHisAdapter);
        recyclerView_list.setItemAnimator(new DefaultItemAnimator());

        swipeRefreshLayout_tips.setColorSchemeColors(fContext.getResources().getColor(R.color.colorTextWhite));
        swipeRefreshLayout_tips.setProgressBackgroundColorSchemeColor(fContext.getResources().getColor(R.color.colorPrimary));
        swipeRefreshLayout_tips.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View view) {
        OkLogger.i(TAG, "onClick()------in");
        switch (view.getId()) {
            case R.id.fragment_his_image_back:
                finishOut();
                break;
            case R.id.fragment_his_text_lszy:
                setTags(1);
                break;
            case R.id.fragment_his_text_lsqb:
                setTags(2);
                break;
            case R.id.fragment_his_text_cqzy:
                setTags(3);
                break;
            case R.id.fragment_his_text_cqqb:
                setTags(4);
                break;
        }
    }

    @Override
    public void onRefresh() {
        OkLogger.i(TAG, "onClick()------in");
        // Both spinners are turned on because the pull may come from either pane; stopRefresh
        // turns both off together.
        swipeRefreshLayout_tips.setRefreshing(true);
        swipeRefreshLayout_content.setRefreshing(true);
        hisPresenter.doRefresh();
    }

}
