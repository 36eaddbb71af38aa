/*
 * Feeds a swipeable RecyclerView with one row per MessageGroup, built from the group's
 * NotifyMessage: unread dot, a title, a notification time, an HTML body and a colored flag label.
 * onBindViewHolder picks the title from the sender and owner ids, may then replace it with an
 * action type parsed from the message's attach data, and shows the label only for a positive flag
 * level. Taps on the content area and on the delete button both go to one click listener, and the
 * delete path also removes the group from the list. The list is held by reference and returned by
 * its getter, so the adapter and its callers change the same list.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.customview.SwipeLayout;
import cn.com.prirenia.intranet.baselibrary.customview.label.LabelView;
import cn.com.prirenia.intranet.baselibrary.customview.recycler.RecylerviewItemClickListener;
import cn.com.prirenia.intranet.baselibrary.utils.DateUtil;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.bean.MessageAction;
import cn.com.prirenia.intranet.hospitalportalnew.bean.MessageAttach;
import cn.com.prirenia.intranet.hospitalportalnew.bean.MessageGroup;
import cn.com.prirenia.intranet.hospitalportalnew.bean.NotifyMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageGroupAdapter extends RecyclerView.Adapter<MessageGroupAdapter.MessageGroupHolder> {
    private final String TAG=MessageGroupAdapter.class.getSimpleName();

    private Context context;

    private LayoutInflater layoutInflater;

    private List<MessageGroup> messageGroupList;

    private RecylerviewItemClickListener itemCliclListener;

    public MessageGroupAdapter(@NonNull Context context, @NonNull List<MessageGroup> messageGroupList, @NonNull RecylerviewItemClickListener itemCliclListener) {
        this.context = context;
        this.messageGroupList = messageGroupList;
        if(this.messageGroupList ==null){
            this.messageGroupList =new ArrayList<>();
        }
        this.itemCliclListener = itemCliclListener;
        layoutInflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns the live list, not a copy, so edits by the caller and removals by the delete button
     * are seen by both sides.
     */
    public List<MessageGroup> getMessageGroupList() {
        return messageGroupList;
    }

    /**
     * Swaps the data source without notifying, so the caller must refresh the view afterwards;
     * synchronized only orders this swap with other synchronized calls on this adapter, not with
     * the reads in getItemCount or onBindViewHolder.
     */
    public synchronized void setMessageGroupList(List<MessageGroup> messageGroupList) {
        this.messageGroupList = messageGroupList;
        if(this.messageGroupList ==null){
            this.messageGroupList =new ArrayList<>();
        }
    }

    @Override
    public MessageGroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.itemview_message_group, parent, false);
        MessageGroupHolder holder = new MessageGroupHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MessageGroupHolder holder, final int position) {
        final MessageGroup messageGroup= messageGroupList.get(position);
        NotifyMessage notifyMessage =messageGroup.getNotifyMessage();
        // A group with no message shows an empty row. Its listeners are still set below, so a
        // reused holder keeps neither the content nor the listeners of the item it last showed.
        if(notifyMessage==null){
            holder.imageView_dot.setVisibility(View.INVISIBLE);
            holder.textView_from.setText("");
            holder.textView_time.setText("");
            holder.textView_describe.setText("");
            holder.relativeLayout_cover.setVisibility(View.GONE);
        }else{
            holder.imageView_dot.setVisibility(notifyMessage.realmGet$unread() ? View.VISIBLE : View.INVISIBLE);
            // When fromId and ownerId are both non-empty and equal, the row shows toUser,
            // otherwise fromUser, both parsed as HTML; for example fromId "u1" with ownerId "u1"
            // shows toUser, while an empty ownerId always falls back to fromUser.
            if(!TextUtils.isEmpty(notifyMessage.realmGet$fromId())&&!TextUtils.isEmpty(notifyMessage.realmGet$ownerId())&& notifyMessage.realmGet$fromId().equals(notifyMessage.realmGet$ownerId())){
                holder.textView_from.setText(Html.fromHtml(notifyMessage.realmGet$toUser()));
            }else{
                holder.textView_from.setText(Html.fromHtml(notifyMessage.realmGet$fromUser()));
            }

            // creation is taken as epoch milliseconds and formatted by DateUtil.getNotifyTime, not
            // the formatter MessageAdapter uses.
            holder.textView_time.setText(String.valueOf(DateUtil.getNotifyTime(new Date(notifyMessage.realmGet$creation()))));

            // The body is shown only when it has non-blank text other than the word null in any
            // case; for example "  NULL " and "   " both give an empty description, while
            // "<b>Hi</b>" renders as a bold Hi.
            if(!TextUtils.isEmpty(notifyMessage.realmGet$body())&&notifyMessage.realmGet$body().trim().length()>0&&!notifyMessage.realmGet$body().trim().equalsIgnoreCase("null")){
                holder.textView_describe.setText(Html.fromHtml(notifyMessage.realmGet$body()));
            }else{
                holder.textView_describe.setText("");
            }


            // The attach string is parsed on every bind; its attend part, when present, is cast to
            // MessageAction and may override the title chosen above.
            MessageAttach messageAttach = MessageAttach.newInstance(notifyMessage.realmGet$attach());
            if(messageAttach.getAttend()!=null){
                MessageAction messageAction=(MessageAction) messageAttach.getAttend();
                // A usable msgType (non-empty and not the text null) becomes the title unless
                // fromType is 4 or 5, in which case the title follows the same fromId/ownerId rule
                // as above; with no usable msgType that rule is applied again as well.
                if(!TextUtils.isEmpty(messageAction.msgType)&&!messageAction.msgType.trim().equalsIgnoreCase("null")){
                    if(notifyMessage.realmGet$fromType()==4||notifyMessage.realmGet$fromType()==5){
                        if(!TextUtils.isEmpty(notifyMessage.realmGet$fromId())&&!TextUtils.isEmpty(notifyMessage.realmGet$ownerId())&& notifyMessage.realmGet$fromId().equals(notifyMessage.realmGet$ownerId())){
                            holder.textView_from.setText(Html.fromHtml(notifyMessage.realmGet$toUser()));
                        }else{
                            holder.textView_from.setText(Html.fromHtml(notifyMessage.realmGet$fromUser()));
                        }
                    }else{
                        holder.textView_from.setText(Html.fromHtml(messageAction.msgType));
                    }
                }else{
                    if(!TextUtils.isEmpty(notifyMessage.realmGet$fromId())&&!TextUtils.isEmpty(notifyMessage.realmGet$ownerId())&& notifyMessage.realmGet$fromId().equals(notifyMessage.realmGet$ownerId())){
                        holder.textView_from.setText(Html.fromHtml(notifyMessage.realmGet$toUser()));
                    }else{
                        holder.textView_from.setText(Html.fromHtml(notifyMessage.realmGet$fromUser()));
                    }
                }

            }
            // The flag label shows only for a level above 0, tinted with the color
            // MessageAttach.getFlagColor returns for that level; a level of 0 or below hides it,
            // so a recycled row does not keep the previous item's label.
            if(messageAttach!=null){
                if(messageAttach.getFlagLevel()<=0){
                    holder.relativeLayout_cover.setVisibility(View.GONE);
                }else{
                    holder.relativeLayout_cover.setVisibility(View.VISIBLE);
                    holder.labelView_cover.setLabelBackGroundColor(MessageAttach.getFlagColor(context,messageAttach.getFlagLevel()));
                }
            }

        }


        // Passes the tapped view, the row's position at click time and the bound group; the
        // position is read at tap time because rows shift after a delete.
        holder.frameLayout_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemCliclListener != null) {
                    itemCliclListener.onItemClick(view, holder.getAdapterPosition(), messageGroup);
                }
            }
        });

        // The delete handler takes the group out of messageGroupList at the row's current position,
        // animates its removal there and then passes -1 with the group, so the listener deletes it
        // from the store. A row already on its way out (position -1) is not removed twice.
        holder.linearLayout_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int current = holder.getAdapterPosition();
                if (itemCliclListener != null && current != RecyclerView.NO_POSITION) {
                    messageGroupList.remove(current);
                    notifyItemRemoved(current);
                    itemCliclListener.onItemClick(view,-1,messageGroup);
                }
            }
        });

        // Every bind closes the swipe layout, so a recycled holder whose last row was swiped open
        // starts out closed.
        holder.swipeLayout_content.close(true);
    }

    @Override
    public int getItemCount() {
        return messageGroupList.size();
    }

    /**
     * Looks up every row view once when the holder is created; onBindViewHolder then only sets
     * their contents and listeners.
     */
    static class MessageGroupHolder extends RecyclerView.ViewHolder {

        private FrameLayout frameLayout_content;
        private ImageView imageView_dot;
        private RelativeLayout relativeLayout_cover;
        private TextView textView_from, textView_time, textView_describe;
        private LabelView labelView_cover;
        private LinearLayout linearLayout_delete;
        private SwipeLayout swipeLayout_content;

        public MessageGroupHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        private void findViews(View itemView) {
            Log.i("MessageHolder", "findViews()------in");
            imageView_dot = (ImageView) itemView.findViewById(R.id.itemview_message_group_image_dot);
            frameLayout_content = (FrameLayout) itemView.findViewById(R.id.itemview_message_group_frame_body);
            relativeLayout_cover = (RelativeLayout) itemView.findViewById(R.id.itemview_message_group_relative_cover);
            textView_from = (TextView) itemView.findViewById(R.id.itemview_message_group_text_from);
            textView_time = (TextView) itemView.findViewById(R.id.itemview_message_group_text_time);
            textView_describe = (TextView) itemView.findViewById(R.id.itemview_message_group_text_describe);
            labelView_cover = (LabelView) itemView.findViewById(R.id.fragment_message_group_label_cover);
            linearLayout_delete= (LinearLayout) itemView.findViewById(R.id.fragment_message_group_linear_delete);
            swipeLayout_content= (SwipeLayout) itemView.findViewById(R.id.itemview_message_group_swipe_content);
        }
    }
}
