/*
 * Binds a two-part list of chat-style messages into rows: entries of messageList come first and
 * entries of loadingList follow, so positions past the end of messageList index into loadingList.
 * For each message, the attach is parsed into a MessageAction. Its msgType, strokeId and patientId
 * pick the label prefix, the link icon and where a tap on the bubble goes. A row shows the send
 * bubble when the sender id matches the cached current user, and the from bubble otherwise. On the
 * send side, createId and messageId decide among a loading icon, a retry icon and no icon. The
 * payload bind writes the first payload into messageList before the normal bind runs.
 */
package cn.com.prirenia.intranet.hospitalportalnew.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.customview.recycler.RecylerviewItemClickListener;
import cn.com.prirenia.intranet.baselibrary.utils.DateUtil;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.activity.MoreOptionActivity;
import cn.com.prirenia.intranet.hospitalportalnew.bean.MessageAction;
import cn.com.prirenia.intranet.hospitalportalnew.bean.MessageAttach;
import cn.com.prirenia.intranet.hospitalportalnew.bean.NotifyMessage;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Patient;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.pop.PopUtil;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MessageListHolder> {
    /**
     * Log tag used for every OkLogger call in this adapter.
     */
    private final String TAG = MessageListAdapter.class.getSimpleName();

    private Context context;
    private LayoutInflater layoutInflater;
    private List<NotifyMessage> messageList;
    /**
     * Rows for these entries are shown after all messageList rows; the count is the sum of both
     * sizes.
     */
    private List<NotifyMessage> loadingList;
    /**
     * Receives the retry click of a failed outgoing message, together with the message and its
     * position.
     */
    private RecylerviewItemClickListener itemCliclListener;


    public MessageListAdapter(@NonNull Context context, @NonNull List<NotifyMessage> messageList, @NonNull RecylerviewItemClickListener itemCliclListener) {
        this.context = context;
        this.messageList = messageList;
        if (this.messageList == null) {
            this.messageList = new ArrayList<>();
        }
        // loadingList has no initializer, so at construction this check always installs a fresh
        // empty list.
        if (this.loadingList == null) {
            this.loadingList = new ArrayList<>();
        }
        this.itemCliclListener = itemCliclListener;
        // One inflater is fetched here and reused for every row created in onCreateViewHolder.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns the list the adapter reads, not a copy, so changes made through it show up on the
     * next bind.
     */
    public List<NotifyMessage> getMessageList() {
        return messageList;
    }

    /**
     * Swaps the list without notifying RecyclerView; the caller must trigger a refresh. A null
     * argument becomes an empty list, so binds never see null.
     */
    public void setMessageList(List<NotifyMessage> messageList) {
        this.messageList = messageList;
        if (this.messageList == null) {
            this.messageList = new ArrayList<>();
        }
    }

    public List<NotifyMessage> getLoadingList() {
        return loadingList;
    }

    /**
     * Same contract as setMessageList: no notification, and null is replaced by an empty list.
     */
    public void setLoadingList(List<NotifyMessage> loadingList) {
        this.loadingList = loadingList;
        if (this.loadingList == null) {
            this.loadingList = new ArrayList<>();
        }
    }

    @Override
    public MessageListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout, which holds both the from and the send bubble;
        // binding toggles which one is visible.
        final View view = layoutInflater.inflate(R.layout.itemview_message_list, parent, false);
        return new MessageListHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageListHolder holder, int position) {
        NotifyMessage notifyMessage = null;
        // With messageList empty, the position indexes loadingList directly. With both lists
        // empty, the row is left unbound.
        if (messageList.isEmpty()) {
            if (loadingList.isEmpty()) {
                OkLogger.e(TAG, "messageList and loadingList are all empty!");
                return;
            } else {
                notifyMessage = loadingList.get(position);
            }
        } else {
            //messageList的条目在前，loadingList的条目在后
            int header = position < messageList.size() ? 0 : 1;
            // Example with messageList size 3 and loadingList size 2: position 4 gives header 1
            // and listPosition 4 - 3 = 1, so loadingList[1] is shown. Position 2 gives header 0
            // and messageList[2].
            int listPosition = position - header * messageList.size();
            if (header == 0) {
                notifyMessage = messageList.get(listPosition);
            } else if (header == 1 && listPosition < loadingList.size()) {
                notifyMessage = loadingList.get(listPosition);
            } else {
                OkLogger.e(TAG, "messageList and loadingList are incorrect!");
                return;
            }
        }

        // A final copy so the anonymous listeners below can capture the message chosen for this
        // bind.
        final NotifyMessage message = notifyMessage;

        //设置时间
        holder.textView_time.setText(String.valueOf(DateUtil.getMessageCreation( new Date(notifyMessage.realmGet$creation()) ) ) );

        //由自己发出的信息
        final MessageAttach attach = MessageAttach.newInstance(notifyMessage.realmGet$attach());
        // The cast assumes getAttend() returns a MessageAction. Its msgType, strokeId and
        // patientId fields are read without a null check on the action itself.
        final MessageAction messageAction = (MessageAction) attach.getAttend();

        // The send layout is used only when a current user is cached and its id equals the
        // message's fromId. Otherwise the message is drawn as incoming.
        if (PortalCache.getIns().getCurUser() != null && PortalCache.getIns().getCurUser().getUserId().equals(notifyMessage.realmGet$fromId())) {
            holder.linearLayout_send.setVisibility(View.VISIBLE);
            holder.linearLayout_from.setVisibility(View.GONE);

            // msgType counts as present only if it is non-empty, not blank and not the literal
            // text "null". Even then, the bracketed prefix is added only for fromType 0x04 or
            // 0x05. The body is always parsed as HTML.
            if(!TextUtils.isEmpty(messageAction.msgType) && messageAction.msgType.trim().length() > 0 && !messageAction.msgType.trim().equalsIgnoreCase("null")){
                if(notifyMessage.realmGet$fromType() == 0x04 || notifyMessage.realmGet$fromType() == 0x05){
                    holder.textView_send.setText( Html.fromHtml("【" + messageAction.msgType +"】" + notifyMessage.realmGet$body()) );
                }else{
                    holder.textView_send.setText(  Html.fromHtml( notifyMessage.realmGet$body()) );
                }
            }else{
                holder.textView_send.setText( Html.fromHtml( notifyMessage.realmGet$body()) );
            }

            holder.textView_send_danger.setVisibility(View.GONE);
            // The third argument is true here and false on the from side, so the same flag level
            // can yield a different background per side.
            holder.textView_send.setBackgroundDrawable(MessageAttach.getFlagDrawable(context, attach.getFlagLevel(), true));

            // strokeId takes priority over patientId, matching the order of the click handlers set
            // further down, so the icon and the tap target agree.
            if (!TextUtils.isEmpty(messageAction.strokeId) && messageAction.strokeId.trim().length() > 0 && !messageAction.strokeId.trim().equalsIgnoreCase("null")) {//脑卒中
                holder.imageView_send_link.setImageResource(R.drawable.ic_brain);
                holder.imageView_send_link.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(messageAction.patientId) && messageAction.patientId.trim().length() > 0 && !messageAction.patientId.trim().equalsIgnoreCase("null")) {//跳转到病人信息
                holder.imageView_send_link.setImageResource(R.drawable.ic_patient);
                holder.imageView_send_link.setVisibility(View.VISIBLE);
            } else {
                holder.imageView_send_link.setVisibility(View.GONE);
            }

            // A message counts as sending while createId is empty and messageId still equals the
            // creation time as text, which marks a locally created entry.
            if( TextUtils.isEmpty(notifyMessage.realmGet$createId()) &&  (notifyMessage.realmGet$messageId().equals(String.valueOf(notifyMessage.realmGet$creation()))) ){//发送中
                OkLogger.d(TAG, "sending message ......");
                holder.imageView_send_status.setVisibility(View.VISIBLE);
                try {
                    Glide.with(context).load(R.drawable.ic_loading).into(holder.imageView_send_status);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Clears any retry listener a recycled holder may still carry from an earlier
                // failed message.
                holder.imageView_send_status.setOnClickListener(null);

            }else if( notifyMessage.realmGet$createId().equals("chat_send_failed") &&  (notifyMessage.realmGet$messageId().equals(String.valueOf(notifyMessage.realmGet$creation()))) ){//发送失败
                OkLogger.d(TAG, "sending message failed!");
                holder.imageView_send_status.setVisibility(View.VISIBLE);
                try {
                    Glide.with(context).load(R.drawable.ic_retry).into(holder.imageView_send_status);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Retry clears createId of the bound message so that the rebind from
                // notifyItemChanged takes the sending branch. Only then is the message handed to
                // the listener. The position is the row's current one.
                holder.imageView_send_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(itemCliclListener != null){
                            try {
                                Glide.with(context).asGif().load(R.drawable.ic_loading).into(holder.imageView_send_status);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            message.realmSet$createId("");
                            notifyItemChanged(holder.getAdapterPosition());
                            itemCliclListener.onItemClick(v, holder.getAdapterPosition(), message);
                        }
                    }
                });
            }else{//发送成功
                OkLogger.d(TAG, "sending message success!");
                // A sent message has no status icon. The listener is removed so a stale retry
                // handler cannot fire on the hidden view.
                holder.imageView_send_status.setOnClickListener(null);
                holder.imageView_send_status.setVisibility(View.GONE);
            }

        } else {
            // Incoming branch. It repeats the label, background and link-icon rules of the send
            // branch on the from views, but sets no status icon.
            holder.linearLayout_send.setVisibility(View.GONE);
            holder.linearLayout_from.setVisibility(View.VISIBLE);

            if(!TextUtils.isEmpty(messageAction.msgType) && messageAction.msgType.trim().length() > 0 && !messageAction.msgType.trim().equalsIgnoreCase("null")){
                if(notifyMessage.realmGet$fromType() == 0x04 || notifyMessage.realmGet$fromType() == 0x05){
                    holder.textView_from.setText( Html.fromHtml("【" + messageAction.msgType +"】" + notifyMessage.realmGet$body()) );
                }else{
                    holder.textView_from.setText(  Html.fromHtml( notifyMessage.realmGet$body()) );
                }
            }else{
                holder.textView_from.setText( Html.fromHtml( notifyMessage.realmGet$body()) );
            }

            holder.textView_from_danger.setVisibility(View.GONE);
            holder.textView_from.setBackgroundDrawable(MessageAttach.getFlagDrawable(context, attach.getFlagLevel(), false));

            if (!TextUtils.isEmpty(messageAction.strokeId) && messageAction.strokeId.trim().length() > 0 && !messageAction.strokeId.trim().equalsIgnoreCase("null")) {//脑卒中
                holder.imageView_from_link.setImageResource(R.drawable.ic_brain);
                holder.imageView_from_link.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(messageAction.patientId) && messageAction.patientId.trim().length() > 0 && !messageAction.patientId.trim().equalsIgnoreCase("null")) {//跳转到病人信息
                holder.imageView_from_link.setImageResource(R.drawable.ic_patient);
                holder.imageView_from_link.setVisibility(View.VISIBLE);
            } else {
                holder.imageView_from_link.setVisibility(View.GONE);
            }
        }

        // Both bubbles get their listeners on every bind, whichever side is visible, so recycled
        // holders never keep handlers from an earlier message.
        holder.textView_from.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PopUtil.showMessageOption(context, holder.textView_from, message);
                // The long press is consumed, so the click listener set below does not also fire
                // when the finger lifts.
                return true;
            }
        });
        holder.textView_send.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The options popup is shown only when createId is non-empty and not
                // "chat_send_failed". Otherwise the long press only logs.
                if(!TextUtils.isEmpty(message.realmGet$createId()) && !message.realmGet$createId().equals("chat_send_failed")){//发送成功
                    PopUtil.showMessageOption(context, holder.textView_send, message);
                    return true;
                }else{//发送中或者发送失败
                    OkLogger.d(TAG, "message is sending or failed");
                }
                // Returning false leaves the long press unconsumed, so the click listener on the
                // send bubble still runs when the finger lifts.
                return false;
            }
        });

        // Tap routing uses the same present-and-not-"null" test as the icon. A stroke id opens
        // MoreOptionActivity with the stroke action and the id in the extras. A patient id instead
        // sends a Patient built from the action's id, name and hisId. With neither, both listeners
        // are cleared.
        if (!TextUtils.isEmpty(messageAction.strokeId) && messageAction.strokeId.trim().length() > 0 && !messageAction.strokeId.trim().equalsIgnoreCase("null")) {//脑卒中
            holder.textView_from.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, MoreOptionActivity.class);
                    intent.setAction("cn.com.prirenia.intranet.moreOption.stroke");
                    Bundle bundle = new Bundle();
                    bundle.putString("cn.com.prirenia.intranet.moreOption.strokeID", messageAction.strokeId);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            holder.textView_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, MoreOptionActivity.class);
                    intent.setAction("cn.com.prirenia.intranet.moreOption.stroke");
                    Bundle bundle = new Bundle();
                    bundle.putString("cn.com.prirenia.intranet.moreOption.strokeID", messageAction.strokeId);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        } else if (!TextUtils.isEmpty(messageAction.patientId) && messageAction.patientId.trim().length() > 0 && !messageAction.patientId.trim().equalsIgnoreCase("null")) {//跳转到病人信息
            holder.textView_from.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new Patient is filled on every tap with the three fields that
                    // MessageAction carries, and is passed as a Serializable extra.
                    Patient patientBean = new Patient();
                    patientBean.patientId = messageAction.patientId;
                    patientBean.name = messageAction.patientName;
                    patientBean.hisId = messageAction.hisId;

                    Intent intent = new Intent();
                    intent.setClass(context, MoreOptionActivity.class);
                    intent.setAction("cn.com.prirenia.intranet.moreOption.patientBrowser");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("cn.com.prirenia.intranet.moreOption.extraPatient", patientBean);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            holder.textView_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Patient patientBean = new Patient();
                    patientBean.patientId = messageAction.patientId;
                    patientBean.name = messageAction.patientName;
                    patientBean.hisId = messageAction.hisId;

                    Intent intent = new Intent();
                    intent.setClass(context, MoreOptionActivity.class);
                    intent.setAction("cn.com.prirenia.intranet.moreOption.patientBrowser");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("cn.com.prirenia.intranet.moreOption.extraPatient", patientBean);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        } else {
            // Removes the handlers a recycled holder may hold from an earlier stroke or patient
            // message.
            holder.textView_from.setOnClickListener(null);
            holder.textView_send.setOnClickListener(null);
        }
    }

    @Override
    public void onBindViewHolder(MessageListHolder holder, int position, List<Object> payloads) {
        OkLogger.d(TAG, "onBindViewHolder()------position:" + position);
        // Only the first payload is used. It replaces the element of messageList at this adapter
        // position, and super then runs the full two-argument bind on the updated data.
        if (payloads != null && !payloads.isEmpty()) {
            messageList.set(position, (NotifyMessage) payloads.get(0));
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        // The row count spans both lists, which is the range the index split in onBindViewHolder
        // divides.
        return messageList.size() + loadingList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id equals the row position, so an id follows the slot and not the message in it.
        return position;
    }

    /**
     * Caches the views of one row. Both the from and the send group exist in every row, and
     * binding shows only one of them.
     */
    static class MessageListHolder  extends RecyclerView.ViewHolder  {
        private TextView textView_time;
        private TextView textView_from;
        private TextView textView_send;
        private TextView textView_from_danger;
        private TextView textView_send_danger;
        private LinearLayout linearLayout_from;
        private LinearLayout linearLayout_send;
        private ImageView imageView_send_link;
        private ImageView imageView_send_status;
        private ImageView imageView_from_link;



        /**
         * View lookup happens once per holder, so later binds reuse the cached references.
         */
        public MessageListHolder(final View itemView) {
            super(itemView);

            findViews(itemView);
        }

        private void findViews(View itemView) {
            Log.i("MessageListHolder", "findViews()------in");
            textView_time = (TextView) itemView.findViewById(R.id.itemview_message_list_text_time);
            textView_from = (TextView) itemView.findViewById(R.id.itemview_message_list_text_from);
            textView_send = (TextView) itemView.findViewById(R.id.itemview_message_list_text_send);
            textView_from_danger = (TextView) itemView.findViewById(R.id.itemview_message_list_text_from_danger);
            textView_send_danger = (TextView) itemView.findViewById(R.id.itemview_message_list_text_send_danger);
            linearLayout_from = (LinearLayout) itemView.findViewById(R.id.itemview_message_list_linear_from);
            linearLayout_send = (LinearLayout) itemView.findViewById(R.id.itemview_message_list_linear_send);
            imageView_send_link = (ImageView) itemView.findViewById(R.id.itemview_message_list_image_send_patient);
            imageView_send_status = (ImageView) itemView.findViewById(R.id.itemview_message_list_image_send_status);
            imageView_from_link = (ImageView) itemView.findViewById(R.id.itemview_message_list_image_from_patient);
        }

    }

}
