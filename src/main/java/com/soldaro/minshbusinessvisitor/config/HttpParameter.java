package com.soldaro.minshbusinessvisitor.config;

/**
 * http请求的参数类型
 */

public interface HttpParameter {

    /**
     * 店铺内人员分布区域
     */
    int DISTINCT_POSITION = 0;

    /**
     * 店铺内人员类型分布
     */
    int DISTINCT_PERSON_TYPE = 1;

    /**
     * 店铺内人员男女比例
     */
    int DISTINCT_GENDER = 2;

    /**
     * 店铺内人员年龄代占比
     */
    int DISTINCT_AGE_GENERATION = 3;

    /**
     * 店铺内顾客时间走向
     */
    int TIME_TENDENCY  = 4;


}
