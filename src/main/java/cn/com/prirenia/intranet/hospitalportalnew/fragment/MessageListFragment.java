/*
 * Shows one conversation's messages and lets the user send or resend chat messages, acting as the
 * view half of MessageListContract. The presenter is started when the view is created and pushes
 * data in through refreshData, setTitle, setChatEnable and notifyItemChange. refreshData marks the
 * messages read in PortalCache, sorts a copy by creation time, and reveals the input bar when any
 * message is a chat type. Sending passes the text to the presenter, and notifyItemChange later
 * drops the pending copy on success or keeps a failed one, which can be tapped to resend. The
 * window's soft input mode is set to resize while the fragment is resumed and to pan once it
 * stops.
 */
package cn.com.prirenia.intranet.hospitalportalnew.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.BaseFragment;
import cn.com.prirenia.intranet.baselibrary.customview.recycler.RecylerviewItemClickListener;
import cn.com.prirenia.intranet.baselibrary.utils.ToastUtil;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.adapter.MessageListAdapter;
import cn.com.prirenia.intranet.hospitalportalnew.bean.NotifyMessage;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.common.ConstantKey;
import cn.com.prirenia.intranet.hospitalportalnew.contract.MessageListContract;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 功能: 收到、发送消息列表Fragment类（展示与某人的收发消息列表）
 */
public class MessageListFragment extends BaseFragment implements MessageListContract.MessageListView, RecylerviewItemClickListener {
    /**
     * 标题中的名字控件
     */
    private TextView textView_title;
    /**
     * Tip shown in place of the list when there is nothing to display.
     */
    private TextView textView_tip;
    /**
     * 消息展示控件
     */
    private RecyclerView recyclerView_list;
    /**
     * Holds the sorted message list plus a separate loading list of pending sends, which
     * notifyItemChange rewrites.
     */
    private MessageListAdapter messageListAdapter;
    /**
     * Input bar with the edit box and send button; setChatEnable shows it, and once visible
     * refreshData never hides it again.
     */
    private RelativeLayout relativeLayout_input;
    /**
     * 编辑框
     */
    private EditText editText_chat;
    /**
     * 发送按钮
     */
    private Button button_send;
    /**
     * Presenter对象
     */
    private MessageListContract.MessageListPresenter messageListPresenter;

    /**
     * 功能: 带参数的实例化方法
     *
     * @param args 启动参数
     * @return MessageListFragment对象
     */
    public static MessageListFragment newInstance(Bundle args) {
        MessageListFragment messageListFragment = new MessageListFragment();
        // A null Bundle leaves the arguments unset.
        if (args != null)
            messageListFragment.setArguments(args);
        return messageListFragment;
    }

    /**
     * 功能: 控件的点击监听方法
     *
     * @param v 被点击的控件对象
     */
    @Override
    public void onClick(View v) {
        OkLogger.i(TAG, "onClick()------in");
        switch (v.getId()) {
            case R.id.fragment_message_list_image_back:
                InputMethodManager imm = (InputMethodManager) fContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.hideSoftInputFromWindow(editText_chat.getWindowToken(), 0);
                // The keyboard is hidden before the presenter navigates back, so it does not stay
                // open over the next screen.
                messageListPresenter.intent2Message();
                break;

            case R.id.fragment_message_button_send:
                // Disabled first to block a second tap while this send is handled; the text
                // watcher enables it again when new text is typed.
                button_send.setEnabled(false);
                String content = editText_chat.getText().toString();
                // Rejects empty text, text made only of spaces, and the word "null" in any case
                // after trimming; for example "  NULL " shows the empty-message toast and sends
                // nothing.
                if (TextUtils.isEmpty(content)
                        || content.replace(" ", "").length() == 0
                        || content.trim().equalsIgnoreCase("null")) {
                    ToastUtil.showShort(fContext, fContext.getResources().getString(R.string.message_send_empty));
                    return;
                }
                getPresenter().sendChatMessage(content);
                // Clearing the box fires the watcher, which disables the send button again.
                editText_chat.setText("");
                // Unhides the list in case the empty tip was showing, so the pending message can
                // be seen.
                showTip(false, "");
                break;
        }
    }

