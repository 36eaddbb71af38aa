package cn.com.prirenia.intranet.hospitalportalnew.contract;

import cn.com.prirenia.intranet.baselibrary.BasePresenter;
import cn.com.prirenia.intranet.baselibrary.BaseView;

import java.util.List;

/**
 * 检査图像界面接口
 */
public class RisImageContract {

    /**
     * 检査图像Presenter
     */
    public interface RisImagePresenter extends BasePresenter {
        /**
         * 返回病人检査界面
         *
         */
        void intent2PatientRis();
    }

    /**
     * 检査图像View
     */
    public interface RisImageView extends BaseView<RisImagePresenter> {
        /**
         * 显示检査图像列表，有多个或者一个检査图像。
         *
         * @param images 列表图像URL
         */
        void loadImages(List<String> images);

        /**
         * 只有一个检査图像，直接网址
         *
         * @param url URL
         */
        void loadWeb(String url);

        /**
         * 返回病人检査界面
         */
        void finishOut();
    }
}
