/*
 * Shows the list of real-time report blocks for editing. getContentView inflates the layout, wires
 * a RecyclerView to a BlockEditAdapter seeded with the presenter's list, and starts the presenter,
 * which later pushes data through refreshData. refreshData sorts the reports by sort order and
 * hands them to the adapter, or shows an empty tip. Pressing back saves the adapter's current list
 * through SavedRealReportTask and then returns to the real-time report page.
 */
package cn.com.prirenia.intranet.hospitalportalnew.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.BaseFragment;
import cn.com.prirenia.intranet.baselibrary.customview.recycler.RecylerviewItemClickListener;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.adapter.BlockEditAdapter;
import cn.com.prirenia.intranet.hospitalportalnew.bean.RealReport;
import cn.com.prirenia.intranet.hospitalportalnew.cache.tasks.SavedRealReportTask;
import cn.com.prirenia.intranet.hospitalportalnew.contract.BlockEditContract;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BlockEditFragment extends BaseFragment implements BlockEditContract.BlockEditView, RecylerviewItemClickListener {

    private BlockEditContract.BlockEditPresenter blockEditPresenter;

    private RelativeLayout relativeLayout_body;//内容区域
    private RelativeLayout relativeLayout_tip;//提示区域
    private TextView textView_tip;

    //列表适配器
    private BlockEditAdapter blockEditAdapter;

    public static BlockEditFragment newInstance(Bundle data) {
        BlockEditFragment blockEditFragment = new BlockEditFragment();
        if (data != null) blockEditFragment.setArguments(data);

        return blockEditFragment;
    }

    @Override
    public BlockEditContract.BlockEditPresenter getPresenter() {
        OkLogger.i(TAG, "getPresenter()------start");
        return blockEditPresenter;
    }

    @Override
    public void setPresenter(BlockEditContract.BlockEditPresenter presenter) {
        OkLogger.i(TAG, "setPresenter()------start");
        this.blockEditPresenter = presenter;
    }

    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        OkLogger.i(TAG, "getContentView()------start");
        View fragmentView = inflater.inflate(R.layout.fragment_blockedit, container, false);

        // setPresenter must run before this method, since findViews reads the presenter's list to
        // seed the adapter.
        findViews(fragmentView);

        if (blockEditPresenter != null) blockEditPresenter.start();

        return fragmentView;
    }

    /**
     * Only the body, tip area and tip text are kept as fields; the back image, title and
     * RecyclerView are used only here.
     */
    private void findViews(View fragmentView) {
        OkLogger.i(TAG, "findViews()------start");
        ImageView imageView_back = (ImageView) fragmentView.findViewById(R.id.fragment_blockedit_image_back);
        TextView textView_title = (TextView) fragmentView.findViewById(R.id.fragment_blockedit_text_title);
        relativeLayout_body = (RelativeLayout) fragmentView.findViewById(R.id.fragment_blockedit_relative_body);
        RecyclerView recyclerView_realReport = (RecyclerView) fragmentView.findViewById(R.id.fragment_blockedit_recycler);
        relativeLayout_tip = (RelativeLayout) fragmentView.findViewById(R.id.fragment_blockedit_relative_tip);
        textView_tip = (TextView) fragmentView.findViewById(R.id.fragment_blockedit_text_tip);

        imageView_back.setOnClickListener(this);

        recyclerView_realReport.setLayoutManager(new LinearLayoutManager(fContext));
        // The adapter starts from the presenter's list and is replaced later by refreshData;
        // getRealReportList reads from the adapter, not from the presenter.
        blockEditAdapter = new BlockEditAdapter(fContext, blockEditPresenter.getRealReportList(), this);
        recyclerView_realReport.setAdapter(blockEditAdapter);
        recyclerView_realReport.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onClick(View v) {
        OkLogger.i(TAG, "onClick()------start");

        switch (v.getId()) {
            // Back is the only click handled; other ids fall through without any action.
            case R.id.fragment_blockedit_image_back:
                //保存实时报表
                SavedRealReportTask savedRealReportTask = new SavedRealReportTask();
                // Saves the adapter's current list, so what gets saved is the order and content
                // shown on screen, before the page is left.
                savedRealReportTask.execute(getRealReportList());

                //转移到实时报表页面
                blockEditPresenter.intent2RealReport();
                break;

        }
    }

    @Override
    public void showTip(boolean isShow, String tip) {
        OkLogger.i(TAG, "showTip()------start");
        // The tip and the body are shown as opposites, and the tip text is set even when the tip
        // is being hidden.
        relativeLayout_tip.setVisibility(isShow ? View.VISIBLE : View.GONE);
        relativeLayout_body.setVisibility(isShow ? View.GONE : View.VISIBLE);
        textView_tip.setText(tip);
    }

    @Override
    public void showContent(boolean isShow) {
        OkLogger.i(TAG, "showContent()------start");
        // Mirror of showTip that leaves the tip text unchanged.
        relativeLayout_body.setVisibility(isShow ? View.VISIBLE : View.GONE);
        relativeLayout_tip.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    @Override
    public void refreshData(List<RealReport> realReports) {
        OkLogger.i(TAG, "refreshData()------start");

        // Null or empty input shows the empty tip and leaves the adapter's previous list
        // untouched.
        if (realReports != null && !realReports.isEmpty()) {
            showContent(true);
            // Sorts the passed list in place, ascending by sort order compared as Integer; for
            // sort orders 3, 1, 2 the adapter receives 1, 2, 3.
            Collections.sort(realReports, new Comparator<RealReport>() {
                @Override
                public int compare(RealReport o1, RealReport o2) {
                    //按排序字段升序
                    return (Integer.valueOf(o1.realmGet$sortOrder()).compareTo(Integer.valueOf(o2.realmGet$sortOrder())));
                }
            });
            blockEditAdapter.setRealReportList(realReports);
            // A full refresh is needed because the whole list is replaced at once.
            blockEditAdapter.notifyDataSetChanged();
        } else {
            showTip(true, fContext.getResources().getString(R.string.block_edit_empty));
        }
    }

    @Override
    public List<RealReport> getRealReportList() {
        OkLogger.i(TAG, "getRealReportList()------start");
        // Null until findViews has created the adapter.
        if (blockEditAdapter != null) return blockEditAdapter.getRealReportList();
        else return null;
    }

    @Override
    public void onItemClick(View childView, int position, Object data) {
        // Item clicks are only logged; no action is taken.
        OkLogger.i(TAG, "refreshData()------start");
    }
}
