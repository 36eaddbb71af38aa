package cn.com.prirenia.intranet.hospitalportalnew.contract;

import cn.com.prirenia.intranet.baselibrary.BasePresenter;
import cn.com.prirenia.intranet.baselibrary.BaseView;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Organization;
import cn.com.prirenia.intranet.hospitalportalnew.bean.User;

import java.util.List;

/**
 * 账户登录界面接口
 */
public class LoginContract {

    /**
     * doLogin sends only account and password. doLoginTask also passes the organization's name and
     * code as strings. The chosen organization is read and set through this presenter.
     */
    public interface LoginPresenter extends BasePresenter{

        /** 获取机构组 */
        List<Organization> getOrganizationList();

        /** 获取选择的机构 */
        Organization getSeletedOrganization();

        /** 设置选中的机构组 */
        void setSeletedOrganization(Organization group);

        /**
         * 跳转至登陆密码
         * @param organizationName 机构名称
         */
        void intent2Password(String organizationName);

        /** 跳转到消息列表 */
        void intent2Message();

        /** 跳转到重设服务器地址 */
        void intent2ResetServer();

        /** 判断是否应该显示指纹 */
        void shouldShowFinger();

        /** 请求登录，用户名与密码
         * @param account 用户名
         * @param password 密码
         * */
        void doLogin(String account, String password);

        /** 请求登录Group，用户名与密码随后
         * @param unitName 机构名称
         * @param account 用户名
         * @param password 密码
         * @param unitCode 机构编码
         * */
        void doLoginTask(String unitName, String account, String password, String unitCode);
    }

    /**
     * Here showGroup takes a single group as a string. GuideView.showGroup takes a list of
     * organizations instead.
     */
    public interface LoginView extends BaseView<LoginPresenter>{

        /** 显示组织机构
         * @param group 组织机构
         * */
        void showGroup(String group);

        /**
         * 显示账户、组织机构提示信息
         * @param shouldShow 是否显示
         * @param msg 消息
         */
        void showTips(boolean shouldShow, String msg);

        /** 请求展示指纹信息
         * @param user 登录用户
         * @param registered 是否已经注册
         * */
        void requestFinger(User user, boolean registered);
    }
}
