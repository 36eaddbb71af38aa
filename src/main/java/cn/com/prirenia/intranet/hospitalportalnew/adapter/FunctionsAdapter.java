/*
 * Shows a list of function names as tappable rows and highlights each entry equal to the
 * function_extra string resource. Every tap is passed to the RecylerviewItemClickListener with the
 * bind-time position and the name. getFunctionList and setFunctionList expose and replace the same
 * backing list, and any notify call is left to the caller.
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
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.customview.recycler.RecylerviewItemClickListener;
import cn.com.prirenia.intranet.hospitalportalnew.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:功能主页Adapter
 */
public class FunctionsAdapter extends RecyclerView.Adapter<FunctionsAdapter.FunctionHolder> {
    private final String TAG = FunctionsAdapter.class.getSimpleName();
    private Context context;
    private List<String> functions;
    private LayoutInflater layoutInflater;
    private RecylerviewItemClickListener itemCliclListener;

    public FunctionsAdapter(@NonNull Context context, @NonNull List<String> functions, @NonNull RecylerviewItemClickListener itemCliclListener) {
        this.context = context;
        this.functions = functions;
        // A null list becomes an empty one, so getItemCount returns 0.
        if (this.functions == null) {
            this.functions = new ArrayList<String>();
        }
        this.itemCliclListener = itemCliclListener;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public List<String> getFunctionList() {
        return functions;
    }

    public void setFunctionList(List<String> functions) {
        this.functions = functions;
        if (this.functions == null) {
            this.functions = new ArrayList<String>();
        }
    }

    @Override
    public FunctionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.itemview_function, parent, false);
        return new FunctionHolder(view);
    }

    @Override
    public void onBindViewHolder(final FunctionHolder holder, final int position) {
        final String function = functions.get(position);

        // A null or empty name shows as a blank label, clearing any text a recycled holder still
        // holds.
        if (!TextUtils.isEmpty(function)) {
            holder.textView_function.setText(function);
        } else {
            holder.textView_function.setText("");
        }
        // The resource string is the receiver of equals, so a null entry simply compares false.
        // Every entry equal to it, not only the first, gets the lighter background, and all others
        // are reset to the normal color.
        if (context.getResources().getString(R.string.function_extra).equals(function)) {
            holder.textView_function.setBackgroundResource(R.color.colorPrimaryLighter);
        } else {
            holder.textView_function.setBackgroundResource(R.color.colorPrimaryLight);
        }
        //条目点击
        holder.textView_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemCliclListener != null) {
                    // Passes the position captured at bind time, not the holder's position at
                    // click time.
                    itemCliclListener.onItemClick(v, position, function);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return functions.size();
    }

    /**
     * Caches the single text view that is both the label and the click target.
     */
    static class FunctionHolder extends RecyclerView.ViewHolder {
        private TextView textView_function;

        public FunctionHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        private void findViews(View itemView) {
            Log.i("FunctionsAdapter", "findViews()------in");
            textView_function = (TextView) itemView.findViewById(R.id.itemview_function_text_function);
        }
    }
}
