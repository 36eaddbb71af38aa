/*
 * Lists Stroke records in a RecyclerView, one itemview_stroke row each, showing the arrival day,
 * accident time, patient name and ID, source type and thrombolytic flag. Dates are formatted by
 * DateUtil and the two codes are turned into text by StrokeHelper. Name and ID are cleared when
 * empty, blank or "null". A tap on a row's content passes the bound position and Stroke to the
 * shared click listener. Stable ids are turned on and equal the position, and the list can be read
 * back or replaced through the getter and the setter.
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
import cn.com.prirenia.intranet.baselibrary.utils.DateUtil;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Stroke;
import cn.com.prirenia.intranet.hospitalportalnew.bean.helper.StrokeHelper;

import java.util.ArrayList;
import java.util.List;

public class StrokesAdapter extends RecyclerView.Adapter<StrokesAdapter.StrokeHolder> {

    private final String TAG = StrokesAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Never null: null passed to the constructor or the setter becomes an empty list.
     */
    private List<Stroke> strokeList;
    private RecylerviewItemClickListener itemCliclListener;

    public StrokesAdapter(@NonNull Context context, @NonNull List<Stroke> strokeList, @NonNull RecylerviewItemClickListener itemCliclListener) {
        this.context = context;
        this.strokeList = strokeList;
        if(this.strokeList == null){
            this.strokeList = new ArrayList<>();
        }
        this.itemCliclListener = itemCliclListener;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Set in the constructor, before any RecyclerView observes the adapter, because
        // setHasStableIds throws once observers are registered.
        setHasStableIds(true);
    }

    /**
     * Returns the held list itself, not a copy, so a caller's changes to it show in the rows once
     * the adapter is notified.
     */
    public List<Stroke> getStrokeList() {
        return strokeList;
    }

    /**
     * Replaces the reference only; null becomes an empty list and the rows redraw after
     * notification.
     */
    public void setStrokeList(List<Stroke> strokeList) {
        this.strokeList = strokeList;
        if(this.strokeList == null){
            this.strokeList = new ArrayList<>();
        }
    }

    @Override
    public StrokeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.itemview_stroke, parent, false);
        StrokeHolder holder = new StrokeHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(StrokeHolder holder, final int position) {
        final Stroke stroke = strokeList.get(position);

        // comeDate is shown as a day and accidentDate as a full date string; both go to DateUtil
        // with no presence check, so how a missing date is shown depends on DateUtil.
        holder.textViewComeDate.setText(DateUtil.getDateDayString(stroke.comeDate));

        holder.textViewAccidentTime.setText(DateUtil.getDateString(stroke.accidentDate));

        // Same presence test as the other adapters: not empty, not blank after trim, and not
        // "null" in any case, otherwise the text is cleared.
        if(!TextUtils.isEmpty(stroke.patientName) && stroke.patientName.trim().length() > 0 && !stroke.patientName.trim().equalsIgnoreCase("null")){
            holder.textViewPatientName.setText(stroke.patientName);
        }else{
            holder.textViewPatientName.setText("");
        }

        if(!TextUtils.isEmpty(stroke.patientID) && stroke.patientID.trim().length() > 0 && !stroke.patientID.trim().equalsIgnoreCase("null")){
            holder.textViewPatientID.setText(stroke.patientID);
        }else{
            holder.textViewPatientID.setText("");
        }

        // The source type and thrombolytic flag are shown as the text StrokeHelper gives for their
        // codes, never as the raw codes.
        holder.textViewSourceType.setText(StrokeHelper.getStrokeSourceType(stroke.sourceType));

        holder.textViewThrombolyticFlag.setText(StrokeHelper.getThrombolyticFlag(stroke.thrombolyticFlag));

        // The position and the Stroke are captured at bind time, and a click passes those captured
        // values even if the list has changed since without a rebind.
        holder.linearLayoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemCliclListener !=null){
                    itemCliclListener.onItemClick(view,position,stroke);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return strokeList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it follows the row's place in the list rather than its
        // record: after removing item 0, the former item 1 has id 0.
        return position;
    }

    /**
     * Holds the row's views, found once when the row is created.
     */
    static class StrokeHolder extends RecyclerView.ViewHolder{
        private LinearLayout linearLayoutContent;
        private LinearLayout linearLayoutAccident,linearLayoutPatient,linearLayoutSource;
        private TextView textViewComeDate;
        private TextView textViewAccidentTime;
        private TextView textViewPatientName,textViewPatientID;
        private TextView textViewSourceType;
        private TextView textViewThrombolyticFlag;

        public StrokeHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        private void findViews(View view){
            Log.i("StrokeHolder","findViews()------in");

            linearLayoutContent = view.findViewById(R.id.itemview_stroke_linear_content);
            linearLayoutAccident = view.findViewById(R.id.itemview_stroke_linear_accident);
            linearLayoutPatient = view.findViewById(R.id.itemview_stroke_linear_patient);
            linearLayoutSource = view.findViewById(R.id.itemview_stroke_linear_source);
            textViewComeDate = view.findViewById(R.id.itemview_stroke_text_comeDate);
            textViewAccidentTime = view.findViewById(R.id.itemview_stroke_text_accidentTime);
            textViewPatientName = view.findViewById(R.id.itemview_stroke_text_patientName);
            textViewPatientID = view.findViewById(R.id.itemview_stroke_text_patientID);
            textViewSourceType = view.findViewById(R.id.itemview_stroke_text_sourceType);
            textViewThrombolyticFlag = view.findViewById(R.id.itemview_stroke_text_thrombolyticFlag);
        }
    }
}
