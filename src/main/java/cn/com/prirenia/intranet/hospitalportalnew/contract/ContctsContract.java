package cn.com.prirenia.intranet.hospitalportalnew.contract;

import cn.com.prirenia.intranet.baselibrary.BasePresenter;
import cn.com.prirenia.intranet.baselibrary.BaseView;
import cn.com.prirenia.intranet.hospitalportalnew.bean.DeptContact;

import java.util.List;
import java.util.Map;

/**
 * 通讯录接口
 */
public class ContctsContract {

    /**
     * Contacts are grouped by department. getContactsMap returns the local contacts keyed by
     * string, and getContactsByDept returns the list for one department.
     */
    public interface ContactsPresenter extends BasePresenter{

        /** 获取通讯录 */
        void getContacts();

        /** 选择联系人 */
        void intent2MessageList(DeptContact deptContact);

        /** 跳转到设置界面 */
        void intent2Mine();

        /**
         * 获取联系人列表
         * @param dept 科室
         * @return 联系人列表
         */
        List<DeptContact> getContactsByDept(String dept);

        /** 获取本地联系人列表 */
        Map<String, List<DeptContact>> getContactsMap();
    }

    /**
     * refreshData takes the department names and the contacts to show. The selected department is
     * passed as a position, not a name.
     */
    public interface ContactsView extends BaseView<ContactsPresenter>{

        /**
         * 刷新联系人
         * @param departments 科室
         * @param deptContacts 科室列表
         * */
        void refreshData(List<String> departments, List<DeptContact> deptContacts);

        /**
         * 显示正文
         * @param shouldShow 是否显示
         * */
        void showContent(boolean shouldShow);

        /**
         * 显示提示
         * @param shouldShow 是否显示
         * @param content 提示内容
         * */
        void showTips(boolean shouldShow,String content);

        /**
         * 设置选中科室
         * @param position 科室位置
         * */
        void setDeptSelection(int position);

        /**
         * 获取选中科室
         * @return 科室位置
         * */
        int getDeptSelection();
    }
}
