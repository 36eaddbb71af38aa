/*
 * Lets the user pick contacts and forward a message to them. The presenter is set first, then
 * getContentView binds the views and calls start(), after which the presenter drives the screen
 * through showTip, showContent, refreshData and setTransmitEnable. refreshData sorts the list it
 * is given and puts it in the adapter. Typing in the search box instead filters the department
 * contact list held in PortalCache. On submit, the adapter's selected-contacts string goes to
 * transmitMessage, or a toast appears when nothing is selected.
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
import cn.com.prirenia.intranet.baselibrary.utils.ToastUtil;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.adapter.ContactPickerAdapter;
import cn.com.prirenia.intranet.hospitalportalnew.bean.DeptContact;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.contract.TransmitContract;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class TransmitFragment extends BaseFragment implements TransmitContract.TransmitView {

    /**
     * Must be set through setPresenter before getContentView runs, because getContentView calls
     * start() on it without a null check.
     */
    private TransmitContract.TransmitPresenter transmitPresenter;//定义presenter对象
    private TextView textView_transmit;
    private RelativeLayout relativeLayout_tip;
    private TextView textView_tips;
    private RecyclerView recyclerView_contactList;
    private ContactPickerAdapter contactPickerAdapter;//联系人列表适配器
    private EditText editText_search;//编辑框
    private LinearLayout linearLayout_serach;//搜索栏
    private ImageView imageView_delete;//删除按钮

    /**
     * Arguments are attached only when non-null, so getArguments() stays null for a null bundle.
     */
    public static TransmitFragment newInstance(Bundle args) {
        TransmitFragment fragment = new TransmitFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public TransmitContract.TransmitPresenter getPresenter() {
        OkLogger.i(TAG, "getPresenter()------in");
        return transmitPresenter;
    }

    @Override
    public void setPresenter(TransmitContract.TransmitPresenter presenter) {
        OkLogger.i(TAG, "setPresenter()------in");
        transmitPresenter = presenter;
    }

    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        OkLogger.i(TAG, "getContentView()------in");
        View root = inflater.inflate(R.layout.fragment_transmit, container, false);//获取view
        findViews(root);//初始化
        // Views are bound first, so any view method the presenter calls from start() finds its
        // fields already set.
        transmitPresenter.start();// 此处Presenter开始初始化Logic
        return root;
    }

    private void findViews(View view) {
        OkLogger.i(TAG, "findViews()------in");
        ImageView imageView_back = (ImageView) view.findViewById(R.id.fragment_transmit_image_back);
        textView_transmit = (TextView) view.findViewById(R.id.fragment_transmit_text_submit);
        relativeLayout_tip = (RelativeLayout) view.findViewById(R.id.fragment_transmit_relative_tip);
        textView_tips = (TextView) view.findViewById(R.id.fragment_transmit_text_tip);
        recyclerView_contactList = (RecyclerView) view.findViewById(R.id.fragment_transmit_recycler_list);
        linearLayout_serach = (LinearLayout) view.findViewById(R.id.fragment_transmit_linear_input);
        imageView_delete = (ImageView) view.findViewById(R.id.fragment_transmit_image_delete);
        editText_search = (EditText) view.findViewById(R.id.fragment_transmit_edit_search);

        // The fragment itself listens for clicks, and onClick tells the back, submit and delete
        // views apart by id.
        imageView_back.setOnClickListener(this);
        textView_transmit.setOnClickListener(this);
        // The text watcher is added further down, so this initial clear does not trigger any
        // filtering.
        editText_search.setText("");//默认编辑框为空
        imageView_delete.setVisibility(View.GONE);//默认删除图标不可见
        imageView_delete.setOnClickListener(this);//监听删除按钮
        linearLayout_serach.setGravity(Gravity.CENTER);//中心不靠左
        recyclerView_contactList.setLayoutManager(new LinearLayoutManager(fContext));//滚动显示
        recyclerView_contactList.addItemDecoration(new ListItemDecoration(
                fContext.getResources().getColor(R.color.colorDivider)));
        // The adapter starts empty and is filled later by refreshData or by the search watcher.
        contactPickerAdapter = new ContactPickerAdapter(fContext, new ArrayList<DeptContact>());//联系人列表
        recyclerView_contactList.setAdapter(contactPickerAdapter);//联系人列表配置
        recyclerView_contactList.setItemAnimator(new DefaultItemAnimator());//默认条目动画
        editText_search.addTextChangedListener(new TextWatcher() {//监听编辑框
            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString();
                //根据文本框是否为空调整宽度
                LinearLayout.LayoutParams params = TextUtils.isEmpty(content) ? new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT) :
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                editText_search.setLayoutParams(params);
                //文本框为空
                if (TextUtils.isEmpty(content)) {
                    linearLayout_serach.setGravity(Gravity.CENTER);//居中
                    imageView_delete.setVisibility(View.GONE);//隐藏删除图标
                    // With no cached contacts, the adapter is left as it was and shows whatever
                    // list it already held.
                    if (PortalCache.getIns().getDeptContactList() != null && !PortalCache.getIns().getDeptContactList().isEmpty()) {
                        contactPickerAdapter.setContactList(PortalCache.getIns().getDeptContactList());//显示全部联系人
                        contactPickerAdapter.notifyDataSetChanged();
                    }
                    //文本框不为空
                } else {
                    linearLayout_serach.setGravity(Gravity.CENTER_VERTICAL);//左对齐
                    imageView_delete.setVisibility(View.VISIBLE);//展示删除图标
                    if (PortalCache.getIns().getDeptContactList() != null && !PortalCache.getIns().getDeptContactList().isEmpty()) {
                        // A new list is built on each text change, keeping the cache's order. All
                        // fields are matched by case-sensitive substring, except the pinyin code,
                        // which is compared with the upper-cased query. For example, typing "zh"
                        // matches a pinyin code containing "ZH" but not an account containing
                        // "ZH".
                        List<DeptContact> list = new ArrayList<>();
                        for (DeptContact contact : PortalCache.getIns().getDeptContactList()) { //遍历科室模糊包含，搜索内容存于列表展示
                            if (contact.realmGet$contact_account().contains(content)
                                    || contact.realmGet$contact_uhid().contains(content)
                                    || contact.realmGet$contact_department().contains(content)
                                    || contact.realmGet$contact_name().contains(content)
                                    || contact.realmGet$contact_pinyinCode().contains(content.toUpperCase())
                                    || contact.realmGet$contact_departmentID().contains(content)) {
                                list.add(contact);
                            }
                        }
                        // An empty result is still set, so a search with no hits clears the
                        // visible list.
                        contactPickerAdapter.setContactList(list);//展示查询到的搜索内容
                        contactPickerAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        OkLogger.i(TAG, "onClick()------in");
        //点击操作隐藏键盘
        InputMethodManager inputMethodManager = (InputMethodManager) fContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(editText_search.getWindowToken(), 0);
        }

        switch (view.getId()) {
            case R.id.fragment_transmit_text_submit: //点击转发
                // A null or empty selection string means nothing is picked and produces only a
                // toast. Otherwise the string is passed to the presenter unchanged.
                String contacts = contactPickerAdapter.getSelected();
                if (TextUtils.isEmpty(contacts)) {
                    ToastUtil.showShort(fContext,
                            fContext.getResources().getString(R.string.message_transmit_contact_empty));
                } else {
                    transmitPresenter.transmitMessage(contacts); //转发给选中的联系人
                }
                break;
            case R.id.fragment_transmit_image_back: //返回
                finishOut();
                break;
            case R.id.fragment_transmit_image_delete: //删除搜索
                // Clearing the text fires afterTextChanged with empty content. That restores the
                // full cached list, centres the bar and hides this icon.
                editText_search.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void showTip(boolean isShow, String tip) {
        OkLogger.i(TAG, "showTip()------in");
        // The tip panel and the contact list are shown one at a time. The tip text is set even
        // when the tip is being hidden.
        relativeLayout_tip.setVisibility(isShow ? View.VISIBLE : View.GONE);
        recyclerView_contactList.setVisibility(isShow ? View.GONE : View.VISIBLE);
        textView_tips.setText(tip);
    }

    @Override
    public void showContent(boolean isShow) {
        OkLogger.i(TAG, "showContent()------in");
        relativeLayout_tip.setVisibility(isShow ? View.GONE : View.VISIBLE);
        recyclerView_contactList.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    //刷新数据
    @Override
    public void refreshData(List<DeptContact> list) {
        OkLogger.i(TAG, "refreshData()------in");
        // A null or empty list shows the empty tip and hides the list, and the adapter keeps its
        // previous contents. The non-empty branch leaves visibility to showContent.
        if (list == null || list.isEmpty()) {//如果联系人列表为空（没有数据）showTip显示为“空”
            showTip(true, fContext.getResources().getString(R.string.contacts_empty));
        } else {
            //按拼音排序---------------------------------------------------------------------------------
            Collections.sort(list, new Comparator<DeptContact>() {
                @Override
                public int compare(DeptContact ct1, DeptContact ct2) {
                    String name1 = ct1.realmGet$contact_name();
                    String name2 = ct2.realmGet$contact_name();
                    Collator instance = Collator.getInstance(Locale.CHINA);
                    int result = 0;
                    try {
                        if (instance.compare(name1, name2) < 0) {
                            result = -1;
                        } else if (instance.compare(name1, name2) > 0) {
                            result = 1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return result;
                }
            });
            //-----------------------------------------------------------------------------------------

            contactPickerAdapter.setContactList(list);//设置联系人列表
            contactPickerAdapter.notifyDataSetChanged();//通知列表刷新
        }
    }

    @Override
    public void finishOut() {
        OkLogger.i(TAG, "finishOut()------in");
        // Finishes the host activity, which closes the whole page rather than popping only this
        // fragment.
        getActivity().finish();//关闭所在页面
    }

    @Override
    public void setTransmitEnable(boolean isEnable, String title) {
        OkLogger.i(TAG, "setTransmitEnable()------in");
        // Label and enabled state are always set together, so the presenter supplies the title
        // each time it toggles the button.
        textView_transmit.setText(title);//转发的名字
        textView_transmit.setEnabled(isEnable);//转发的enable
    }
}
