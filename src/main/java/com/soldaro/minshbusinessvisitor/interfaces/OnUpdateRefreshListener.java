/*
 * Callback that asks the UI to refresh, with an int that selects the kind.
 */
package com.soldaro.minshbusinessvisitor.interfaces;

/**
 * 刷新UI调用接口
 */
public interface OnUpdateRefreshListener {
    void updateRefresh(int type);
}
