/*
 * Holds shared constants: Chinese labels for door status, person types, locations and age bands,
 * date and time patterns, and the fixed size of the animated overlay. Most fields are compile-time
 * literals, but OVER_HEIGHT and OVER_WIDTH are computed from the screen once, when the interface
 * is first initialized.
 */
package com.soldaro.minshbusinessvisitor.config;

import cn.soldaro.soldaro_app_base.util.Windows;

import com.soldaro.minshbusinessvisitor.SoldaroApplication;
import com.soldaro.minshbusinessvisitor.utils.ConvertSize;

public interface ConstantStr {

    String IN_DOOR = "进门";  //捕获合法性记录状态（进门、出门）

    String OUT_DOOR = "出门"; //捕获合法性记录状态（进门、出门）

    String BLACK_CUSTOMER = "黑名单"; // 人员类型（黑名单、会员、员工、常客、新客）

    String VIP_CUSTOMER = "会员";    // 人员类型（黑名单、会员、员工、常客、新客）

    String STAFF = "员工";    // 人员类型（黑名单、会员、员工、常客、新客）

    String FRE_CUSTOMER = "常客";   // 人员类型（黑名单、会员、员工、常客、新客）

    String NEW_CUSTOMER = "新客";   // 人员类型（黑名单、会员、员工、常客、新客）

    String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";// 时间格式化形式

    String HOUR_FORMAT = "HH:mm:ss";

    String MONTH_FORMAT = "MM.dd HH:mm"; // 日期格式化形式

    String DOT_FORMAT = "yyyy.MM.dd"; // 年份格式化形式

    String UNKNOW_LOCAL = "未知位置"; // 位置类型

    int FACE_1V1_THRESH = 70; //1v1比对阈值

    String ALL = "所有";

    String IMPORT_REGION = "重要区域";

    /*年龄层*/
    String AGE_0_18 = "(0,18]";

    /**
     * Age bands use interval notation: "(18,30]" covers ages above 18 up to and including 30.
     * "(50,*)" has no upper bound.
     */
    String AGE_18_30 = "(18,30]";

    String AGE_30_40 = "(30,40]";

    String AGE_40_50 = "(40,50]";

    String AGE_50 = "(50,*)";

    String DATE_FORMAT = "yyyy年MM月dd日";

    int limit = 32;

    /*动图固定高宽*/
    int OVER_HEIGHT =Windows.getScreenHeight(SoldaroApplication.getmInstance()) >= 1900? 220 : 176;

    /**
     * Full screen width minus 20 dp converted to pixels.
     */
    int OVER_WIDTH = Windows.getScreenWidth(SoldaroApplication.getmInstance()) - ConvertSize.dp2px(SoldaroApplication.getmInstance(), 20);

    String hourUnit = "hour";

    String timeUnit = "day";

    String period = "today";
}
