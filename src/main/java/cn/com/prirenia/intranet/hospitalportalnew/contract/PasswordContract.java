package cn.com.prirenia.intranet.hospitalportalnew.contract;

import cn.com.prirenia.intranet.baselibrary.BasePresenter;
import cn.com.prirenia.intranet.baselibrary.BaseView;

/**
 * 修改密码界面:
 * （1）自己修改密码
 * （2）设置图案解锁密码
 */
public class PasswordContract {

    /**
     * resetPassword takes the account and three password strings. password2Next moves on to
     * setting the pattern lock.
     */
    public interface PasswordPresenter extends BasePresenter{

        /**
         * 重设（登录）密码---提交数据的接口
         * @param name 账户
         * @param password1 第一个密码
         * @param password2 第二个密码
         * @param password3 第三个密码
          */
        void resetPassword(String name,String password1,String password2,String password3);

        /** 跳转到图案解锁 */
        void password2Next();
    }

    /**
     * setButton enables the button only when enable is true, and also sets its label.
     */
    public interface PasswordView extends BaseView<PasswordPresenter>{

        /**
         * 设置按钮
         * @param enable true可用，其他不可用
         * @param content 按钮内容
         */
        void setButton(boolean enable, String content);
    }
}
