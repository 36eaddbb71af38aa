package cn.com.prirenia.intranet.baselibrary.customview.recycler;

import android.view.View;

/**
 * Click on an item of a list: the clicked view, the item's position and its data.
 */
public interface RecylerviewItemClickListener {

    void onItemClick(View view, int position, Object data);

}
