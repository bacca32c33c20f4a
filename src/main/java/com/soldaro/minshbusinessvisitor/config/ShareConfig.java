/*
 * Shares keys and integer codes across the app. The string keys name stored values and passed
 * extras, such as the token, password, account and pushed messages. The int groups code person
 * types (0–5), exception filters (10–12), device location and state, chart kinds (1001–1004),
 * gender and door direction. Codes from different groups reuse the same numbers, so a value only
 * has meaning next to the group it is compared with.
 */
package com.soldaro.minshbusinessvisitor.config;

/**
 * 公共参数
 */

public interface ShareConfig {

    String CHOICE_PORTRAIT = "portrait_data";  //绑定图

    String TOKEN = "token";  //令牌

    String PASSWORD = "password"; //密码

    /**
     * The value is in milliseconds: 60 × 60 × 1000 = 3,600,000, which fits in an int.
     */
    int TOKEN_TIMEOUT = 60 * 60 * 1000; //令牌过期的间隔，一个小时

    String TOKEN_TIME = "TOKEN_TIME"; //令牌时间

    String NOTIFY = "notify";  //通知

    int NEW_CUSTOMER = 0;  //新客

    int VIP_CUSTOMER = 1;  //VIP

    int EMPLOYEE = 2;  //员工

    int OLD_CUSTOMER = 3;  //旧客

    int BLACK_LIST = 4;  //黑名单

    int ALL_CUSTOMER = 5;

    int NEVER_USER = 9;

    int DEVICE_EXCEPTION = 10;

    int CUSTOMER_EXCEPTION = 11;

    int ALL_EXCEPTION = 12;

    /**
     * Location and device-state codes overlap. IMPORT_REGION and OFFLINE_DEVICE are both 3, and
     * DEVICE_STORE and UNKOWN_LOCAL are both 0.
     */
    int DEVICE_STORE = 0;

    int IMPORT_REGION = 3;

    int OUT_STORE = 1;

    int MAINTAIN_DEVICE = 4;

    int RETREAT_DEVICE = 5;

    int ONLINE_DEVICE = 2;

    int OFFLINE_DEVICE = 3;

    /**
     * Chart kinds start at 1001, which keeps them apart from the small person-type codes.
     */
    int CUSTOMER_COUNT = 1001;

    int CUSTOMER_AGE = 1002;

    int CUSTOMER_TYPE = 1003;

    int CUSTOMER_TIME = 1004;

    String MESSAGE_COME  = "message_come";

    String STORE = "store";

    String DEVICE = "device";

    String BITMAP_1 = "bitmap1";

    String BITMAP_2 = "bitmap2";

    String DEVICE_STATUS = "MdStateChangeLog";

    /*告警列表移除参数*/
    String ENABLE_VIP = "ENABLE_VIP";
    String ENABLE_NEW = "ENABLE_NEW";
    String ENABLE_OLD = "ENABLE_OLD";
    String ENABLE_BLACK_LIST = "ENABLE_BLACK_LIST";
    String ENABLE_DEVICE = "ENABLE_DEVICE";

    /*阈值*/
   String THRESH = "75";


    /*1v1比对参数*/
    //比对结果
    String FACE_1V1_RESULT = "face1v1result";


    /*性别*/
    int GENDER_UNKOWN = 0;
    int GENDER_MAN = 1;
    int GENDER_WOMAN = 2;

    /*捕获*/
    int IN_DOOR = 1;  //进门
    /**
     * Same 1 = in, 2 = out coding as the comment on DBContants.device_inOutType.
     */
    int OUT_DOOR = 2; //出门

    /*未知位置*/
    int UNKOWN_LOCAL = 0;

    /*KEY*/
    String KEY_ACCOUNT = "key_account";
    String KEY_NOTICE_ENABLE= "key_notice_enable";

    /*人员详情*/
    String BI_FACE_CAPTURE = "BiFaceCapture";

    String PUSH_CAPTURE_MESSAGE = "push_capture_message";

    String PUSH_DEVICE_MESSAGE = "push_device_message";

    String DEVICE_ID = "deviceId";

    String DEVICE_SERIAL = "deviceSerial";

    String PLAY_URL = "playUrl";

    /*走势列表*/
    String PERSON_TYPE = "personType";

    String PERSON_ID = "person_id";

    String CUSTOMER_INFO = "customer";

    String STORE_DEVICE_BEAN = "storeDeviceBean";

    String ACTIVE_BEAN = "activeBean";
}
