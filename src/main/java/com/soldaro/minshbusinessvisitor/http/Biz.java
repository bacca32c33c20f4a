/*
 * Declares every HTTP endpoint the app calls as Retrofit service interfaces, one nested interface
 * per server resource. Nothing here runs by itself: BizFactory or BizFactory2 pass a nested
 * interface's class to Retrofit.create, which returns a proxy that turns each method call into a
 * request built from the annotations. Every method returns an RxJava Observable of Retrofit's
 * Response, so the request is sent when the Observable is subscribed, and each subscription sends
 * it again. Almost every method carries the session token in a "token" header, and bodies and
 * replies are encoded by the converter of whichever factory created the proxy.
 */
package com.soldaro.minshbusinessvisitor.http;

import com.soldaro.minshbusinessvisitor.bean.Attendance2;
import com.soldaro.minshbusinessvisitor.bean.Device;
import com.soldaro.minshbusinessvisitor.bean.FaceSearchBean;
import com.soldaro.minshbusinessvisitor.bean.HistoryPortrait;
import com.soldaro.minshbusinessvisitor.bean.Person;
import com.soldaro.minshbusinessvisitor.bean.PersonImage;
import com.soldaro.minshbusinessvisitor.bean.PersonStaticsCount;
import com.soldaro.minshbusinessvisitor.bean.Product;
import com.soldaro.minshbusinessvisitor.bean.PushDeviceBean;
import com.soldaro.minshbusinessvisitor.bean.Store;
import com.soldaro.minshbusinessvisitor.bean.TimePartResult;
import com.soldaro.minshbusinessvisitor.bean.monitor.Capture;
import com.soldaro.minshbusinessvisitor.http.request.QueryParms;
import com.soldaro.minshbusinessvisitor.http.response.JsonResponse;
import com.soldaro.minshbusinessvisitor.http.response.ResultSingleResponse;
import com.soldaro.minshbusinessvisitor.http.response.ResultStaticsResponse;
import com.soldaro.minshbusinessvisitor.http.response.ResultsResponse;
import com.soldaro.minshbusinessvisitor.http.response.ResultsResponse2;
import com.soldaro.minshbusinessvisitor.http.response.TokenResponse;
import com.soldaro.minshbusinessvisitor.http.response.UserResponse;
import com.soldaro.minshbusinessvisitor.rabbitmq.RabbitmqBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * API
 */
public interface Biz {

    /**
     * The product list is read only through this POST; the QueryParms object is the request body
     * and is encoded by the factory's converter, which is JSON through Gson when the proxy comes
     * from BizFactory.
     */
    interface IProduct {
        /**
         * Because the result is wrapped in Response, a 4xx or 5xx reply still arrives in onNext
         * with isSuccessful() false and a null body; only transport failures and unparseable
         * successful bodies reach onError.
         */
        @POST("api/soldaroProduct/query")
        Observable<Response<ResultsResponse<Product>>> query(
                @Header("token") String token,
                @Body QueryParms body);
    }

    /**
     * Device calls: one query plus three write operations that return only a JsonResponse status.
     */
    interface IDevice {
        /**
         * The boolean goes into the query string as "true" or "false", beside the JSON body.
         */
        @POST("api/soldaroDevice/query")
        Observable<Response<ResultsResponse<Device>>> query(
                @Header("token") String token,
                @Query("loadFullInfo") boolean isLoadFullInfo,
                @Body QueryParms parms);

        /**
         * The int replaces {id} in the path, so id 7 posts to activateDevice/7; no body is
         * declared, so Retrofit sends an empty one.
         */
        @POST("api/soldaroDevice/activateDevice/{id}")
        Observable<Response<JsonResponse>> activate(
                @Header("token") String token,
                @Path("id") int id);

        /**
         * The map's keys become the JSON object's field names, so callers must use the server's
         * field names exactly.
         */
        @POST("api/soldaroDevice/update")
        Observable<Response<JsonResponse>> update(
                @Header("token") String token,
                @Body Map<String,Object> body);

