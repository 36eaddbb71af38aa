/*
 * Builds and shows the app's popup windows: a group picker, a terms web page, a contact search,
 * patient filters, a message menu, an update prompt, a fingerprint prompt and an HTML result
 * viewer. Each show method inflates its own layout into a new PopupWindow, wires the buttons, and
 * stores that window in the one static field, replacing the previous reference without closing it.
 * Close buttons and most actions end in dismissPopup, which closes the stored window if it is
 * showing and clears the field; isPopShowing reads the same field. Callers pass listeners that
 * receive clicks, and the fingerprint prompt also writes per-user preference flags.
 */
package cn.com.prirenia.intranet.hospitalportalnew.pop;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.v4.app.ActivityCompat;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.customview.WebView4Scroll;
import cn.com.prirenia.intranet.baselibrary.customview.recycler.ListItemDecoration;
import cn.com.prirenia.intranet.baselibrary.customview.recycler.RecylerviewItemClickListener;
import cn.com.prirenia.intranet.baselibrary.preference.LocalPreference;
import cn.com.prirenia.intranet.baselibrary.utils.FingerUtil;
import cn.com.prirenia.intranet.baselibrary.utils.ToastUtil;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.activity.MoreOptionActivity;
import cn.com.prirenia.intranet.hospitalportalnew.adapter.ContactSearchAdapter;
import cn.com.prirenia.intranet.hospitalportalnew.adapter.GroupNameAdapter;
import cn.com.prirenia.intranet.hospitalportalnew.adapter.ViewDeptAdapter;
import cn.com.prirenia.intranet.hospitalportalnew.bean.DeptContact;
import cn.com.prirenia.intranet.hospitalportalnew.bean.NotifyMessage;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Organization;
import cn.com.prirenia.intranet.hospitalportalnew.bean.PatientTreat;
import cn.com.prirenia.intranet.hospitalportalnew.bean.User;
import cn.com.prirenia.intranet.hospitalportalnew.bean.VersionCheck;
import cn.com.prirenia.intranet.hospitalportalnew.bean.ViewDept;
import cn.com.prirenia.intranet.hospitalportalnew.bean.helper.ViewDeptHelper;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Holds only static members, so the field below tracks at most one popup for the whole process,
 * and callers use the methods without an instance.
 */
public class PopUtil {

    private static final String TAG = PopUtil.class.getSimpleName();

    /**
     * Last popup created by any show method; it is set before the popup is shown and is null after
     * dismissPopup. It is public, so other code may read or replace it, and a new show call
     * overwrites it even while an earlier popup is still on screen.
     */
    public static PopupWindow popupWindow;

    /**
     * @Description: 显示分组选择栏
     * @param context 上下文
     * @param anchorView 渲染锚点
     * @param organizationList 组织列表
     */
    public static void showGroupSelector(Context context, View anchorView, List<Organization> organizationList,
                                         AdapterView.OnItemClickListener onItemClickListener) {

        OkLogger.i(TAG,"showGroupSelector()------in");
        // A null or empty list shows nothing and leaves the static field as it was.
        if(organizationList==null||organizationList.isEmpty()){
            return ;
        }

        // Starts at WRAP_CONTENT in both directions so that, if the anchor width or item height
        // below cannot be read, the popup sizes itself to its content.
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // The anchor's width is zero when it has not yet been measured; the popup then keeps
        // WRAP_CONTENT instead of matching the anchor's width.
        int measuredWidth = anchorView.getMeasuredWidth();
        int itemHeight=context.getResources().getDimensionPixelSize(R.dimen.dept_height);
        if(measuredWidth>0){
            popupWindow.setWidth(measuredWidth);
        }
        if(itemHeight>0){
            // Up to four groups get a height that fits every row plus top and bottom margins and
            // 15 extra pixels; longer lists are capped at four rows and scroll. With a row height
            // of 48, a margin of 16 and three groups: 3*48+16*2+15 = 191 pixels; with six groups:
            // 48*4 = 192 pixels.
            if(organizationList.size()<=4){
                int margin=context.getResources().getDimensionPixelSize(R.dimen.activity_margin_horizontal);
                int height=organizationList.size()*itemHeight+margin*2+15;
                popupWindow.setHeight(height);
            }else{
                popupWindow.setHeight(itemHeight*4);
            }
        }
        // Outside touch plus focus let a tap outside the popup or the back key close it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.popview_groups, null);
        ListView listView_cate = (ListView) contentView.findViewById(R.id.popview_groups_listview_groups);
        // The caller's listener receives row clicks directly; it is not wrapped, so picking a
        // group does not close the popup unless the listener calls dismissPopup.
        listView_cate.setAdapter(new GroupNameAdapter(context,organizationList));
        listView_cate.setOnItemClickListener(onItemClickListener);
        popupWindow.setContentView(contentView);

        // A non-null background is what lets outside touches and the back key dismiss a
        // PopupWindow on older platform versions; the empty BitmapDrawable draws nothing.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.pop_group_anim);
        // Opens below the anchor's bottom-left corner, 10 pixels lower, using the width computed
        // above.
        popupWindow.showAsDropDown(anchorView,0,10);

    }


