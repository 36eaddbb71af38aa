/*
 * Shows a contact directory as two lists, department names and the contacts of the selected
 * department, with a tip panel that replaces both lists while there is nothing to show. The
 * presenter, set before the view is created, is started in getContentView and pushes data in
 * through refreshData, which sorts both lists by locale collation before handing them to the
 * adapters. Both adapters report taps here, and onItemClick tells them apart by item type: a
 * department name reloads the contact list from the presenter, and a contact goes to the presenter
 * to open its messages. A pull to refresh asks the presenter for contacts again, and the next
 * showTips stops the spinner.
 */
package cn.com.prirenia.intranet.hospitalportalnew.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.BaseFragment;
import cn.com.prirenia.intranet.baselibrary.customview.recycler.ListItemDecoration;
import cn.com.prirenia.intranet.baselibrary.customview.recycler.RecylerviewItemClickListener;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.adapter.ContactAdapter;
import cn.com.prirenia.intranet.hospitalportalnew.adapter.DeptAdapter;
import cn.com.prirenia.intranet.hospitalportalnew.bean.DeptContact;
import cn.com.prirenia.intranet.hospitalportalnew.contract.ContctsContract;
import cn.com.prirenia.intranet.hospitalportalnew.pop.PopUtil;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * describe:通讯录页面
 */

public class ContactsFragment extends BaseFragment implements ContctsContract.ContactsView,RecylerviewItemClickListener,SwipeRefreshLayout.OnRefreshListener{

    /**
     * Set by setPresenter and used without a null check in getContentView, onClick, onItemClick
     * and onRefresh, so it must be assigned before the view is inflated.
     */
    private ContctsContract.ContactsPresenter contactsPresenter;

    private RelativeLayout relativeLayout_tip;
    private LinearLayout linearLayout_content;
    private TextView textView_tips;
    private SwipeRefreshLayout swipeRefreshLayoutTip;

    /**
     * Both adapters are created empty in findViews and later receive the lists that refreshData or
     * onItemClick give them.
     */
    private DeptAdapter deptAdapter;
    private ContactAdapter contactAdapter;


    /**
     * @return A new instance of fragment ContactsFragment.
     */
    public static ContactsFragment newInstance(Bundle bundle) {
        ContactsFragment fragment = new ContactsFragment();
        if(bundle != null){
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public ContctsContract.ContactsPresenter getPresenter() {
        OkLogger.i(TAG, "getPresenter()------in");
        return contactsPresenter;
    }

    @Override
    public void setPresenter(ContctsContract.ContactsPresenter contactsPresenter) {
        OkLogger.i(TAG, "setPresenter()------in");
        this.contactsPresenter = contactsPresenter;
    }


    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_contacts, container, false);

        findViews(contentView);
        // findViews runs first so that the adapters and panels exist when the presenter starts.
        contactsPresenter.start();

        return contentView;
    }

    @Override
    public void onClick(View v) {
        OkLogger.i(TAG, "onClick()------in");

        int id = v.getId();
        if(id == R.id.fragment_contacts_image_back){
            contactsPresenter.intent2Mine();
        }else if(id == R.id.fragment_contacts_text_search){
                // The popup gets the presenter's contact map and this fragment as its listener.
                PopUtil.showContactSearch(fContext, v,contactsPresenter.getContactsMap(),this);
        }
    }

    private void findViews(View container) {
        OkLogger.i(TAG, "findViews()------in");

        relativeLayout_tip = container.findViewById(R.id.fragment_contacts_relative_tip);
        linearLayout_content = container.findViewById(R.id.fragment_contacts_linear_content);

        ImageView imageView_back = container.findViewById(R.id.fragment_contacts_image_back);
        TextView textView_search = container.findViewById(R.id.fragment_contacts_text_search);

        textView_tips = container.findViewById(R.id.fragment_contacts_text_tip);
        swipeRefreshLayoutTip = container.findViewById(R.id.fragment_contacts_swipeRefresh_tip);
        swipeRefreshLayoutTip.setColorSchemeColors(fContext.getResources().getColor(R.color.colorAccent));
        swipeRefreshLayoutTip.setProgressBackgroundColorSchemeColor(fContext.getResources().getColor(R.color.colorPrimary));
        // Pulling the refresh layout calls onRefresh on this fragment.
        swipeRefreshLayoutTip.setOnRefreshListener(this);

        RecyclerView recyclerViewGroups = container.findViewById(R.id.fragment_contacts_recycler_groups);
        RecyclerView recyclerViewContacts = container.findViewById(R.id.fragment_contacts_recycler_contacts);

        LinearLayoutManager linearLayoutManagerGroup = new LinearLayoutManager(fContext);
        LinearLayoutManager linearLayoutManagerContacts = new LinearLayoutManager(fContext);
        recyclerViewGroups.setLayoutManager(linearLayoutManagerGroup);
        recyclerViewContacts.setLayoutManager(linearLayoutManagerContacts);

        recyclerViewGroups.setItemAnimator(new DefaultItemAnimator());
        recyclerViewContacts.setItemAnimator(new DefaultItemAnimator());
        // Only the contact list gets divider lines; the department list has none.
        recyclerViewContacts.addItemDecoration(new ListItemDecoration(fContext.getResources().getColor(R.color.colorDivider)));

        // Passing this to both adapters is what routes every tap to onItemClick, where a String
        // item means a department and a DeptContact means a contact.
        deptAdapter = new DeptAdapter(fContext,new ArrayList<String>(),this);
        contactAdapter = new ContactAdapter(fContext,new ArrayList<DeptContact>(),this);
        recyclerViewGroups.setAdapter(deptAdapter);
        recyclerViewContacts.setAdapter(contactAdapter);

        imageView_back.setOnClickListener(this);
        textView_search.setOnClickListener(this);
    }

