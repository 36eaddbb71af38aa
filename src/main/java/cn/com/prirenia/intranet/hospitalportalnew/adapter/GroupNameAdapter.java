/*
 * Supplies rows that show only the department name of each Organization in a list, reusing the
 * group picker's row layout but hiding its check icon. Views are recycled through a holder stored
 * in the row's tag, so the two child views are looked up once per inflated row.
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

public class GroupNameAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Organization> organizationList;
    /**
     * Stored and returned by its accessors but never read in getView, so it has no effect on how
     * rows look.
     */
    private int selection=0;

    public GroupNameAdapter(Context context, List<Organization> organizationList) {
        this.context = context;
        inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null list becomes an empty one so getCount returns 0 and no row is built.
        if(organizationList!=null){
            this.organizationList = organizationList;
        }else{
            this.organizationList=new ArrayList<>();
        }
    }

    public int getSelection() {
        return selection;
    }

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
        // The position doubles as the id, so ids do not stay with an item when items are inserted
        // or removed.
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

        // Hidden with GONE on every bind, so the name takes the icon's space in the shared layout.
        holder.imageView_check.setVisibility(View.GONE);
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
