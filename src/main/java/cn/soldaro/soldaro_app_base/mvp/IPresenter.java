/*
 * Two-call lifecycle for presenters; the Presenter* hosts call finish from their onDestroy.
 */
package cn.soldaro.soldaro_app_base.mvp;

/**
 * Presenter 基类接口
 * <p>[Activity/Fragment] - [Presenter] - [Model]</p>
 * <p>[Activity/Fragment] - 含IVIEW</p>
 */

public interface IPresenter {
    void start();

    void finish();
}
