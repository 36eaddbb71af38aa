/*
 * Shows the current user's profile as the view half of MineInfoContract. Each getContentView
 * inflates a fresh layout, binds seven text views and a back icon, then calls
 * mineInfoPresenter.start(). User data comes in through setViews, which copies User fields into
 * those text views, and the back icon calls the presenter's intent2Mine. setPresenter has to run
 * before the view is created, since start() is called without a null check.
 */
package cn.com.prirenia.intranet.hospitalportalnew.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.BaseFragment;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.bean.User;
import cn.com.prirenia.intranet.hospitalportalnew.contract.MineInfoContract;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

public class MineInfoFragment extends BaseFragment implements MineInfoContract.MineInfoView {

    /**
     * Set through setPresenter; used by getContentView and onClick without a null check.
     */
    private MineInfoContract.MineInfoPresenter mineInfoPresenter;

    private TextView textView_name;
    private TextView textView_account;
    private TextView textView_deptName;
    private TextView textView_degreeName;
    private TextView textView_area;
    private TextView textView_organization;
    private TextView textView_dutyName;

    /**
     * 获取MineInfoFragment实例
     *
     * @param args 如果不需要传入参数，则args为null；
     */
    public static MineInfoFragment newInstance(Bundle args) {
        // Arguments are set only when non-null, matching the other fragments' factories.
        MineInfoFragment fragment = new MineInfoFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        OkLogger.i(TAG, "getContentView()------in");
        // Nothing is cached: each call inflates a new view, rebinds the fields and starts the
        // presenter again.
        final View view = inflater.inflate(R.layout.fragment_mineinfo, container, false);
        findViews(view);
        // Called after findViews so that a setViews call made during start() finds the text views
        // already bound.
        mineInfoPresenter.start();
        return view;
    }

    /**
     * 视图组件寻找
     */
    private void findViews(View view) {
        OkLogger.i(TAG, "findViews()------in");
        textView_name = (TextView) view.findViewById(R.id.fragment_mineinfo_text_name);
        textView_account = (TextView) view.findViewById(R.id.fragment_mineinfo_text_account);
        textView_deptName = (TextView) view.findViewById(R.id.fragment_mineinfo_text_dept);
        textView_degreeName = (TextView) view.findViewById(R.id.fragment_mineinfo_text_degree);
        // The organization text is bound to the id ending in "_group" and the area text to
        // "_area".
        textView_organization = (TextView) view.findViewById(R.id.fragment_mineinfo_text_group);
        textView_area = (TextView) view.findViewById(R.id.fragment_mineinfo_text_area);
        textView_dutyName = (TextView) view.findViewById(R.id.fragment_mineinfo_text_duty);
        final ImageView imageViewBack = (ImageView) view.findViewById(R.id.fragment_mineinfo_image_back);
        imageViewBack.setOnClickListener(this);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        OkLogger.i(TAG, "onClick()------in");
        switch (v.getId()) {
            case R.id.fragment_mineinfo_image_back:
                mineInfoPresenter.intent2Mine();
                break;
            default:
                break;
        }
    }

    @Override
    public MineInfoContract.MineInfoPresenter getPresenter() {
        OkLogger.i(TAG, "getPresenter()------in");
        return mineInfoPresenter;
    }

    @Override
    public void setPresenter(MineInfoContract.MineInfoPresenter mineInfoPresenter) {
        OkLogger.i(TAG, "setPresenter()------in");
        this.mineInfoPresenter = mineInfoPresenter;
    }

    /**
     * A null user leaves every field as it was. The account line shows the user id, organization
     * shows getUnitName and area shows getWrapName.
     */
    @Override
    public void setViews(User userInfo) {
        OkLogger.i(TAG, "setViews()------in");
        if (null != userInfo) {
            textView_name.setText(userInfo.getUserName());
            textView_account.setText(userInfo.getUserId());
            textView_deptName.setText(userInfo.getDeptName());
            textView_degreeName.setText(userInfo.getDegreeName());
            textView_organization.setText(userInfo.getUnitName());
            textView_area.setText(userInfo.getWrapName());
            textView_dutyName.setText(userInfo.getDutyName());
        }
    }
}
