/*
 * Shows real-time report tiles in a three-column staggered grid and serves as the view side of a
 * presenter contract. The inflated view is cached in contentView, so findViews runs once. The
 * presenter's start() runs each time the view is created and stop() runs when it is destroyed.
 * Pull-to-refresh on the list or on the empty-tip panel goes to onRefresh, which asks the
 * presenter to reload. Results come back through refreshReports, which shows only checked reports
 * in sort order. The edit icon hands control to the presenter.
 */
package cn.com.prirenia.intranet.hospitalportalnew.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.BaseFragment;
import cn.com.prirenia.intranet.baselibrary.customview.recycler.RecylerviewItemClickListener;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.adapter.RealReportAdapter;
import cn.com.prirenia.intranet.hospitalportalnew.bean.RealReport;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.contract.RealTimeContract;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealTimeFragment extends BaseFragment implements RealTimeContract.RealTimeView, SwipeRefreshLayout.OnRefreshListener, RecylerviewItemClickListener {
    /**
     * Wraps the list, while swipeRefreshLayout_tip wraps the tip panel; both report to onRefresh
     * and are switched together.
     */
    private SwipeRefreshLayout swipeRefreshLayout_recycler;
    private RelativeLayout relativeLayout_body;
    private RelativeLayout relativeLayout_tip;
    private SwipeRefreshLayout swipeRefreshLayout_tip;
    private TextView textView_tips;
    private RealReportAdapter realReportAdapter;


    /**
     * Arguments are attached only when a bundle is given.
     */
    public static RealTimeFragment newInstance(Bundle bundle) {
        RealTimeFragment instance = new RealTimeFragment();
        if (bundle != null) {
            instance.setArguments(bundle);
        }
        return instance;
    }

    @Override
    public void onClick(View v) {
        OkLogger.i(TAG, "onClick()------in");
        switch (v.getId()) {
            case R.id.fragment_realtime_image_edit:
                // The presenter handles navigation to report editing.
                realTimePresenter.intent2BlockEdit();
                break;
        }
    }

    private RealTimeContract.RealmTimePresenter realTimePresenter;

    @Override
    public RealTimeContract.RealmTimePresenter getPresenter() {
        OkLogger.i(TAG, "getPresenter()------in");
        return realTimePresenter;
    }

    @Override
    public void setPresenter(RealTimeContract.RealmTimePresenter presenter) {
        OkLogger.i(TAG, "setPresenter()------in");
        realTimePresenter = presenter;
    }

    /**
     * Kept when the view is destroyed, so a recreated view reuses the same widgets, adapter and
     * listeners instead of binding them again.
     */
    private View contentView;

    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        OkLogger.i(TAG, "getContentView()------in");
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_realtime, container, false);
            findViews(contentView);
        }
        // start() is skipped when no presenter has been set yet.
        if (realTimePresenter != null) {
            realTimePresenter.start();
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer that start() began stops with the view; start() begins it again.
        if (realTimePresenter != null) {
            realTimePresenter.stop();
        }
    }

    private void findViews(View contentView) {
        OkLogger.i(TAG, "findViews()------in");
        TextView textView_title = (TextView) contentView.findViewById(R.id.fragment_realtime_text_title);
        ImageView imageView_edit = (ImageView) contentView.findViewById(R.id.fragment_realtime_image_edit);

        relativeLayout_body = (RelativeLayout) contentView.findViewById(R.id.fragment_realtime_relative_body);
        swipeRefreshLayout_recycler = (SwipeRefreshLayout) contentView.findViewById(R.id.fragment_realtime_swipe_refresh_layout);
        RecyclerView mRecycler = (RecyclerView) contentView.findViewById(R.id.fragment_realtime_recycler);

        relativeLayout_tip = (RelativeLayout) contentView.findViewById(R.id.fragment_realtime_relative_tip);
        swipeRefreshLayout_tip = (SwipeRefreshLayout) contentView.findViewById(R.id.fragment_realtime_swipe_refresh_layout_tip);
        textView_tips = (TextView) contentView.findViewById(R.id.fragment_realtime_text_tip);

        imageView_edit.setOnClickListener(this);

        swipeRefreshLayout_recycler.setColorSchemeColors(fContext.getResources().getColor(R.color.colorTextWhite));
        swipeRefreshLayout_recycler.setProgressBackgroundColorSchemeColor(fContext.getResources().getColor(R.color.colorPrimary));
        swipeRefreshLayout_recycler.setOnRefreshListener(this);

        swipeRefreshLayout_tip.setColorSchemeColors(fContext.getResources().getColor(R.color.colorTextWhite));
        swipeRefreshLayout_tip.setProgressBackgroundColorSchemeColor(fContext.getResources().getColor(R.color.colorPrimary));
        swipeRefreshLayout_tip.setOnRefreshListener(this);

        // Three vertical columns; the adapter starts with an empty list, and this fragment
        // receives its item clicks.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        mRecycler.setLayoutManager(layoutManager);

        realReportAdapter = new RealReportAdapter(fContext, new ArrayList<RealReport>(), this);
        mRecycler.setAdapter(realReportAdapter);
        mRecycler.setItemAnimator(new DefaultItemAnimator());

        imageView_edit.setOnClickListener(this);


    }

    @Override
    public void showContent(boolean isShow) {
        OkLogger.i(TAG, "showContent()------in");
        relativeLayout_body.setVisibility(isShow ? View.VISIBLE : View.GONE);
        relativeLayout_tip.setVisibility(!isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshReports(List<RealReport> reports) {
        OkLogger.i(TAG, "refreshReports()------in");
        if (reports == null || reports.isEmpty()) {
            showTip(true, fContext.getResources().getString(R.string.realtime_empty));
        } else {
            // The body is shown before filtering, so the tip below can still replace it if no
            // report is checked.
            showContent(true);
            // 只保留勾选显示的报表
            List<RealReport> visiableRportList = new ArrayList<>();
            for (RealReport report : reports) {
                if (report.realmGet$isChecked()) {
                    visiableRportList.add(report);
                }
            }
            // If reports exist but none is checked, the screen shows the same empty tip as for no
            // reports.
            if (visiableRportList.isEmpty()) {
                showTip(true, fContext.getResources().getString(R.string.realtime_empty));
            } else {
                // Sorts by ascending sortOrder: values 3, 1, 2 become 1, 2, 3. Collections.sort is
                // stable, so reports with equal values keep their incoming order.
                Collections.sort(visiableRportList, new Comparator<RealReport>() {
                    @Override
                    public int compare(RealReport o1, RealReport o2) {
                        return Integer.valueOf(o1.realmGet$sortOrder()).compareTo(Integer.valueOf(o2.realmGet$sortOrder()));
                    }
                });
                realReportAdapter.setRealReportList(visiableRportList);
                realReportAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showTip(boolean isShow, String tip) {
        OkLogger.i(TAG, "showTip()------in");
        relativeLayout_tip.setVisibility(isShow ? View.VISIBLE : View.GONE);
        relativeLayout_body.setVisibility(!isShow ? View.VISIBLE : View.GONE);
        textView_tips.setText(tip);

    }

    @Override
    public void stopRefresh() {
        OkLogger.i(TAG, "stopRefresh()------in");
        if (swipeRefreshLayout_recycler != null) {
            swipeRefreshLayout_recycler.setRefreshing(false);
        }
        if (swipeRefreshLayout_tip != null) {
            swipeRefreshLayout_tip.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        OkLogger.i(TAG, "onRefresh()------in");
        if (PortalCache.getIns().getCurUser() == null || TextUtils.isEmpty(PortalCache.getIns().getCurUser().getDeptCode())) {
            swipeRefreshLayout_recycler.setRefreshing(false);
            swipeRefreshLayout_tip.setRefreshing(false);
            return;
        }
        swipeRefreshLayout_recycler.setRefreshing(true);
        swipeRefreshLayout_tip.setRefreshing(true);
        realTimePresenter.doRefresh();
    }

    @Override
    public void onItemClick(View view, int position, Object data) {
        OkLogger.i(TAG, "onItemClick()------in");

    }

}
