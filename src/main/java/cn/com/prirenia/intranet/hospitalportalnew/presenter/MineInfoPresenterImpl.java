/*
 * Shows the logged-in user's profile. start hands PortalCache's current user to the view, and
 * going back asks the main presenter to show the Mine screen.
 */
package cn.com.prirenia.intranet.hospitalportalnew.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.contract.MainContract;
import cn.com.prirenia.intranet.hospitalportalnew.contract.MineInfoContract;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

/**
 * Describe: 我的信息Presenter，shows the logged-in user's profile.
 */
public class MineInfoPresenterImpl implements MineInfoContract.MineInfoPresenter {

    private final String TAG = MineInfoPresenterImpl.class.getSimpleName();
    private Context context;// 安卓组件
    private MineInfoContract.MineInfoView mineInfoView;// 我的信息View
    private MainContract.MainPresenter mainPresenter;// 首页Presenter

    public MineInfoPresenterImpl(@NonNull Context context, @NonNull MineInfoContract.MineInfoView mineInfoView, @NonNull MainContract.MainPresenter mainPresenter) {
        this.context = context;
        this.mineInfoView = mineInfoView;
        this.mainPresenter = mainPresenter;
        this.mineInfoView.setPresenter(this);
    }

    @Override
    public void start() {
        OkLogger.i(TAG, "start()------in");
        // When no one is logged in, the view receives null unchanged and must handle it.
        mineInfoView.setViews(PortalCache.getIns().getCurUser());
    }

    @Override
    public void intent2Mine() {
        OkLogger.i(TAG, "intent2Mine()------in");
        // Going back does not finish anything here; the main presenter swaps the page.
        mainPresenter.showMine();
    }
}
