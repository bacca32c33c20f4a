package com.soldaro.minshbusinessvisitor.bean;

/**
 * 统计结果中的一个时间段 (api/biStatistics/faceCapture 的 result.dataUnits)
 */
public class TimePartResult {
}
