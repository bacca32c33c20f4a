/*
 * Does the same tree building and visibility filtering as TreeHelper, but appends the results to a
 * list the caller passes in instead of returning a new one. Nothing is cleared, so results follow
 * whatever the list already holds. sortedNodes links nodes by parent id, walks each root
 * depth-first, and expands nodes up to the given level. filterVisibleNodes keeps roots and nodes
 * whose parent is expanded.
 */
package com.soldaro.frecyclerview.treeview.util;

import com.soldaro.frecyclerview.treeview.wrapper.Node;
import com.soldaro.frecyclerview.treeview.wrapper.Nodeable;

import java.util.ArrayList;
import java.util.List;

/**
 * 与TreeHelper相同，但结果写入调用方传入的集合
 */
public class TreeHelper2 {
    /**
     * @param result             结果存入此集合
     * @param datas              树数据源本身也是集合形式
     * @param defaultExpandLevel 默认展开几级树，0为不展开，1为展开第一级
     */
    public static <T extends Nodeable> void sortedNodes(
            List<Node> result, List<T> datas, int defaultExpandLevel) {
        //转成我们的node集合
        List<Node> nodes = convertDatasToNodes(datas);
        //先找到所有的根节点
        List<Node> rootNodes = new ArrayList<>();
        for (Node node : nodes) {
            if (node.isRoot()) {
                rootNodes.add(node);
            }
        }
        //遍历排序
        for (Node node : rootNodes) {
            // Nodes go straight into the caller's list in pre-order, each root followed by its
            // subtree.
            addNode(result, node, defaultExpandLevel, 1);
        }
    }

    /**
     * 过滤出可见的节点（根节点或父节点为展开状态的节点），存入result
     */
    public static void filterVisibleNodes(List<Node> result, List<Node> nodes) {
        // Visible nodes are appended after any existing entries in result, in input order.
        for (Node node : nodes) {
            //如果为跟节点，或者上层目录为展开状态
            if (node.isRoot() || node.isParentExpand()) {
                result.add(node);
            }
        }
    }

    /**
     * 将实体数据集合转换为我们自定义的Node对象的集合
     */
    private static <T extends Nodeable> List<Node> convertDatasToNodes(
            List<T> datas) {
        List<Node> nodes = new ArrayList<>();
        for (final T t : datas) {
            nodes.add(new Node(t));
        }
        // Pairwise linking in both directions. A child ends up in its parent's children list in
        // input order, whether it comes before or after the parent.
        for (int i = 0; i < nodes.size(); i++) {
            Node node = nodes.get(i);
            for (int j = i + 1; j < nodes.size(); j++) {
                Node nextNode = nodes.get(j);
                if (node.getId() == nextNode.getParentId()) {
                    node.getChildren().add(nextNode);
                    nextNode.setParent(node);
                } else if (nextNode.getId() == node.getParentId()) {
                    nextNode.getChildren().add(node);
                    node.setParent(nextNode);
                }
            }
        }
        return nodes;
    }

    /**
     * 将nodes中根节点插入list中，并把根节点下的子节点有序插入列表
     * @param result 有序列表
     * @param node 根节点
     * @param defaultExpandLevel 展开哪个级别
     * @param currentLevel 根节点级别
     */
    private static void addNode(List<Node> result, Node node,
                                int defaultExpandLevel, int currentLevel) {
        // Pre-order append. Example: with defaultExpandLevel 1, only level-1 roots are set
        // expanded, and their children at level 2 are left as they were.
        result.add(node);
        //确定是否需要设置成全部展开
        if (defaultExpandLevel >= currentLevel) {
            node.setExpand(true);
        }
        if (node.isLeaf()) {
            return;
        }
        //递归添加根节点下的子节点
        for (int i = 0; i < node.getChildren().size(); i++) {
            addNode(result, node.getChildren().get(i), defaultExpandLevel, currentLevel + 1);
        }
    }
}
