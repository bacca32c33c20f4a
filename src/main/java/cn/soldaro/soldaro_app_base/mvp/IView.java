/*
 * What a presenter may ask of its host: whether it is still usable, to show a message, and its
 * Context.
 */
package cn.soldaro.soldaro_app_base.mvp;

import android.content.Context;

/**
 * 视图接口
 * <p>[Activity/Fragment] - [Presenter] - [Model]</p>
 * <p>[Activity/Fragment] - 含IVIEW</p>
 */

public interface IView {

    boolean is_active();

    void show_message(String message);

    Context context();
}
