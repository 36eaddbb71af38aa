/*
 * Shows a list of PatientRis records that can be pulled to refresh and filtered by five tags,
 * acting as the view side of a presenter pair. The presenter is injected through setPresenter and
 * started when the layout is first inflated. It sends results back through refreshPatientRis,
 * showTip and stopRefresh. Tag clicks go to checkTag, which stores the tag index in the presenter,
 * and pulls go to onRefresh, which asks it to reload; refreshPatientRis later reads that same
 * index to choose the empty-list message. Two swipe layouts share the screen, one holding the list
 * and one a tip text, and showTip and showContent always show one and hide the other.
 */
package cn.com.prirenia.intranet.hospitalportalnew.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.BaseFragment;
import cn.com.prirenia.intranet.baselibrary.customview.recycler.ListItemDecoration;
import cn.com.prirenia.intranet.baselibrary.customview.recycler.RecylerviewItemClickListener;
import cn.com.prirenia.intranet.baselibrary.utils.ToastUtil;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.adapter.PatientRisAdapter;
import cn.com.prirenia.intranet.hospitalportalnew.bean.PatientRis;
import cn.com.prirenia.intranet.hospitalportalnew.contract.RisContract;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.util.ArrayList;
import java.util.List;

public class RisFragment extends BaseFragment implements RisContract.RisView, SwipeRefreshLayout.OnRefreshListener, RecylerviewItemClickListener {

    /**
     * Set from outside through setPresenter and used by the refresh, tag and item-click handlers
     * without null checks, so it must be set before the user can interact.
     */
    private RisContract.RisPresenter risPresenter;

    /**
     * Inflated once and then reused, so later getContentView calls return the same view tree
     * without finding views or starting the presenter again.
     */
    private View contentView;
    private TextView textView_title;
    private SwipeRefreshLayout swipeRefreshLayout_content;
    private RecyclerView recyclerView_rist;
    private SwipeRefreshLayout swipeRefreshLayout_tips;
    private TextView textView_tips;
    private TextView textView_tag_all;
    private TextView textView_tag_heart;
    private TextView textView_tag_disease;
    private TextView textView_tag_sound;
    private TextView textView_tag_pacs;

    /**
     * Created in findViews with an empty list and this fragment as item click listener;
     * refreshPatientRis swaps in each new list.
     */
    private PatientRisAdapter patientRisAdapter;

