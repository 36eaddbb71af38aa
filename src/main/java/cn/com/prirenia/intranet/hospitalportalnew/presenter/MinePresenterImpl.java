/*
 * Handles the Mine menu. Most entries ask the main presenter to show a page, and start does
 * nothing beyond logging. Logging out reads the saved organization string from preferences, parses
 * it into a list, and passes that list to the login path. The password screen is started as
 * IndexActivity with an exit action and the current user's unit name.
 */
package cn.com.prirenia.intranet.hospitalportalnew.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import cn.com.prirenia.intranet.baselibrary.preference.LocalPreference;
import cn.com.prirenia.intranet.hospitalportalnew.activity.IndexActivity;
import cn.com.prirenia.intranet.hospitalportalnew.bean.helper.OrganizationHelper;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.contract.MainContract;
import cn.com.prirenia.intranet.hospitalportalnew.contract.MineContract;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

/**
 * Describe: 我的Presenter；Mine's sub-pages open through the main presenter, the password screen
 * in IndexActivity.
 */
public class MinePresenterImpl implements MineContract.MinePresenter {

    private final String TAG = MinePresenterImpl.class.getSimpleName();
    private Context context;// 安卓组件
    private MineContract.MineVew mineView;// 我的View
    private MainContract.MainPresenter mainPresenter;// 首页Presenter

    public MinePresenterImpl(@NonNull Context context, @NonNull MineContract.MineVew mineView, @NonNull MainContract.MainPresenter mainPresenter) {
        this.context = context;
        this.mineView = mineView;
        this.mainPresenter = mainPresenter;
        // The presenter registers with the view on construction, before start is called.
        this.mineView.setPresenter(this);
    }

    @Override
    public void start() {
        OkLogger.i(TAG, "start()------in");
    }

    @Override
    public void intent2Reset() {
        OkLogger.i(TAG, "intent2Reset()------in");
        mainPresenter.showReset();
    }

    @Override
    public void intent2Contacts() {
        OkLogger.i(TAG, "intent2Contacts()------in");
        mainPresenter.showContacts();
    }

    @Override
    public void intent2Feedback() {
        OkLogger.i(TAG, "intent2Feedback()------in");
        mainPresenter.showFeedback();
    }

    @Override
    public void intent2Login() {
        OkLogger.i(TAG, "intent2Login()------in");
        // The organization list is kept as one string under P_GROUPS and parsed by
        // OrganizationHelper each time someone logs out.
        String groups = (String) LocalPreference.get(context, "P_GROUPS", "");
        mainPresenter.intent2Login(OrganizationHelper.getOrganizationList(groups));
    }

    @Override
    public void intent2Password() {
        OkLogger.i(TAG, "intent2Password()------in");
        // The password screen comes from IndexActivity; back from it closes it instead of showing
        // the login.
        Intent intent = new Intent(context, IndexActivity.class);
        intent.setAction(IndexActivity.ACTION_PASSWORD_EXIT);
        // Without a logged-in user the extra is left out, and IndexActivity gets no organization
        // name.
        if (PortalCache.getIns().getCurUser() != null) {
            intent.putExtra("organizationName", PortalCache.getIns().getCurUser().getUnitName());
        }
        // The activity is started from the context given to the constructor.
        context.startActivity(intent);
    }

    @Override
    public void intent2About() {
        OkLogger.i(TAG, "intent2About()------in");
        mainPresenter.showAbout();
    }

    @Override
    public void intent2MineInfo() {
        OkLogger.i(TAG, "intent2MineInfo()------in");
        mainPresenter.showMineInfo();
    }
}
