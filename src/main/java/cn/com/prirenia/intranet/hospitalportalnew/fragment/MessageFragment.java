/*
 * Shows the list of message groups with a search box and pull-to-refresh, acting as the view half
 * of MessageContract and driving its presenter. The view is built once, and the presenter's
 * start() is called on every view creation. The presenter feeds data back through refreshMessages,
 * which also stops both refresh spinners and switches between the list and the tip panel. Typing
 * in the search box asks the presenter to filter, and clearing the box reloads the full group list
 * from PortalCache. Tapping a row opens that group's messages, and a negative position removes the
 * group instead.
 */
package cn.com.prirenia.intranet.hospitalportalnew.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.BaseFragment;
import cn.com.prirenia.intranet.baselibrary.customview.recycler.ListItemDecoration;
import cn.com.prirenia.intranet.baselibrary.customview.recycler.RecylerviewItemClickListener;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.adapter.MessageGroupAdapter;
import cn.com.prirenia.intranet.hospitalportalnew.bean.MessageGroup;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.contract.MessageContract;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 消息列表Fragment类（展示未读消息列表）
 */
public class MessageFragment extends BaseFragment implements MessageContract.MessageView, RecylerviewItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * 布局对象
     */
    private View contentView;
    /**
     * 数据展示布局对象
     */
    private LinearLayout linearLayout_content;
    /**
     * Its adapter starts empty and is filled only through refreshMessages.
     */
    private RecyclerView recyclerView_list;
    /**
     * Pull-to-refresh wrapping the list; the tip panel has its own refresher so a refresh can be
     * started while the empty tip is showing.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Row holding the search box; its gravity and the box's width change with whether a keyword is
     * present.
     */
    private LinearLayout linearLayout_input;
    private EditText editText_search;
    /**
     * Clear button for the search box; it is hidden while the box is empty and shown once it has
     * text.
     */
    private ImageView imageView_delete;
    /**
     * 提示布局
     */
    private RelativeLayout relativeLayout_tip;
    private TextView textView_tip;
    /**
     * Second refresher, on the tip panel; it shares onRefresh and stopRefresh with the list
     * refresher.
     */
    private SwipeRefreshLayout swipeRefreshLayout_tip;

    /**
     * 控制对象
     */
    private MessageContract.MessagePresenter messagePresenter;
    /**
     * 列表适配器对象
     */
    private MessageGroupAdapter messageGroupAdapter;

    /**
     * 功能: 带参数的实例化方法
     *
     * @param args 启动参数
     * @return MessageFragment对象
     */
    public static MessageFragment newInstance(Bundle args) {
        MessageFragment messageFragment = new MessageFragment();
        // A null Bundle leaves the arguments unset rather than storing null.
        if (args != null) messageFragment.setArguments(args);
        return messageFragment;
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
        // The inflated layout is cached in the field, so later view creations reuse the same views
        // instead of inflating again, and findViews runs only once.
        if (contentView == null) {
            contentView = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_message, container, false);
            findViews(contentView);
        }
        // Called on every view creation, including reuse, so the presenter can reload data; a null
        // presenter skips loading.
        if (messagePresenter != null) messagePresenter.start();
        return contentView;
    }

    /**
     * 功能: 初始化布局及控件对象
     *
     * @param contentView 布局对象
     */
    private void findViews(View contentView) {
        OkLogger.i(TAG, "findViews()------in");
        relativeLayout_tip = (RelativeLayout) contentView.findViewById(R.id.fragment_message_relativelayout_tip);
        textView_tip = (TextView) contentView.findViewById(R.id.fragment_message_text_tip);
        linearLayout_content = (LinearLayout) contentView.findViewById(R.id.fragment_message_linealayout_content);
        linearLayout_input = (LinearLayout) contentView.findViewById(R.id.fragment_message_linear_input);
        editText_search = (EditText) contentView.findViewById(R.id.fragment_message_edit_search);
        imageView_delete = (ImageView) contentView.findViewById(R.id.fragment_message_image_delete);
        recyclerView_list = (RecyclerView) contentView.findViewById(R.id.fragment_message_recycler_list);
        swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.fragment_message_swipe_refresh_layout);
        swipeRefreshLayout_tip = (SwipeRefreshLayout) contentView.findViewById(R.id.fragment_message_swipe_refresh_layout_tip);

        // Starts hidden because the box is empty at first; afterTextChanged toggles it afterwards.
        imageView_delete.setVisibility(View.GONE);
        swipeRefreshLayout.setColorSchemeColors(fContext.getResources().getColor(R.color.colorTextWhite));
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(fContext.getResources().getColor(R.color.colorPrimary));
        swipeRefreshLayout.setOnRefreshListener(this);

        swipeRefreshLayout_tip.setColorSchemeColors(fContext.getResources().getColor(R.color.colorTextWhite));
        swipeRefreshLayout_tip.setProgressBackgroundColorSchemeColor(fContext.getResources().getColor(R.color.colorPrimary));
        swipeRefreshLayout_tip.setOnRefreshListener(this);

        recyclerView_list.setLayoutManager(new LinearLayoutManager(fContext));
        recyclerView_list.addItemDecoration(new ListItemDecoration(fContext.getResources().getColor(R.color.colorDivider)));
        // Gets an empty list so the RecyclerView has an adapter before any data arrives; this
        // fragment is passed as the item click listener.
        messageGroupAdapter = new MessageGroupAdapter(fContext, new ArrayList<MessageGroup>(), this);
        recyclerView_list.setAdapter(messageGroupAdapter);
        recyclerView_list.setItemAnimator(new DefaultItemAnimator());

        // CENTER matches the empty-box state set up in afterTextChanged.
        linearLayout_input.setGravity(Gravity.CENTER);


        /**
         * 监听删除按钮
         */
        imageView_delete.setOnClickListener(this);
        /**
         * 监听搜索框的内容变化
         */
        editText_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon, gravity and box width all follow whether this keyword is empty.
                String keyWord = s.toString();
