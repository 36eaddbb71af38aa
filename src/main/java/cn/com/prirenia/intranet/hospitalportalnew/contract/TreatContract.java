/*
 * Pairs a screen and a presenter for a patient's treatment data, held as a SparseArrayCompat of
 * PatientTreat keyed by int, with a selected index kept on the presenter.
 */
package cn.com.prirenia.intranet.hospitalportalnew.contract;

import android.support.v4.util.SparseArrayCompat;

import cn.com.prirenia.intranet.baselibrary.BasePresenter;
import cn.com.prirenia.intranet.baselibrary.BaseView;
import cn.com.prirenia.intranet.hospitalportalnew.bean.PatientTreat;

public class TreatContract {

    public interface TreatView extends BaseView<TreatPresenter> {

        /** 设置标题 */
        void setTitle(String title);

        /** 停止刷新 */
        void stopRefresh();

        void finishOut();

        /** 数据展示 */
        void showContent(boolean isShow, SparseArrayCompat<PatientTreat> panel);

        /**提示条*/
        void showTip(boolean isShow,String tip);
    }

    /**
     * The screen receives the same array type through showContent, so the presenter can pass along
     * what getTreatArray returns.
     */
    public interface TreatPresenter extends BasePresenter {
        /** 选择索引 */
        public void setIndex(int index);

        /** 索引获取 */
        public int getIndex();

        /** 获取治疗数据 */
        SparseArrayCompat<PatientTreat> getTreatArray();

        void doRefresh();
    }
}