        /**
         * Same map-as-JSON shape as update; which keys the server expects is set by the caller,
         * not by this interface.
         */
        @POST("api/soldaroDevice/assignToCustomerStore")
        Observable<Response<JsonResponse>> assignToCustomerStore(
                @Header("token") String token,
                @Body Map<String,Object> body);
    }

    /**
     * Reads the device state-change log; the loadContext flag is sent in the query string while
     * the filter travels in the body.
     */
    interface IDeviceStateLog {
        @POST("api/soldaroDeviceStateChangeLog/query")
        Observable<Response<ResultsResponse<PushDeviceBean>>> query(
                @Header("token") String token,
                @Query("loadContext") boolean loadContext,
                @Body QueryParms parms);
    }

    /**
     * Login, own-account lookup and password change.
     */
    interface IUser {
        /**
         * The only method here without a token header besides face1v1Server, because this is the
         * call that returns a TokenResponse; the credentials go in the map body.
         */
        @POST("authenticate/restLogin")
        Observable<Response<TokenResponse>> login(@Body Map<String,Object> map);

        /**
         * A GET with no parameters: the account is identified solely by the token header.
         */
        @GET("api/userAccount/myself")
        Observable<Response<UserResponse>> getSelfAccountInfo(@Header("token") String token);

        /**
         * The old and new password fields are whatever keys the caller puts into the map.
         */
        @POST("api/biUserAccount/changePassword")
        Observable<Response<JsonResponse>> changePassword(
                @Header("token") String token,
                @Body Map<String,Object> body);

    }

    /**
     * Customer-level data: the message-queue connection settings and attendance records.
     */
    interface ICustomer {
        /**
         * Returns one RabbitmqBean wrapped in ResultSingleResponse rather than a list.
         */
        @GET("api/biCustomer/amqpInfo")
        Observable<Response<ResultSingleResponse<RabbitmqBean>>> getAmqpInfo(@Header("token") String token);

        /**
         * All six values go into the query string of a GET; the store ids arrive as one pre-joined
         * string, so joining them is the caller's job, and the two times are sent as plain decimal
         * longs.
         */
        @GET("api/biCustomer/attendance")
        Observable<Response<ResultsResponse<Attendance2>>> attendance(
                @Header("token") String token,
                @Query("storeIdsStr") String storeIdsStr,
                @Query("entryTime") long entryTime,
                @Query("exitTime") long exitTime,
                @Query("offset") int offset,
                @Query("pageSize") int pageSize);

    }

    /**
     * Store management: query, delete, add, update and a city list.
     */
    interface IStore {
        @POST("api/biCustomerStore/query")
        Observable<Response<ResultsResponse<Store>>> query(
                @Header("token") String token,
                @Body QueryParms parms);

        /**
         * DELETE carries no body; the id travels only in the path.
         */
        @DELETE("api/biCustomerStore/deleteById/{id}")
        Observable<Response<JsonResponse>> deleteById(
                @Header("token") String token,
                @Path("id") int id);

        /**
         * Add and update share the map-as-JSON body shape used elsewhere in this interface.
         */
        @POST("api/biCustomerStore/add")
        Observable<Response<JsonResponse>> add(
                @Header("token") String token,
                @Body Map<String,Object> body);

        @POST("api/biCustomerStore/update")
        Observable<Response<JsonResponse>> update(
                @Header("token") String token,
                @Body Map<String,Object> body);

        /**
         * A POST with no declared body: Retrofit sends an empty body, and the reply is a plain
         * list of strings.
         */
        @POST("api/biCustomerStore/cities")
        Observable<Response<ResultsResponse<String>>> cities(@Header("token") String token);
    }

