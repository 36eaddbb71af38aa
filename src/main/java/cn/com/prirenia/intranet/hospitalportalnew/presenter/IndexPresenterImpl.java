/*
 * Passes navigation requests on to the index view. Each public method logs and then calls the view
 * method with the same name, passing the organization list through for showLogin. Apart from the
 * context and the view, it holds no state, and it registers itself with the view in the
 * constructor.
 */
package cn.com.prirenia.intranet.hospitalportalnew.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.com.prirenia.intranet.hospitalportalnew.bean.Organization;
import cn.com.prirenia.intranet.hospitalportalnew.contract.IndexContract;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.util.List;

public class IndexPresenterImpl implements IndexContract.IndexPresenter {

    /**
     * getClass() returns the runtime class, so a subclass would log under its own name.
     */
    private final String TAG = getClass().getSimpleName();
    private Context context;
    private IndexContract.IndexView indexView;

    public IndexPresenterImpl(@NonNull Context context, @NonNull IndexContract.IndexView indexView) {
        this.context = context;
        this.indexView = indexView;
        // The presenter registers itself before any navigation call can reach the view.
        this.indexView.setPresenter(this);
    }

    @Override
    public void start() {
        OkLogger.i(TAG, "start()------in");
    }

    /**
     * 功       能：进入启动页
     */
    @Override
    public void showSplash() {
        OkLogger.i(TAG, "showSplash()------in");
        indexView.showSplash();
    }

    /**
     * 功       能：进入登录页
     */
    @Override
    public void showLogin(List<Organization> organizationList) {
        OkLogger.i(TAG, "showLogin()------in");
        indexView.showLogin(organizationList);
    }

    /**
     * 功       能：进入消息页
     */
    @Override
    public void intent2Message() {
        OkLogger.i(TAG, "intent2Message()------in");
        indexView.intent2Message();
    }

    /**
     * 功       能：打开指纹登录界面
     */
    @Override
    public void password2Next() {
        OkLogger.i(TAG, "password2Next()------in");
        indexView.password2Next();
    }


}
