/*
 * Defines the server contract used by the app: the base address and path segments from which
 * request URLs are built, one callback type per result shape, and one void method per server
 * operation. No method returns data; each reports through a callback extending BaseCallback, whose
 * own onSuccess signature carries that call's typed result while onResponse and onFailed come from
 * the shared base. Many methods take the session token as their first argument, while others, such
 * as login, the statics methods and the history-portrait query, have no token parameter at all.
 */
package com.soldaro.minshbusinessvisitor.http;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.soldaro.minshbusinessvisitor.bean.Attendance2;
import com.soldaro.minshbusinessvisitor.bean.Device;
import com.soldaro.minshbusinessvisitor.bean.FaceSearchBean;
import com.soldaro.minshbusinessvisitor.bean.HistoryPortrait;
import com.soldaro.minshbusinessvisitor.bean.MergePerson;
import com.soldaro.minshbusinessvisitor.bean.Person;
import com.soldaro.minshbusinessvisitor.bean.PersonStaticsCount;
import com.soldaro.minshbusinessvisitor.bean.Product;
import com.soldaro.minshbusinessvisitor.bean.PushDeviceBean;
import com.soldaro.minshbusinessvisitor.bean.StaticsBean;
import com.soldaro.minshbusinessvisitor.bean.Store;
import com.soldaro.minshbusinessvisitor.bean.TimePartResult;
import com.soldaro.minshbusinessvisitor.bean.User;
import com.soldaro.minshbusinessvisitor.bean.monitor.Capture;
import com.soldaro.minshbusinessvisitor.http.request.QueryParms;
import com.soldaro.minshbusinessvisitor.http.response.ResultStaticsResponse;
import com.soldaro.minshbusinessvisitor.rabbitmq.RabbitmqBean;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface API {
    /**
     * Ends with a slash, so path segments such as SUFFIX_PERSON are appended directly with no
     * separator, giving BASE_URL followed by api/biPerson/.
     */
    String BASE_URL = "http://biserver.example:58822/";
    String SUFFIX_CAPTURE = "api/biFaceCapture/";
    String SUFFIX_DEVICE = "api/soldaroDevice/";
    String SUFFIX_DEVICE_STATE_LOG = "api/soldaroDeviceStateChangeLog/";
    String SUFFIX_STORE = "api/biCustomerStore/";
    String SUFFIX_CUSTOMER = "api/biCustomer/";
    String SUFFIX_STATISTICS = "api/biStatistics/";
    String SUFFIX_PERSON = "api/biPerson/";//人物信息
    String SUFFIX_PERSON_IMAGE = "api/biPersonImage/";//人物照片
    String SUFFIX_FACE_IMAGE = "api/biFaceImage/";//历史画像
    String SUFFIX_PRODUCT = "api/soldaroProduct/";
    String SUFFIX_LOGIN = "authenticate/restLogin";
    String SUFFIX_CAPTURE_STATICS = "/api/biStatistics/faceCapture";

    /**
     * Each of these four URLs ends with uriBase64=, so the caller appends the Base64 form of the
     * image URI straight onto the string; the history-portrait one also fixes imageCategory=face
     * before it.
     */
    String URL_GET_PERSON_IMG_BY_URI = API.BASE_URL + API.SUFFIX_PERSON + "getImageByUri?uriBase64=";
    String URL_GET_PERSON_IMAGE_IMG_BY_URI = API.BASE_URL + API.SUFFIX_PERSON_IMAGE + "getImageByUri?uriBase64=";
    String URL_GET_CAPTURE_IMAGE_BY_URI = API.BASE_URL + API.SUFFIX_CAPTURE + "getImageByUri?uriBase64=";
    String URL_GET_HISTORY_PORTRAIT_BY_URI = API.BASE_URL + API.SUFFIX_FACE_IMAGE + "getImageByUri?imageCategory=face&uriBase64=";

    //1:1人檢測
    String FACE_1V1_SERVER_URL = "http://faceapi.example/face/v2/facePairVerify";

    interface BaseCallback {
        void onResponse();

        void onFailed(String errorId, @Nullable Throwable e);
    }

    interface DefaultCallback extends BaseCallback {
        void onSuccess();
    }

    interface LoginCallback extends BaseCallback {
        void onSuccess(String token);
    }

    interface UserGetSelfAccountInfoCallback extends BaseCallback {
        void onSuccess(User user);
    }

    interface QueryPersonStaticsCallback extends BaseCallback {
        void onSuccess(List<PersonStaticsCount.PersonCountListBean> data);
    }

    interface StoreCitiesCallback extends BaseCallback {
        void onSuccess(List<String> cities, int id);
    }

    /**
     * Delivers totalRecords as its own value beside the list rather than leaving the caller to
     * count the elements.
     */
    interface CaptureQueryCallback extends BaseCallback {
        void onSuccess(List<Capture> captures, int totalRecords);
    }

    interface PersonQueryCallback extends BaseCallback {
        void onSuccess(List<Person> persons, int totalRecords);
    }

    interface StoreQueryCallback extends BaseCallback {
        void onSuccess(List<Store> storeList);
    }

    interface DeviceQueryCallback extends BaseCallback {
        void onSuccess(List<Device> deviceList);
    }

    interface QueryStatisticsCallback extends BaseCallback {
        /**
         * 查詢統計數據成功
         */
        void onSuccess(int id, List<TimePartResult> timePartResult);
    }

    interface DeviceStateLogQueryCallback extends BaseCallback {
        void onSuccess(List<PushDeviceBean> deviceList);
    }

    interface CustomerAttendanceCallback extends BaseCallback {
        void onSuccess(List<Attendance2> attendanceList);
    }

    interface ProductCallback extends BaseCallback {
        void onSuccess(List<Product> productList);
    }

    interface DownloadImageCallback extends BaseCallback {
        void onSuccess(File file);
    }

    interface Face1v1Callback extends BaseCallback {
        void onSuccess(String resultJson);
    }

    interface QueryHistoryPortraitCallback extends BaseCallback {
        void onSuccess(List<HistoryPortrait> historyPortraits);
    }

    interface SearchFaceImageCallback extends BaseCallback {
        void onSuccess(List<FaceSearchBean> result);
    }

    interface MergePersonCallback extends BaseCallback {
        void onSuccess();
    }

    interface AbandonCaptureCallback extends BaseCallback {
        void onSuccess();
    }

    /**
     * Used by staticsCapture and the three staticsPersonType and age-or-gender variants, so all
     * four deliver their result units in this same nested type.
     */
    interface CaptureStaticsCallback extends BaseCallback {
        void onSuccess(List<ResultStaticsResponse.ResultBean.DataUnitsBean> data);
    }

    interface GetAmqpInfoCallback extends BaseCallback {
        void onSuccess(RabbitmqBean rabbitmqBean);
    }

    interface PersonUpdateCallback extends BaseCallback {
        void onSuccess();
    }

    /**
     * Identifies the capture only by its int id and takes no token.
     */
    void abandonCapture(int id, AbandonCaptureCallback callback);

    void personUpdateInfo(String token, Map<String, Object> map, PersonUpdateCallback callback);

    void user_modify_password(String token, String oldPassword, String newPassword, DefaultCallback callback);

    void person_add(String token, int personId, @NonNull File image, DefaultCallback callback);

    //登录
    void login(String account, String password, LoginCallback callback);

    void capture_query(String token, boolean loadFullInfo, QueryParms parms, CaptureQueryCallback callback);

    void captureFaceImageQuery(String token, boolean loadContext, QueryParms parms, CaptureQueryCallback callback);

    void person_query(String token, boolean loadContext, boolean loadArrivalInfo, QueryParms parms, PersonQueryCallback callback);

    void personMerge(MergePerson mergePerson, MergePersonCallback callback);

    /**
     * The match threshold is a String here, so callers format it themselves before the call.
     */
    void personFaceSearch(String token, String thresh, @NonNull File image, SearchFaceImageCallback callback);

    void store_query(String token, QueryParms parms, StoreQueryCallback callback);

    void store_cities(String token, StoreCitiesCallback callback);

    void store_delete(String token, int id, DefaultCallback callback);

    /**
     * Takes province, city, district, street, address in that order; store_update uses a different
     * order and omits province, so arguments cannot be copied across positionally.
     */
    void store_add(String token, String name, String province, String city, String district, String street, String address, DefaultCallback callback);

    void store_update(String token, int id, String name, String city, String street, String address, String district, DefaultCallback callback);

    void device_query(String token, boolean loadFullInfo, QueryParms parms, DeviceQueryCallback callback);


    /**
     * id is an int and deviceId a String, so the two identifiers are distinct values;
     * customerStoreId and locationType are sent alongside the Device.Properties bean.
     */
    void device_update(String token, int customerStoreId, int id, String deviceId, String deviceName, Device.Properties properties, int locationType, DefaultCallback callback);

    void device_assignToCustomerStore(String token, int customerStoreId, int deviceId, DefaultCallback callback);

    void device_activate(String token, int id, DefaultCallback callback);

    void device_state_log_query(String token, boolean loadContext, QueryParms parms, DeviceStateLogQueryCallback callback);

    /**
     * Start and end times are Strings here, while staticsPersonType and staticsDistinctAgeOrGender
     * take long values; quickTimeCondition and status are passed as well.
     */
    void query_statistics(String token, int distinctType, int posType, String startTime, String endTime, String quickTimeCondition, int status, String timeUnit, QueryStatisticsCallback callback);


    /**
     * offset and limit page through the results, and storeId is a String although store_delete and
     * store_update identify stores by int.
     */
    void customer_attendance(String token, String storeId, long startTime, long endTime, int offset, int limit, CustomerAttendanceCallback callback);

    void person_add_with_image(String token, String name, int type, int gender, long birthday, String properties, @NonNull File image, DefaultCallback callback);

    void user_get_self_account_info(String token, UserGetSelfAccountInfoCallback callback);

    void product_query(String token, QueryParms parms, ProductCallback callback);

    /**
     * folder names the destination for the downloaded image, which reaches the caller as a File
     * through DownloadImageCallback.
     */
    void download_image(String token, String imageUrl, String folder, DownloadImageCallback callback);

    /**
     * Takes no session token; the request is described entirely by merchantId, account, timeStamp
     * and a prepared body string.
     */
    void face1v1Server(String merchantId, String account, String timeStamp, String body, Face1v1Callback callback);


    void queryHistoryPortrait(QueryParms parms, QueryHistoryPortraitCallback callback);

    void person_change_portrait(int person_id, File file, DefaultCallback callback);

    void getAmqpInfo(GetAmqpInfoCallback callback);

    /**
     * 人脸抓拍
     *
     * @param bean     查询参数
     * @param callback 查询回调
     */
    void staticsCapture(StaticsBean bean, CaptureStaticsCallback callback);

    /**
     * 人流统计
     *
     * @param timeUnit    时间单位 hour, day
     * @param personTypes 统计哪些人员类型
     * @param callback    统计回调
     */
    void staticsPersonType(String timeUnit, long startTime, long endTime, boolean distinctPersonType, CaptureStaticsCallback callback, int... personTypes);

    /**
     * The two booleans choose the grouping; going by ApiManager's doc, distinctGender true groups
     * by gender, and the time window is given as long startTime and endTime.
     */
    void staticsDistinctAgeOrGender(String timeUnit, long startTime, long endTime, boolean distinctGender, boolean distinctAgeGeneration, CaptureStaticsCallback callback);

    /**
     * Replaces explicit start and end times with a quickTimeCondition string and status, and adds
     * distinctPersonId to the grouping flags.
     */
    void staticsPersonTypeByQuickTimeCondition(String timeUnit, boolean distinctPersonType, boolean distinctGender, boolean distinctAgeGeneration, boolean distinctPersonId, String quickTimeCondition, int status, CaptureStaticsCallback callback);

    void staticsPersonCount(QueryPersonStaticsCallback callback);

}
