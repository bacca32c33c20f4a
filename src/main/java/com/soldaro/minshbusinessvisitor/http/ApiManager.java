/*
 * Exposes the API operations as static methods that forward straight to one shared RetrofitApi
 * instance, passing the caller's callback through unchanged. For operations whose API signature
 * has a token parameter, the token is read from SoldaroApplication.getToken() on every call, so
 * callers never supply it and each request uses whatever value that returns at that moment.
 * Operations without a token parameter are forwarded with only the caller's arguments. Several
 * methods are renamed on the way through, so the API name to look for is the one in each method
 * body.
 */
package com.soldaro.minshbusinessvisitor.http;

import android.support.annotation.NonNull;

import com.soldaro.minshbusinessvisitor.SoldaroApplication;
import com.soldaro.minshbusinessvisitor.bean.Device;
import com.soldaro.minshbusinessvisitor.bean.MergePerson;
import com.soldaro.minshbusinessvisitor.bean.StaticsBean;
import com.soldaro.minshbusinessvisitor.http.request.QueryParms;

import java.io.File;
import java.util.Map;

public class ApiManager {
    /**
     * Built once when the class loads and shared by all static methods; replacing this initializer
     * changes the implementation behind every call in this class.
     */
    private static API mApi = new RetrofitApi();

    /**
     * Maps to staticsPersonCount; no token is added because that API method has none.
     */
    public static void queryPersonCount(API.QueryPersonStaticsCallback callback) {
        mApi.staticsPersonCount(callback);
    }

    public static void queryHistoryPortrait(QueryParms parms, API.QueryHistoryPortraitCallback callback) {
        mApi.queryHistoryPortrait(parms, callback);
    }

    public static void changePortraitImage(int person_id, File file, API.DefaultCallback callback) {
        mApi.person_change_portrait(person_id, file, callback);
    }

    public static void getAmqpInfo(API.GetAmqpInfoCallback callback) {
        mApi.getAmqpInfo(callback);
    }

    //统计人流
    public static void staticsPersonType(String timeUnit, long startTime, long endTime, boolean distinctPersonType, API.CaptureStaticsCallback callback, int... personTypes) {
        // personTypes arrives here as an int[] and is handed on as that same array, so the inner
        // varargs call receives the caller's elements, not a nested array; passing no types gives
        // an empty array.
        mApi.staticsPersonType(timeUnit, startTime, endTime, distinctPersonType, callback, personTypes);
    }

    /**
     * 获取按性别,或者按照年龄区分的 人流统计
     *
     * @param timeUnit
     * @param startTime
     * @param endTime
     * @param distinctGender  true 按性别
     * @param distinctAgeGeneration
     * @param callback
     */
    public static void staticsDistinctAgeOrGender(String timeUnit, long startTime, long endTime, boolean distinctGender, boolean distinctAgeGeneration, API.CaptureStaticsCallback callback) {
        mApi.staticsDistinctAgeOrGender(timeUnit, startTime, endTime, distinctGender, distinctAgeGeneration, callback);
    }

    public static void staticsPersonTypeByQuickTimeCondition(String timeUnit, boolean distinctPersonType, boolean distinctGender, boolean distinctAgeGeneration, boolean distinctPersonId, String quickTimeCondition, int status, API.CaptureStaticsCallback callback) {
        mApi.staticsPersonTypeByQuickTimeCondition(timeUnit, distinctPersonType, distinctGender, distinctAgeGeneration, distinctPersonId, quickTimeCondition, status, callback);
    }

    public static void staticFaceCapture(StaticsBean bean, API.CaptureStaticsCallback callback) {
        mApi.staticsCapture(bean, callback);
    }

    /**
     * login sends no token; the token comes back through LoginCallback.onSuccess and this class
     * does not keep it, while the authenticated methods below read theirs from
     * SoldaroApplication.getToken().
     */
    public static void login(String account, String password, API.LoginCallback callback) {
        mApi.login(account, password, callback);
    }

    public static void user_get_self_account_info(API.UserGetSelfAccountInfoCallback callback) {
        // getToken() is evaluated at call time, so a token changed after login is picked up by the
        // next request without touching this class.
        mApi.user_get_self_account_info(SoldaroApplication.getToken(), callback);
    }

    public static void user_modify_password(String oldPassword, String newPassword, API.DefaultCallback callback) {
        mApi.user_modify_password(SoldaroApplication.getToken(), oldPassword, newPassword, callback);
    }

    public static void capture_query(boolean loadFullInfo, QueryParms parms, API.CaptureQueryCallback callback) {
        mApi.capture_query(SoldaroApplication.getToken(), loadFullInfo, parms, callback);
    }

    /**
     * Forwarded without a token, as API.abandonCapture takes only the id.
     */
    public static void abandonCapture(int id, API.AbandonCaptureCallback callback) {
        mApi.abandonCapture(id, callback);
    }

    public static void person_query(boolean loadContext, boolean loadArrivalInfo, QueryParms parms, API.PersonQueryCallback callback) {
        mApi.person_query(SoldaroApplication.getToken(), loadContext, loadArrivalInfo, parms, callback);
    }

