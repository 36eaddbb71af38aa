package cn.com.prirenia.intranet.hospitalportalnew.contract;

import cn.com.prirenia.intranet.baselibrary.BasePresenter;
import cn.com.prirenia.intranet.baselibrary.BaseView;

/**
 * 启动页Contract接口
 */
public class SplashContract {

    /**
     * intent2Next receives the server address and the saved user used to choose the next page.
     */
    public interface SplashPresenter extends BasePresenter{

        /** 跳转到下一个页面 */
        void intent2Next(String hostName, String userInfo);
    }

    public interface SplashView extends BaseView<SplashPresenter>{

    }
}
