/*
 * Drives the personal "mine" screen as the view half of MineContract. It inflates its layout once
 * and keeps it, routes taps on the rows and the fingerprint icon to onClick, and hands navigation
 * to the presenter given through setPresenter. That presenter must be set before getContentView
 * runs, because the first inflation calls minePresenter.start(). Logout removes the stored login
 * flag, clears the in-memory PortalCache and stops PushService before asking the presenter to open
 * login. The fingerprint switch is a per-user boolean in LocalPreference under "P_FINGER_TOGGLE"
 * plus the cached user's id; findViews draws it and onClick flips and redraws it.
 */
package cn.com.prirenia.intranet.hospitalportalnew.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.BaseFragment;
import cn.com.prirenia.intranet.baselibrary.customview.SwipeLayout;
import cn.com.prirenia.intranet.baselibrary.preference.LocalPreference;
import cn.com.prirenia.intranet.baselibrary.push.service.PushService;
import cn.com.prirenia.intranet.baselibrary.utils.FingerUtil;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.contract.MineContract;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

public class MineFragment extends BaseFragment implements MineContract.MineVew {

    /**
     * Injected through setPresenter; getContentView and onClick call it without a null check, so
     * it must be set before the view is created.
     */
    private MineContract.MinePresenter minePresenter;

    /**
     * 滑动layout，包裹个人信息栏
     */
    private SwipeLayout swipeLayout;

    /**
     * 指纹开启关闭
     */
    private TextView textView_finger_status;
    /**
     * Clickable switch icon of the fingerprint row; its drawable is kept at ic_toggle_on or
     * ic_toggle_off to match the stored flag.
     */
    private ImageView imageView_finger_toggle;
    /**
     * 获取MineFragment实例
     *
     * @param args 如果不需要传入参数，则args为null；
     */
    public static MineFragment newInstance(Bundle args) {
        // Arguments are attached only when non-null, so a fragment built with null keeps no
        // argument bundle.
        MineFragment fragment = new MineFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        OkLogger.i(TAG, "onClick()------in");
        switch (v.getId()) {
            case R.id.fragment_mine_relativelayout_mineinfo:
                // While the swipe layout is open, a tap on the info row only closes it with
                // animation; a second tap is then needed to reach the info screen.
                if (swipeLayout.getOpenStatus() == SwipeLayout.Status.Open) {
                    swipeLayout.close(true);
                } else {
                    minePresenter.intent2MineInfo();
                }
                break;
            case R.id.fragment_mine_linearlayout_logout:
                // Logout state is cleared here in the view: login flag, cached user data and the
                // push service all go before intent2Login is called.
                LocalPreference.remove(fContext, "P_LOGIN");
                PortalCache.getIns().clearMemoryCache();
                final Intent intent = new Intent(fContext, PushService.class);
                fContext.stopService(intent);
                minePresenter.intent2Login();
                break;
            case R.id.fragment_mine_relativelayout_contact:
                minePresenter.intent2Contacts();
                break;
            case R.id.fragment_mine_relativelayout_password:
                minePresenter.intent2Password();
                break;
            case R.id.fragment_mine_relativelayout_feedback:
                minePresenter.intent2Feedback();
                break;
            case R.id.fragment_mine_relativelayout_about:
                minePresenter.intent2About();
                break;
            case R.id.fragment_mine_relativelayout_reset:
                minePresenter.intent2Reset();
                break;
            case R.id.fragment_mine_imageview_finger_toggle:
                if (PortalCache.getIns().getCurUser() == null) { // no user to switch it for
                    break;
                }
                // The stored value defaults to true when never written. A first tap for a new user
                // therefore reads true, stores false and shows "off"; the next tap stores true
                // again.
                final boolean isOn = !(boolean) LocalPreference.get(fContext, "P_FINGER_TOGGLE" + PortalCache.getIns().getCurUser().getUserId(), true);
                LocalPreference.put(fContext, "P_FINGER_TOGGLE" + PortalCache.getIns().getCurUser().getUserId(), isOn);
                // Label and icon are set from isOn directly rather than read back from the
                // preference.
                if (isOn) {
                    textView_finger_status.setText(R.string.mine_finger_on);
                    imageView_finger_toggle.setImageResource(R.drawable.ic_toggle_on);
                } else {
                    textView_finger_status.setText(R.string.mine_finger_off);
                    imageView_finger_toggle.setImageResource(R.drawable.ic_toggle_off);
                }
            default:
                break;
        }
    }

