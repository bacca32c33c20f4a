/*
 * Carries face-capture counts as result.dataUnits, where each unit counts one combination of the
 * grouping fields. Everything is exposed through getters only, and gender is the one boxed field,
 * so it alone can come back null.
 */
package com.soldaro.minshbusinessvisitor.http.response;

import java.util.List;

/**
 * 人脸抓拍统计的服务器返回对象 (api/biStatistics/faceCapture)
 */
public class ResultStaticsResponse extends JsonResponse {

    ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        List<DataUnitsBean> dataUnits;

        public List<DataUnitsBean> getDataUnits() {
            return dataUnits;
        }

        public static class DataUnitsBean {
            private int count;
            private int personType;//人员类型 0:新客,1:VIP,2:员工,3:老客，4:黑名单
            /**
             * getGender() returns null in that case, and unboxing it straight into an int throws
             * NullPointerException.
             */
            private Integer gender;//性别 1:男 2:女, 未按性别统计时为空
            private String generation;//年龄段, 如 "(18,30]"
            /**
             * A plain int, so a missing value reads as 0, which is neither 1 nor 2.
             */
            private int posType;//停留类型 1:短时 2:长时
            private String timePeriod;//时间段

            public int getCount() {
                return count;
            }

            public int getPersonType() {
                return personType;
            }

            public Integer getGender() {
                return gender;
            }

            public String getGeneration() {
                return generation;
            }

            public int getPosType() {
                return posType;
            }

            public String getTimePeriod() {
                return timePeriod;
            }
        }
    }
}
