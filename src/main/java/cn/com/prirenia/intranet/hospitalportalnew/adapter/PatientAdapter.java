/*
 * Binds a list of Patient beans into rows of a patient list. Each bind builds display text from
 * several optional fields: bed plus level, days since admission, name with sex and age, fee type
 * and department. It also adds one text line per entry of detailsInfo and picks a sex icon and a
 * severity cover image. Tapping the row content forwards the patient and its current position to
 * the item click listener. setPatientList swaps the data without notifying RecyclerView.
 */
package cn.com.prirenia.intranet.hospitalportalnew.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.customview.recycler.RecylerviewItemClickListener;
import cn.com.prirenia.intranet.baselibrary.utils.DateUtil;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Patient;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class PatientAdapter extends RecyclerView.Adapter<PatientAdapter.PatientHolder> {
    private final String TAG = PatientAdapter.class.getSimpleName();

    private Context context;
    private LayoutInflater layoutInflater;
    private List<Patient> patientList;

    /**
     * Receives content taps with the bound Patient; it is null-checked before each use.
     */
    private RecylerviewItemClickListener itemCliclListener;


    public PatientAdapter(@NonNull Context context, @NonNull List<Patient> patientList, @NonNull RecylerviewItemClickListener itemCliclListener) {
        this.context = context;
        this.patientList = patientList;
        if (this.patientList == null) {
            this.patientList = new ArrayList<>();
        }
        this.itemCliclListener = itemCliclListener;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Does not notify RecyclerView, so the caller must refresh. A null argument becomes an empty
     * list, so getItemCount never sees null.
     */
    public void setPatientList(List<Patient> patientList) {
        this.patientList = patientList;
        if (this.patientList == null) {
            this.patientList = new ArrayList<>();
        }
    }

    @Override
    public PatientHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = layoutInflater.inflate(R.layout.itemview_patient, parent, false);
        return new PatientHolder(view);
    }

    @Override
    public void onBindViewHolder(PatientHolder holder, int position) {
        Patient patientBean = patientList.get(position);
        final Patient patient = patientBean;

        // The bed text gets the 床 suffix only if it is not already there; for example, bed "12"
        // becomes "12床". If level is set, a comma and the first two characters of formatLevel()
        // follow, so that result must be at least two characters long.
        String bedNo = "";
        if(!TextUtils.isEmpty(patientBean.bed)){
            if(patientBean.bed.endsWith("床")){
                bedNo += patientBean.bed;
            }else{
                bedNo += patientBean.bed + "床";
            }
        }
        if(!TextUtils.isEmpty(patientBean.level)){
            bedNo += "," + patientBean.formatLevel().substring(0, 2);
        }

        holder.textView_bed.setText(bedNo);
        // Counts days from incomeDate to the current time, shifted back by the default zone's raw
        // offset, which excludes daylight saving.
        holder.textView_day.setText(DateUtil.differentDays(new Date(patientBean.incomeDate), new Date(System.currentTimeMillis() - (TimeZone.getDefault()).getRawOffset() ) ) );

        // Non-empty parts are joined with commas; for example, name "A", no sex and age "30" give
        // "A,30". An empty name leaves a leading comma.
        String nameAge = "";
        if(!TextUtils.isEmpty(patientBean.name)){
            nameAge = nameAge + patientBean.name;
        }
        if(!TextUtils.isEmpty(patientBean.sex)){
            nameAge = nameAge + "," + patientBean.sex;
        }
        if(!TextUtils.isEmpty(patientBean.age)){
            nameAge = nameAge + "," + patientBean.age;
        }
        holder.textView_name.setText( nameAge );
        if(!TextUtils.isEmpty(patientBean.feeType)){
            holder.textView_insurance.setText(patientBean.feeType);
        }else{
            holder.textView_insurance.setText("");
        }
        // The department line is hidden when the name is empty or is the literal text "null", so
        // the row height shrinks.
        if(!TextUtils.isEmpty(patientBean.deptName) && !patientBean.deptName.trim().equalsIgnoreCase("null")){
            holder.textView_deptName.setVisibility(View.VISIBLE);
            holder.textView_deptName.setText(patientBean.deptName);
        }else{
            holder.textView_deptName.setVisibility(View.GONE);
        }

        // Holders are reused, so earlier detail lines are removed before new ones are added.
        holder.linearLayout_extra.removeAllViews();
        if(!TextUtils.isEmpty(patientBean.detailsInfo)){
            String detailInfos = patientBean.detailsInfo;
            // Drops the first and last character and every double quote, then splits on commas;
            // for example, ["a","b"] gives the lines a and b. A comma inside a value also splits
            // it, and the string must be at least two characters long.
            detailInfos = detailInfos.substring(1,detailInfos.length() -1);
            detailInfos = detailInfos.replace("\"", "");

            String[] details = detailInfos.split(",");
            for (int i = 0; i < details.length; i++){
                TextView textView = new TextView(context);
                textView.setText(details[i]);
                textView.setTextColor(context.getResources().getColor(R.color.colorTextGray));
                // The dimension is read in pixels and applied with COMPLEX_UNIT_PX, so no second
                // density scaling happens.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textSize_middle) );
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // These margins are raw pixels, not density-independent units.
                layoutParams.topMargin = 8;
                layoutParams.bottomMargin = 8;
                textView.setLayoutParams(layoutParams);
                holder.linearLayout_extra.addView(textView);
            }
        }

        if(!TextUtils.isEmpty(patientBean.sex)){
            // Any sex text containing 女 shows the female icon, and every other non-empty text
            // shows the male icon.
            holder.imageView_sex.setImageResource(patientBean.sex.contains("女") ? R.drawable.ic_female: R.drawable.ic_male);
        }else{
            holder.imageView_sex.setImageDrawable(null);
        }

        if(!TextUtils.isEmpty(patientBean.diseaseLevel)){
            holder.imageView_cover.setVisibility(View.VISIBLE);

            // 危 is tested before 重, so a text containing both shows the first icon. Text with
            // neither hides the cover, as empty text does.
            if(patientBean.diseaseLevel.contains("危")){
                holder.imageView_cover.setImageResource(R.drawable.ic_wei);
            }else if(patientBean.diseaseLevel.contains("重")){
                holder.imageView_cover.setImageResource(R.drawable.ic_zhong);
            }else{
                holder.imageView_cover.setVisibility(View.GONE);
            }
        }else{
            holder.imageView_cover.setVisibility(View.GONE);
        }


        // The listener is replaced on every bind, and the position is read when the tap happens,
        // so it follows moves made after binding.
        holder.linearLayout_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemCliclListener != null){
                    itemCliclListener.onItemClick( v, holder.getAdapterPosition(), patient );
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return patientList.size();
    }

    /**
     * Caches the views of one patient row, including the container that receives the detail lines
     * built at bind time.
     */
    static class PatientHolder  extends RecyclerView.ViewHolder  {
        private TextView textView_bed;
        private TextView textView_day;
        private TextView textView_name;
        private TextView textView_insurance;
        private TextView textView_deptName;
        private LinearLayout linearLayout_content;
        private LinearLayout linearLayout_extra;
        private ImageView imageView_cover;
        private ImageView imageView_sex;



        public PatientHolder(final View itemView) {
            super(itemView);

            findViews(itemView);
        }

        private void findViews(View itemView) {
            Log.i("PatientAdapter", "findViews()------in");
            textView_bed = (TextView) itemView.findViewById(R.id.itemview_patient_text_bedNo);
            textView_day = (TextView) itemView.findViewById(R.id.itemview_patient_text_day);
            textView_name = (TextView) itemView.findViewById(R.id.itemview_patient_text_name);
            textView_insurance = (TextView) itemView.findViewById(R.id.itemview_patient_text_insurance);
            textView_deptName = (TextView) itemView.findViewById(R.id.itemview_patient_text_deptName);
            linearLayout_content = (LinearLayout) itemView.findViewById(R.id.itemview_patient_linear_content);
            linearLayout_extra = (LinearLayout) itemView.findViewById(R.id.itemview_patient_linear_extra);
            imageView_cover = (ImageView) itemView.findViewById(R.id.itemview_patient_image_cover);
            imageView_sex = (ImageView) itemView.findViewById(R.id.itemview_patient_image_sex);
        }

    }

}
