package com.soldaro.frecyclerview.treeview.wrapper;

/**
 * @Description: 所有要树状展示的数据格式需要实现此接口
 */

public interface Nodeable {
    //每个Node都有自己的ID(用于区分)
    int getNodeId();
    //每个Node对应的父ID
    int getNodeParentId();
    //每个Node的类型
    int getNodeType();
}