/**
 * 切换删除图标状态
 */
                imageView_delete.setVisibility(TextUtils.isEmpty(keyWord) ? View.GONE : View.VISIBLE);
                LinearLayout.LayoutParams layoutParams;
                linearLayout_input.setGravity(TextUtils.isEmpty(keyWord) ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
                // An empty box is WRAP_CONTENT wide and centred in the row, while typed text makes
                // it MATCH_PARENT at CENTER_VERTICAL; for example typing "a" widens it, and
                // deleting back to "" shrinks it again.
                layoutParams = TextUtils.isEmpty(keyWord) ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT) : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                editText_search.setLayoutParams(layoutParams);

                // Filtering runs only when the adapter currently holds groups, so typing over an
                // empty list, or one already filtered to nothing, starts no filter or reset.
                if (messageGroupAdapter != null
                        && messageGroupAdapter.getMessageGroupList() != null
                        && !messageGroupAdapter.getMessageGroupList().isEmpty()) {
                    if (!TextUtils.isEmpty(keyWord)) {
                        /**
                         * 有关键字
                         */
                        messagePresenter.filterMessageGroup(keyWord);
                    } else {
                        /**
                         * 没有关键字，重置数据源
                         */
                        refreshMessages(PortalCache.getIns().getMessageGroupList());
                    }
                }
            }
        });
    }


    /**
     * 功能: 控件的click事件监听方法
     *
     * @param v 被点击的控件对象
     */
    @Override
    public void onClick(View v) {
        OkLogger.i(TAG, "onClick()------in");
        InputMethodManager imm = (InputMethodManager) fContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden for any click that reaches here, before the switch.
        if (imm != null) imm.hideSoftInputFromWindow(editText_search.getWindowToken(), 0);
        switch (v.getId()) {
            case R.id.fragment_message_image_delete:
                // Clearing the text fires afterTextChanged with an empty keyword, which hides this
                // button and restores the full list.
                editText_search.setText("");
                break;

        }
    }

    /**
     * 功能: recyclerView点击事件监听方法
     *
     * @param v        被点击的控件对象
     * @param position 点击位置
     * @param data     点击数据
     */
    @Override
    public void onItemClick(View v, int position, Object data) {
        OkLogger.i(TAG, "onItemClick()------in");
        MessageGroup messageGroup = (MessageGroup) data;
        // A position of zero or more opens the group's message list, and a negative position is
        // treated as a request to remove the group.
        if (position >= 0) {
            messagePresenter.intent2MessageList(messageGroup);
        } else {
            messagePresenter.removeMessageGroup(messageGroup);
        }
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
        // The content layout and the tip panel always get opposite visibilities, so only one
        // shows.
        linearLayout_content.setVisibility(show ? View.GONE : View.VISIBLE);
        relativeLayout_tip.setVisibility(show ? View.VISIBLE : View.GONE);
        textView_tip.setText(tip);
    }

    @Override
    public void showMessageList(boolean show) {
        OkLogger.i(TAG, "showMessageList()------flag:" + show);
        // Same exclusive switch as showTip, but the tip text is left unchanged.
        linearLayout_content.setVisibility(show ? View.VISIBLE : View.GONE);
        relativeLayout_tip.setVisibility(show ? View.GONE : View.VISIBLE);
    }


    /**
     * 功能: 刷新（未读消息）列表数据及UI界面
     *
     * @param messageGroupList 展示的新消息数据
     */
    @Override
    public void refreshMessages(List<MessageGroup> messageGroupList) {
        OkLogger.i(TAG, "refreshMessages()------in");
        if (messageGroupList != null)
            OkLogger.i(TAG, "refreshMessages()------messageGroupList.size : " + messageGroupList.size());
        // Stopped before the guards so the spinners end even when there are no views yet or the
        // list is empty.
        stopRefresh();
        if (contentView == null
                || recyclerView_list == null
                || messageGroupAdapter == null) return;
        // A null or empty list shows the empty-message tip and leaves the adapter's previous data
        // in place.
        if (messageGroupList == null || messageGroupList.isEmpty()) {
            showTip(true, fContext.getResources().getString(R.string.message_empty));
            return;
        }
        showMessageList(true);
        // The given list becomes the adapter's data, so filtered or full results replace whatever
        // was shown.
        messageGroupAdapter.setMessageGroupList(messageGroupList);
        messageGroupAdapter.notifyDataSetChanged();
    }

    /**
     * 功能: 获取Presenter对象
     *
     * @return 设置的Presenter对象
     */
    @Override
    public MessageContract.MessagePresenter getPresenter() {
        OkLogger.i(TAG, "getPresenter()------in");
        return messagePresenter;
    }

    /**
     * 功能: 设置Presenter对象
     *
     * @param presenter 要设置的Presenter对象
     */
    @Override
    public void setPresenter(MessageContract.MessagePresenter presenter) {
        OkLogger.i(TAG, "setPresenter()------in");
        messagePresenter = presenter;
    }

    /**
     * 功能: 关闭刷新动画
     */
    @Override
    public void stopRefresh() {
        OkLogger.i(TAG, "stopRefresh()------in");
        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
        if (swipeRefreshLayout_tip != null) swipeRefreshLayout_tip.setRefreshing(false);
    }

    /**
     * 功能: 刷新监听方法
     */
    @Override
    public void onRefresh() {
        OkLogger.i(TAG, "onRefresh()------in");
        // Both spinners are set because either refresher can trigger this; stopRefresh, which
        // refreshMessages calls, clears both.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout_tip.setRefreshing(true);
        /**
         * 重新获取消息
         */
        messagePresenter.getUnreadMessage();
    }

}
