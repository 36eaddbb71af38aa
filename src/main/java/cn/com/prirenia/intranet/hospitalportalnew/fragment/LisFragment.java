/*
 * Displays a list of PatientLis records in a RecyclerView that sits inside a pull-to-refresh
 * panel, and swaps to a second pull-to-refresh panel with a tip text when there is nothing to
 * show. The presenter is handed in through setPresenter before the view is built. getContentView
 * then binds the widgets and calls the presenter's start(). A pull on either panel asks the
 * presenter to reload. The presenter answers through refreshPatientLis, showTip, showContent and
 * setTitle, and the first two of these also stop the refresh spinners. The back image closes the
 * host activity.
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
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.BaseFragment;
import cn.com.prirenia.intranet.baselibrary.customview.recycler.ListItemDecoration;
import cn.com.prirenia.intranet.baselibrary.customview.recycler.RecylerviewItemClickListener;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.adapter.PatientLisAdapter;
import cn.com.prirenia.intranet.hospitalportalnew.bean.PatientLis;
import cn.com.prirenia.intranet.hospitalportalnew.contract.LisContract;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 检验报告逻辑控制页底层
 */


public class LisFragment extends BaseFragment implements LisContract.LisView, SwipeRefreshLayout.OnRefreshListener, RecylerviewItemClickListener {
    //presenter
    private LisContract.LisPresenter lisPresenter;

    //titlebar
    private TextView textView_title;

    //content
    private SwipeRefreshLayout swipeRefreshLayout_content;
    /**
     * Bound in findViews; onItemClick also uses it to scroll the list.
     */
    private RecyclerView recyclerView_list;
    /**
     * Created in findViews with an empty list and this fragment as item click listener;
     * refreshPatientLis replaces its contents.
     */
    private PatientLisAdapter patientLisAdapter;

    //tips
    private SwipeRefreshLayout swipeRefreshLayout_tips;
    /**
     * Sits inside swipeRefreshLayout_tips, so the message shown here can also be pulled to reload.
     */
    private TextView textView_tips;

    /**
     * 对外提供实例化入口
     *
     * @param bundle
     * @return
     */
    public static LisFragment newInstance(Bundle bundle) {
        LisFragment lisFragment = new LisFragment();
        // Arguments are only attached when a bundle is given, so passing null leaves the fragment
        // without arguments.
        if (bundle != null) {
            lisFragment.setArguments(bundle);
        }
        return lisFragment;
    }

    @Override
    public LisContract.LisPresenter getPresenter() {
        OkLogger.i(TAG, "getPresenter()------in");
        return lisPresenter;
    }

    @Override
    public void setPresenter(LisContract.LisPresenter presenter) {
        OkLogger.i(TAG, "setPresenter()------in");
        this.lisPresenter = presenter;
    }

    @Override
    public void showTip(boolean isShow, String tip) {
        OkLogger.i(TAG, "showTip()------in");
        // The tip panel and the content panel are kept mutually exclusive: showing the tip hides
        // the list, and hiding it brings the list back.
        swipeRefreshLayout_tips.setVisibility(isShow ? View.VISIBLE : View.GONE);
        swipeRefreshLayout_content.setVisibility(isShow ? View.GONE : View.VISIBLE);
        // Ends any spinner started by onRefresh, since a tip is the final answer to that refresh.
        stopRefresh();
        textView_tips.setText(tip);
    }

