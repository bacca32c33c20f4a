/*
 * Turns a flat list of Nodeable items into a depth-first ordered list of Node objects linked by
 * parent id. getSortedNodes links nodes with convertDatasToNodes, collects those whose isRoot()
 * reports true, and walks each root through addNode, which appends a node before its children and
 * marks nodes expanded up to a given level. filterVisibleNodes keeps only roots and nodes whose
 * isParentExpand() is true, preserving list order. The second getSortedNodes overload rebuilds the
 * tree after items are added or removed and copies the expand flag from old nodes with the same
 * id.
 */
package com.soldaro.frecyclerview.treeview.util;

import com.soldaro.frecyclerview.treeview.wrapper.Node;
import com.soldaro.frecyclerview.treeview.wrapper.Nodeable;

import java.util.ArrayList;
import java.util.List;

/**
 * 树帮助类
 */

public class TreeHelper {
    /**
     * 将我们的普通List实体集合转换为树形结构的List集合
     * @param datas 普通List集合
     * @param defaultExpandLevel 默认展开几级树，0为不展开，1为展开第一级
     */
    public static <T extends Nodeable> List<Node> getSortedNodes(
            List<T> datas, int defaultExpandLevel) {
        //转成我们的node集合
        List<Node> result = new ArrayList<>();
        // The returned list is still in input order; only the parent and child links are set here.
        List<Node> nodes = convertDatasToNodes(datas);
        //先找到所有的根节点
        List<Node> rootNodes = new ArrayList<>();
        // Roots keep their input order, so the output is each root followed by its whole subtree,
        // root by root.
        for (Node node : nodes) {
            if (node.isRoot()) {
                rootNodes.add(node);
            }
        }
        //遍历排序
        for (Node node : rootNodes) {
            // Roots count as level 1, so defaultExpandLevel 1 expands only roots and 0 expands
            // nothing.
            addNode(result, node, defaultExpandLevel, 1);
        }
        return result;
    }

    /**
     * 数据集增删条目后重新生成树形结构的节点集合，oldNodes中已有的节点（按id）保留其展开状态
     */
    public static <T extends Nodeable> List<Node> getSortedNodes(List<T> datas, List<Node> oldNodes) {
        // Level 0 leaves every node collapsed, so the loop below is the only source of expand
        // state. It compares every new node with every old one; if several old nodes share an id,
        // the last match wins.
        List<Node> result = getSortedNodes(datas, 0);
        for (Node node : result) {
            for (Node oldNode : oldNodes) {
                if (oldNode.getId() == node.getId()) {
                    node.setExpand(oldNode.isExpand());
                }
            }
        }
        return result;
    }

    /**
     * 过滤出可见的节点（根节点或父节点为展开状态的节点）
     */
    public static List<Node> filterVisibleNodes(List<Node> nodes) {
        List<Node> result = new ArrayList<>();
        for (Node node : nodes) {
            //如果为跟节点，或者上层目录为展开状态
            if (node.isRoot() || node.isParentExpand()) {
                // Input order is kept, so a depth-first list stays depth-first after filtering.
                result.add(node);
            }
        }
        return result;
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
        // Adding the node before recursing gives pre-order. Example: with defaultExpandLevel 2,
        // roots (level 1) and their children (level 2) are set expanded, while grandchildren
        // (level 3) are not. The flag is only ever set to true here.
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

    /**
     * 将实体数据集合转换为我们自定义的Node对象的集合
     */
    private static <T extends Nodeable> List<Node> convertDatasToNodes(
            List<T> datas) {
        List<Node> nodes = new ArrayList<>();
        for (final T t : datas) {
            nodes.add(new Node(t));
        }
        // Each pair is compared once (j > i), and both directions are checked because a parent can
        // come before or after its child in the list. Children still end up in input order: a
        // child before its parent is linked while the outer loop is on the child, which comes
        // earlier, and a child after its parent is linked while the loop is on the parent, in
        // increasing j.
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
}
