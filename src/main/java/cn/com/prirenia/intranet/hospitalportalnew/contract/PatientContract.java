package cn.com.prirenia.intranet.hospitalportalnew.contract;

import cn.com.prirenia.intranet.baselibrary.BasePresenter;
import cn.com.prirenia.intranet.baselibrary.BaseView;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Patient;
import cn.com.prirenia.intranet.hospitalportalnew.bean.ViewDept;

import java.util.List;

/**
 * 患者列表界面接口
 */
public class PatientContract {

    /**
     * 病人列表Presenter
     */
    public interface PatientPresenter extends BasePresenter {
        /**
         * 查找患者
         * @param beddingNumber 床位号/住院号
         */
        void doFilter(String beddingNumber);

        /**
         * 科室过滤
         * @param viewDept 相应科室
         */
        void deptFilter(ViewDept viewDept);

        /**
         * 显示患者浏览器
         * @param patient 患者
         */
        void showPatientBrowser(Patient patient);

        /**
         * 检査/检验，需要根据查询类型选择URL进行检査或者检验信息查询。
         * @param code 查询科室
         */
        void getPatientData(String code);

        /**
         * 获取查询科室
         * @return ViewDept
         */
        ViewDept getViewDept();
        /** 设置科室 */
        void setViewDept(ViewDept viewDept);
    }

    /**
     * 病人列表View
     */
    public interface PatientView extends BaseView<PatientPresenter> {
        /**
         * 开始刷新
         */
        void startRefresh();

        /**
         * 停止刷新
         */
        void stopRefresh();

        /**
         * 显示提示与正文
         * @param shouldShow 是否显示
         * @param content    文本内容
         */
        void showTip(boolean shouldShow, String content);

        /**
         * 显示正文
         * @param shouldShow 是否显示
         */
        void showContent(boolean shouldShow);

        /**
         * 设置Patient数据，有可能为0个或者无限多个
         * @param patients Patient列表
         */
        void refreshPatients(List<Patient> patients);

        /**
         * 设置搜索栏提示文字
         * @param content 提示
         */
        void setSearchHint(String content);

        /**
         * 设置搜索框为空
         */
        void setSearchEmpty();
    }
}