    /**
     * Arguments are attached only when non-null, so a null bundle leaves getArguments returning
     * null.
     */
    public static RisFragment newInstance(Bundle args) {
        RisFragment fragment = new RisFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public RisContract.RisPresenter getPresenter() {
        OkLogger.i(TAG, "getPresenter()------in");
        return risPresenter;
    }

    @Override
    public void setPresenter(RisContract.RisPresenter presenter) {
        OkLogger.i(TAG, "setPresenter()------in");
        this.risPresenter = presenter;
    }

    @Override
    public void showTip(boolean isShow, String msg) {
        OkLogger.i(TAG, "showTip()------in");
        swipeRefreshLayout_tips.setVisibility(isShow ? View.VISIBLE : View.GONE);
        swipeRefreshLayout_content.setVisibility(isShow ? View.GONE : View.VISIBLE);
        stopRefresh();
        textView_tips.setText(msg);
    }

    @Override
    public void showContent(boolean isShow) {
        OkLogger.i(TAG, "showContent()------in");
        swipeRefreshLayout_tips.setVisibility(isShow ? View.GONE : View.VISIBLE);
        swipeRefreshLayout_content.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshPatientRis(List<PatientRis> rises) {
        OkLogger.i(TAG, "refreshPatientLis()------in");
        // Spinners are cleared first, so they stop whichever branch runs.
        stopRefresh();
        // A null list and an empty list both count as no data.
        if (rises != null && !rises.isEmpty()) {
            showContent(true);
            // The adapter list is replaced and the whole list is redrawn rather than diffed.
            patientRisAdapter.setPatientRisList(rises);
            patientRisAdapter.notifyDataSetChanged();
        } else {
            // The message follows the tag index last stored through checkTag. For example, index 3
            // yields ris_empty_sound, while 0 and any value outside 0..4 fall back to the general
            // ris_empty text.
            switch (risPresenter.getIndex()) {
                case 0:
                    showTip(true, fContext.getResources().getString(R.string.ris_empty));
                    break;
                case 1:
                    showTip(true, fContext.getResources().getString(R.string.ris_empty_heart));
                    break;
                case 2:
                    showTip(true, fContext.getResources().getString(R.string.ris_empty_disease));
                    break;
                case 3:
                    showTip(true, fContext.getResources().getString(R.string.ris_empty_sound));
                    break;
                case 4:
                    showTip(true, fContext.getResources().getString(R.string.ris_empty_pacs));
                    break;
                default:
                    showTip(true, fContext.getResources().getString(R.string.ris_empty));
                    break;
            }
        }
    }

    @Override
    public void finishOut() {
        OkLogger.i(TAG, "finishOut()------in");
        // Closes the hosting activity instead of removing only this fragment.
        getActivity().finish();
    }

    @Override
    public void setTitle(String title) {
        OkLogger.i(TAG, "setTitle()------in");
        // An empty title, a whitespace-only title or the word null in any case falls back to the
        // default title resource; for example, " NULL " trims to NULL and matches.
        if (TextUtils.isEmpty(title) || title.trim().length() == 0 || title.trim().equalsIgnoreCase("null")) {
            textView_title.setText(R.string.patient_browser_title);
            return;
        }
        textView_title.setText(title);
    }

    @Override
    public void stopRefresh() {
        OkLogger.i(TAG, "stopRefresh()------in");
        // The null checks let this run before findViews has assigned the layouts, in which case it
        // does nothing.
        if (swipeRefreshLayout_content != null)
            swipeRefreshLayout_content.setRefreshing(false);
        if (swipeRefreshLayout_tips != null)
            swipeRefreshLayout_tips.setRefreshing(false);
    }

    @Override
    public void checkTag(int pos) {
        OkLogger.i(TAG, "checkTag()------in");
        // All five tags are reset first, so only one keeps the selected background after the
        // switch.
        textView_tag_all.setBackgroundResource(R.drawable.layer_tag_bg);
        textView_tag_heart.setBackgroundResource(R.drawable.layer_tag_bg);
        textView_tag_disease.setBackgroundResource(R.drawable.layer_tag_bg);
        textView_tag_sound.setBackgroundResource(R.drawable.layer_tag_bg);
        textView_tag_pacs.setBackgroundResource(R.drawable.layer_tag_bg);
        switch (pos) {
            case 0:
                textView_tag_all.setBackgroundResource(R.drawable.layer_tag_bg_selected);
                break;
            case 1:
                textView_tag_heart.setBackgroundResource(R.drawable.layer_tag_bg_selected);
                break;
            case 2:
                textView_tag_disease.setBackgroundResource(R.drawable.layer_tag_bg_selected);
                break;
            case 3:
                textView_tag_sound.setBackgroundResource(R.drawable.layer_tag_bg_selected);
                break;
            case 4:
                textView_tag_pacs.setBackgroundResource(R.drawable.layer_tag_bg_selected);
                break;
            // A position outside 0..4 highlights the all tag, yet the raw pos is still passed to
            // the presenter below.
            default:
                textView_tag_all.setBackgroundResource(R.drawable.layer_tag_bg_selected);
                break;
        }
        // Stored after the highlight; refreshPatientRis reads this index back through getIndex
        // when the list comes back empty.
        risPresenter.setIndex(pos);
    }

    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        OkLogger.i(TAG, "getContentView()------in");
        // Only the first call inflates the layout, binds the views and starts the presenter. If
        // the presenter is still null at that point, start is never called for this view.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_ris, container, false);
            findViews(contentView);
            if (risPresenter != null)
                risPresenter.start();
        }
        return contentView;
    }

