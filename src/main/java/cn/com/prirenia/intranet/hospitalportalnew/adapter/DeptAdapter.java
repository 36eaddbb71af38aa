/*
 * Lists department names as rows and marks one chosen row with a lighter background. The mark is
 * just an index, selection, which starts at -1 so that no row matches. setSelection stores a new
 * index without any refresh, so the caller must notify the adapter for rows to repaint. Taps are
 * reported to the RecylerviewItemClickListener with the holder's current position and the name,
 * and the adapter never moves the mark itself.
 */
package cn.com.prirenia.intranet.hospitalportalnew.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.customview.recycler.RecylerviewItemClickListener;
import cn.com.prirenia.intranet.hospitalportalnew.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:科室列表Adapter
 */
public class DeptAdapter extends RecyclerView.Adapter<DeptAdapter.DeptHolder> {
    private final String TAG = DeptAdapter.class.getSimpleName();
    private Context context;
    private List<String> deptList;
    private LayoutInflater layoutInflater;
    private RecylerviewItemClickListener itemCliclListener;
    /**
     * Index into deptList of the highlighted row, or -1 for none. setDeptList does not adjust it,
     * so it then points at whatever name sits at that index in the new list.
     */
    private int selection;

    public DeptAdapter(@NonNull Context context, @NonNull List<String> deptList, @NonNull RecylerviewItemClickListener itemCliclListener) {
        this.context = context;
        this.deptList = deptList;
        if (this.deptList == null) {
            this.deptList = new ArrayList<String>();
        }
        this.itemCliclListener = itemCliclListener;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selection = -1;
    }

    public void setDeptList(List<String> deptList) {
        this.deptList = deptList;
        if (this.deptList == null) {
            this.deptList = new ArrayList<String>();
        }
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    @Override
    public DeptHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.itemview_dept, parent, false);
        return new DeptHolder(view);
    }

    @Override
    public void onBindViewHolder(final DeptHolder holder, int position) {
        final String dept = deptList.get(position);

        holder.textView_dept.setText(dept);
        // Both colors are set explicitly, so a recycled holder that was highlighted is reset. For
        // example, with selection 2 only the third row gets the lighter color.
        if (position == selection) {
            holder.relativeLayout_content.setBackgroundResource(R.color.colorPrimaryLighter);
        } else {
            holder.relativeLayout_content.setBackgroundResource(R.color.colorPrimaryLight);
        }
        holder.relativeLayout_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemCliclListener != null) {
                    // The position is read at click time, so it reflects the row's current place
                    // in the list rather than where it was when bound.
                    itemCliclListener.onItemClick(v, holder.getAdapterPosition(), dept);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return deptList.size();
    }

    /**
     * Caches the row's container and name view, looked up once per holder.
     */
    static class DeptHolder extends RecyclerView.ViewHolder {
        private RelativeLayout relativeLayout_content;
        private TextView textView_dept;

        public DeptHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        private void findViews(View itemView) {
            Log.i("DeptHolder", "findViews()------in");
            relativeLayout_content = (RelativeLayout) itemView.findViewById(R.id.itemview_dept_relative_content);
            textView_dept = (TextView) itemView.findViewById(R.id.itemview_dept_text_name);
        }
    }
}
