package cn.com.prirenia.intranet.hospitalportalnew.contract;

import cn.com.prirenia.intranet.baselibrary.BasePresenter;
import cn.com.prirenia.intranet.baselibrary.BaseView;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Patient;

/**
 * 患者浏览界面接口
 */
public class PatientBrowserContract {

    /**
     * 病人浏览器Presenter
     */
    public interface PatientBrowserPresenter extends BasePresenter {

        /**
         * 显示患者检査
         */
        void showPatientRis();

        /**
         * 显示患者检査图像
         * @param risImages 检査图像列表
         */
        void showRisImages(String risImages);

        /**
         * 获取患者
         * @return 患者
         */
        Patient getPatient();

        /**
         * 结束Activity
         */
        void finishOut();

    }

    /**
     * 病人浏览器View
     */
    public interface PatientBrowserView extends BaseView<PatientBrowserPresenter> {

        /**
         * 显示患者检验
         * @param patient 患者
         */
        void showPatientLis(Patient patient);

        /**
         * 显示患者检査
         * @param patient 患者
         */
        void showPatientRis(Patient patient);

        /**
         * 显示患者检査图像
         * @param risImages 检査图像列表
         */
        void showRisImages(String risImages);

        /**
         * 显示患者体征
         * @param patient 患者
         */
        void showThermometer(Patient patient);

        /**
         * 显示患者HIS
         * @param patient 患者
         */
        void showPatientHis(Patient patient);

        /**
         * 显示用药记录
         * @param patient 患者
         */
        void showPatientTreat(Patient patient);

        /**
         * 结束Activity
         */
        void finishOut();

        /**
         * Tells whether back should step back inside the view instead of leaving it. ReportView
         * declares the same check for its web page.
         */
        boolean shouldGoBack();
    }
}