    @Override
    public void showTips(boolean show, String tips) {
        OkLogger.i(TAG, "showTips()------in");
        // show true hides both lists. Every call also ends a running refresh spinner, so whatever
        // tip follows an onRefresh stops the animation that onRefresh started.
        relativeLayout_tip.setVisibility(show?View.VISIBLE:View.GONE);
        linearLayout_content.setVisibility(show?View.GONE:View.VISIBLE);
        if(swipeRefreshLayoutTip != null){
            swipeRefreshLayoutTip.setRefreshing(false);
        }
        textView_tips.setText(tips);
    }

    @Override
    public void showContent(boolean show) {
        OkLogger.i(TAG, "showContent()------in");

        // Unlike showTips, this leaves the spinner and the tip text as they are.
        relativeLayout_tip.setVisibility(show?View.GONE:View.VISIBLE);
        linearLayout_content.setVisibility(show?View.VISIBLE:View.GONE);
    }

    @Override
    public void refreshData(List<String> items, List<DeptContact> contacts) {
        OkLogger.i(TAG, "refreshData()------in");

        // Collections.sort reorders the caller's own list in place. A null or empty list skips
        // sorting but is still passed on to its adapter below.
        if(items != null && !items.isEmpty()){
            Collections.sort(items, new Comparator<String>() {
                @Override
                public int compare(String s1, String s2) {
                    // The Collator compares by the collation rules of Locale.CHINA rather than by
                    // raw char values.
                    Comparator<Object> comparator = Collator.getInstance(java.util.Locale.CHINA);
                    // Only the sign of the Collator result is kept, as -1, 0 or 1, and a
                    // comparison that throws counts the pair as equal.
                    int result = 0;
                    try {
                        if (comparator.compare(s1,s2) < 0) {
                            result =  -1;
                        }else if( comparator.compare(s1,s2) > 0 ){
                            result = 1;
                        }else {
                            result = 0;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return result;

                }
            });
        }

        if(contacts != null && !contacts.isEmpty()){
            Collections.sort(contacts, new Comparator<DeptContact>() {
                @Override
                public int compare(DeptContact o1, DeptContact o2) {
                    Comparator<Object> comparator = Collator.getInstance(java.util.Locale.CHINA);
                    int result = 0;
                    try {
                        // Contacts are ordered by contact_name alone. Two contacts with the same
                        // name compare as 0 and keep their relative order, because
                        // Collections.sort is stable.
                        if (comparator.compare(o1.realmGet$contact_name(),o2.realmGet$contact_name()) < 0) {
                            result =  -1;
                        }else if( comparator.compare(o1.realmGet$contact_name(),o2.realmGet$contact_name()) > 0 ){
                            result = 1;
                        }else {
                            result = 0;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return result;
                }
            });
        }
        // The lists are handed over as they are, null included, and replace whatever each adapter
        // held before.
        deptAdapter.setDeptList(items);
        deptAdapter.notifyDataSetChanged();

        contactAdapter.setContactList(contacts);
        contactAdapter.notifyDataSetChanged();
    }


    @Override
    public int getDeptSelection(){
        // Returns 0 while the adapter does not exist yet, before findViews; after that, the
        // adapter's current selection.
        int result = 0;
        if(deptAdapter != null){
            result =  deptAdapter.getSelection();
        }
        return  result;
    }

    @Override
    public void setDeptSelection(int selection){
        // Ignored before findViews; this method does not call notifyDataSetChanged itself.
        if(deptAdapter != null){
            deptAdapter.setSelection(selection);
        }
    }

    @Override
    public void onItemClick(View view, int position, Object object) {
        OkLogger.i(TAG, "onItemClick()------in");
        // A null item is only logged; nothing on screen changes.
        if(object == null){
            OkLogger.e(TAG,"onItemClick object==null");
        }else if(object instanceof String){
            // Selecting a department moves the highlight, then replaces the contacts with that
            // department's list from the presenter, which is not sorted here the way refreshData
            // sorts.
            deptAdapter.setSelection(position);
            deptAdapter.notifyDataSetChanged();
            contactAdapter.setContactList(contactsPresenter.getContactsByDept((String)object));
            contactAdapter.notifyDataSetChanged();
        }else if(object instanceof DeptContact){
            DeptContact contact = (DeptContact)object;
            // Tapping a contact leaves navigation to the presenter, which receives the tapped
            // DeptContact.
            contactsPresenter.intent2MessageList(contact);
        }
    }

    @Override
    public void onRefresh() {
        OkLogger.i(TAG, "onRefresh()------in");

        // The spinner is switched on before the request, and showTips switches it off again.
        swipeRefreshLayoutTip.setRefreshing(true);
        contactsPresenter.getContacts();
    }
}
