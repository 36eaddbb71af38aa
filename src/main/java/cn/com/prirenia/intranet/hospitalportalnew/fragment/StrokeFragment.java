/*
 * Shows the stroke case list as a view driven by a StrokeContract presenter. getContentView
 * inflates the layout, binds views in findViews, then starts the presenter, which pushes data back
 * through refreshStroke, showTip, setAction and setTagIndex. refreshStroke filters the list by the
 * presenter's tag index (status 0 or 1), sorts it and hands it to StrokesAdapter, and shows a tip
 * text when nothing matches. Pull-to-refresh on either swipe layout asks the presenter to reload.
 * Switching tags reuses the list held in PortalCache without reloading. Tapping the action text or
 * a row opens MoreOptionActivity, and a row tap also passes the stroke ID.
 */
package cn.com.prirenia.intranet.hospitalportalnew.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.BaseFragment;
import cn.com.prirenia.intranet.baselibrary.customview.recycler.ListItemDecoration;
import cn.com.prirenia.intranet.baselibrary.customview.recycler.RecylerviewItemClickListener;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.activity.MoreOptionActivity;
import cn.com.prirenia.intranet.hospitalportalnew.adapter.StrokesAdapter;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Stroke;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.contract.StrokeContract;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @Package: cn.com.prirenia.intranet.hospitalportalnew.fragment
 * @ClassName: StrokeFragment
 * @Description: 卒中Fragment类
 */

public class StrokeFragment extends BaseFragment implements StrokeContract.StrokeView, SwipeRefreshLayout.OnRefreshListener, RecylerviewItemClickListener {

    private LinearLayout linearLayoutTags;

    private RelativeLayout relativeLayoutTitle;
    private RelativeLayout relativeLayoutStrokes;
    private RelativeLayout relativeLayoutTip;

    private ImageView imageViewBack;

    private TextView textViewTitle;
    private TextView textViewAction;

    private TextView textViewTagUnconfirm;
    private TextView textViewTagConfirmed;

    /**
     * Created once in findViews with an empty list; refreshStroke replaces its contents with the
     * filtered, sorted strokes.
     */
    private StrokesAdapter strokesAdapter;
    private RecyclerView recyclerViewStrokes;
    private SwipeRefreshLayout swipeRefreshLayoutStrokes;

    /**
     * Swipe layout bound to the tip view ids; it gets the same colors and listener as the list's
     * layout, so a pull on either one triggers onRefresh.
     */
    private SwipeRefreshLayout swipeRefreshLayoutTips;
    private TextView textViewTips;

    //卒中主页上Presenter
    private StrokeContract.StrokePresenter strokePresenter;

    //新建Fragment，并传入参数
    public static StrokeFragment newInstance(Bundle bundle) {
        // A null bundle leaves the fragment without arguments instead of setting null ones.
        StrokeFragment strokeFragment = new StrokeFragment();
        if (bundle != null) {
            strokeFragment.setArguments(bundle);
        }
        return strokeFragment;
    }

    @Override
    public StrokeContract.StrokePresenter getPresenter() {
        OkLogger.i(TAG, "getPresenter()------in");
        return strokePresenter;
    }

    @Override
    public void setPresenter(StrokeContract.StrokePresenter presenter) {
        OkLogger.i(TAG, "setPresenter()------in");
        strokePresenter = presenter;
    }

    @Override
    public void showTip(boolean isError, String tip) {
        OkLogger.i(TAG, "showTip()------in");
        // isError switches between the list and the tip container; with isError false the list is
        // shown and the tip container hidden, but the text is still updated.
        this.recyclerViewStrokes.setVisibility(isError ? View.GONE : View.VISIBLE);
        this.relativeLayoutTip.setVisibility(isError ? View.VISIBLE : View.GONE);
        this.textViewTips.setText(tip);
    }

