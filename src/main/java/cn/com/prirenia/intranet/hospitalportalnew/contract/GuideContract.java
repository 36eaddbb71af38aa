/*
 * Defines the guide screen, which gathers a server address, an organization and an account before
 * logging in. setServer and setOrganization come from outside callers, and doLogin relies on those
 * values already being set. doLoginTask instead takes the server and organization group
 * explicitly, together with the account and password.
 */
package cn.com.prirenia.intranet.hospitalportalnew.contract;

import cn.com.prirenia.intranet.baselibrary.BasePresenter;
import cn.com.prirenia.intranet.baselibrary.BaseView;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Organization;
import cn.com.prirenia.intranet.hospitalportalnew.bean.User;

import java.util.List;

/**
 * 引导页Contract接口
 */
public class GuideContract {

    public interface GuidePresenter extends BasePresenter{

        //---------------------------外部接入
        /** 设置Server */
        void setServer(String server);

        /** 设置Group */
        void setOrganization(Organization organization);

        //--------------------------内部处理
        /** 请求登录Group，用户名与密码随后 */
        void doLoginTask(String account, String password, String innerServer, String innerOrgGroup);

        /** 请求登录用户名与密码，Server与Group上面已经设置 */
        void doLogin(String account, String password);

        /** 判断是否应该显示指纹 */
        void shouldShowFinger();

        /** 跳转到主页 */
        void intent2Main();

    }

    /**
     * The view is told whether to show the server field. It also learns whether the organization
     * is picked from a list (true, intranet) or shown as already selected (false, extranet). It
     * receives the login state so it can lock its controls during login, and it is asked to offer
     * fingerprint login after the presenter runs shouldShowFinger.
     */
    public interface GuideView extends BaseView<GuidePresenter>{

        /** 展示服务器地址 */
        void setServerAddress(String server);

        /** 是否显示服务器设置区域 */
        void setServerSetting(boolean shouldShow);

        /**
         * 是否显示组织机构选择
         * @param shouldSelect  true-显示选项验证（内网）/ false-显示选中项目验证（外网）
         */
        void setGroupChoice(boolean shouldSelect);

        /** 显示组织机构选择选项
         * @param groups 组织机构集合
         * */
        void showGroup(List<Organization> groups);



        /** 展示用户登录的账户信息
         * @param group 组织机构
         * */
        void showLogin(Organization group);







        /** 请求展示指纹信息
         * @param user 登录用户
         * @param registered 是否已经注册
         * */
        void requestFinger(User user, boolean registered);

        /** 登陆过程中对界面控件的设置 */
        void setLogining(boolean logining);
    }
}
