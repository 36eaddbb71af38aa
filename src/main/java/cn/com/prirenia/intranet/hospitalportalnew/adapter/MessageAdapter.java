/*
 * Feeds a RecyclerView with one row per NotifyMessage, showing an unread dot, the sender, a
 * formatted creation time and the raw text. Rows are built from one layout in onCreateViewHolder
 * and filled in onBindViewHolder, and a tap on a row's content area is passed to the click
 * listener with the message bound to that row. The list is held by reference and can be swapped
 * with setMessageList, after which the caller must notify the adapter for the rows to change.
 */
package cn.com.prirenia.intranet.hospitalportalnew.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.customview.label.LabelView;
import cn.com.prirenia.intranet.baselibrary.customview.recycler.RecylerviewItemClickListener;
import cn.com.prirenia.intranet.baselibrary.utils.DateUtil;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.bean.NotifyMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> {
    private final String TAG=MessageAdapter.class.getSimpleName();

    private Context context;

    private LayoutInflater layoutInflater;

    private List<NotifyMessage> messageList;

    /**
     * Receives row taps; it is checked for null at click time, so a null listener just ignores
     * taps.
     */
    private RecylerviewItemClickListener itemCliclListener;

    public MessageAdapter(@NonNull Context context, @NonNull List<NotifyMessage> messageList, @NonNull RecylerviewItemClickListener itemCliclListener) {
        this.context = context;
        this.messageList = messageList;
        if(this.messageList==null){
            this.messageList=new ArrayList<>();
        }
        this.itemCliclListener = itemCliclListener;
        layoutInflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the data without any notify call; the RecyclerView keeps showing old rows until the
     * caller calls notifyDataSetChanged or a similar method. Null becomes an empty list.
     */
    public void setMessageList(List<NotifyMessage> messageList) {
        this.messageList = messageList;
        if(this.messageList==null){
            this.messageList=new ArrayList<>();
        }
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.itemview_message, parent, false);
        MessageHolder holder = new MessageHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MessageHolder holder, final int position) {
        final NotifyMessage message = messageList.get(position);
        // INVISIBLE rather than GONE keeps the dot's space, so read and unread rows line up the
        // same.
        holder.imageView_dot.setVisibility(message.realmGet$unread() ? View.VISIBLE : View.INVISIBLE);
        holder.textView_from.setText(message.realmGet$fromUser());
        // creation is read as epoch milliseconds by the Date constructor and passed to
        // DateUtil.getMessageCreation for display.
        holder.textView_time.setText(String.valueOf(DateUtil.getMessageCreation(new Date(message.realmGet$creation()))));
        holder.textView_describe.setText(message.realmGet$raw());

        // A new listener is set on every bind, replacing the one from this holder's previous item;
        // it reads the holder's adapter position at click time, since the bound position can be
        // stale after items move, and that value may be RecyclerView.NO_POSITION while the row is
        // being removed.
        holder.frameLayout_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemCliclListener != null) {
                    itemCliclListener.onItemClick(view, holder.getAdapterPosition(), message);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    static class MessageHolder extends RecyclerView.ViewHolder {

        private FrameLayout frameLayout_content;
        private ImageView imageView_dot;
        private RelativeLayout relativeLayout_cover;
        private TextView textView_from, textView_time, textView_describe;
        private LabelView labelView_cover;

        public MessageHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        private void findViews(View itemView) {
            Log.i("MessageHolder", "findViews()------in");
            imageView_dot = (ImageView) itemView.findViewById(R.id.itemview_message_image_dot);
            frameLayout_content = (FrameLayout) itemView.findViewById(R.id.itemview_message_framelayout_content);
            relativeLayout_cover = (RelativeLayout) itemView.findViewById(R.id.itemview_message_relativelayout_cover);
            textView_from = (TextView) itemView.findViewById(R.id.itemview_message_text_from);
            textView_time = (TextView) itemView.findViewById(R.id.itemview_message_text_time);
            textView_describe = (TextView) itemView.findViewById(R.id.itemview_message_text_describe);
            labelView_cover = (LabelView) itemView.findViewById(R.id.fragment_message_label_cover);
        }
    }
}
