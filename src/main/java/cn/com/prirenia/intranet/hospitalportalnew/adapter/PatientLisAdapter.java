/*
 * Shows lab reports as an expandable RecyclerView list of header rows and detail rows. Tapping a
 * header whose status contains "已出" inserts its detail rows directly below it, and tapping it
 * again removes them. setPatientLisList uses LisHelper to build listMap, which maps a lisId to its
 * detail rows, and parentLisList, the displayed rows that every position-based method reads.
 * flagKeys tracks which lisIds are expanded, while addChildLisList and removeChildLisList edit
 * parentLisList and send the matching notifications. After a toggle, the supplied click listener
 * is told unless the header sits at position 0.
 */
package cn.com.prirenia.intranet.hospitalportalnew.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.customview.recycler.RecylerviewItemClickListener;
import cn.com.prirenia.intranet.baselibrary.utils.ToastUtil;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.bean.PatientLis;
import cn.com.prirenia.intranet.hospitalportalnew.bean.helper.LisHelper;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 患者检验报告适配器
 */

public class PatientLisAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = PatientLisAdapter.class.getSimpleName();

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * patientLisList is the full input. parentLisList is what is displayed: it grows and shrinks
     * as reports expand and collapse, and getItemCount and the bind methods read it.
     */
    private List<PatientLis> patientLisList, parentLisList;
    private Map<String, List<PatientLis>> listMap; //通过lisId获取对应检验报告详情的数据

    private RecylerviewItemClickListener itemClickListener;//adapter的item点击回调接口

    static class LisFlagViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout linearLayout_content;
        private TextView textView_type, textView_status, textView_lisId, textView_time;

        public LisFlagViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        private void findViews(View view) {
            Log.i("LisFlagViewHolder", "findViews()------in");
            linearLayout_content = (LinearLayout) view.findViewById(R.id.itemview_lis_parent_linear_content);
            textView_type = (TextView) view.findViewById(R.id.itemview_lis_parent_text_type);
            textView_status = (TextView) view.findViewById(R.id.itemview_lis_parent_text_status);
            textView_lisId = (TextView) view.findViewById(R.id.itemview_lis_parent_text_lisID);
            textView_time = (TextView) view.findViewById(R.id.itemview_lis_parent_text_lisTime);
        }
    }

    static class LisChildViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout linearLayout_content;
        private TextView textView_name, textView_result, textView_value, textView_cricis;

        public LisChildViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        private void findViews(View view) {
            Log.i("LisChildViewHolder", "findViews()------in");
            linearLayout_content = (LinearLayout) view.findViewById(R.id.itemview_lis_child_linear_content);
            textView_name = (TextView) view.findViewById(R.id.itemview_lis_child_text_lisName);
            textView_result = (TextView) view.findViewById(R.id.itemview_lis_child_text_result);
            textView_value = (TextView) view.findViewById(R.id.itemview_lis_child_text_value);
            textView_cricis = (TextView) view.findViewById(R.id.itemview_lis_child_text_ciris);
        }
    }

    private final int VIEW_TYPE_PARENT = 0x00000010;//父条目
    private final int VIEW_TYPE_CHILD = 0x00000020;//子条目

    /**
     * Expand versus collapse depends only on whether the lisId is a key here. The count string is
     * written on expand and dropped on collapse.
     */
    private Map<String, String> flagKeys = new HashMap<>(); //记录已展开的lisId及其子条目数

    /**
     * Builds the lists before storing the listener, and takes the inflater from the context for
     * onCreateViewHolder; the context is also used for colours, strings and toasts.
     */
    public PatientLisAdapter(@NonNull Context context, List<PatientLis> patientLisList, RecylerviewItemClickListener
            itemClickListener) {
        this.context = context;
        setPatientLisList(patientLisList);
        this.itemClickListener = itemClickListener;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setPatientLisList(List<PatientLis> patientLisList) {
        OkLogger.i(TAG, "setPatientLisList()------in");
        this.patientLisList = patientLisList;
        if (this.patientLisList == null) {
            this.patientLisList = new ArrayList<>();
        }
        // Both the lookup map and the displayed rows are rebuilt from the new list, all collapsed.
        // No notify happens here, so callers must refresh the view.
        flagKeys.clear();
        // Runs after the null check, so LisHelper always receives a list.
        listMap = LisHelper.getPatientLisMap(this.patientLisList);
        parentLisList = LisHelper.getPatientLisFlags(this.patientLisList);
    }

    /**
     * Inserts the detail rows directly after the row at position and notifies the insert, then
     * rebinds every row from position + 1 to the end. Example: with 3 rows, expanding position 1
     * with 4 details gives 7 rows; rows 2 to 5 are inserted, and the changed range starts at 2
     * with count 7 - 1 - 1 = 5. Positions at or past the end are ignored.
     */
    public void addChildLisList(int position, List<PatientLis> patientLisList) {
        OkLogger.i(TAG, "addChildLisList()------in");
        if (parentLisList == null || position >= parentLisList.size()) {
            return;
        }
        parentLisList.addAll(position + 1, patientLisList);
        super.notifyItemRangeInserted(position + 1, patientLisList.size());
        super.notifyItemRangeChanged(position + 1, parentLisList.size() - position - 1);
    }

    /**
     * removeAll drops every element of parentLisList that equals one in the given list, and the
     * removal is reported as the block starting at position + 1. Example: with 7 rows, collapsing
     * position 1 with 4 details leaves 3 rows; the removed range is 2 to 5, then a changed range
     * at 2 with count 3 - 1 - 1 = 1.
     */
    public void removeChildLisList(int position, List<PatientLis> patientLisList) {
        OkLogger.i(TAG, "removeChildLisList()------in");
        if (parentLisList == null || position >= parentLisList.size()) {
            return;
        }
        parentLisList.removeAll(patientLisList);
        super.notifyItemRangeRemoved(position + 1, patientLisList.size());
        super.notifyItemRangeChanged(position + 1, parentLisList.size() - position - 1);
    }

    /**
     * A null row or a row whose isFlag is true is a header; every other row is a detail row.
     */
    @Override
    public int getItemViewType(int position) {
        PatientLis patientLis = parentLisList.get(position);
        if (patientLis == null || patientLis.isFlag()) {
            return VIEW_TYPE_PARENT;
        }
        return VIEW_TYPE_CHILD;
    }

    /**
     * Any view type other than VIEW_TYPE_CHILD gets the header layout, which matches
     * getItemViewType returning the parent type by default.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_CHILD) {
            View view = layoutInflater.inflate(R.layout.itemview_lis_child, parent, false);
            return new LisChildViewHolder(view);
        } else {
            View view = layoutInflater.inflate(R.layout.itemview_lis_parent, parent, false);
            return new LisFlagViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final PatientLis patientLis = parentLisList.get(position);
        // Name and result turn dark red unless the result is empty or equals "正常" ignoring case.
        // In that case the name takes the dark text colour and the result the accent colour. Both
        // branches set both colours, so a recycled row never keeps the previous row's colours.
        if (holder instanceof LisChildViewHolder) {
            LisChildViewHolder childHolder = (LisChildViewHolder) holder;
            childHolder.textView_name.setText(patientLis.getLisName());
            childHolder.textView_result.setText(patientLis.getLisResult());
            childHolder.textView_value.setText(patientLis.getLisValue());
            childHolder.textView_cricis.setText(patientLis.getLisCricis());
            if (TextUtils.isEmpty(patientLis.getLisResult()) || patientLis.getLisResult().equalsIgnoreCase("正常")) {
                childHolder.textView_name.setTextColor(context.getResources().getColor(R.color.colorTextDark));
                childHolder.textView_result.setTextColor(context.getResources().getColor(R.color.colorAccent));
            } else {
                childHolder.textView_name.setTextColor(context.getResources().getColor(R.color.colorRedDark));
                childHolder.textView_result.setTextColor(context.getResources().getColor(R.color.colorRedDark));
            }
        } else if (holder instanceof LisFlagViewHolder) {
            final LisFlagViewHolder lisFlagViewHolder = (LisFlagViewHolder) holder;
            lisFlagViewHolder.textView_type.setText(patientLis.getLisType());
            lisFlagViewHolder.textView_status.setText(patientLis.getReportStatus());
            // The colour check needs the whole status to equal "已出", while the click handler below
            // accepts any trimmed status that contains it. So a status of " 已出 " is shown in red
            // but still expands.
            if (!TextUtils.isEmpty(patientLis.getReportStatus()) && patientLis.getReportStatus()
                    .equalsIgnoreCase("已出")) {
                lisFlagViewHolder.textView_status.setTextColor(context.getResources().getColor(R.color.colorAccent));
            } else {
                lisFlagViewHolder.textView_status.setTextColor(context.getResources().getColor(R.color.colorRedDark));
            }
            // A lisId or a time that is the text "null" displays like a missing one; the id keeps
            // its "编号:" prefix.
            if (!TextUtils.isEmpty(patientLis.getLisId()) && !patientLis.getLisId().equalsIgnoreCase("null")) {
                lisFlagViewHolder.textView_lisId.setText("编号:" + patientLis.getLisId());
            } else {
                lisFlagViewHolder.textView_lisId.setText("编号:");
            }
            if (!TextUtils.isEmpty(patientLis.getLisTime()) && !patientLis.getLisTime().equalsIgnoreCase("null")) {
                lisFlagViewHolder.textView_time.setText(patientLis.getLisTime() + "送检");
            } else {
                lisFlagViewHolder.textView_time.setText("");
            }
            // Each bind sets a new listener, replacing the one from the holder's previous row. At
            // click time it reads holder.getAdapterPosition() rather than the bound position,
            // because rows above may have been inserted or removed since binding.
            lisFlagViewHolder.linearLayout_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OkLogger.i(TAG, "item click position:" + holder.getAdapterPosition());
                    // Reports without that status cannot expand; tapping them only shows the
                    // lis_unCheck toast.
                    if (!TextUtils.isEmpty(patientLis.getReportStatus()) && patientLis.getReportStatus().trim().length
                            () > 0 && patientLis.getReportStatus().trim().contains("已出")) {
                        // An expanded lisId collapses: its key is dropped and its detail rows are
                        // removed. The listener then gets the header's current position and
                        // record, unless the listener is null or the header is at position 0.
                        if (flagKeys.containsKey(patientLis.getLisId())) {
                            flagKeys.remove(patientLis.getLisId());
                            removeChildLisList(holder.getAdapterPosition(), listMap.get(patientLis.getLisId()));
                            if (holder.getAdapterPosition() != 0 && itemClickListener != null) {
                                itemClickListener.onItemClick(lisFlagViewHolder.linearLayout_content, holder
                                        .getAdapterPosition(), patientLis);
                            }
                        } else {
                            getItemCount();
                            // Expanding records the detail count under the lisId, then inserts the
                            // rows that listMap holds for it below the header.
                            flagKeys.put(patientLis.getLisId(), String.valueOf(listMap.get(patientLis.getLisId()).size
                                    ()));
                            addChildLisList(holder.getAdapterPosition(), listMap.get(patientLis.getLisId()));
                            if (holder.getAdapterPosition() != 0 && itemClickListener != null) {
                                itemClickListener.onItemClick(lisFlagViewHolder.linearLayout_content, holder
                                        .getAdapterPosition(), patientLis);
                            }
                        }
                    } else {
                        ToastUtil.showShort(context, context.getResources().getString(R.string.lis_unCheck));
                    }
                }
            });
        }
    }

    /**
     * Counts the displayed rows, including any expanded detail rows, rather than the size of the
     * input list.
     */
    @Override
    public int getItemCount() {
        return parentLisList.size();
    }
}
