/*
 * Presenter contract with a single hook, start(), for beginning its work.
 */
package cn.com.prirenia.intranet.baselibrary;

public interface BasePresenter {

    void start();

}
