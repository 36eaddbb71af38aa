/*
 * Pages a list of image URLs through a ViewPager, one zoomable PinchImageView per page, loaded by
 * Glide. A page is inflated when the pager asks for it and removed when the pager destroys it, and
 * nothing is kept between the two. The returned view itself serves as the page key, which is why
 * isViewFromObject compares by identity.
 */
package cn.com.prirenia.intranet.hospitalportalnew.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.prirenia.intranet.baselibrary.customview.PinchImageView;
import cn.com.prirenia.intranet.hospitalportalnew.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class RisImagesAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<String> imageList;

    /**
     * A null list becomes an empty one, so getCount returns 0 rather than failing.
     */
    public RisImagesAdapter(@NonNull Context context, List<String> imageList){
        this.context = context;
        this.imageList = imageList;
        if(this.imageList == null){
            this.imageList = new ArrayList<>();
        }
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final View view = layoutInflater.inflate(R.layout.itemview_ris_img, container,false);
        PinchImageView imageView = (PinchImageView) view.findViewById(R.id.itemview_ris_image_image);
        // A failed load is only printed, which leaves the page without an image instead of
        // stopping the pager.
        try {
            Glide.with(context).load(imageList.get(position)).into(imageView);
        }catch (Exception e){
            e.printStackTrace();
        }
        if (container != null){
            container.addView(view,0);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned for this page; the next visit inflates a
        // new one.
        container.removeView((View) object);
    }
}