    @Override
    public MineContract.MinePresenter getPresenter() {
        OkLogger.i(TAG, "getPresenter()------in");
        return minePresenter;
    }

    /**
     * Only stores the reference; it has to run before getContentView, which starts the presenter.
     */
    @Override
    public void setPresenter(MineContract.MinePresenter minePresenter) {
        OkLogger.i(TAG, "setPresenter()------in");
        this.minePresenter = minePresenter;
    }

    /**
     * Root view kept across calls: the first getContentView inflates it, binds views and starts
     * the presenter, and later calls return the same view without repeating those steps.
     */
    private View contentView;
    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        OkLogger.i(TAG, "getContentView()------in");
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_mine, container, false);
            findViews(contentView);
            minePresenter.start();
        }
        return contentView;
    }

    /**
     * 视图组件寻找
     */
    private void findViews(View view) {
        OkLogger.i(TAG, "findViews()------in");
        swipeLayout = (SwipeLayout) view.findViewById(R.id.fragment_mine_swipelayout_info);
        final RelativeLayout relativeLayoutMine = (RelativeLayout) view.findViewById(R.id.fragment_mine_relativelayout_mineinfo);
        final LinearLayout linearLayoutLogout = (LinearLayout) view.findViewById(R.id.fragment_mine_linearlayout_logout);
        final RelativeLayout relativeLayoutContact = (RelativeLayout) view.findViewById(R.id.fragment_mine_relativelayout_contact);
        final RelativeLayout relativeLayoutPassword = (RelativeLayout) view.findViewById(R.id.fragment_mine_relativelayout_password);
        final RelativeLayout relativeLayoutFeedback = (RelativeLayout) view.findViewById(R.id.fragment_mine_relativelayout_feedback);
        final RelativeLayout relativeLayoutAbout = (RelativeLayout) view.findViewById(R.id.fragment_mine_relativelayout_about);
        final RelativeLayout relativeLayoutReset = (RelativeLayout) view.findViewById(R.id.fragment_mine_relativelayout_reset);
        final RelativeLayout relativeLayoutFingerToggle = (RelativeLayout) view.findViewById(R.id.fragment_mine_relativelayout_finger);
        final TextView textViewName = (TextView) view.findViewById(R.id.fragment_mine_textview_username);
        // With no cached user the name view keeps whatever text the layout gives it.
        if(PortalCache.getIns().getCurUser()!=null) {
            textViewName.setText(PortalCache.getIns().getCurUser().getUserName());
        }
        textView_finger_status = (TextView) view.findViewById(R.id.fragment_mine_textview_finger_status);
        imageView_finger_toggle = (ImageView) view.findViewById(R.id.fragment_mine_imageview_finger_toggle);
        // Hides the whole fingerprint row when FingerUtil reports fingerprint unavailable; the
        // stored flag is still read and drawn below either way.
        relativeLayoutFingerToggle.setVisibility(FingerUtil.isFingerPrintEnable(fContext)?View.VISIBLE:View.GONE);
        // This uses the same per-user key and the same default of true as onClick, so the first
        // draw agrees with what a tap will flip. With no cached user it is drawn off.
        final boolean isOpen = PortalCache.getIns().getCurUser() != null
                && (boolean) LocalPreference.get(fContext, "P_FINGER_TOGGLE" + PortalCache.getIns().getCurUser().getUserId(), true);
        if (isOpen) {
            textView_finger_status.setText(R.string.mine_finger_on);
            imageView_finger_toggle.setImageResource(R.drawable.ic_toggle_on);
        } else {
            textView_finger_status.setText(R.string.mine_finger_off);
            imageView_finger_toggle.setImageResource(R.drawable.ic_toggle_off);
        }
        // The fingerprint row itself gets no listener; only its icon reaches the toggle case in
        // onClick.
        relativeLayoutMine.setOnClickListener(this);
        linearLayoutLogout.setOnClickListener(this);
        relativeLayoutContact.setOnClickListener(this);
        relativeLayoutFeedback.setOnClickListener(this);
        relativeLayoutPassword.setOnClickListener(this);
        relativeLayoutAbout.setOnClickListener(this);
        relativeLayoutReset.setOnClickListener(this);
        imageView_finger_toggle.setOnClickListener(this);
    }
}
