/*
 * Feeds a list of ViewDept items into a RecyclerView, one row per department showing its name.
 * onCreateViewHolder inflates the row layout, and the holder looks up its two child views once.
 * onBindViewHolder fills in the name and attaches a click handler that passes the row's current
 * adapter position and its item to the listener given at construction. setViewDeptList swaps the
 * backing list, and a null list is replaced by an empty one so getItemCount never reads null.
 */
package cn.com.prirenia.intranet.hospitalportalnew.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.customview.recycler.RecylerviewItemClickListener;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.bean.ViewDept;

import java.util.ArrayList;
import java.util.List;

public class ViewDeptAdapter extends RecyclerView.Adapter<ViewDeptAdapter.ViewDeptHolder> {

    private final String TAG = ViewDeptAdapter.class.getSimpleName();

    private Context context;
    private List<ViewDept> viewDeptList;
    private LayoutInflater layoutInflater;

    private RecylerviewItemClickListener itemCliclListener;

    /**
     * Selected row index, with -1 meaning none; the adapter only stores it for callers through
     * getSelection and setSelection and does not use it when binding rows.
     */
    private int selection = -1;

    public ViewDeptAdapter(@NonNull Context context, @NonNull List<ViewDept> viewDeptList,
                           @NonNull RecylerviewItemClickListener itemCliclListener) {
        super();
        this.context = context;
        this.viewDeptList = viewDeptList;
        // A null list becomes an empty list, so getItemCount and onBindViewHolder can read it
        // without null checks.
        if (null == this.viewDeptList) this.viewDeptList = new ArrayList<>();
        this.itemCliclListener = itemCliclListener;
        this.layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selection = -1;
    }

    /**
     * Replaces the backing list without notifying the RecyclerView, so the rows shown change only
     * after one of the adapter's notify methods is called.
     */
    public void setViewDeptList(List<ViewDept> list) {
        this.viewDeptList = list;
        if (null == this.viewDeptList) this.viewDeptList = new ArrayList<>();
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    @Override
    public ViewDeptHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = this.layoutInflater.inflate(R.layout.itemview_patient_dept, parent, false);
        ViewDeptHolder holder = new ViewDeptHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewDeptHolder holder, int position) {
        final ViewDept dept = this.viewDeptList.get(position);
        holder.textView_dept.setText(dept.getDeptName());

        // getAdapterPosition is read when the click happens rather than when the row is bound, so
        // it reports the row's current index even after items above it shift; dept is the item
        // captured when this row was bound.
        holder.linearLayour_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != ViewDeptAdapter.this.itemCliclListener)
                    ViewDeptAdapter.this.itemCliclListener.onItemClick(v,
                            holder.getAdapterPosition(), dept);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.viewDeptList.size();
    }

    /**
     * Caches the row's content container and name TextView, so binding a recycled row needs no
     * view lookups.
     */
    static class ViewDeptHolder extends RecyclerView.ViewHolder {

        private LinearLayout linearLayour_content;
        private TextView textView_dept;

        public ViewDeptHolder(View itemView) {
            super(itemView);
            this.findViews(itemView);
        }

        private void findViews(View itemView) {
            Log.i("DeptHolder", "findViews()------in");
            this.linearLayour_content = (LinearLayout) itemView.findViewById(R.id.itemview_patient_dept_linear_content);
            this.textView_dept = (TextView) itemView.findViewById(R.id.itemview_patient_dept_text_deptName);
        }
    }
}
