/*
 * Shows a list of RealReport items as editable rows, each with a 1-based index, a name, a value
 * and a show/hide toggle. onCreateViewHolder inflates a row, and RealReportHolder looks up its
 * child views once. onBindViewHolder then fills those views from the item at that position.
 * Tapping the toggle icon flips the item's checked flag on the item itself, so the list returned
 * by getRealReportList carries the user's choices back to the caller.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.customview.recycler.RecylerviewItemClickListener;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.bean.RealReport;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:实时报表编辑Adapter
 */
public class BlockEditAdapter extends RecyclerView.Adapter<BlockEditAdapter.RealReportHolder> {
    private final String TAG = BlockEditAdapter.class.getSimpleName();
    private Context context;
    private List<RealReport> realReportList;
    private LayoutInflater layoutInflater;
    private RecylerviewItemClickListener itemCliclListener;

    public BlockEditAdapter(@NonNull Context context, @NonNull List<RealReport> realReportList, @NonNull RecylerviewItemClickListener itemCliclListener) {
        this.context = context;
        this.realReportList = realReportList;
        // The @NonNull annotation is not enforced at run time, so a null list is swapped for an
        // empty one. getItemCount and onBindViewHolder can then read the list without a null
        // check.
        if (this.realReportList == null) {
            this.realReportList = new ArrayList<RealReport>();
        }
        this.itemCliclListener = itemCliclListener;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public List<RealReport> getRealReportList() {
        return realReportList;
    }

    /**
     * Only swaps the reference, with the same null-to-empty fallback. RecyclerView draws nothing
     * new until the caller issues a notify call such as notifyDataSetChanged.
     */
    public void setRealReportList(List<RealReport> realReportList) {
        this.realReportList = realReportList;
        if (this.realReportList == null) {
            this.realReportList = new ArrayList<RealReport>();
        }
    }

    @Override
    public RealReportHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.itemview_blockedit, parent, false);
        return new RealReportHolder(view);
    }

    @Override
    public void onBindViewHolder(final RealReportHolder holder, int position) {
       // The row's index label further down is position + 1, so the first row reads 1.
       final RealReport realReport = realReportList.get(position);

        //报告单名称
        if (TextUtils.isEmpty(realReport.realmGet$reportName()) || realReport.realmGet$reportName().trim().length() <= 0
                || realReport.realmGet$reportName().trim().equalsIgnoreCase("null")) {
            // Reached for null, empty or whitespace-only text, or the literal text "null" in any
            // letter case. A name such as " NULL " shows as a blank label rather than the word.
            holder.textView_reportName.setText("");
        } else {
            holder.textView_reportName.setText(realReport.realmGet$reportName());
        }

        //报告单内容
        if (TextUtils.isEmpty(realReport.realmGet$displayValue()) || realReport.realmGet$displayValue().trim().length() <= 0
                || realReport.realmGet$displayValue().trim().equalsIgnoreCase("null")) {
            // Same blank rule as the name, including the case-insensitive "null" check.
            holder.textView_displayValue.setText("");
        } else {
            holder.textView_displayValue.setText(realReport.realmGet$displayValue());
        }

        //隐藏/显示
        if (realReport.realmGet$isChecked()) {
            // A checked item shows the selected icon and the show label in the accent color; an
            // unchecked one shows the plain icon and the hide label in gray. Both branches set all
            // three views, because a recycled holder keeps whatever the previous item left in
            // them.
            holder.imageView_select.setImageResource(R.drawable.ic_selected);
            holder.textView_show.setText(R.string.block_edit_show);
            holder.textView_show.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            holder.imageView_select.setImageResource(R.drawable.ic_select);
            holder.textView_show.setText(R.string.block_edit_hide);
            holder.textView_show.setTextColor(context.getResources().getColor(R.color.colorTextGray));
        }

        //序号
        holder.textView_index.setText(String.valueOf(position + 1));

        holder.imageView_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Changes the RealReport object held in the list, so the new flag is what
               // getRealReportList returns afterwards.
               realReport.realmSet$isChecked(!realReport.realmGet$isChecked());
                // Reads the holder's position at click time rather than the bind-time position.
                // The item is passed as payload, but only the two-argument onBindViewHolder is
                // overridden, so the row is fully rebound and its icon, label and color repaint.
                notifyItemChanged(holder.getAdapterPosition(),realReport);
            }
        });
    }

    @Override
    public int getItemCount() {
        return realReportList.size();
    }

    /**
     * Keeps references to one row's child views so binding does not search the view tree each
     * time. RecyclerView reuses a holder for different items as the list scrolls.
     */
    static class RealReportHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearLayout_content;
        private ImageView imageView_select;
        private ImageView imageView_holder;
        private TextView textView_reportName;
        private TextView textView_displayValue;
        private TextView textView_show;
        private TextView textView_index;

        public RealReportHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        private void findViews(View itemView) {
            Log.i("RealReportAdapter", "findViews()------in");
            linearLayout_content = (LinearLayout) itemView.findViewById(R.id.itemview_blockedit_linear_content);
            imageView_select = (ImageView) itemView.findViewById(R.id.itemview_blockedit_image_select);
            imageView_holder = (ImageView) itemView.findViewById(R.id.itemview_blockedit_image_holder);
            textView_reportName = (TextView) itemView.findViewById(R.id.itemview_blockedit_text_reportName);
            textView_displayValue = (TextView) itemView.findViewById(R.id.itemview_blockedit_text_displayValue);
            textView_show = (TextView) itemView.findViewById(R.id.itemview_blockedit_text_show);
            textView_index = (TextView) itemView.findViewById(R.id.itemview_blockedit_text_index);
        }
    }
}
