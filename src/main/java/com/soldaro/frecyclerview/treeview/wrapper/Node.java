/*
 * A tree node built from a Nodeable's id and parent id. The parent link and the mutable children
 * list are filled in later from outside. Whether a node shows in a partly collapsed tree is
 * derived by walking parent links and checking each ancestor's expand flag.
 */
package com.soldaro.frecyclerview.treeview.wrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 树节点，包装一个{@link Nodeable}，记录父子关系与展开状态
 */
public class Node {
    private final int id;
    private final int parentId;
    private Node parent;
    private final List<Node> children = new ArrayList<>();
    private boolean isExpand;

    public Node(Nodeable data) {
        id = data.getNodeId();
        parentId = data.getNodeParentId();
    }

    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public boolean isRoot() {
        // Depends only on the link set through setParent, not on parentId.
        return parent == null;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /**
     * 所有上层节点都展开时才可见
     */
    public boolean isParentExpand() {
        // Recursion stops at a root. If root A is expanded and child B is collapsed, grandchild C
        // returns false because B is not expanded. A root itself always returns false.
        return parent != null && parent.isExpand() && (parent.isRoot() || parent.isParentExpand());
    }
}