    private void findViews(View view) {
        OkLogger.i(TAG, "findViews()------in");
        ImageView imageBack = view.findViewById(R.id.fragment_ris_image_back);
        textView_title = view.findViewById(R.id.fragment_ris_text_title);
        swipeRefreshLayout_content = view.findViewById(R.id.fragment_ris_refresh_list);
        recyclerView_rist = view.findViewById(R.id.fragment_ris_recycler_list);
        swipeRefreshLayout_tips = view.findViewById(R.id.fragment_ris_refresh_tip);
        textView_tips = view.findViewById(R.id.fragment_ris_text_tip);
        textView_tag_all = view.findViewById(R.id.fragment_ris_text_all);
        textView_tag_heart = view.findViewById(R.id.fragment_ris_text_heart);
        textView_tag_disease = view.findViewById(R.id.fragment_ris_text_disease);
        textView_tag_sound = view.findViewById(R.id.fragment_ris_text_sound);
        textView_tag_pacs = view.findViewById(R.id.fragment_ris_text_pacs);
        // The back image and all five tags send their clicks to onClick in this fragment.
        imageBack.setOnClickListener(this);
        textView_tag_all.setOnClickListener(this);
        textView_tag_heart.setOnClickListener(this);
        textView_tag_disease.setOnClickListener(this);
        textView_tag_sound.setOnClickListener(this);
        textView_tag_pacs.setOnClickListener(this);
        swipeRefreshLayout_content.setColorSchemeColors(fContext.getResources().getColor(R.color.colorTextWhite));
        swipeRefreshLayout_content.setProgressBackgroundColorSchemeColor(fContext.getResources().getColor(R.color.colorPrimary));
        // Both swipe layouts use this fragment as their refresh listener, so a pull on either the
        // list or the tip runs onRefresh.
        swipeRefreshLayout_content.setOnRefreshListener(this);
        recyclerView_rist.setLayoutManager(new LinearLayoutManager(fContext));
        recyclerView_rist.addItemDecoration(new ListItemDecoration(fContext.getResources().getColor(R.color.colorDivider)));
        patientRisAdapter = new PatientRisAdapter(fContext, new ArrayList<PatientRis>(), this);
        recyclerView_rist.setAdapter(patientRisAdapter);
        recyclerView_rist.setItemAnimator(new DefaultItemAnimator());
        swipeRefreshLayout_tips.setColorSchemeColors(fContext.getResources().getColor(R.color.colorTextWhite));
        swipeRefreshLayout_tips.setProgressBackgroundColorSchemeColor(fContext.getResources().getColor(R.color.colorPrimary));
        swipeRefreshLayout_tips.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        OkLogger.i(TAG, "onClick()------in");
        // View ids map to tag indices 0 to 4 in the same order that the switch in checkTag uses.
        switch (v.getId()) {
            case R.id.fragment_ris_image_back:
                finishOut();
                break;
            case R.id.fragment_ris_text_all:
                checkTag(0);
                break;
            case R.id.fragment_ris_text_heart:
                checkTag(1);
                break;
            case R.id.fragment_ris_text_disease:
                checkTag(2);
                break;
            case R.id.fragment_ris_text_sound:
                checkTag(3);
                break;
            case R.id.fragment_ris_text_pacs:
                checkTag(4);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        OkLogger.i(TAG, "onClick()------in");
        // Both spinners are turned on because either layout may be the visible one. They stay on
        // until stopRefresh runs, which refreshPatientRis and showTip both do.
        swipeRefreshLayout_tips.setRefreshing(true);
        swipeRefreshLayout_content.setRefreshing(true);
        risPresenter.doRefresh();
    }

    @Override
    public void onItemClick(View view, int position, Object data) {
        OkLogger.i(TAG, "onItemClick()------in");
        // String data goes to intent2RisImages only when it is longer than four characters after
        // trimming. For example, "abcd" shows just the ris_image_empty toast, while "abcde" is
        // passed on.
        if (data != null && data instanceof String) {
            String urls = (String) data;
            if (!TextUtils.isEmpty(urls) && urls.trim().length() > 4)
                risPresenter.intent2RisImages(urls);
            else
                ToastUtil.showShort(fContext, fContext.getResources().getString(R.string.ris_image_empty));
        } else if (data != null && data instanceof PatientRis) {
            // PatientRis data only scrolls the list; the cast relies on the LinearLayoutManager
            // set in findViews.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView_rist.getLayoutManager();
            if (linearLayoutManager != null) {
                int visibleLast = linearLayoutManager.findLastVisibleItemPosition();
                OkLogger.i(TAG, "recycler last visible position is " + visibleLast);
                // When the tapped row is the last visible one, it is moved to sit 100 px below the
                // list's top edge. Otherwise scrollToPosition does the smallest scroll that brings
                // the row into view, which is none for a row already fully shown.
                if (visibleLast == position)
                    linearLayoutManager.scrollToPositionWithOffset(position, 100);
                else
                    linearLayoutManager.scrollToPosition(position);
            }
        }
    }

}