    /**
     * 功能: 初始化布局对象
     *
     * @param inflater           填充器对象
     * @param container          父ViewGroup对象
     * @param savedInstanceState 保存的上次状态
     * @return 布局对象
     */
    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        OkLogger.i(TAG, "getContentView()------in");
        // Inflated fresh on each call; nothing is cached between view creations.
        View contentView = inflater.inflate(R.layout.fragment_message_list, container, false);
        findViews(contentView);
        // setPresenter must have been called before the view is created, because start() is called
        // here without a null check.
        messageListPresenter.start();
        return contentView;
    }

    /**
     * 功能: 初始化LayoutView及其控件
     *
     * @param contentView 父布局对象
     */
    private void findViews(View contentView) {
        OkLogger.i(TAG, "findViews()------in");
        ImageView imageBack = (ImageView) contentView.findViewById(R.id.fragment_message_list_image_back);
        textView_title = (TextView) contentView.findViewById(R.id.fragment_message_list_text_title);
        textView_tip = (TextView) contentView.findViewById(R.id.fragment_message_list_text_tip);
        recyclerView_list = (RecyclerView) contentView.findViewById(R.id.fragment_message_list_recycler_list);
        relativeLayout_input = (RelativeLayout) contentView.findViewById(R.id.fragment_message_relative_inputs);
        editText_chat = (EditText) contentView.findViewById(R.id.fragment_message_edit_message);
        button_send = (Button) contentView.findViewById(R.id.fragment_message_button_send);

        recyclerView_list.setLayoutManager(new LinearLayoutManager(fContext));
        messageListAdapter = new MessageListAdapter(fContext, new ArrayList<NotifyMessage>(), this);
        recyclerView_list.setAdapter(messageListAdapter);
        recyclerView_list.setItemAnimator(new DefaultItemAnimator());

        imageBack.setOnClickListener(this);
        button_send.setOnClickListener(this);
        // Disabled until the watcher sees non-blank text.
        button_send.setEnabled(false);
        editText_chat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                OkLogger.i(TAG, "beforeTextChanged()------in");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                OkLogger.i(TAG, "onTextChanged()------in");
            }

            @Override
            public void afterTextChanged(Editable s) {
                OkLogger.i(TAG, "afterTextChanged()------in");
                try {
                    String content = s.toString();
                    // The button is enabled only when the trimmed text is non-empty; for example "
                    // " keeps it disabled and " hi" enables it.
                    if (TextUtils.isEmpty(content)
                            || content.trim().length() <= 0) {
                        button_send.setEnabled(false);
                        return;
                    }
                    button_send.setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        editText_chat.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The keyboard is hidden as soon as the box loses focus.
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) fContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null)
                        imm.hideSoftInputFromWindow(editText_chat.getWindowToken(), 0);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //隐藏软键盘，窗口随软键盘调整大小
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onStop() {
        super.onStop();
        //隐藏软键盘，窗口随软键盘平移
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * 功能: 展示提示信息
     *
     * @param show true展示，false不展示
     * @param tip  提示文本
     */
    @Override
    public void showTip(boolean show, String tip) {
        OkLogger.i(TAG, "showTip()------in");
        textView_tip.setVisibility(show ? View.VISIBLE : View.GONE);
        // The tip and the list always get opposite visibilities.
        recyclerView_list.setVisibility(show ? View.GONE : View.VISIBLE);
        textView_tip.setText(tip);
    }

    /**
     * 功能: 加载消息数据
     *
     * @param messageList 消息数据
     */
    @Override
    public void refreshData(List<NotifyMessage> messageList) {
        OkLogger.i(TAG, "refreshData()------in");
        if (recyclerView_list == null
                || messageListAdapter == null) return;
        // A null or empty list shows the empty tip and leaves the adapter's previous data in
        // place, without marking anything read.
        if (messageList == null
                || messageList.isEmpty()) {
            showTip(true, fContext.getResources().getString(R.string.message_list_empty));
            return;
        }
        /**
         * 将未读消息改为已读
         */
        PortalCache.getIns().readMessages(fContext, messageList);
        // Sorting a copy leaves the caller's list in its original order.
        List<NotifyMessage> sortedList = new ArrayList<>();
        sortedList.addAll(messageList);
        /**
         * 按照时间大小排序
         */
        Collections.sort(sortedList, new Comparator<NotifyMessage>() {
            @Override
            public int compare(NotifyMessage o1, NotifyMessage o2) {
                Long creationTime1 = o1.realmGet$creation();
                Long creationTime2 = o2.realmGet$creation();
                // Ascending by creation time; for example creations 300, 100 and 200 become 100,
                // 200 and 300, so the newest is last.
                return creationTime1.compareTo(creationTime2);
            }
        });
        /**
         * 判断是否含有发送消息能力的消息
         */
        boolean isChatMessage = false;
        // The loop stops at the first message whose type is a member or group chat; one such
        // message is enough to allow chatting.
        for (NotifyMessage message : sortedList) {
            if (message.realmGet$type() == ConstantKey.CHAT_MEMBER
                    || message.realmGet$type() == ConstantKey.CHAT_GROUP) {
                isChatMessage = true;
                break;
            }
        }
        // The bar is only ever turned on here: once visible, a later list with no chat messages
        // leaves it visible.
        if (relativeLayout_input.getVisibility() != View.VISIBLE)
            setChatEnable(isChatMessage);

        showTip(false, "");
        /**
         * 刷新适配器
         */
        messageListAdapter.setMessageList(sortedList);
        messageListAdapter.notifyDataSetChanged();
        // Scrolls to the last index, the newest message; with three messages that is position 2.
        recyclerView_list.getLayoutManager().scrollToPosition(sortedList.size() - 1);
    }

    /**
     * 功能: 设置标题头信息
     *
     * @param title 标题名称
     */
    @Override
    public void setTitle(String title) {
        OkLogger.i(TAG, "setTitle()------in");
        // A blank title or the text "null" in any case falls back to the navigation title string.
        if (!TextUtils.isEmpty(title) && title.trim().length() > 0 && !title.trim().equalsIgnoreCase("null"))
            textView_title.setText(title);
        else
            textView_title.setText(fContext.getResources().getString(R.string.navigation_message));
    }

    /**
     * 功能: 设置是否可聊天
     *
     * @param flag 是否含有聊天消息
     */
    @Override
    public void setChatEnable(boolean flag) {
        OkLogger.i(TAG, "setChatEnable()------in");
        relativeLayout_input.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    @Override
    public void notifyItemChange(long sendTime, NotifyMessage message) {
        OkLogger.i(TAG, "notifyItemChange()------in");
        // A missing adapter or message, or a message without an id, leaves the loading list
        // untouched.
        if (messageListAdapter == null
                || message == null) return;
        if (TextUtils.isEmpty(message.realmGet$messageId())) {
            OkLogger.e(TAG, "notifyItemChange()------message data is error!");
            return;
        }

        // The loading list holds messages still being sent, and sendTime finds the entry for this
        // result by its creation time.
        List<NotifyMessage> loadingList = messageListAdapter.getLoadingList();
        List<NotifyMessage> showList = new ArrayList<>();

        if (loadingList == null || loadingList.isEmpty()) return;

        for (int i = 0; i < loadingList.size(); i++) {
            NotifyMessage notifyMessage = loadingList.get(i);
            // Every loading entry whose creation equals sendTime is replaced: the returned message
            // takes its place when its id is "chat_send_failed", and otherwise the entry is
            // dropped because the send worked. For example, with loading creations 10 and 20 and
            // sendTime 20, a success leaves only the entry at 10.
            if (notifyMessage.realmGet$creation() == sendTime) {
                /**
                 * 发送失败的消息保留在界面展示
                 */
                if (message.realmGet$messageId().equals("chat_send_failed"))
                    showList.add(message);
                else
                    OkLogger.d(TAG, "notifyItemChange()------message send success, remove it from loadingList.");

                continue;
            }
            // Entries for other sends stay in the loading list unchanged.
            showList.add(notifyMessage);
        }
        /**
         * 更新数据
         */
        messageListAdapter.setLoadingList(showList);
        messageListAdapter.notifyDataSetChanged();

        if (recyclerView_list == null
                || recyclerView_list.getLayoutManager() == null) return;

        /**
         * 滚动到新数据底端
         */
        recyclerView_list.getLayoutManager().scrollToPosition(messageListAdapter.getItemCount() - 1);
    }

    /**
     * 功能: 获取Presenter对象
     *
     * @return 设置的Presenter对象
     */
    @Override
    public MessageListContract.MessageListPresenter getPresenter() {
        OkLogger.i(TAG, "getPresenter()------in");
        return messageListPresenter;
    }

    /**
     * 功能: 设置Presenter对象
     *
     * @param presenter 要设置的Presenter对象
     */
    @Override
    public void setPresenter(MessageListContract.MessageListPresenter presenter) {
        OkLogger.i(TAG, "setPresenter()------in");
        messageListPresenter = presenter;
    }

    /**
     * 功能: recyclerView的item点击监听
     *
     * @param v        视图对象
     * @param position 被点击位置
     * @param data     点击的消息数据
     */
    @Override
    public void onItemClick(View v, int position, Object data) {
        OkLogger.i(TAG, "onItemClick()------in");
        if (data == null) return;
        NotifyMessage notifyMessage = (NotifyMessage) data;
        // Only messages with a message id and no creator id are resent; any other message does
        // nothing when tapped.
        if (TextUtils.isEmpty(notifyMessage.realmGet$messageId()) || !TextUtils.isEmpty(notifyMessage.realmGet$createId()))
            return;
        /**
         * 重发消息
         */
        getPresenter().sendMessageOverNet(notifyMessage);
    }
}
