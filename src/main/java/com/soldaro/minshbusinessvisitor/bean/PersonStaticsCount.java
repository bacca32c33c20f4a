/*
 * Response that carries one count per person type. The list is null until it is filled in, and
 * each entry pairs a type code with its count.
 */
package com.soldaro.minshbusinessvisitor.bean;

import java.util.List;

/**
 * 各类人员数量 (api/biStatistics/personCount)
 */
public class PersonStaticsCount {
    private List<PersonCountListBean> personCountList;

    public List<PersonCountListBean> getPersonCountList() {
        return personCountList;
    }

    public static class PersonCountListBean {
        private int personType;//人员类型 0:新客,1:VIP,2:员工,3:老客，4:黑名单
        private int count;

        public int getPersonType() {
            return personType;
        }

        public int getCount() {
            return count;
        }
    }
}
