/*
 * Shows DeptContact rows with name and department and lets the user tick any number of them. The
 * ticked set lives in one string, selectedIDs, which holds each chosen account followed by a
 * comma. onBindViewHolder reads it to pick each row's icon, and the row click listener edits it.
 * Because the set is keyed by account rather than position, it survives scrolling and
 * setContactList, and getSelected hands it to the caller unchanged.
 */
package cn.com.prirenia.intranet.hospitalportalnew.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.bean.DeptContact;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:通讯录Adapter
 */
public class ContactPickerAdapter extends RecyclerView.Adapter<ContactPickerAdapter.ContactPickerHolder> {
    private final String TAG = ContactPickerAdapter.class.getSimpleName();
    private Context context;
    private List<DeptContact> contactList;
    private LayoutInflater layoutInflater;
    /**
     * Empty means nothing is ticked; otherwise it looks like "a1,b2,", with every entry ending in
     * a comma.
     */
    private String selectedIDs = "";

    public ContactPickerAdapter(@NonNull Context context, @NonNull List<DeptContact> contactList) {
        this.context = context;
        this.contactList = contactList;
        // A null list becomes an empty one, so getItemCount returns 0.
        if (this.contactList == null) {
            this.contactList = new ArrayList<DeptContact>();
        }
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setContactList(List<DeptContact> contactList) {
        this.contactList = contactList;
        if (this.contactList == null) {
            this.contactList = new ArrayList<DeptContact>();
        }
    }

    /**
     * Returns the comma-terminated string, e.g. "a1,b2,", or an empty string when nothing is
     * ticked. String.split(",") on it yields no trailing empty entry.
     */
    public String getSelected() {
        return selectedIDs;
    }

    @Override
    public ContactPickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.itemview_contact_picker, parent, false);
        return new ContactPickerHolder(view);
    }

    @Override
    public void onBindViewHolder(final ContactPickerHolder holder, int position) {
        final DeptContact contact = contactList.get(position);

        holder.textView_name.setText(contact.realmGet$contact_name());
        holder.textView_dept.setText(contact.realmGet$contact_department());

        // Prefixing a comma bounds every entry by commas on both sides. With selectedIDs "a1,b2,"
        // the test for b2 looks for ",b2," in ",a1,b2," and matches. The icon is set in both
        // branches because recycled holders keep their last image.
        if (("," + selectedIDs).contains("," + contact.realmGet$contact_account() + ",")) {
            holder.imageView_check.setImageResource(R.drawable.ic_selected);
        } else {
            holder.imageView_check.setImageResource(R.drawable.ic_select);
        }
        holder.relativeLayout_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles membership of the whole account, between commas. Removing "a1," from
                // "a1,b2," leaves "b2,", and "a1" never matches "ba1,". The icon is
                // changed directly and no notify call is made.
                if (("," + selectedIDs).contains("," + contact.realmGet$contact_account() + ",")) {
                    // substring(1) drops the comma added in front, so the result again has no
                    // leading comma and ends in one.
                    selectedIDs = ("," + selectedIDs).replace("," + contact.realmGet$contact_account() + ",", ",").substring(1);
                    holder.imageView_check.setImageResource(R.drawable.ic_select);
                } else {
                    // Appending the account plus a comma keeps that format: "" becomes "a1,", then
                    // "a1,b2,".
                    selectedIDs += contact.realmGet$contact_account() + ",";
                    holder.imageView_check.setImageResource(R.drawable.ic_selected);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return contactList.size();
    }

    /**
     * Caches the row's container, both text views and the check icon, looked up once per holder.
     */
    static class ContactPickerHolder extends RecyclerView.ViewHolder {
        private RelativeLayout relativeLayout_content;
        private TextView textView_name;
        private TextView textView_dept;
        private ImageView imageView_check;

        public ContactPickerHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        private void findViews(View itemView) {
            Log.i("ContactPickerHolder", "findViews()------in");
            relativeLayout_content = (RelativeLayout) itemView.findViewById(R.id.itemview_contact_picker_relative_content);
            textView_name = (TextView) itemView.findViewById(R.id.itemview_contact_picker_text_name);
            textView_dept = (TextView) itemView.findViewById(R.id.itemview_contact_picker_text_dept);
            imageView_check = (ImageView) itemView.findViewById(R.id.itemview_contact_picker_image_check);
        }
    }
}