    /**
     * Person records: query, delete, update, face search, display-image change, merge and creation
     * with an image.
     */
    interface IPerson {
        /**
         * Both flags are sent in the query string; the QueryParms body carries the filter.
         */
        @POST("api/biPerson/query")
        Observable<Response<ResultsResponse<Person>>> query(
                @Header("token") String token,
                @Query("loadContext") boolean isLoadContext,
                @Query("loadArrivalInfo") boolean isLoadArrivalInfo,
                @Body QueryParms parms);

        /**
         * The id is a boxed Integer; passing null makes Retrofit throw IllegalArgumentException
         * before any request, since path values must not be null.
         */
        @DELETE("api/biPerson/deleteById/{id}")
        Observable<Response<JsonResponse>> deleteById(
                @Header("token") String token,
                @Path("id") Integer id);

        @POST("api/biPerson/update")
        Observable<Response<JsonResponse>> update(
                @Header("token") String token,
                @Body Map<String,Object> body);

        @Multipart
        @POST("api/biPerson/searchWithImage")
        Observable<Response<ResultsResponse<FaceSearchBean>>> searchFace(
                @Header("token") String token,
                @Query("thresh") String thresh,
                @Part MultipartBody.Part file);

        /**
         * Same multipart rule as searchFace; the person is chosen by the query parameter, not by a
         * path segment.
         */
        @Multipart
        @POST("api/biPerson/changeDisplayImageByUpload")
        Observable<Response<JsonResponse>> changeDisplayImageByUpload(
                @Header("token") String token,
                @Query("personId") int personId,
                @Part MultipartBody.Part file);

        /**
         * Takes a ready-made RequestBody, which bypasses the converter, so the caller decides the
         * content type and encoding of the merge payload.
         */
        @POST("api/biPerson/merge")
        Observable<Response<JsonResponse>> merge(
                @Header("token") String token,
                @Body RequestBody requestBody);

        /**
         * All person fields travel in the query string and are URL-encoded, so characters of
         * properties_base64 such as '+', '/' and '=' are percent-encoded; only the image travels
         * in the multipart body.
         */
        @Multipart
        @POST("api/biPerson/addWithImage")
        Observable<Response<JsonResponse>> addWithImage(
                @Header("token") String token,
                @Query("name") String name,
                @Query("type") int type,
                @Query("gender") int gender,
                @Query("birthday") long time,
                @Query("properties_base64") String properties_base64,
                @Part MultipartBody.Part file);
    }

    /**
     * Face-capture records: query, delete, portrait history, face-image query, abandon and moves
     * between persons.
     */
    interface ICapture {
        /**
         * Parameter order does not affect the request: the body goes in the body and the three
         * query values are appended in declared order, with status always sent because it is a
         * primitive int.
         */
        @POST("api/biFaceCapture/query")
        Observable<Response<ResultsResponse<Capture>>> query(
                @Header("token") String token,
                @Query("loadFullInfo") boolean isLoadFullInfo,
                @Body QueryParms parms,
                @Query("status") int status,
                @Query("loadArrivalInfo") boolean loadArrivalInfo);

        /**
         * Same null rule as IPerson.deleteById: a null id fails inside Retrofit before any
         * request.
         */
        @DELETE("api/biFaceCapture/deleteById/{id}")
        Observable<Response<JsonResponse>> deleteById(
                @Header("token") String token,
                @Path("id") Integer id);

        /**
         * A GET whose paging is driven by offset and limit in the query string; the results are
         * HistoryPortrait items.
         */
        @GET("api/biFaceImage/getDisplayImageCandidates")
        Observable<Response<ResultsResponse<HistoryPortrait>>> queryHistoryPortrait(
                @Header("token") String token,
                @Query("personId") int personId,
                @Query("offset") int offset,
                @Query("limit") int limit);

