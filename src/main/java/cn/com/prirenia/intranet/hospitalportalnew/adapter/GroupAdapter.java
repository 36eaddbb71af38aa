/*
 * Supplies rows for a list of Organization items where one position at a time is marked as chosen.
 * Each row shows the department name with a checked or unchecked icon, decided by comparing its
 * position with the stored selection index, and the row views are recycled through a holder kept
 * in the row's tag.
 */
package cn.com.prirenia.intranet.hospitalportalnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Organization;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Organization> organizationList;
    /**
     * Index of the checked row; it starts at 0, so the first row shows as checked until changed,
     * and a value outside 0..getCount()-1 leaves every row unchecked.
     */
    private int selection=0;

    public GroupAdapter(Context context, List<Organization> organizationList) {
        this.context = context;
        inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null list becomes an empty one so getCount returns 0; a non-null list is kept by
        // reference, so later changes to it show once the list redraws.
        if(organizationList!=null){
            this.organizationList = organizationList;
        }else{
            this.organizationList=new ArrayList<>();
        }
    }

    public int getSelection() {
        return selection;
    }

    /**
     * Only stores the index; icons change when getView runs again, for example after
     * notifyDataSetChanged.
     */
    public void setSelection(int selection) {
        this.selection = selection;
    }

    @Override
    public int getCount() {
        return organizationList.size();
    }

    @Override
    public Object getItem(int position) {
        return organizationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Organization organization= organizationList.get(position);
        OrganizationViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.itemview_group, parent, false);
            holder = new OrganizationViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrganizationViewHolder) convertView.getTag();
        }


        int drawable;
        // Both icons are set on every call, so a recycled row never keeps the checked state of its
        // previous item.
        if(position==getSelection()){
            drawable = R.drawable.ic_checked;
        }else{
            drawable = R.drawable.ic_check;
        }
        holder.imageView_check.setImageResource(drawable);
        holder.textView_name.setText(organization.deptName);

        return convertView;
    }

    private static class OrganizationViewHolder {

        private ImageView imageView_check;
        private TextView textView_name;

        OrganizationViewHolder(View itemView) {
            imageView_check = (ImageView) itemView.findViewById(R.id.itemview_group_image_check);
            textView_name = (TextView) itemView.findViewById(R.id.itemview_group_text_name);
        }
    }
}
