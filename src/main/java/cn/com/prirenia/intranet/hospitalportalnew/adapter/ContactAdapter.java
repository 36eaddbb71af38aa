/*
 * Lists DeptContact entries as rows with a name and a phone number, and turns taps into actions.
 * Tapping the phone opens the dialer for that number. Tapping the rest of the row hands the
 * contact and its bind-time position to the RecylerviewItemClickListener, but only when the
 * contact has both a uhid and a name. setContactList swaps the backing list and leaves any notify
 * call to the caller.
 */
package cn.com.prirenia.intranet.hospitalportalnew.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.customview.recycler.RecylerviewItemClickListener;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.bean.DeptContact;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:通讯录管理Adapter
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactHolder> {
    private final String TAG = ContactAdapter.class.getSimpleName();
    private Context context;
    private List<DeptContact> contactList;
    private LayoutInflater layoutInflater;
    private RecylerviewItemClickListener itemCliclListener;

    public ContactAdapter(@NonNull Context context, @NonNull List<DeptContact> contactList, @NonNull RecylerviewItemClickListener itemCliclListener) {
        this.context = context;
        this.contactList = contactList;
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        if (this.contactList == null) {
            this.contactList = new ArrayList<DeptContact>();
        }
        this.itemCliclListener = itemCliclListener;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setContactList(List<DeptContact> contactList) {
        this.contactList = contactList;
        if (this.contactList == null) {
            this.contactList = new ArrayList<DeptContact>();
        }
    }

    @Override
    public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.itemview_contact, parent, false);
        return new ContactHolder(view);
    }

    @Override
    public void onBindViewHolder(ContactHolder holder, final int position) {
        final DeptContact contact = contactList.get(position);

        // The name is set as is, with none of the blank handling used for the phone.
        holder.textView_name.setText(contact.realmGet$contact_name());

        if (TextUtils.isEmpty(contact.realmGet$contact_phone()) || contact.realmGet$contact_phone().trim().length() <= 0
                || contact.realmGet$contact_phone().trim().equals("null")) {
            // Blank for null, empty or whitespace-only text, or exactly "null". The comparison is
            // case-sensitive, so "NULL" would be shown as written.
            holder.textView_phone.setText("");
        } else {
            holder.textView_phone.setText(contact.realmGet$contact_phone());
        }

        //电话点击
        holder.textView_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(contact.realmGet$contact_phone())) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call. NEW_TASK is set because context is any Context, and starting an
                    // activity from a non-Activity context without that flag throws.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.realmGet$contact_phone()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
        //条目点击
        holder.relativeLayout_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows lacking a uhid or a name ignore the tap entirely. The position passed on is
                // the one captured when the row was bound.
                if (TextUtils.isEmpty(contact.realmGet$contact_uhid()) || TextUtils.isEmpty(contact.realmGet$contact_name())) {
                    return;
                } else {
                    if (itemCliclListener != null) {
                        itemCliclListener.onItemClick(v, position, contact);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return contactList.size();
    }

    /**
     * Caches the row's container and its two text views, looked up once when the holder is
     * created.
     */
    static class ContactHolder extends RecyclerView.ViewHolder {
        private RelativeLayout relativeLayout_content;
        private TextView textView_name;
        private TextView textView_phone;

        public ContactHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        private void findViews(View itemView) {
            Log.i("ContactHolder", "findViews()------in");
            relativeLayout_content = (RelativeLayout) itemView.findViewById(R.id.itemview_contact_relative_content);
            textView_name = (TextView) itemView.findViewById(R.id.itemview_contact_text_name);
            textView_phone = (TextView) itemView.findViewById(R.id.itemview_contact_text_phone);
        }
    }
}