    @Override
    public void showContent(boolean isShow) {
        OkLogger.i(TAG, "showContent()------in");
        // Counterpart of showTip that leaves the tip text alone: true shows the list and hides the
        // tip container.
        this.recyclerViewStrokes.setVisibility(isShow ? View.VISIBLE : View.GONE);
        this.relativeLayoutTip.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    @Override
    public void refreshStroke(List<Stroke> strokes) {
        OkLogger.i(TAG, "refreshStroke()------in");

        // Clears both spinners first, so every outcome, including the early returns below, ends a
        // refresh started in onRefresh.
        this.stopRefresh();

        // A null or empty list gets the general empty message, before any tag filtering.
        if (strokes == null || strokes.isEmpty()) {
            this.showTip(true, fContext.getResources().getString(R.string.stroke_empty));
            return;
        }

        this.showContent(true);

        List<Stroke> strokeFilters = new ArrayList<>();

        // Keeps only strokes whose strokeStatus matches the selected tag: index 0 keeps status 0
        // and index 1 keeps status 1. Any other index or status matches nothing. For example, tag
        // 1 with statuses [0, 1, 1] keeps the two status-1 entries.
        for (Stroke stroke : strokes) {
            if (this.strokePresenter.getTagIndex() == 0 && stroke.strokeStatus == 0) {
                strokeFilters.add(stroke);
            } else if (this.strokePresenter.getTagIndex() == 1 && stroke.strokeStatus == 1) {
                strokeFilters.add(stroke);
            }
        }

        // With no matches the tag-specific empty message replaces the list; the adapter keeps its
        // previous contents, but the list is hidden.
        if (strokeFilters.isEmpty()) {
            if (this.strokePresenter.getTagIndex() == 1) {
                this.showTip(true, fContext.getResources().getString(R.string.stroke_confirmed_empty));
            } else if (this.strokePresenter.getTagIndex() == 0) {
                this.showTip(true, fContext.getResources().getString(R.string.stroke_unconfirm_empty));
            }
            return;
        }

        // Sorts by comeDate from largest to smallest. For comeDate 100 and 200, comparing 200 with
        // 100 gives a positive result, so the 200 entry comes first.
        Collections.sort(strokeFilters, new Comparator<Stroke>() {
            @Override
            public int compare(Stroke o1, Stroke o2) {
                return (Long.valueOf(o2.comeDate).compareTo(Long.valueOf(o1.comeDate)));
            }
        });

        // The adapter receives the filtered, sorted copy; the list passed in, possibly the cached
        // one, is left unsorted.
        this.strokesAdapter.setStrokeList(strokeFilters);
        this.strokesAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        OkLogger.i(TAG, "stopRefresh()------in");
        this.swipeRefreshLayoutTips.setRefreshing(false);
        this.swipeRefreshLayoutStrokes.setRefreshing(false);
    }

    @Override
    public void finishOut() {
        OkLogger.i(TAG, "finishOut()------in");
        // Ends the whole hosting activity, not only this fragment.
        super.getActivity().finish();//退出Activity
    }

    @Override
    public void setAction(boolean isShow, String action) {
        OkLogger.i(TAG, "setAction()------in");
        //当前用户存在但没有卒中权限时，隐藏操作项
        if (PortalCache.getIns().getCurUser() != null && !PortalCache.getIns().getCurUser().hasStrokePermission()) {
            this.textViewAction.setVisibility(View.GONE);
            return;
        } else {
            //按参数决定是否显示操作项
            this.textViewAction.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        // Reached only when no user is cached or the cached user has stroke permission; in the
        // other case the text is left unchanged.
        this.textViewAction.setText(action);
    }

    @Override
    public void setTagIndex(int index) {
        OkLogger.i(TAG, "setTagIndex()------in");
        // Stores the index in the presenter first, because refreshStroke filters by getTagIndex().
        // The switch then only restyles the two tag buttons, so other indexes leave the styling
        // unchanged.
        this.strokePresenter.setTagIndex(index);
        switch (index) {
            case 0:
                this.textViewTagConfirmed.setTextColor(fContext.getResources().getColor(R.color.colorTextDark));
                this.textViewTagConfirmed.setBackgroundResource(R.drawable.shape_tag_end_normal);
                this.textViewTagUnconfirm.setTextColor(fContext.getResources().getColor(R.color.colorTextWhite));
                this.textViewTagUnconfirm.setBackgroundResource(R.drawable.shape_tag_start_selected);
                break;
            case 1:
                this.textViewTagConfirmed.setTextColor(fContext.getResources().getColor(R.color.colorTextWhite));
                this.textViewTagConfirmed.setBackgroundResource(R.drawable.shape_tag_end_selected);
                this.textViewTagUnconfirm.setTextColor(fContext.getResources().getColor(R.color.colorTextDark));
                this.textViewTagUnconfirm.setBackgroundResource(R.drawable.shape_tag_start_normal);
                break;
        }
    }

    @Override
    public void forceUpdated() {
        OkLogger.i(TAG, "forceUpdated()------in");
        // A forced update takes the same path as a pull gesture, spinners included.
        onRefresh();
    }

    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        OkLogger.i(TAG, "getContentView()------in");

        View view = inflater.inflate(R.layout.fragment_stroke, container, false);

        // Views must be bound before start(), because presenter callbacks such as refreshStroke
        // and showTip use these fields.
        this.findViews(view);

        if (this.strokePresenter != null) {
            this.strokePresenter.start();//Presesnter中执行初始化数据操作
        }

        return view;
    }

    private void findViews(View view) {
        OkLogger.i(TAG, "findViews()------in");

        this.linearLayoutTags = (LinearLayout) view.findViewById(R.id.fragment_stroke_linear_tags);

        this.relativeLayoutTitle = (RelativeLayout) view.findViewById(R.id.fragment_stroke_relative_title);
        this.relativeLayoutStrokes = (RelativeLayout) view.findViewById(R.id.fragment_stroke_relative_body);
        this.relativeLayoutTip = (RelativeLayout) view.findViewById(R.id.fragment_stroke_relative_tip);

        this.imageViewBack = (ImageView) view.findViewById(R.id.fragment_stroke_image_back);

        this.textViewTitle = (TextView) view.findViewById(R.id.fragment_stroke_text_title);
        this.textViewAction = (TextView) view.findViewById(R.id.fragment_stroke_text_action);

        this.swipeRefreshLayoutStrokes = (SwipeRefreshLayout) view.findViewById(R.id.fragment_stroke_swipe_refresh_layout);
        this.recyclerViewStrokes = (RecyclerView) view.findViewById(R.id.fragment_stroke_recycler);

        this.swipeRefreshLayoutTips = (SwipeRefreshLayout) view.findViewById(R.id.fragment_stroke_swipe_refresh_layout_tip);
        this.textViewTips = (TextView) view.findViewById(R.id.fragment_stroke_text_tip);

        this.textViewTagUnconfirm = (TextView) view.findViewById(R.id.fragment_stroke_text_tagUnconfirm);
        this.textViewTagConfirmed = (TextView) view.findViewById(R.id.fragment_stroke_text_tagConfirmed);

        // The fragment handles all four clicks itself in onClick, which switches on the view id.
        this.imageViewBack.setOnClickListener(this);
        this.textViewAction.setOnClickListener(this);
        this.textViewTagUnconfirm.setOnClickListener(this);
        this.textViewTagConfirmed.setOnClickListener(this);

        this.swipeRefreshLayoutStrokes.setColorSchemeColors(fContext.getResources().getColor(R.color.colorTextWhite));
        this.swipeRefreshLayoutStrokes.setProgressBackgroundColorSchemeColor(fContext.getResources().getColor(R.color.colorPrimary));
        this.swipeRefreshLayoutStrokes.setOnRefreshListener(this);

        this.swipeRefreshLayoutTips.setColorSchemeColors(fContext.getResources().getColor(R.color.colorTextWhite));
        this.swipeRefreshLayoutTips.setProgressBackgroundColorSchemeColor(fContext.getResources().getColor(R.color.colorPrimary));
        this.swipeRefreshLayoutTips.setOnRefreshListener(this);

        // The fragment is passed as the item click listener, so row taps arrive in onItemClick.
        this.strokesAdapter = new StrokesAdapter(fContext, new ArrayList<Stroke>(), this);

        this.recyclerViewStrokes.setLayoutManager(new LinearLayoutManager(fContext));
        this.recyclerViewStrokes.addItemDecoration(new ListItemDecoration(fContext.getResources().getColor(R.color.colorDivider)));
        this.recyclerViewStrokes.setAdapter(strokesAdapter);

    }

    @Override
    public void onClick(View v) {
        OkLogger.i(TAG, "onClick()------in");
        switch (v.getId()) {
            case R.id.fragment_stroke_image_back:
                this.finishOut();
                break;
            case R.id.fragment_stroke_text_action:
                // Opens MoreOptionActivity with the stroke action but no stroke ID, unlike
                // onItemClick.
                Intent intentAction = new Intent();
                intentAction.setClass(fContext, MoreOptionActivity.class);
                intentAction.setAction("cn.com.prirenia.intranet.moreOption.stroke");
                fContext.startActivity(intentAction);
                break;
            case R.id.fragment_stroke_text_tagUnconfirm:
                // Tag switches re-filter the list cached in PortalCache rather than reloading it,
                // so they show whatever the last refresh stored.
                this.setTagIndex(0);
                this.refreshStroke(PortalCache.getIns().getStrokeList());
                break;
            case R.id.fragment_stroke_text_tagConfirmed:
                this.setTagIndex(1);
                this.refreshStroke(PortalCache.getIns().getStrokeList());
                break;
        }
    }

    @Override
    public void onRefresh() {
        OkLogger.i(TAG, "onRefresh()------in");
        // Both spinners are set whichever layout was pulled; stopRefresh clears both of them.
        this.swipeRefreshLayoutStrokes.setRefreshing(true);
        this.swipeRefreshLayoutTips.setRefreshing(true);
        this.strokePresenter.refreshStrokes();
    }

    @Override
    public void onItemClick(View view, int position, Object bean) {
        OkLogger.i(TAG, "onItemClick()------position:" + position);
        // A row without a bean is ignored. Otherwise the bean is cast to Stroke and its strokeID
        // is sent as an extra under the same action the action button uses.
        if (bean == null) {
            return;
        }
        Stroke stroke = (Stroke) bean;
        Intent intent = new Intent();
        intent.setClass(fContext, MoreOptionActivity.class);
        intent.setAction("cn.com.prirenia.intranet.moreOption.stroke");
        Bundle strokeBundle = new Bundle();
        strokeBundle.putString("cn.com.prirenia.intranet.moreOption.strokeID", stroke.strokeID);
        intent.putExtras(strokeBundle);
        fContext.startActivity(intent);
    }
}