        /**
         * Hits the face-image resource but parses each result into the same Capture type used by
         * query.
         */
        @POST("api/biFaceImage/query")
        Observable<Response<ResultsResponse<Capture>>> queryFaceImage(
                @Header("token") String token,
                @Query("loadContext") boolean isLoadContext,
                @Body QueryParms parms);

        /**
         * Raw RequestBody again, so the payload format is set entirely by the caller.
         */
        @POST("api/biFaceCapture/abandon")
        Observable<Response<JsonResponse>> abandon(
                @Header("token") String token,
                @Body RequestBody requestBody);

        /**
         * Both ids go in the query string of a POST whose body is empty.
         */
        @POST("api/biFaceCapture/moveToPerson")
        Observable<Response<JsonResponse>> moveToPerson(
                @Header("token") String token,
                @Query("captureId") int captureId,
                @Query("personId") int personId);

        /**
         * Only the capture id is sent; no target person is named.
         */
        @POST("api/biFaceCapture/moveToNewPerson")
        Observable<Response<JsonResponse>> moveToNewPerson(
                @Header("token") String token,
                @Query("captureId") int captureId);

    }

    /**
     * Images attached to a person: upload, delete and query.
     */
    interface IPersonImage {

        /**
         * Both ids go in the query string; the file part must carry its own name, as in the other
         * multipart calls.
         */
        @Multipart
        @POST("api/biPersonImage/add")
        Observable<Response<JsonResponse>> add(
                @Header("token") String token,
                @Query("personId") int personId,
                @Query("customerId") int customerId,
                @Part MultipartBody.Part file);

        /**
         * Unlike the path-based deletes, a null id here just drops the id parameter from the URL
         * instead of throwing.
         */
        @POST("api/biPersonImage/delete")
        Observable<Response<JsonResponse>> delete(
                @Header("token") String token,
                @Query("id") Integer id);

        /**
         * The loadContext flag is sent beside the JSON query body.
         */
        @POST("api/biPersonImage/query")
        Observable<Response<ResultsResponse<PersonImage>>> query(
                @Header("token") String token,
                @Query("loadContext") boolean loadContext,
                @Body QueryParms parms);
    }

    /**
     * Statistics reads; every method after the first calls the same faceCapture endpoint and
     * differs only in which parameters it adds.
     */
    interface IStatistics {
        /**
         * Returns one PersonStaticsCount summary, not a list.
         */
        @GET("api/biStatistics/personCount")
        Observable<Response<ResultSingleResponse<PersonStaticsCount>>> queryStaticsPersonCount(@Header("token")String token);

        /**
         * The four grouped variants share startTime, endTime, posType, quickTimeCondition, status
         * and timeUnit, and differ only in the distinct* int they add; a null string parameter is
         * left out of the URL.
         */
        @GET("api/biStatistics/faceCapture")
        Observable<Response<ResultsResponse2<TimePartResult>>> queryStatisticsByPersonType(
                @Header("token")String token,
                @Query("distinctPersonType") int distinctPersonType,
                @Query("startTime")String startTime,
                @Query("endTime")String endTime,
                @Query("posType") int posType,
                @Query("quickTimeCondition")String quickTimeCondition,
                @Query("status") int status,
                @Query("timeUnit") String timeUnit);

        /**
         * Same as the person-type variant, but the grouping value is sent as distinctGender.
         */
        @GET("api/biStatistics/faceCapture")
        Observable<Response<ResultsResponse2<TimePartResult>>> queryStatisticsByGender(
                @Header("token")String token,
                @Query("distinctGender") int distinctGender,
                @Query("startTime")String startTime,
                @Query("endTime")String endTime,
                @Query("posType") int posType,
                @Query("quickTimeCondition")String quickTimeCondition,
                @Query("status") int status,
                @Query("timeUnit") String timeUnit);

