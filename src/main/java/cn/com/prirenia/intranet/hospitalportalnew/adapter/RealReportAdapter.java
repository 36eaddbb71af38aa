/*
 * Shows RealReport records as coloured blocks in a RecyclerView, each holding a report name and a
 * display value read through the realmGet$ accessors. A value that is empty, blank or the text
 * "null" clears its view, so a reused block keeps no stale text. The background of each block
 * comes from its position, cycling through twenty colour resources that are found by name through
 * ResourceHelper.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.customview.recycler.RecylerviewItemClickListener;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.bean.RealReport;
import cn.com.prirenia.intranet.hospitalportalnew.common.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class RealReportAdapter extends RecyclerView.Adapter<RealReportAdapter.RealReportHolder> {

    private final String TAG = RealReportAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Never null: null passed to the constructor or the setter becomes an empty list, so
     * getItemCount needs no check.
     */
    private List<RealReport> realReportList;
    private RecylerviewItemClickListener itemCliclListener;

    public RealReportAdapter(@NonNull Context context, @NonNull List<RealReport> realReportList, @NonNull RecylerviewItemClickListener itemCliclListener) {
        this.context = context;
        this.realReportList = realReportList;
        if(this.realReportList == null){
            this.realReportList = new ArrayList<>();
        }
        this.itemCliclListener = itemCliclListener;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only replaces the reference; the blocks change once the adapter is notified.
     */
    public void setRealReportList(List<RealReport> realReportList){
        this.realReportList = realReportList;
        if(this.realReportList == null){
            this.realReportList = new ArrayList<>();
        }
    }

    @Override
    public RealReportHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed for layout params only; the RecyclerView attaches the block itself.
        View view = layoutInflater.inflate(R.layout.itemview_block, parent, false);
        RealReportHolder holder = new RealReportHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RealReportHolder holder, int position) {
        RealReport realReport = realReportList.get(position);

        // Same presence test as for the display value below: not empty, not blank after trim, and
        // not "null" in any case.
        if(!TextUtils.isEmpty(realReport.realmGet$reportName()) && realReport.realmGet$reportName().trim().length() > 0 && !realReport.realmGet$reportName().trim().equalsIgnoreCase("null")){
            holder.textView_reportName.setText(realReport.realmGet$reportName());
        }else{
            holder.textView_reportName.setText("");
        }

        if(!TextUtils.isEmpty(realReport.realmGet$displayValue()) && realReport.realmGet$displayValue().trim().length() > 0 && !realReport.realmGet$displayValue().trim().equalsIgnoreCase("null")){
            holder.textView_displayValue.setText(realReport.realmGet$displayValue());
        }else{
            holder.textView_displayValue.setText("");
        }

        // Cycle through the 20 block colours colorBlock1..colorBlock20
        String colorName = "colorBlock" + (position % 20 + 1);
        // Worked example: position 0 gives colorBlock1, position 19 gives colorBlock20, and
        // position 20 wraps back to colorBlock1. The colour follows the position, not the record,
        // so a block changes colour when items shift.
        holder.relativeLayout_content.setBackgroundResource(ResourceHelper.getResourceColor(context,colorName));
    }

    @Override
    public int getItemCount() {
        return realReportList.size();
    }

    /**
     * Holds the block's two texts and its background container, found once when the block is
     * created.
     */
    static class RealReportHolder extends RecyclerView.ViewHolder{
        private TextView textView_reportName,textView_displayValue;
        private RelativeLayout relativeLayout_content;

        public RealReportHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        private void findViews(View view){
            Log.i("RealReportAdapter","findViews()------in");

            relativeLayout_content = view.findViewById(R.id.itemview_block_relative_content);
            textView_reportName = view.findViewById(R.id.itemview_block_text_reportName);
            textView_displayValue = view.findViewById(R.id.itemview_block_text_displayValue);
        }
    }
}
