package cn.soldaro.soldaro_app_base.base;

/**
 * 全屏模式标记 子窗口只需要实现这个空接口即可
 */
public interface FullScreenable {
}
