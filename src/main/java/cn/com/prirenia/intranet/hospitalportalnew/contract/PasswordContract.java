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
     * resetPassword takes the account, the ID card number, the old and the new password.
     * password2Next moves on to setting the pattern lock.
     */
    public interface PasswordPresenter extends BasePresenter{

        /**
         * 重设（登录）密码---提交数据的接口
         * @param userId 账户
         * @param userCard 身份证号
         * @param userLenTePwd 原密码
         * @param userAppPwd 新密码
          */
        void resetPassword(String userId,String userCard,String userLenTePwd,String userAppPwd);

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
