/*
 * Binds a list of PatientHis records to RecyclerView rows, one row per record, each built from the
 * parent item layout and a HisFlagViewHolder. For every row, onBindViewHolder shows or hides the
 * start, stop and advice blocks depending on which text fields hold a real value. A field that is
 * empty, blank or the text "null" counts as missing. The row background is chosen per adviceGroup
 * and remembered in flagKeys, with showFlag flipping each time a new group is met, so the colours
 * depend on the order in which rows are first bound.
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

import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.bean.PatientHis;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 患者医嘱/处置信息适配器
 */

public class PatientHisAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = PatientHisAdapter.class.getSimpleName();

    private Context context;
    private LayoutInflater layoutInflater;
    private List<PatientHis> patientHisList;
    /**
     * Flips each time a group with no stored colour is bound, and its new value picks between the
     * two background colours. It starts false in the constructor and only onBindViewHolder changes
     * it.
     */
    private boolean showFlag;

    /**
     * Holder for the parent item layout; onCreateViewHolder builds every row of this adapter with
     * it.
     */
    static class HisFlagViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout linearLayout_content, linearLayout_advices, linearLayout_start,
                linearLayout_stop;
        private TextView textView_startDoc, textView_startTime, textView_stopDoc, textView_stopTime, textView_advices,
                textView_drug, textView_drugPC, textView_dosage;

        public HisFlagViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        /**
         * Looks up each view by id once, when the holder is created, so every later bind of a
         * recycled row reuses the same references.
         */
        private void findViews(View view) {
            Log.i("HisFlagViewHolder", "findViews()------in");
            linearLayout_content = (LinearLayout) view.findViewById(R.id.itemview_his_parent_linear_content);
            linearLayout_advices = (LinearLayout) view.findViewById(R.id.itemview_his_parent_linear_advices);
            linearLayout_start = (LinearLayout) view.findViewById(R.id.itemview_his_parent_linear_start);
            linearLayout_stop = (LinearLayout) view.findViewById(R.id.itemview_his_parent_linear_stop);
            textView_startDoc = (TextView) view.findViewById(R.id.itemview_his_parent_text_startDoc);
            textView_startTime = (TextView) view.findViewById(R.id.itemview_his_parent_text_startTime);
            textView_stopDoc = (TextView) view.findViewById(R.id.itemview_his_parent_text_stopDoc);
            textView_stopTime = (TextView) view.findViewById(R.id.itemview_his_parent_text_stopTime
            );
            textView_advices = (TextView) view.findViewById(R.id.itemview_his_parent_text_adviceContent);
            textView_drug = (TextView) view.findViewById(R.id.itemview_his_parent_text_drug);
            textView_drugPC = (TextView) view.findViewById(R.id.itemview_his_parent_text_drugPC);
            textView_dosage = (TextView) view.findViewById(R.id.itemview_his_parent_text_dosage);
        }
    }

    static class HisChildViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout linearLayout_content;
        private TextView textView_adviceContent, textView_drug, textView_dosage;

        public HisChildViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        private void findViews(View view) {
            Log.i("LisChildViewHolder", "findViews()------in");
            linearLayout_content = (LinearLayout)view.findViewById(R.id.itemview_his_child_linear_content);
            textView_adviceContent = (TextView) view.findViewById(R.id.itemview_his_child_text_adviceContent);
            textView_drug = (TextView) view.findViewById(R.id.itemview_his_child_text_drug);
            textView_dosage = (TextView) view.findViewById(R.id.itemview_his_child_text_dosage);
        }
    }

    private final int VIEW_TYPE_PARENT = 0x00000010;
    private final int VIEW_TYPE_CHILD = 0x00000020;

    /**
     * Keys are adviceGroup values and values are colour resource ids; HashMap accepts a null key,
     * so rows with a null group share one colour. setPatientHisList does not clear this map, so a
     * group keeps its colour after the list is replaced.
     */
    private Map<String, Integer> flagKeys = new HashMap<>(); //记录每个adviceGroup对应的背景色

    /**
     * Stores the list through setPatientHisList so that a null list becomes empty, and takes the
     * inflater from the context's system service for onCreateViewHolder.
     */
    public PatientHisAdapter(@NonNull Context context, List<PatientHis> patientHisList) {
        showFlag = false;
        this.context = context;
        setPatientHisList(patientHisList);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Swaps in an empty list for null, so getItemCount and onBindViewHolder never dereference
     * null. No notify call happens here, so the caller must refresh the RecyclerView afterwards.
     */
    public void setPatientHisList(List<PatientHis> patientHisList) {
        OkLogger.i(TAG, "setPatientHisList()------in");
        this.patientHisList = patientHisList;
        if (this.patientHisList == null) {
            this.patientHisList = new ArrayList<>();
        }
    }

    /**
     * Ignores viewType and always inflates the parent layout, passing false so the view is not
     * attached yet; RecyclerView attaches it itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.itemview_his_parent, parent, false);
        return new HisFlagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PatientHis patientHis = patientHisList.get(position);
        // Only HisFlagViewHolder rows are filled; a holder of any other type would be left
        // unchanged.
        if (holder instanceof HisFlagViewHolder) {
            HisFlagViewHolder flagHolder = (HisFlagViewHolder) holder;
            // The start block shows when a start doctor or a start date is present. A value is
            // present only if it is non-empty, not all whitespace, and not "null" (any case) after
            // trimming, so " NULL " counts as missing. Example: doctor "D" with an empty date
            // gives a visible block reading "开嘱：D" and an empty time.
            if ((!TextUtils.isEmpty(patientHis.getStartDoc()) && patientHis.getStartDoc().trim().length() != 0 &&
                    !patientHis.getStartDoc().trim().equalsIgnoreCase("null")) ||
                    (!TextUtils.isEmpty(patientHis.getStartDate()) && patientHis.getStartDate().trim().length() != 0 &&
                            !patientHis.getStartDate().trim().equalsIgnoreCase("null"))) {
                flagHolder.linearLayout_start.setVisibility(View.VISIBLE);
                // Each text is set in both branches because holders are recycled; without the else
                // branch a reused row would keep the previous row's text.
                if (!TextUtils.isEmpty(patientHis.getStartDoc()) && patientHis.getStartDoc().trim().length() > 0
                        && !patientHis.getStartDoc().trim().equalsIgnoreCase("null")) {
                    flagHolder.textView_startDoc.setText("开嘱：" + patientHis.getStartDoc());
                } else {
                    flagHolder.textView_startDoc.setText("开嘱：");
                }
                if (!TextUtils.isEmpty(patientHis.getStartDate()) && patientHis.getStartDate().trim().length() > 0
                        && !patientHis.getStartDate().trim().equalsIgnoreCase("null")) {
                    flagHolder.textView_startTime.setText(patientHis.getStartDate() + "始");
                } else {
                    flagHolder.textView_startTime.setText("");
                }
            } else {
                flagHolder.linearLayout_start.setVisibility(View.GONE);
            }
            // Applies the same rule as the start block to the stop doctor and the stop time, and
            // hides the block when both are missing.
            if ((!TextUtils.isEmpty(patientHis.getStopDoc()) && patientHis.getStopDoc().trim().length() != 0 &&
                    !patientHis.getStopDoc().trim().equalsIgnoreCase("null")) ||
                    (!TextUtils.isEmpty(patientHis.getStopTme()) && patientHis.getStopTme().trim().length() != 0 &&
                            !patientHis.getStopTme().trim().equalsIgnoreCase("null"))) {
                flagHolder.linearLayout_stop.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(patientHis.getStopDoc()) && patientHis.getStopDoc().trim().length() > 0 &&
                        !patientHis.getStopDoc().trim().equalsIgnoreCase("null")) {
                    flagHolder.textView_stopDoc.setText("停嘱：" + patientHis.getStopDoc());
                } else {
                    flagHolder.textView_stopDoc.setText("停嘱：");
                }
                if (!TextUtils.isEmpty(patientHis.getStopTme()) && patientHis.getStopTme().trim().length() > 0 &&
                        !patientHis.getStopTme().trim().equalsIgnoreCase("null")) {
                    flagHolder.textView_stopTime.setText(patientHis.getStopTme() + "停");
                } else {
                    flagHolder.textView_stopTime.setText("");
                }
            } else {
                flagHolder.linearLayout_stop.setVisibility(View.GONE);
            }
            // The drug, drugPC and dosage texts are filled only when an advice name exists.
            // Otherwise the whole advice block is hidden, so stale values in those views are not
            // seen.
            if (!TextUtils.isEmpty(patientHis.getAdviceName()) && patientHis.getAdviceName().trim().length() > 0
                    && !patientHis.getAdviceName().trim().equalsIgnoreCase("null")) {
                flagHolder.linearLayout_advices.setVisibility(View.VISIBLE);
                flagHolder.textView_advices.setText(patientHis.getAdviceName());
                if (!TextUtils.isEmpty(patientHis.getDrugUse()) && patientHis.getDrugUse().trim().length() > 0 &&
                        !patientHis.getDrugUse().trim().equalsIgnoreCase("null")) {
                    flagHolder.textView_drug.setText(patientHis.getDrugUse());
                } else {
                    flagHolder.textView_drug.setText("");
                }
                if (!TextUtils.isEmpty(patientHis.getDrugPC()) && patientHis.getDrugPC().trim().length() > 0 &&
                        !patientHis.getDrugPC().trim().equalsIgnoreCase("null")) {
                    flagHolder.textView_drugPC.setText(patientHis.getDrugPC());
                } else {
                    flagHolder.textView_drugPC.setText("");
                }
                // The unit is appended only when a dosage is present. Dosage "2" with unit "ml"
                // shows "2ml", dosage "2" with unit "null" shows "2", and a missing dosage shows
                // nothing even when a unit exists.
                if (!TextUtils.isEmpty(patientHis.getDosage()) && patientHis.getDosage().trim().length() > 0 &&
                        !patientHis.getDosage().trim().equalsIgnoreCase("null")) {
                    String dosage = patientHis.getDosage();
                    if (!TextUtils.isEmpty(patientHis.getDosageUnit()) && patientHis.getDosageUnit().trim().length() >
                            0 && !patientHis.getDosageUnit().trim().equalsIgnoreCase("null")) {
                        dosage += patientHis.getDosageUnit();
                    }
                    flagHolder.textView_dosage.setText(dosage);
                } else {
                    flagHolder.textView_dosage.setText("");
                }
            } else {
                flagHolder.linearLayout_advices.setVisibility(View.GONE);
            }
            // A group already in flagKeys reuses its stored colour, so all rows of one group
            // match. A new group flips showFlag and stores the resulting colour. Example, starting
            // from false: binding groups A, A, B gives A Light, A Light (read from the map), then
            // B Lighter; a later new group C would get Light again.
            if (flagKeys.containsKey(patientHis.getAdviceGroup()) && flagKeys.get(patientHis.getAdviceGroup()) != null) {
                flagHolder.linearLayout_content.setBackgroundResource(flagKeys.get(patientHis.getAdviceGroup()));
            } else {
                int drawableId;
                showFlag = !showFlag;
                if (showFlag) {
                    drawableId = R.color.colorPrimaryLight;
                } else {
                    drawableId = R.color.colorPrimaryLighter;
                }
                flagKeys.put(patientHis.getAdviceGroup(), drawableId);
                flagHolder.linearLayout_content.setBackgroundResource(drawableId);
            }
        }
    }

    @Override
    public int getItemCount() {
        return patientHisList.size();
    }
}