    @Override
    public void showContent(boolean isShow) {
        OkLogger.i(TAG, "showContent()------in");
        // The reverse of showTip, but it leaves the spinners and the tip text as they are.
        swipeRefreshLayout_tips.setVisibility(isShow ? View.GONE : View.VISIBLE);
        swipeRefreshLayout_content.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshPatientLis(List<PatientLis> list) {
        OkLogger.i(TAG, "refreshPatientLis()------in");
        stopRefresh();
        // A null or empty result shows the lis_empty tip and leaves the adapter holding its
        // previous list. A non-empty result is rebound in full. The content panel is not made
        // visible here, so a tip shown earlier stays up until showContent(true) or showTip(false,
        // …) is called.
        if (list == null || list.isEmpty()) {
            showTip(true, fContext.getResources().getString(R.string.lis_empty));
        } else {
            patientLisAdapter.setPatientLisList(list);
            patientLisAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finishOut() {
        OkLogger.i(TAG, "finishOut()------in");
        getActivity().finish();
    }

    @Override
    public void setTitle(String title) {
        OkLogger.i(TAG, "setTitle()------in");
        // TextUtils.isEmpty catches null before trim() runs. Whitespace-only text, or the literal
        // word null in any case, also falls back to the default. For example, " NULL " trims to
        // "NULL", matches equalsIgnoreCase, and patient_browser_title is shown.
        if (TextUtils.isEmpty(title) || title.trim().length() == 0 || title.trim().equalsIgnoreCase("null")) {
            textView_title.setText(R.string.patient_browser_title);
        } else {
            textView_title.setText(title);
        }
    }

    @Override
    public void stopRefresh() {
        OkLogger.i(TAG, "stopRefresh()------in");
        // The null checks let this run before getContentView has bound the panels.
        if (swipeRefreshLayout_content != null) {
            swipeRefreshLayout_content.setRefreshing(false);
        }
        if (swipeRefreshLayout_tips != null) {
            swipeRefreshLayout_tips.setRefreshing(false);
        }
    }

    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        OkLogger.i(TAG, "getContentView()------in");
        View contentView = inflater.inflate(R.layout.fragment_lis, container, false);
        // Widgets are bound before start() so that any view callback triggered from start() finds
        // them ready. Without a presenter the list simply stays empty.
        findViews(contentView);
        if (lisPresenter != null) {
            lisPresenter.start();
        }
        return contentView;
    }


    /******************************************************************UI事件监听---start************************************************************************************/
    /**
     * 寻找控件
     *
     * @param contentView
     */
    private void findViews(View contentView) {
        OkLogger.i(TAG, "findViews()------in");
        ImageView imageView_back = (ImageView) contentView.findViewById(R.id.fragment_lis_image_back);
        textView_title = (TextView) contentView.findViewById(R.id.fragment_lis_text_title);
        swipeRefreshLayout_content = (SwipeRefreshLayout) contentView.findViewById(R.id.fragment_lis_refresh_list);
        recyclerView_list = (RecyclerView) contentView.findViewById(R.id.fragment_lis_recycler_list);
        swipeRefreshLayout_tips = (SwipeRefreshLayout) contentView.findViewById(R.id.fragment_lis_refresh_tip);
        textView_tips = (TextView) contentView.findViewById(R.id.fragment_lis_text_tip);

        // onClick handles the back image.
        imageView_back.setOnClickListener(this);
        swipeRefreshLayout_content.setColorSchemeColors(fContext.getResources().getColor(R.color.colorTextWhite));
        swipeRefreshLayout_content.setProgressBackgroundColorSchemeColor(fContext.getResources().getColor(R.color.colorPrimary));
        swipeRefreshLayout_content.setOnRefreshListener(this);
        recyclerView_list.setLayoutManager(new LinearLayoutManager(fContext));
        recyclerView_list.addItemDecoration(new ListItemDecoration(fContext.getResources().getColor(R.color.colorDivider)));
        patientLisAdapter = new PatientLisAdapter(fContext, new ArrayList<PatientLis>(), this);
        recyclerView_list.setAdapter(patientLisAdapter);
        recyclerView_list.setItemAnimator(new DefaultItemAnimator());

        // The tip panel gets the same colours and the same refresh listener, so pulling on the
        // empty state reloads too.
        swipeRefreshLayout_tips.setColorSchemeColors(fContext.getResources().getColor(R.color.colorTextWhite));
        swipeRefreshLayout_tips.setProgressBackgroundColorSchemeColor(fContext.getResources().getColor(R.color.colorPrimary));
        swipeRefreshLayout_tips.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View view) {
        OkLogger.i(TAG, "onClick()------in");
        switch (view.getId()) {
            case R.id.fragment_lis_image_back: //返回
                finishOut();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        OkLogger.i(TAG, "onClick()------in");
        // Both spinners are switched on because only one panel is visible at a time.
        swipeRefreshLayout_tips.setRefreshing(true);
        swipeRefreshLayout_content.setRefreshing(true);
        lisPresenter.doRefresh();
    }

    @Override
    public void onItemClick(View view, int position, Object o) {
        OkLogger.i(TAG, "onItemClick()------in");
        if (patientLisAdapter != null) {
            // Scrolls to the item after the clicked one, but only when such an item exists. With 5
            // items, clicking position 3 gives 5 > 4 and scrolls to 4. Clicking position 4 gives 5
            // > 5, which is false, so nothing moves.
            if (patientLisAdapter.getItemCount() > (position + 1)) {
                recyclerView_list.scrollToPosition(position + 1);
            }
        }
    }

    /******************************************************************UI事件监听---end************************************************************************************/
}
