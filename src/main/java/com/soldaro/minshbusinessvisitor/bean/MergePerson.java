/*
 * Request body for a merge. Ids to merge are added through the list that getPersonIds returns,
 * which starts empty, and the target is set with setTargetPersonId.
 */
package com.soldaro.minshbusinessvisitor.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * “合并人物” 请求实体
 */
public class MergePerson {
    //待合并的人物id集合
    private List<Integer> personIds = new ArrayList<>();
    //合并到的人物id
    private int targetPersonId;

    public List<Integer> getPersonIds() {
        return personIds;
    }

    public void setTargetPersonId(int targetPersonId) {
        this.targetPersonId = targetPersonId;
    }
}
