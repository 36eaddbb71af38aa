/*
 * Declares the function-component screen's presenter and view. The presenter adds nothing to
 * BasePresenter, and the view only receives the components to display, given as a list of strings.
 */
package cn.com.prirenia.intranet.hospitalportalnew.contract;

import cn.com.prirenia.intranet.baselibrary.BasePresenter;
import cn.com.prirenia.intranet.baselibrary.BaseView;

import java.util.List;

/**
 * 功能组件Contract接口
 */
public class FunctionContract {

    public interface FunctionPresenter extends BasePresenter{

    }

    public interface FunctionView extends BaseView<FunctionPresenter>{
        /** 显示组件列表
         * @param functionList 组件列表
         * */
        void showFunctions(List<String> functionList);
    }
}
