/*
 * Query parameters for face capture statistics: a store, a time range, a time unit, and flags that
 * choose which dimensions the results are split by. storeId starts at -1 and status at 1, and all
 * other fields start at their Java defaults.
 */
package com.soldaro.minshbusinessvisitor.bean;

/**
 * 人脸抓拍统计的查询参数 (api/biStatistics/faceCapture)
 */
public class StaticsBean {
    private int storeId = -1;//-1: 全部门店
    private long startTime;
    private long endTime;
    private String timeUnit;//hour, day
    /**
     * The distinct flags are independent booleans, so several dimensions can be requested
     * together.
     */
    private boolean distinctPersonType;
    private boolean distinctGender;
    private boolean distinctAgeGeneration;
    private boolean distinctPersonId;
    private boolean distinctPosType;
    /**
     * Has a getter but no setter, so it stays null unless it is filled in reflectively.
     */
    private String quickTimeCondition;
    /**
     * Has no setter, so every instance built here sends 1.
     */
    private int status = 1;//只统计已处理的抓拍

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(String timeUnit) {
        this.timeUnit = timeUnit;
    }

    public boolean isDistinctPersonType() {
        return distinctPersonType;
    }

    public void setDistinctPersonType(boolean distinctPersonType) {
        this.distinctPersonType = distinctPersonType;
    }

    public boolean isDistinctGender() {
        return distinctGender;
    }

    public void setDistinctGender(boolean distinctGender) {
        this.distinctGender = distinctGender;
    }

    public boolean isDistinctAgeGeneration() {
        return distinctAgeGeneration;
    }

    public void setDistinctAgeGeneration(boolean distinctAgeGeneration) {
        this.distinctAgeGeneration = distinctAgeGeneration;
    }

    public boolean isDistinctPersonId() {
        return distinctPersonId;
    }

    public void setDistinctPersonId(boolean distinctPersonId) {
        this.distinctPersonId = distinctPersonId;
    }

    public boolean isDistinctPosType() {
        return distinctPosType;
    }

    public void setDistinctPosType(boolean distinctPosType) {
        this.distinctPosType = distinctPosType;
    }

    public String getQuickTimeCondition() {
        return quickTimeCondition;
    }

    public int getStatus() {
        return status;
    }
}