    /**
     * @Description: 显示协议条款
     * @param context 上下文
     * @param anchorView 渲染锚点
     * @param url 协议地址
     */
    public static void showTerms(Context context, View anchorView, String url ) {
        OkLogger.i(TAG,"showTerms()------in");
        // A null or empty URL shows nothing.
        if(TextUtils.isEmpty(url)){
            return;
        }
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.popview_terms, null);
        WebView webView=(WebView)contentView.findViewById(R.id.popview_terms_webview_content);
        ImageView closeImageVIew= (ImageView) contentView.findViewById(R.id.popview_terms_image_close);
        WebSettings webSettings=	webView.getSettings();
        // JavaScript is enabled for the loaded page and zoom controls are turned off, so the page
        // shows at its own scale.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(false);
        closeImageVIew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
            }
        });
        // Loading starts before the popup is attached, so the page loads while the window opens.
        webView.loadUrl(url);
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.pop_term_anim);
        // Full-screen and centred, so the anchor only supplies the window the popup attaches to.
        popupWindow.showAtLocation(anchorView, Gravity.CENTER,0,0);

    }


    /**
     * @Description: 显示联系人搜索
     * @param context 上下文
     * @param anchorView 渲染锚点
     * @param deptContactMap 联系人数据
     * @param recylerviewItemClickListener 点击事件
     */
    public static void showContactSearch(final Context context, View anchorView, final Map<String, List<DeptContact>> deptContactMap,
                                         final RecylerviewItemClickListener recylerviewItemClickListener) {
        OkLogger.i(TAG,"showContactSearch()------in");
        // With no contacts there is nothing to search, so the screen is not opened and the case is
        // logged at error level.
        if(deptContactMap==null||deptContactMap.isEmpty()){
            OkLogger.e(TAG, "showContactSearch()------contactsMap is empty");
            return;
        }

        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.popview_contact_search, null);

        ImageView imageView_back = (ImageView) contentView.findViewById(R.id.popview_contact_search_image_back);
        // The final views below are captured by the click and text listeners, which run after this
        // method returns.
        final ImageView imageView_delete = (ImageView) contentView.findViewById(R.id.popview_contact_search_image_delete);
        TextView textView_cancel = (TextView) contentView.findViewById(R.id.popview_contact_search_text_cancel);
        final EditText editText_search = (EditText) contentView.findViewById(R.id.popview_contact_search_edit_search);
        final RecyclerView recyclerView_list = (RecyclerView) contentView.findViewById(R.id.popview_contact_search_recycler_list);
        // The back arrow and the cancel text both only close the popup; neither reports anything
        // to the caller.
        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
            }
        });
        textView_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
            }
        });
        imageView_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged with an empty string, which hides this
                // delete icon and replaces the results with an empty list; the keyboard is then
                // hidden.
                editText_search.setText("");
                InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(editText_search.getWindowToken(), 0);
                }
            }
        });
        // The search runs on every edit, across all departments; only afterTextChanged does work.
        editText_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString();
                // The delete icon is visible only while there is text to clear.
                imageView_delete.setVisibility(TextUtils.isEmpty(editable)?View.GONE:View.VISIBLE);
                // Built fresh on each edit, so an empty query shows no results rather than every
                // contact.
                List<DeptContact> deptContactList = new ArrayList<>();
                if (!TextUtils.isEmpty(editable)) {
                    // Departments whose list is null are skipped. Results follow the map's
                    // iteration order and, within a department, list order; a contact object
                    // stored under two keys is added twice.
                    for (String deptName : deptContactMap.keySet()) {
                        List<DeptContact> deptContactListTemp = deptContactMap.get(deptName);
                        if (deptContactListTemp == null) {
                            continue;
                        }
                        for (int i = 0; i < deptContactListTemp.size(); i++) {
                            DeptContact deptContact = deptContactListTemp.get(i);
                            // Matching is a case-sensitive substring test on department, pinyin
                            // code, phone, name, uhid, department ID and account; the pinyin code
                            // is also tested against the query in upper and lower case. For
                            // example the query "zh" finds a pinyin code "ZHANG" through the
                            // upper-case test, while the name test stays exact.
                            if (deptContact.realmGet$contact_department()
                                    .contains(editable)||
                                    deptContact.realmGet$contact_pinyinCode().contains(editable)||
                                    deptContact.realmGet$contact_phone()
                                            .contains(editable)||
                                    deptContact.realmGet$contact_name()
                                            .contains(editable)||
                                    deptContact.realmGet$contact_uhid()
                                            .contains(editable)||
                                    deptContact.realmGet$contact_departmentID()
                                            .contains(editable)||
                                    deptContact.realmGet$contact_account()
                                            .contains(editable)||
                                    deptContact.realmGet$contact_pinyinCode().contains(editable.toUpperCase())||
                                    deptContact.realmGet$contact_pinyinCode().contains(editable.toLowerCase())
                                    ) {
                                deptContactList.add(deptContact);
                            }
                        }
                    }
                }
                // A new adapter is built for each edit instead of updating the old one; the
                // caller's item listener is passed through so row clicks reach the caller.
                ContactSearchAdapter adapter = new ContactSearchAdapter(context,deptContactList, recylerviewItemClickListener);
                recyclerView_list.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
        // Layout manager, divider and animator are set once here, before any adapter exists, so
        // the list stays empty until the first edit.
        recyclerView_list.setLayoutManager(new LinearLayoutManager(context));
        recyclerView_list.addItemDecoration(new ListItemDecoration(context.getResources().getColor(R.color.colorDivider)));
        recyclerView_list.setItemAnimator(new DefaultItemAnimator());
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.pop_group_anim);
        // Full-screen and centred, with the same animation style as the group picker.
        popupWindow.showAtLocation(anchorView,Gravity.CENTER,0,0);
        // Toggling the soft keyboard after showing brings it up for the search field when it was
        // hidden, so the user can type at once.
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * @Description: 显示患者查找条件
     * @param context 上下文
     * @param anchorView 渲染锚点
     * @param onClickListener 点击事件
     */
    public static void showPatientFind(Context context, View anchorView, View.OnClickListener onClickListener) {
        // No argument is checked here; the popup always opens.
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.popview_patient_find, null);

        ImageView imageView_back = (ImageView) contentView.findViewById(R.id.popview_patient_find_image_back);
        TextView textView_all = (TextView) contentView.findViewById(R.id.popview_patient_find_text_all);
        TextView textView_level1 = (TextView) contentView.findViewById(R.id.popview_patient_find_text_level1);
        TextView textView_level2 = (TextView) contentView.findViewById(R.id.popview_patient_find_text_level2);
        TextView textView_level3 = (TextView) contentView.findViewById(R.id.popview_patient_find_text_level3);
        TextView textView_level4 = (TextView) contentView.findViewById(R.id.popview_patient_find_text_level4);
        TextView textView_disease1 = (TextView) contentView.findViewById(R.id.popview_patient_find_text_disease1);
        TextView textView_disease2 = (TextView) contentView.findViewById(R.id.popview_patient_find_text_disease2);

        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
            }
        });

        // All seven options share one listener, so the caller tells them apart by the clicked
        // view, for example by its id; the popup stays open unless the listener calls
        // dismissPopup.
        textView_all.setOnClickListener(onClickListener);
        textView_level1.setOnClickListener(onClickListener);
        textView_level2.setOnClickListener(onClickListener);
        textView_level3.setOnClickListener(onClickListener);
        textView_level4.setOnClickListener(onClickListener);
        textView_disease1.setOnClickListener(onClickListener);
        textView_disease2.setOnClickListener(onClickListener);

        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.pop_patient_anim);
        // Dropped below the anchor with no offset, though its size is full-screen.
        popupWindow.showAsDropDown(anchorView,0,0);

    }

    /**
     * @Description: 显示患者病区查找条件
     * @param context 上下文
     * @param anchorView 渲染锚点
     * @param itemClickListener 点击事件
     */
    public static void showPatientFilter(Context context, View anchorView, String filterType, RecylerviewItemClickListener itemClickListener) {
        // Like the patient finder, this opens without checking its arguments; the rows depend only
        // on filterType.
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.popview_patient_dept, null);

        ImageView imageView_back = (ImageView) contentView.findViewById(R.id.popview_patient_dept_image_back);
        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
            }
        });

        RecyclerView cardRecycleView=(RecyclerView)contentView.findViewById(R.id.popview_patient_dept_recycler_list);
        cardRecycleView.setLayoutManager(new LinearLayoutManager(context));
        // ViewDeptHelper turns the filter type into the rows shown; the caller's item listener
        // gets the row clicks, and a click does not close the popup here.
        List<ViewDept> viewDeptList= ViewDeptHelper.getViewDeptList(filterType);
        ViewDeptAdapter viewDeptAdapter=new ViewDeptAdapter(context,viewDeptList,itemClickListener);
        cardRecycleView.setAdapter(viewDeptAdapter);
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.pop_patient_anim);
        // Placed at the top-right of the window that holds the anchor.
        popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT,0,0);

    }


    /**
     * @Description: 显示消息操作
     * @param context 上下文
     * @param anchorView 渲染锚点
     */
    public static void showMessageOption(final Context context, View anchorView,
                                         final NotifyMessage notifyMessage) {
        // Wraps its content: a small menu to forward, copy or cancel for one message.
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.popview_message, null);

        TextView textView_transmit = (TextView) contentView.findViewById(R.id.popview_message_text_transmit);
        TextView textView_copy = (TextView) contentView.findViewById(R.id.popview_message_text_copy);
        TextView textView_cancel = (TextView) contentView.findViewById(R.id.popview_message_text_cancel);

        textView_transmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
		    	// Forwarding starts MoreOptionActivity by explicit class with a custom action
		    	// string set on the intent, then closes the menu.
		    	Intent intent = new Intent();
	        	intent.setClass(context, MoreOptionActivity.class);
	        	intent.setAction("cn.com.prirenia.intranet.moreOption.transmitMessage");
	        	Bundle bundle = new Bundle();
				// Only the message id, creation value and type travel in the bundle; the message
				// body is not passed.
				bundle.putString("messageId", notifyMessage.realmGet$primitiveId());
				bundle.putLong("messageCreation", notifyMessage.realmGet$creation());
				bundle.putInt("messageToType", notifyMessage.realmGet$type());
	        	intent.putExtras(bundle);
				// Started from the given context; the popup is dismissed after the start call
				// returns.
				context.startActivity(intent);
                dismissPopup();
            }
        });

        textView_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the body as plain text under a fixed label; with no clipboard service or
                // an empty body nothing is copied and no toast shows, yet the menu still closes.
                ClipboardManager clipboardManager = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE));
                try {
                    if (clipboardManager != null && !TextUtils.isEmpty(notifyMessage.realmGet$body())) {
                        OkLogger.i("clipboardManager has primaryClip is " +
                                clipboardManager.hasPrimaryClip());
                        ClipData clip = ClipData.newPlainText("消息内容", notifyMessage
                                .realmGet$body());
                        clipboardManager.setPrimaryClip(clip);
                        ToastUtil.showShort(context, context.getResources().getString(R.string.message_menu_copy_success));
                    }
                } catch (Exception e) {
                    // Any failure while copying is printed and swallowed, so the menu closes
                    // either way.
                    e.printStackTrace();
                }
                PopUtil.dismissPopup();
            }
        });

        textView_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopUtil.dismissPopup();
            }
        });

        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dimension resource giving the menu's height, used to decide whether the menu fits above
        // the anchor.
        int menuSize = context.getResources().getDimensionPixelSize(R.dimen.message_menu_size);
        // Negative offset that moves the drop-down up past the anchor and then by the menu's
        // height, so the menu sits just above the anchor. With an anchor 120 pixels tall and a 300
        // pixel menu: (120+300)*-1 = -420, so the menu's top lands 300 pixels above the anchor's
        // top.
        int yOffset = (anchorView.getHeight() + menuSize)*-1;
        int[] loc = new int[] {0,0,0,0};
        // Only the first two slots are filled, with the anchor's x and y on screen; loc[1] is the
        // anchor's top.
        anchorView.getLocationOnScreen(loc);
        OkLogger.i("showMessageOption()","------left:"+loc[0]+"top:"+loc[1]+"right:"+loc[2]+"bottom:"+loc[3]);
        // If the space above the anchor exceeds the menu's height, the menu opens upward with its
        // own animation; otherwise it opens below the anchor. An anchor whose top is at 250 with a
        // 300 pixel menu opens below.
        if(menuSize < loc[1]) {
            popupWindow.setAnimationStyle(R.style.pop_message_menu_anim);
            popupWindow.showAsDropDown(anchorView,0,yOffset);
        } else {
            popupWindow.setAnimationStyle(R.style.pop_group_anim);
            popupWindow.showAsDropDown(anchorView,0,0);
        }
    }


    /**
     * @Description: 显示升级提示栏
     * @param context 上下文
     * @param anchorView 渲染锚点
     * @param versionCheck 版本数据
     * @param onClickListener 点击事件
     */
    public static void showUpdateWarning(Context context, View anchorView,VersionCheck versionCheck, View.OnClickListener onClickListener) {
        OkLogger.i(TAG,"showUpdateWarning()------in");
        // Nothing is shown without version data.
        if(versionCheck==null){
            return ;
        }
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // Full width and content height, pinned later to the bottom of the screen.
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.popview_update, null);

        TextView textView_tip = (TextView) contentView.findViewById(R.id.popview_update_text_updates);
        Button button_update = (Button) contentView.findViewById(R.id.popview_update_button_update_now);
        Button button_cancel = (Button) contentView.findViewById(R.id.popview_update_button_update_later);

        // The update notes are parsed as HTML, so markup in them is rendered as styled text.
        textView_tip.setText(Html.fromHtml(versionCheck.versionUpdates));
        // The caller's listener runs the update and is not wrapped, so the prompt stays open
        // unless the caller closes it; the later button only closes it.
        button_update.setOnClickListener(onClickListener);
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopUtil.dismissPopup();
            }
        });

        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.pop_message_menu_anim);
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM,0,0);

    }


    /**
     * @Description: 显示指纹验证栏
     * @param context 上下文
     * @param anchorView 渲染锚点
     * @param user 用户数据
     * @param registed 是否已经注册
     * @param onClickListener 点击事件
     */
    @SuppressLint("NewApi")
    public static void showFinger(final Context context, View anchorView,
                                  final User user, boolean registed, final View.OnClickListener onClickListener) {
        OkLogger.i(TAG,"showFinger()------in");
        // Without fingerprint support the prompt is not shown and no key is made.
        if(!FingerUtil.isFingerPrintEnable(context)){
            OkLogger.w(TAG,"FingerPrint isn't available");
            return;
        }

        // Any exception from view setup or from the key store and cipher steps closes the popup
        // the field holds and is printed, so a failing key step takes down the prompt that was
        // just shown.
        try {
            popupWindow = new PopupWindow(context);
            popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = layoutInflater.inflate(R.layout.popview_finger, null);

            TextView textView_title = (TextView)contentView.findViewById(R.id.popview_finger_text_title);
            final TextView textView_tip = (TextView)contentView.findViewById(R.id.popview_finger_text_tip);
            final ImageView imageView_finger = (ImageView)contentView.findViewById(R.id.popview_finger_image_finger);
            final Button button = (Button)contentView.findViewById(R.id.popview_finger_button);
            // An unregistered user sees a bind title, a visible white tip and a skip button; a
            // registered user sees the sign-in title, no tip and a cancel button. The tip view is
            // reused later for the success text.
            if (!registed) {
                textView_title.setText(R.string.login_finger_bind);
                textView_tip.setTextColor(context.getResources().getColor(R.color.colorTextWhite));
                textView_tip.setText(R.string.login_finger_bind_tip);
                textView_tip.setVisibility(View.VISIBLE);
                button.setText(R.string.login_finger_skip);
            } else {
                textView_title.setText(R.string.login_finger_title);
                textView_tip.setVisibility(View.GONE);
                button.setText(R.string.cancel);
            }
            // The button hands itself to the caller's listener, so the caller can tell a button
            // press from a scan result, which passes the finger image instead; the popup then
            // closes, which cancels any running scan.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClickListener != null) {
                        onClickListener.onClick(button);
                    }
                    PopUtil.dismissPopup();
                }
            });

            popupWindow.setContentView(contentView);
            // A transparent colour drawable serves as background, which also lets outside touches
            // close the popup.
            popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.colorTransparent));
            popupWindow.setAnimationStyle(R.style.pop_finger_anim);
            popupWindow.showAtLocation(anchorView, Gravity.CENTER,0,0);

            // Support is checked again after the popup is up; the scan is set up only inside this
            // branch.
            if(FingerUtil.isFingerPrintEnable(context)) {
                // Keys in AndroidKeyStore are created and looked up through that provider, and
                // load(null) must run before the store can be read.
                final KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                KeyGenerator mKeyGenerator;
                mKeyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                keyStore.load(null);
                // An AES key under the fixed alias "finger", for encrypt and decrypt in CBC mode
                // with PKCS7 padding, usable only after the user authenticates; generating it on
                // every call replaces the key held under that alias.
                mKeyGenerator.init(new KeyGenParameterSpec.Builder("finger",
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)

                        .setUserAuthenticationRequired(true)
                        .setEncryptionPaddings(
                                KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build());

                mKeyGenerator.generateKey();

                // The transformation is built from the same algorithm, block mode and padding as
                // the key spec, which the key store requires before it lets the key be used.
                final Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                        + KeyProperties.BLOCK_MODE_CBC + "/"
                        + KeyProperties.ENCRYPTION_PADDING_PKCS7);
                // The store is loaded again before fetching the key just generated under the
                // alias; the key has no password.
                keyStore.load(null);
                SecretKey key = (SecretKey) keyStore.getKey("finger",
                        null);
                // The cipher bound to an authentication-required key is what the fingerprint scan
                // unlocks, through the CryptoObject below.
                cipher.init(Cipher.ENCRYPT_MODE,key);
                // One cancellation signal per prompt; it ends the scan when the popup is dismissed
                // and lets the error callback see that the close came from the user.
                final CancellationSignal cancellationSignal = new CancellationSignal();
                final FingerprintManagerCompat fingerprintManagerCompat = FingerUtil.getFingerPrintManager(context);
                FingerprintManagerCompat.CryptoObject cryptoObject = new FingerprintManagerCompat.CryptoObject(cipher);
                // Without the fingerprint permission the method returns here, before the scan
                // starts and before the dismiss listener is set.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // The scan starts with the cipher wrapped above; the callbacks below decide what
                // is stored and what the caller hears.
                fingerprintManagerCompat.authenticate(cryptoObject, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                        OkLogger.e(TAG,"onAuthenticationSucceeded()------in");
                        imageView_finger.setImageResource(R.drawable.img_finger_passed);
                        textView_tip.setText(R.string.login_finger_bind_success);
                        // Success stores two per-user flags keyed by prefix plus user id, both
                        // true. A user with id 42 gets the keys "P_FINGER42" and
                        // "P_FINGER_TOGGLE42".
                        LocalPreference.put(context, "P_FINGER"+user.getUserId(),true);
                        LocalPreference.put(context, "P_FINGER_TOGGLE"+user.getUserId(),true);
                        if (onClickListener != null) {
                            // The user rides along as the view tag, so the caller's listener can
                            // read which account was bound from the finger image it receives.
                            imageView_finger.setTag(user);
                            onClickListener.onClick(imageView_finger);
                        }
                        ToastUtil.showShort(context, context.getResources().getString(R.string.login_finger_bind_success));
                        // Dismissing here also runs the dismiss listener, which cancels the signal
                        // after the scan has already succeeded.
                        PopUtil.dismissPopup();
                        super.onAuthenticationSucceeded(result);
                    }

                    @Override
                    public void onAuthenticationError(int errMsgId, final CharSequence errString) {
                        OkLogger.e(TAG,"onAuthenticationError()------in");
                        // Cancelling the signal when the popup closes (button, outside touch) also
                        // ends up here: the user closed it, so that is no error.
                        if (cancellationSignal.isCanceled()) {
                            return;
                        }
                        // An error clears only the toggle flag and keeps the registration flag as
                        // it was.
                        LocalPreference.put(context, "P_FINGER_TOGGLE"+user.getUserId(),false);
                        // The caller is called the same way as on success, with the user on the
                        // finger image; only the stored flags and the toast differ.
                        if (onClickListener != null) {
                            imageView_finger.setTag(user);
                            onClickListener.onClick(imageView_finger);
                        }
                        // The platform's error text is shown as is, and the prompt closes.
                        ToastUtil.showShort(context, String.valueOf(errString));
                        PopUtil.dismissPopup();
                        super.onAuthenticationError(errMsgId, errString);
                    }

                    @Override
                    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                        // Help messages, such as a partial scan, are only logged; the scan keeps
                        // running.
                        OkLogger.e(TAG,"onAuthenticationHelp()------in");
                        super.onAuthenticationHelp(helpMsgId, helpString);
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        // A finger that does not match only asks for a retry; the scan keeps
                        // running and the popup stays open.
                        OkLogger.e(TAG,"onAuthenticationFailed()------in");
                        ToastUtil.showShort(context, context.getResources().getString(R.string.login_finger_retry));
                        super.onAuthenticationFailed();
                    }
                }, null);

                // Closing the popup by any route cancels the scan once; the check skips a second
                // cancel, and any exception is printed.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        try {
                            if ( cancellationSignal != null && !cancellationSignal.isCanceled())
                                cancellationSignal.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            PopUtil.dismissPopup();
            e.printStackTrace();
        }
    }


    /**
     * @Description: 显示检查、检验详情
     * @param context 上下文
     * @param anchorView 渲染锚点
     * @param patientTreat 患者就诊数据
     */
    public static void showTreatWeb(Context context, View anchorView, PatientTreat patientTreat) {
        OkLogger.i(TAG,"showTreatWeb()------in");
        // Null data and empty HTML both show the same empty-result toast and no popup.
        if(patientTreat==null){
            ToastUtil.showShort(context,context.getResources().getString(R.string.treat_empty));
            return ;
        }
        final String htmlText=patientTreat.getHtmlContent();
        // Blank text and the literal string "null" in any case, with surrounding spaces, count as
        // empty too.
        if(TextUtils.isEmpty(htmlText)||htmlText.trim().length()==0||htmlText.trim().equalsIgnoreCase("null")){
            ToastUtil.showShort(context,context.getResources().getString(R.string.treat_empty));
            return ;
        }
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.popview_treat, null);

        ScrollView scrollView=(ScrollView)contentView.findViewById(R.id.popview_treat_scroll_web);
        // The web view sits inside the ScrollView found above and is measured again once its page
        // finishes.
        final WebView4Scroll webView=(WebView4Scroll)contentView.findViewById(R.id.popview_treat_web_html);
        ImageView imageView_close = (ImageView) contentView.findViewById(R.id.popview_treat_image_close);
        imageView_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
            }
        });
        WebSettings webSettings=	webView.getSettings();
        // JavaScript is enabled for the result HTML.
        webSettings.setJavaScriptEnabled(true);
        // The HTML string is loaded with a null base URL, the MIME type looked up for the html
        // extension and UTF-8 encoding.
        webView.loadDataWithBaseURL(null,htmlText, MimeTypeMap.getSingleton().getMimeTypeFromExtension("html"),"UTF-8",null );
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url,Bitmap favicon) {
                OkLogger.i(TAG,"showTreatWeb()------onPageStarted()------in");
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                OkLogger.i(TAG,"showTreatWeb()------onPageFinished()------in");
                // Both specs are UNSPECIFIED with size 0, so measuring asks the view for its full
                // content size once the page is loaded; the logged numbers are the spec values
                // passed in.
                int measuredWidth = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
                int measuredHeight = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
                webView.measure(measuredWidth,measuredHeight);
                OkLogger.i(TAG,"showTreatWeb()------onPageFinished()------measuredWidth:"+measuredWidth+" measuredHeight:"+measuredHeight);
                super.onPageFinished(view, url);
            }
        });
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.pop_treat_anim);
        // Centred and full-screen; it closes by the close icon, the back key or an outside touch.
        popupWindow.showAtLocation(anchorView, Gravity.CENTER,0,0);

    }


    /**
     * @Description: 判断Popup是否正在显示
     * @return boolean true,正在显示；false,没有显示
     */
    public static boolean isPopShowing() {
        // False both when no popup was made and when the last one was cleared or closed by other
        // means.
        return null!=popupWindow && popupWindow.isShowing();
    }

    /**
     * @Description: 关闭Popup
     */
    public static void dismissPopup() {
        // The field is cleared also when the popup was closed already (outside touch, back key),
        // so it keeps no closed popup and its screen.
        if (isPopShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }
}
