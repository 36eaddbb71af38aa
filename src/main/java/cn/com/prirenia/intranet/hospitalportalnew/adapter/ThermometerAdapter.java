/*
 * Pages a list of picture URLs through a ViewPager, building every page view up front instead of
 * on demand. setPicUrls inflates one itemview_thermometer view per URL and starts a Glide load
 * into its PinchImageView, with a loading placeholder and a failure image. The pager then only
 * attaches and detaches these prepared views. getItemPosition lets the pager drop the pages of a
 * replaced list.
 */
package cn.com.prirenia.intranet.hospitalportalnew.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.prirenia.intranet.baselibrary.customview.PinchImageView;
import cn.com.prirenia.intranet.hospitalportalnew.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class ThermometerAdapter extends PagerAdapter {

    private Context context;
    private List<String> picUrls;
    private LayoutInflater layoutInflater;
    /**
     * One view per URL, in list order: index i holds the page for picUrls.get(i), and its size is
     * the page count.
     */
    private List<View> imageViews;
    private RequestOptions glideOptions;

    public ThermometerAdapter(Context context, List<String> picUrls){
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Built once and applied to every load, so each page shows img_loading while fetching and
        // img_load_failed on error.
        glideOptions = new RequestOptions().placeholder(R.drawable.img_loading).error(R.drawable.img_load_failed);
        // Called last because setPicUrls needs both the inflater and the Glide options already
        // set.
        setPicUrls(picUrls);
    }

    public List<String> getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(List<String> picUrls) {
        this.picUrls = picUrls;
        if(this.picUrls == null){
            this.picUrls = new ArrayList<>();
        }

        // A new list is built on each call, so the views of an earlier list are no longer in it;
        // getItemPosition relies on this to report them as gone.
        imageViews = new ArrayList<>();
        for (String picUrl:this.picUrls){
            // Inflated with no parent because instantiateItem attaches the view later.
            View view = layoutInflater.inflate(R.layout.itemview_thermometer, null);
            final PinchImageView imageView = (PinchImageView) view.findViewById(R.id.itemview_thermometer_image);
            imageViews.add(view);
            try {
                Glide.with(context).load(picUrl).apply(glideOptions).into(imageView);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getCount() {
        return imageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The prepared view is attached as it is, and it is attached only while the pager holds
        // its page.
        container.addView(imageViews.get(position));
        return imageViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Example: after setPicUrls with three new URLs and notifyDataSetChanged, no old view is
     * found, so each returns POSITION_NONE and the pager destroys it and asks for pages 0 to 2
     * again.
     */
    @Override
    public int getItemPosition(Object object) {
        // Pages of an earlier list of pictures are not kept.
        return imageViews.contains(object) ? imageViews.indexOf(object) : POSITION_NONE;
    }
}
