/*
 * Binds a list of PatientRis records to expandable rows of a RecyclerView, one itemview_ris row
 * per record. Each text field is shown only when it is not empty, not blank after trimming and not
 * the text "null"; otherwise the view is cleared, so a reused row never keeps an earlier record's
 * text. Tapping a row's head toggles its body only when the report status contains "已出", and
 * opening it passes the record to the shared click listener. Tapping the image link passes the
 * record's image string instead. The context, list and listener are kept from construction and
 * read on every bind.
 */
package cn.com.prirenia.intranet.hospitalportalnew.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import cn.com.prirenia.intranet.hospitalportalnew.bean.PatientRis;

import java.util.ArrayList;
import java.util.List;

public class PatientRisAdapter extends RecyclerView.Adapter<PatientRisAdapter.PatientRisHolder> {

    private final String TAG = PatientRisAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Never null: the constructor and setPatientRisList both turn null into an empty list, so
     * getItemCount can call size() without a check.
     */
    private List<PatientRis> patientRisList;
    /**
     * Gets two kinds of third argument: the PatientRis when a row's body is opened, and the image
     * string when the image link is tapped, so an implementation has to tell them apart by type or
     * by the clicked view.
     */
    private RecylerviewItemClickListener itemClickListener;

    public PatientRisAdapter(@NonNull Context context, @NonNull List<PatientRis> patientRisList,@NonNull RecylerviewItemClickListener itemClickListener) {
        this.context = context;
        this.patientRisList = patientRisList;
        if(this.patientRisList == null){
            this.patientRisList = new ArrayList<>();
        }
        this.itemClickListener = itemClickListener;
        // The inflater is fetched once from the context and reused for every row created.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only replaces the reference, and the rows redraw once the adapter is notified of the change;
     * null gives an empty list, so no rows are shown.
     */
    public void setPatientRisList(List<PatientRis> patientRisList){
        this.patientRisList = patientRisList;
        if(this.patientRisList == null){
            this.patientRisList = new ArrayList<>();
        }
    }

    @Override
    public PatientRisHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed so the row's layout params are built for it.
        View view = layoutInflater.inflate(R.layout.itemview_ris, parent, false);
        PatientRisHolder holder = new PatientRisHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(PatientRisHolder holder, int position) {
        final PatientRis patientRis = patientRisList.get(position);

        // A field counts as present only when it is non-null and non-empty, not blank after trim,
        // and not "null" in any case; for example " NULL " clears the view. The else branch clears
        // the text so a reused holder shows nothing from its previous record.
        if(!TextUtils.isEmpty(patientRis.getRisItem()) && patientRis.getRisItem().trim().length() > 0 && !patientRis.getRisItem().trim().equalsIgnoreCase("null")){
            holder.textView_item.setText(patientRis.getRisItem());
        }else{
            holder.textView_item.setText("");
        }
        // Builds the second line from type and number: type "CT" with number "123" gives
        // "CT，编号:123", a number alone gives "编号:123", and with neither the line is empty.
        StringBuffer buffer = new StringBuffer();

        if(!TextUtils.isEmpty(patientRis.getRisType()) && patientRis.getRisType().trim().length() > 0 && !patientRis.getRisType().trim().equalsIgnoreCase("null")){
            buffer.append(patientRis.getRisType());
            buffer.append("，");
        }
        if(!TextUtils.isEmpty(patientRis.getRisNum()) && patientRis.getRisNum().trim().length() > 0 && !patientRis.getRisNum().trim().equalsIgnoreCase("null")){
            buffer.append("编号:");
            buffer.append(patientRis.getRisNum());
        }
        holder.textView_risNum.setText(buffer.toString());

        // With no usable status, both the status and the time are cleared.
        if(!TextUtils.isEmpty(patientRis.getReportStatus()) && patientRis.getReportStatus().trim().length() > 0 && !patientRis.getReportStatus().trim().equalsIgnoreCase("null")){
            holder.textView_status.setText(patientRis.getReportStatus());

            // The "已出" test runs on the untrimmed status. A status containing it with a usable
            // report time shows that time with "检出" in the accent colour; any other status,
            // including "已出" with no report time, falls through to the submit-time branch.
            if(patientRis.getReportStatus().contains("已出") && !TextUtils.isEmpty(patientRis.getRisTime()) && patientRis.getRisTime().trim().length() > 0 && !patientRis.getRisTime().trim().equalsIgnoreCase("null")){
                holder.textView_time.setText(patientRis.getRisTime() + " " + "检出");
                holder.textView_status.setTextColor(context.getResources().getColor(R.color.colorAccent));
            }else{
                if(!TextUtils.isEmpty(patientRis.getSubmitTime()) && patientRis.getSubmitTime().trim().length() > 0 && !patientRis.getSubmitTime().trim().equalsIgnoreCase("null")){
                    holder.textView_time.setText(patientRis.getSubmitTime() + " " + "送检");
                    holder.textView_status.setTextColor(context.getResources().getColor(R.color.colorRedDark));
                }else{
                    // With no time to show, the row shows none and the status in the layout's
                    // colour, as a new row does.
                    holder.textView_time.setText("");
                    holder.textView_status.setTextColor(context.getResources().getColor(R.color.colorTextDark));
                }
            }
        }else{
            holder.textView_status.setText("");
            holder.textView_time.setText("");
        }

        if(!TextUtils.isEmpty(patientRis.getRisSee()) && patientRis.getRisSee().trim().length() > 0 && !patientRis.getRisSee().trim().equalsIgnoreCase("null")){
            // The text is parsed as HTML, so any tags in it are rendered as formatting instead of
            // being shown as text.
            holder.textView_see.setText(Html.fromHtml(patientRis.getRisSee()));
        }else{
            holder.textView_see.setText("");
        }

        if(!TextUtils.isEmpty(patientRis.getRisResult()) && patientRis.getRisResult().trim().length() > 0 && !patientRis.getRisResult().trim().equalsIgnoreCase("null")){
            holder.textView_result.setText(Html.fromHtml(patientRis.getRisResult()));
        }else{
            holder.textView_result.setText("");
        }

        // The link appears only when the record has an image string; its label is the
        // ris_view_image string resource, rendered as HTML.
        if(!TextUtils.isEmpty(patientRis.getRisImages()) && patientRis.getRisImages().trim().length() > 0 && !patientRis.getRisImages().trim().equalsIgnoreCase("null")){
            holder.textView_image.setText(Html.fromHtml(context.getResources().getString(R.string.ris_view_image)));
            holder.textView_image.setVisibility(View.VISIBLE);

            // holder is read inside the listener, so getAdapterPosition gives the row's position
            // at click time, which is NO_POSITION if the row has since been removed.
            holder.textView_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(itemClickListener !=null){
                        itemClickListener.onItemClick(view,holder.getAdapterPosition(),patientRis.getRisImages());
                    }
                }
            });
        }else{
            holder.textView_image.setVisibility(View.GONE);
            // Clears a listener set while this holder showed an earlier record that had images.
            holder.textView_image.setOnClickListener(null);
        }

        // Only reports already issued can be expanded
        holder.linearLayout_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status is checked again at click time on the record captured at bind; any
                // status without "已出" only shows the ris_unCheck toast and leaves the body as it
                // is.
                if(!TextUtils.isEmpty(patientRis.getReportStatus()) && patientRis.getReportStatus().trim().length() > 0 && patientRis.getReportStatus().trim().contains("已出")){
                    // Opening calls the listener with the PatientRis; closing only hides the body
                    // and makes no call.
                    if(holder.linearLayout_body.getVisibility() != View.VISIBLE){
                        holder.linearLayout_body.setVisibility(View.VISIBLE);
                        if(itemClickListener !=null){
                            itemClickListener.onItemClick(view,holder.getAdapterPosition(),patientRis);
                        }
                    }else{
                        holder.linearLayout_body.setVisibility(View.GONE);
                    }
                }else{
                    ToastUtil.showShort(context,context.getResources().getString(R.string.ris_unCheck));
                }
            }
        });

        // Every bind starts with the body collapsed, so an opened row that is rebound or reused
        // shows closed again.
        holder.linearLayout_body.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return patientRisList.size();
    }

    /**
     * Holds the row's views, found once when the row is created so that binds do not search the
     * view tree.
     */
    static class PatientRisHolder extends RecyclerView.ViewHolder{
        private LinearLayout linearLayout_head,linearLayout_body;
        private TextView textView_item,textView_image,textView_status,textView_risNum,textView_time;
        private TextView textView_see,textView_result;

        public PatientRisHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        private void findViews(View view){
            // Logs once per created holder, so the log shows how many rows the RecyclerView
            // inflates.
            Log.i("PatientRisHolder","findViews()------in");

            linearLayout_head = view.findViewById(R.id.itemview_ris_linear_head);
            linearLayout_body = view.findViewById(R.id.itemview_ris_linear_body);

            textView_item = view.findViewById(R.id.itemview_ris_text_item);
            textView_image = view.findViewById(R.id.itemview_ris_text_image_view);
            textView_status = view.findViewById(R.id.itemview_ris_text_status);
            textView_risNum = view.findViewById(R.id.itemview_ris_text_risNum);
            textView_time = view.findViewById(R.id.itemview_ris_text_risTime);
            textView_see = view.findViewById(R.id.itemview_ris_text_see);
            textView_result = view.findViewById(R.id.itemview_ris_text_result);
        }
    }
}