        /**
         * Same shared parameters, grouping sent as distinctAgeGeneration.
         */
        @GET("api/biStatistics/faceCapture")
        Observable<Response<ResultsResponse2<TimePartResult>>> queryStatisticsByAgeGeneration(
                @Header("token")String token,
                @Query("distinctAgeGeneration") int distinctAgeGeneration,
                @Query("startTime")String startTime,
                @Query("endTime")String endTime,
                @Query("posType") int posType,
                @Query("quickTimeCondition")String quickTimeCondition,
                @Query("status") int status,
                @Query("timeUnit") String timeUnit);

        /**
         * Same shared parameters, grouping sent as distinctPosType.
         */
        @GET("api/biStatistics/faceCapture")
        Observable<Response<ResultsResponse2<TimePartResult>>> queryStatisticsByPostType(
                @Header("token")String token,
                @Query("distinctPosType") int distinctPosType,
                @Query("startTime")String startTime,
                @Query("endTime")String endTime,
                @Query("posType") int posType,
                @Query("quickTimeCondition")String quickTimeCondition,
                @Query("status") int status,
                @Query("timeUnit") String timeUnit);

        /**
         * Sends no grouping value and no explicit start or end, leaving the range to
         * quickTimeCondition.
         */
        @GET("api/biStatistics/faceCapture")
        Observable<Response<ResultsResponse2<TimePartResult>>> queryStatisticsByTime(
                @Header("token")String token,
                @Query("quickTimeCondition")String quickTimeCondition,
                @Query("status") int status,
                @Query("timeUnit") String timeUnit);

        /**
         * Time-ranged by quickTimeCondition like queryStatisticsByTime, plus the distinctGender
         * value.
         */
        @GET("api/biStatistics/faceCapture")
        Observable<Response<ResultsResponse2<TimePartResult>>> queryStatisticsByTimeAndGender(
                @Header("token")String token,
                @Query("distinctGender") int distinctGender,
                @Query("quickTimeCondition")String quickTimeCondition,
                @Query("status") int status,
                @Query("timeUnit") String timeUnit);

        /**
         * As above, but the extra value is distinctAgeGeneration.
         */
        @GET("api/biStatistics/faceCapture")
        Observable<Response<ResultsResponse2<TimePartResult>>> queryStatisticsByTimeAndAgeGeneration(
                @Header("token")String token,
                @Query("distinctAgeGeneration") int distinctAgeGeneration,
                @Query("quickTimeCondition")String quickTimeCondition,
                @Query("status") int status,
                @Query("timeUnit") String timeUnit);
    }

    /**
     * Bulk image upload into a person's face images, one multipart file per call.
     */
    interface IUploadImagePackage {

        @Multipart
        @POST("api/biFaceImage/addByFileUpload")
        Observable<Response<JsonResponse>> uploadFile(
                @Header("token") String token,
                @Query("personId") int personId,
                @Part MultipartBody.Part file);
    }

    interface IDownload{
        @GET
        Observable<Response<ResponseBody>> downloadImage(
                @Header("token")String token,
                @Url String url );


    }


    /**
     * Face-capture statistics typed as ResultStaticsResponse; the leading "/" in each path
     * resolves from the host root, which matches the "api/..." paths above because both factories'
     * base URL ends at the root.
     */
    interface IFaceCaptureStatics {

        /**
         * The varargs becomes repeated query parameters, so passing 1 and 2 adds
         * personType=1&personType=2, and passing none adds no personType at all.
         */
        @GET("/api/biStatistics/faceCapture")
        Observable<Response<ResultStaticsResponse>> staticsPersonType(@Header("token") String token,
                                                                      @Query("timeUnit")String timeUnit,
                                                                      @Query("startTime")long startTime,
                                                                      @Query("endTime")long endTime,
                                                                      @Query("distinctPersonType") boolean distinctPersonType,
                                                                      @Query("personType")int... personType);