    public static void personMerge(MergePerson mergePerson, API.MergePersonCallback callback) {
        mApi.personMerge(mergePerson, callback);
    }

    public static void faceImageQuery(boolean loadContext, QueryParms parms, API.CaptureQueryCallback callback) {
        // Goes to captureFaceImageQuery and shares CaptureQueryCallback with capture_query, so
        // both deliver captures with a record total.
        mApi.captureFaceImageQuery(SoldaroApplication.getToken(), loadContext, parms, callback);
    }

    public static void person_add(int personId, @NonNull File image, API.DefaultCallback callback) {
        mApi.person_add(SoldaroApplication.getToken(), personId, image, callback);
    }

    public static void personFaceImageSearch(String thresh, File image, API.SearchFaceImageCallback callback) {
        mApi.personFaceSearch(SoldaroApplication.getToken(), thresh, image, callback);
    }

    public static void person_add_with_image(String name, int type, int gender, long birthday, String properties, @NonNull File image, API.DefaultCallback callback) {
        mApi.person_add_with_image(SoldaroApplication.getToken(), name, type, gender, birthday, properties, image, callback);
    }

    public static void personUpdate(Map<String, Object> map, API.PersonUpdateCallback callback) {
        // The map is forwarded as given; this method neither checks nor adds keys, so the caller
        // supplies every field to update.
        mApi.personUpdateInfo(SoldaroApplication.getToken(), map, callback);
    }

    public static void store_cities(API.StoreCitiesCallback callback) {
        mApi.store_cities(SoldaroApplication.getToken(), callback);
    }

    public static void store_query(QueryParms parms, API.StoreQueryCallback callback) {
        mApi.store_query(SoldaroApplication.getToken(), parms, callback);
    }

    public static void store_delete(int id, API.DefaultCallback callback) {
        mApi.store_delete(SoldaroApplication.getToken(), id, callback);
    }

    public static void store_add(String name, String province, String city, String district, String street, String address, API.DefaultCallback callback) {
        mApi.store_add(SoldaroApplication.getToken(), name, province, city, district, street, address, callback);
    }

    /**
     * Argument order is id, name, city, street, address, district, which differs from store_add
     * and has no province; all five are Strings, so a swapped pair compiles and is sent as is.
     */
    public static void store_update(int id, String name, String city, String street, String address, String district, API.DefaultCallback callback) {
        mApi.store_update(SoldaroApplication.getToken(), id, name, city, street, address, district, callback);
    }

    public static void device_query(boolean loadFullInfo, QueryParms parms, API.DeviceQueryCallback callback) {
        mApi.device_query(SoldaroApplication.getToken(), loadFullInfo, parms, callback);
    }


    public static void device_update(int customerStoreId, int id, String deviceId, String deviceName, Device.Properties properties, int locationType, API.DefaultCallback callback) {
        // customerStoreId comes first and the numeric id second; both are ints, so mixing them up
        // still compiles.
        mApi.device_update(SoldaroApplication.getToken(), customerStoreId, id, deviceId, deviceName, properties, locationType, callback);
    }

    public static void device_assignToCustomerStore(int customerStoreId, int deviceId, API.DefaultCallback callback) {
        mApi.device_assignToCustomerStore(SoldaroApplication.getToken(), customerStoreId, deviceId, callback);
    }

    public static void device_activate(int id, API.DefaultCallback callback) {
        mApi.device_activate(SoldaroApplication.getToken(), id, callback);
    }

    public static void device_state_log_query(boolean loadContext, QueryParms parms, API.DeviceStateLogQueryCallback callback) {
        mApi.device_state_log_query(SoldaroApplication.getToken(), loadContext, parms, callback);
    }

    public static void query_statistics(int distinctType, int posType, String startTime, String endTime, String quickTimeCondition, int status, String timeUnit, API.QueryStatisticsCallback callback) {
        // startTime and endTime are Strings here, unlike the long times taken by staticsPersonType
        // and staticsDistinctAgeOrGender.
        mApi.query_statistics(SoldaroApplication.getToken(), distinctType, posType, startTime, endTime, quickTimeCondition, status, timeUnit, callback);
    }


    public static void customer_attendance(String storeId, long startTime, long endTime, int offset, int limit, API.CustomerAttendanceCallback callback) {
        // offset and limit select the page of attendance records between the two long times.
        mApi.customer_attendance(SoldaroApplication.getToken(), storeId, startTime, endTime, offset, limit, callback);
    }

    public static void product_query(QueryParms parms, API.ProductCallback callback) {
        mApi.product_query(SoldaroApplication.getToken(), parms, callback);
    }

    public static void download_image(String imageUrl, String folder, API.DownloadImageCallback callback) {
        mApi.download_image(SoldaroApplication.getToken(), imageUrl, folder, callback);
    }

    public static void face1v1CompareServer(String merchantId, String account, String timeStamp, String body, API.Face1v1Callback callback) {
        // Renamed face1v1Server call; it takes no token, only the four strings the caller
        // provides.
        mApi.face1v1Server(merchantId, account, timeStamp, body, callback);
    }


}
