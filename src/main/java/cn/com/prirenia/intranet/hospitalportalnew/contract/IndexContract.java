package cn.com.prirenia.intranet.hospitalportalnew.contract;

import cn.com.prirenia.intranet.baselibrary.BasePresenter;
import cn.com.prirenia.intranet.baselibrary.BaseView;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Organization;

import java.util.List;

/**
 * 主页接口
 */
public class IndexContract {

    /**
     * Each presenter method here has a view method with the same name and parameters.
     */
    public interface IndexPresenter extends BasePresenter{

        /** 跳转到密码 */
        void password2Next();

        /** 显示启动页 */
        void showSplash();

        /** 显示登录 */
        void showLogin(List<Organization> groups);

        /** 跳转到消息列表 */
        void intent2Message();
    }

    /**
     * showPassword receives the name of the organization whose password is changed.
     */
    public interface IndexView extends BaseView<IndexPresenter>{

        /** 跳转到密码 */
        void password2Next();

        /**
         * 显示密码的图案锁
         * @param organizationName 机构名称
         */
        void showPassword(String organizationName);

        /** 显示启动页 */
        void showSplash();

        /** 显示登录 */
        void showLogin(List<Organization> groups);

        /** 跳转到消息列表 */
        void intent2Message();
    }
}