        /**
         * A null storeId drops storeIdSet from the URL; otherwise one id is sent under that
         * set-style name, and status is likewise sent as a single statusSet value.
         */
        @GET("/api/biStatistics/faceCapture")
        Observable<Response<ResultStaticsResponse>> staticsChart(@Header("token") String token,
                                                                 @Query("storeIdSet") Integer storeId,
                                                                 @Query("startTime")long startTime,
                                                                 @Query("endTime")long endTime,
                                                                 @Query("timeUnit")String timeUnit,
                                                                 @Query("distinctPersonType") boolean distinctPersonType,
                                                                 @Query("distinctGender") boolean distinctGender,
                                                                 @Query("distinctAgeGeneration") boolean distinctAgeGeneration,
                                                                 @Query("distinctPersonId") boolean distinctPersonId,
                                                                 @Query("quickTimeCondition") String quickTimeCondition,
                                                                 @Query("statusSet") int status,
                                                                 @Query("offset") int offset,
                                                                 @Query("limit") int limit);

        /**
         * Both flags are always sent as "true" or "false", so choosing age or gender grouping
         * means setting one to true and the other to false.
         */
        @GET("/api/biStatistics/faceCapture")                       //年龄,性别
        Observable<Response<ResultStaticsResponse>> staticsGenderOrAge(@Header("token") String token,
                                                                       @Query("timeUnit")String timeUnit,
                                                                       @Query("startTime")long startTime,
                                                                       @Query("endTime")long endTime,
                                                                       @Query("distinctGender") boolean distinctGender,
                                                                       @Query("distinctAgeGeneration")  boolean distinctAgeGeneration);

        /**
         * No start or end time: the range comes only from quickTimeCondition, and the status goes
         * under "status" rather than "statusSet".
         */
        @GET("/api/biStatistics/faceCapture")
        Observable<Response<ResultStaticsResponse>> staticsPersonTypeByQuickTimeCondition(@Header("token") String token,
                                                                      @Query("timeUnit")String timeUnit,
                                                                      @Query("distinctPersonType")  boolean distinctPersonType,
                                                                      @Query("distinctGender")  boolean distinctGender,
                                                                      @Query("distinctAgeGeneration") boolean distinctAgeGeneration,
                                                                      @Query("distinctPersonId")  boolean distinctPersonId,
                                                                      @Query("quickTimeCondition") String quickTimeCondition,
                                                                      @Query("status") int status);



        /**
         * Overloads staticsChart: this form has 12 arguments ending in distinctPosType where the
         * other has 13 ending in offset and limit, so Java picks by argument count and types.
         */
        @GET("/api/biStatistics/faceCapture")
        Observable<Response<ResultStaticsResponse>> staticsChart(@Header("token") String token,
                                                                 @Query("storeIdSet") Integer storeId,
                                                                 @Query("startTime")long startTime,
                                                                 @Query("endTime")long endTime,
                                                                 @Query("timeUnit")String timeUnit,
                                                                 @Query("distinctPersonType") boolean distinctPersonType,
                                                                 @Query("distinctGender") boolean distinctGender,
                                                                 @Query("distinctAgeGeneration") boolean distinctAgeGeneration,
                                                                 @Query("distinctPersonId") boolean distinctPersonId,
                                                                 @Query("quickTimeCondition") String quickTimeCondition,
                                                                 @Query("statusSet") int status,
                                                                 @Query("distinctPosType")boolean distinctPosType);
    }

    /**
     * A separate face 1-to-1 verification service that authenticates with its own three headers
     * instead of the session token.
     */
    interface IFace1v1Server {//1v1

        /**
         * An absolute URL in the annotation makes Retrofit ignore the factory's base URL; the
         * String body and reply are encoded by the creating factory's converter, which for
         * BizFactory2 is plain text in both directions.
         */
        @POST("http://api.facepair.example/face/v2/facePairVerify")
        Observable<Response<String>> face1v1Server(
                @Header("merchantID") String merchantID,
                @Header("account") String account,
                @Header("timeStamp") String timeStamp,

                @Body String body);
    }

}
