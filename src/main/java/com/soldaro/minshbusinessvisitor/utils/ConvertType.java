/*
 * Maps integer codes for person type, gender and location to display labels and drawable
 * resources, and maps person-type labels back to codes. Codes 0 to 4 are the five person types,
 * and 5 stands for all types.
 */
package com.soldaro.minshbusinessvisitor.utils;

import android.text.TextUtils;

import com.soldaro.minshbusinessvisitor.R;

public class ConvertType {

    public static String personTypeConvert(int personType) {
        switch (personType) {
            case 0:
                return "新客";
            case 1:
                return "会员";
            case 2:
                return "员工";
            case 3:
                return "常客";
            case 4:
                return "黑名单";
            // Codes outside 0 to 4 give an empty label, whereas getPersonTypeBackground falls back
            // to a default drawable.
            default:
                return "";
        }
    }

    public static String genderConvert(int gender) {
        switch (gender) {
            case 1:
                return "男";
            case 2:
                return "女";
            case 0:
                return "";
            default:
                return "";
        }

    }

    public static String locationToString(int location) {
        switch (location) {
            case 1:
                return "进门";
            case 2:
                return "出门";
            case 3:
                return "重要区域";
            // Code 0 and any unrecognised code share the same unknown-location label.
            case 0:
                return "未知位置";
            default:
                return "未知位置";
        }
    }

    public static int getPersonTypeBackground(int personType) {
        switch (personType) {
            case 0:
                return R.drawable.shape_person_new_customer;
            case 1:
                return R.drawable.shape_person_vip;
            case 2:
                return R.drawable.shape_person_staff;
            case 3:
                return R.drawable.shape_person_old_customer;
            case 4:
                return R.drawable.shape_person_black_list;
            default:
                return R.drawable.shape_person_default;
        }
    }

    /**
     * Inverse of personTypeConvert, plus an extra label that maps to 5; unknown labels also give
     * 5, and a null argument throws NullPointerException from the string switch.
     */
    public static int personTypeString2Int(String personTypeName) {

        switch (personTypeName) {
            case "新客":
                return 0;
            case "会员":
                return 1;
            case "员工":
                return 2;
            case "常客":
                return 3;
            case "黑名单":
                return 4;
            case "所有":
                return 5;
            default:
                return 5;
        }
    }

    /**
     * Passes codes 0 to 5 through unchanged and turns every other value, negatives included, into
     * 5.
     */
    public static int personTypeInt2Int(int personType) {
        switch (personType) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 5;

        }
    }

    /**
     * Returns an empty string when TextUtils.isEmpty holds, that is for null or zero length;
     * otherwise returns the name unchanged.
     */
    public static String getNameIfNull(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        } else {
            return name;
        }

    }
}
