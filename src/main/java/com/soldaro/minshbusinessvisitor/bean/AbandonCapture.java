/*
 * Request body listing the capture record ids to delete; the list starts empty rather than null,
 * and the setter replaces it with whatever list is passed.
 */
package com.soldaro.minshbusinessvisitor.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * “删除抓拍记录” 请求实体
 */
public class AbandonCapture {
    //待删除的抓拍记录id集合
    private List<Integer> captureIds = new ArrayList<>();

    public List<Integer> getCaptureIds() {
        return captureIds;
    }

    public void setCaptureIds(List<Integer> captureIds) {
        this.captureIds = captureIds;
    }
}
