/*
 * Turns calls on the app's API interface into Retrofit requests and hands the decoded replies to
 * the caller's callback objects. Each method gets a service interface from BizFactory (BizFactory2
 * for the 1v1 face call) and builds the request from its arguments, as form parameters, a JSON
 * body or a multipart image part. It then subscribes a Callbacker whose apply checks the
 * response's retCode and passes the payload to the callback. Most calls go through
 * SchedulerTransformer, so the network work runs on the io scheduler and the callbacks run on the
 * Android main thread. staticsCapture uses ChildThread instead and calls back on an io thread.
 * Requests that carry a token take it from their token argument or from
 * SoldaroApplication.getToken().
 */
package com.soldaro.minshbusinessvisitor.http;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.soldaro.minshbusinessvisitor.SoldaroApplication;
import com.soldaro.minshbusinessvisitor.bean.AbandonCapture;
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
import com.soldaro.minshbusinessvisitor.bean.monitor.Capture;
import com.soldaro.minshbusinessvisitor.http.callback.Callbacker;
import com.soldaro.minshbusinessvisitor.http.callback.Callbacker2;
import com.soldaro.minshbusinessvisitor.http.callback.HttpConsumer;
import com.soldaro.minshbusinessvisitor.http.request.ParmsBuilder;
import com.soldaro.minshbusinessvisitor.http.request.QueryParms;
import com.soldaro.minshbusinessvisitor.http.request.condition.EqualCondition;
import com.soldaro.minshbusinessvisitor.http.response.JsonResponse;
import com.soldaro.minshbusinessvisitor.http.response.ResultSingleResponse;
import com.soldaro.minshbusinessvisitor.http.response.ResultStaticsResponse;
import com.soldaro.minshbusinessvisitor.http.response.ResultsResponse;
import com.soldaro.minshbusinessvisitor.http.response.ResultsResponse2;
import com.soldaro.minshbusinessvisitor.http.response.TokenResponse;
import com.soldaro.minshbusinessvisitor.http.response.UserResponse;
import com.soldaro.minshbusinessvisitor.rabbitmq.RabbitmqBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Keeps no fields between calls; each method starts its own subscription. In every apply here,
 * true means a callback method has already been invoked for this response, and false means the
 * response was not handled here.
 */
public class RetrofitApi implements API {

    private static final String TAG = "RetrofitApi";

    /**
     * Fetches the message-queue connection details as a RabbitmqBean, authenticated with the
     * application-wide token rather than a parameter.
     */
    @Override
    public void getAmqpInfo(GetAmqpInfoCallback callback) {
        BizFactory.loadBiz(Biz.ICustomer.class).getAmqpInfo(SoldaroApplication.getToken())
                .compose(new SchedulerTransformer<>())
                .subscribe(new Callbacker<ResultSingleResponse<RabbitmqBean>, GetAmqpInfoCallback>(callback) {
                    @Override
                    public boolean apply(@NonNull ResultSingleResponse<RabbitmqBean> data, @NonNull GetAmqpInfoCallback callback) {
                        // A retCode of 0 is the only success code; the result object is passed
                        // through as-is.
                        if(data.getRetCode()==0) {
                            callback.onSuccess(data.getResult());
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Sends only the person-count list from the result, not the whole PersonStaticsCount wrapper.
     */
    @Override
    public void staticsPersonCount(QueryPersonStaticsCallback callback) {
        BizFactory.loadBiz(Biz.IStatistics.class).queryStaticsPersonCount(SoldaroApplication.getToken()).compose(new SchedulerTransformer<>())
                .subscribe(new Callbacker<ResultSingleResponse<PersonStaticsCount>, QueryPersonStaticsCallback>(callback) {
                    @Override
                    public boolean apply(@NonNull ResultSingleResponse<PersonStaticsCount> data, @NonNull QueryPersonStaticsCallback callback) {
                        if(data.getRetCode()==0) {
                            callback.onSuccess(data.getResult().getPersonCountList());
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * The personTypes varargs array goes to the service unchanged, so a caller who names no types
     * sends an empty array, not null.
     */
    @Override
    public void staticsPersonType(String timeUnit, long startTime, long endTime, boolean distinctPersonType, CaptureStaticsCallback callback, int...personTypes) {
        BizFactory.loadBiz(Biz.IFaceCaptureStatics.class).staticsPersonType(SoldaroApplication.getToken(), timeUnit, startTime, endTime, distinctPersonType, personTypes)
                .compose(new SchedulerTransformer<>())
                .subscribe(new Callbacker<ResultStaticsResponse, CaptureStaticsCallback>(callback) {
                    @Override
                    public boolean apply(@NonNull ResultStaticsResponse data, @NonNull CaptureStaticsCallback callback) {
                        // A non-zero retCode returns before getResult is read, so getDataUnits is
                        // only reached on success.
                        if(data.getRetCode()!=0) {
                            return false;
                        }
                        callback.onSuccess(data.getResult().getDataUnits());
                        return true;
                    }
                });
    }

    /**
     * Same response handling as staticsPersonType, but the split is chosen by the gender and age
     * flags rather than by person types.
     */
    @Override
    public void staticsDistinctAgeOrGender(String timeUnit, long startTime, long endTime, boolean needStaticsGender, boolean needStaticsAge, CaptureStaticsCallback callback) {
        BizFactory.loadBiz(Biz.IFaceCaptureStatics.class).staticsGenderOrAge(SoldaroApplication.getToken(), timeUnit, startTime, endTime, needStaticsGender, needStaticsAge)
                .compose(new SchedulerTransformer<>())
                .subscribe(new Callbacker<ResultStaticsResponse, CaptureStaticsCallback>(callback) {
                    @Override
                    public boolean apply(@NonNull ResultStaticsResponse data, @NonNull CaptureStaticsCallback callback) {
                        if(data.getRetCode()!=0) {
                            return false;
                        }
                        callback.onSuccess(data.getResult().getDataUnits());
                        return true;
                    }
                });
    }

    /**
     * Describes the time window with the timeCondition string and a status value instead of start
     * and end timestamps; the four need flags choose which dimensions the server splits the counts
     * by.
     */
    @Override
    public void staticsPersonTypeByQuickTimeCondition(String timeUnit, boolean needStaticsPersonType, boolean needStaticsGender,
                                 boolean needStaticsAgeGeneration, boolean needStaticsPersonId, String timeCondition, int status,
                                 CaptureStaticsCallback callback) {
        BizFactory.loadBiz(Biz.IFaceCaptureStatics.class).staticsPersonTypeByQuickTimeCondition(SoldaroApplication.getToken(), timeUnit, needStaticsPersonType, needStaticsGender, needStaticsAgeGeneration, needStaticsPersonId, timeCondition, status).compose(new SchedulerTransformer<>())
                .subscribe(new Callbacker<ResultStaticsResponse, CaptureStaticsCallback>(callback) {
                    @Override
                    public boolean apply(@NonNull ResultStaticsResponse data, @NonNull CaptureStaticsCallback callback) {
                        if(data.getRetCode()!=0) {
                            return false;
                        }
                        callback.onSuccess(data.getResult().getDataUnits());
                        return true;
                    }
                });
    }

    /**
     * Takes every filter from the StaticsBean. Because of ChildThread, onSuccess runs on an io
     * thread, not the main thread, so UI work in the callback must be moved back to the main
     * thread by the caller.
     */
    @Override
    public void staticsCapture(StaticsBean staticsBean, CaptureStaticsCallback callback) {
        // a store id of -1 means no store filter
        BizFactory.loadBiz(Biz.IFaceCaptureStatics.class).staticsChart(SoldaroApplication.getToken(), staticsBean.getStoreId()==-1? null:staticsBean.getStoreId(),
                staticsBean.getStartTime(), staticsBean.getEndTime(), staticsBean.getTimeUnit(), staticsBean.isDistinctPersonType(),
                staticsBean.isDistinctGender(), staticsBean.isDistinctAgeGeneration(), staticsBean.isDistinctPersonId(),staticsBean.getQuickTimeCondition(), staticsBean.getStatus(), staticsBean.isDistinctPosType()).compose(new ChildThread<>())
                .subscribe(new Callbacker<ResultStaticsResponse, CaptureStaticsCallback>(callback) {
                    @Override
                    public boolean apply(@NonNull ResultStaticsResponse data, @NonNull CaptureStaticsCallback callback) {
                        if(data.getRetCode()!=0) {
                            return false;
                        }
                        callback.onSuccess(data.getResult().getDataUnits());
                        return true;
                    }
                });
    }

    /**
     * Sends the credentials as "username" and "password" form parameters built by ParmsBuilder; no
     * token is needed before a login.
     */
    @Override
    public void login(String userCode, String password, LoginCallback callback) {
        BizFactory.loadBiz(Biz.IUser.class).login(new ParmsBuilder().parm("username", userCode).parm("password", password).build())
                .compose(new SchedulerTransformer<>())
                .subscribe(new Callbacker<TokenResponse, LoginCallback>(callback) {
                    @Override
                    public boolean apply(@NonNull TokenResponse response, @NonNull LoginCallback callback) {
                        // Known codes are mapped to user-facing results: 0 hands over the token,
                        // and two failure codes get their own messages, so those failures count as
                        // handled.
                        switch (response.getRetCode()) {
                            case 0:
                                callback.onSuccess(response.getToken());
                                return true;
                            // -9 is reported as "account does not exist" and -102 as "wrong
                            // password", each with a null second argument.
                            case -9:
                                callback.onFailed("账号不存在", null);
                                return true;
                            case -102:
                                callback.onFailed("密码错误", null);
                                return true;
                        }
                        // Any other retCode, such as -1, falls through to false.
                        return false;
                    }
                });
    }

    /**
     * Uses the token passed in rather than the application token, so it can be called with a token
     * that was just issued.
     */
    @Override
    public void user_get_self_account_info(String token, UserGetSelfAccountInfoCallback callback) {
        BizFactory.loadBiz(Biz.IUser.class).getSelfAccountInfo(token)
                .compose(new SchedulerTransformer<>())
                .subscribe(new Callbacker<UserResponse, UserGetSelfAccountInfoCallback>(callback) {
                    @Override
                    public boolean apply(@NonNull UserResponse data, @NonNull UserGetSelfAccountInfoCallback callback) {
                        if(data.getRetCode()!=0)
                            return false;
                        callback.onSuccess(data.getResult());
                        return true;
                    }
                });
    }

    /**
     * Sends the current password as "operatorPassword" along with "newPassword".
     */
    @Override
    public void user_modify_password(String token, String originPassword, String newPassword, DefaultCallback callback) {
        BizFactory.loadBiz(Biz.IUser.class).changePassword(token, new ParmsBuilder().parm("operatorPassword", originPassword).parm("newPassword", newPassword).build())
                .compose(new SchedulerTransformer<>())
                .subscribe(new Callbacker<JsonResponse, DefaultCallback>(callback) {
                    @Override
                    public boolean apply(@NonNull JsonResponse data, @NonNull DefaultCallback callback) {
                        switch (data.getRetCode()) {
                            case 0:
                                callback.onSuccess();
                                return true;
                            // -3 is reported as "original password is wrong"; any other non-zero
                            // code returns false.
                            case -3:
                                callback.onFailed("原始密码错误", null);
                                return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Returns one page of captures together with the total count, so the caller can page with the
     * offset and limit in queryParms.
     */
    @Override
    public void capture_query(String token, boolean loadFullInfo, QueryParms queryParms, CaptureQueryCallback callback) {
        BizFactory.loadBiz(Biz.ICapture.class).query(token, loadFullInfo, queryParms,1,true).compose(new SchedulerTransformer<>())
                .subscribe(new Callbacker<ResultsResponse<Capture>, CaptureQueryCallback>(callback) {
                    @Override
                    public boolean apply(@NonNull ResultsResponse<Capture> data, @NonNull CaptureQueryCallback callback) {
                        if(data.getRetCode()!=0)
                            return false;
                        callback.onSuccess(data.getResults(), data.getCount());
                        return true;
                    }
                });
    }

    /**
     * Wraps the single captureId in an AbandonCapture object, serialises it with Gson and sends it
     * as a JSON request body rather than as form fields.
     */
    @Override
    public void abandonCapture(int captureId, AbandonCaptureCallback callback) {
        Gson gson = new Gson();
        AbandonCapture abandonCapture = new AbandonCapture();
        // The id list holds just this one id, even though the body format takes a list.
        abandonCapture.getCaptureIds().add(captureId);
        String json = gson.toJson(abandonCapture);
        // Declaring the body as UTF-8 JSON matches the Gson output; only the body's content type
        // is set here.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        BizFactory.loadBiz(Biz.ICapture.class).abandon(SoldaroApplication.getToken(), body).compose(new SchedulerTransformer<>())
                .subscribe(new Callbacker<JsonResponse, AbandonCaptureCallback>(callback) {
                    @Override
                    public boolean apply(@NonNull JsonResponse data, @NonNull AbandonCaptureCallback callback) {
                        if(data.getRetCode()!=0)
                            return false;
                        callback.onSuccess();
                        return true;
                    }
                });
    }

    /**
     * Same reply type and success path as capture_query, but it calls the face-image query and
     * passes loadContext in place of loadFullInfo.
     */
    @Override
    public void captureFaceImageQuery(String token, boolean loadContext, QueryParms queryParms, CaptureQueryCallback callback) {
        BizFactory.loadBiz(Biz.ICapture.class).queryFaceImage(token, loadContext, queryParms).compose(new SchedulerTransformer<>())
                .subscribe(new Callbacker<ResultsResponse<Capture>, CaptureQueryCallback>(callback) {
                    @Override
                    public boolean apply(@NonNull ResultsResponse<Capture> data, @NonNull CaptureQueryCallback callback) {
                        if(data.getRetCode()!=0)
                            return false;
                        callback.onSuccess(data.getResults(), data.getCount());
                        return true;
                    }
                });
    }

    /**
     * Like the capture query, it returns the page of persons plus the total count; loadArrivalInfo
     * is passed to the server as a separate flag.
     */
    @Override
    public void person_query(String token, boolean loadContext, boolean loadArrivalInfo, QueryParms queryParms, PersonQueryCallback callback) {
        BizFactory.loadBiz(Biz.IPerson.class).query(token, loadContext, loadArrivalInfo, queryParms).compose(new SchedulerTransformer<>())
                .subscribe(new Callbacker<ResultsResponse<Person>, PersonQueryCallback>(callback) {
                    @Override
                    public boolean apply(@NonNull ResultsResponse<Person> data, @NonNull PersonQueryCallback callback) {
                        if(data.getRetCode()!=0)
                            return false;
                        callback.onSuccess(data.getResults(), data.getCount());
                        return true;
                    }
                });
    }

    /**
     * The params map goes to the service unchanged, so the caller decides which person fields are
     * sent.
     */
    @Override
    public void personUpdateInfo(String token, Map<String, Object> params, PersonUpdateCallback callback) {
        BizFactory.loadBiz(Biz.IPerson.class).update(token, params)
                .compose(new SchedulerTransformer<>())
                .subscribe(new Callbacker<JsonResponse, PersonUpdateCallback>(callback) {
                    @Override
                    public boolean apply(@NonNull JsonResponse data, @NonNull PersonUpdateCallback callback) {
                        if(data.getRetCode()!=0)
                            return false;
                        callback.onSuccess();
                        return true;
                    }
                });
    }

    /**
     * Uploads an image for an existing personId through the upload service. The inline subscribeOn
     * and observeOn have the same effect as SchedulerTransformer.
     */
    @Deprecated
    @Override
    public void person_add(String token, int personId, @NonNull File file, DefaultCallback callback) {
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        file);

        // The file travels as a multipart part named "image", with the file's own name as its
        // filename.
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("image", file.getName(), requestFile);
        BizFactory.loadBiz(Biz.IUploadImagePackage.class).uploadFile(token, personId, body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Callbacker<JsonResponse, DefaultCallback>(callback) {
                    @Override
                    public boolean apply(@NonNull JsonResponse data, @NonNull DefaultCallback callback) {
                        if(data.getRetCode()!=0)
                            return false;
                        callback.onSuccess();
                        return true;
                    }
                });
    }

    /**
     * Creates a person and sends the portrait in the same request: the person's fields are passed
     * as separate parameters next to the "image" part.
     */
    @Override
    public void person_add_with_image(String token,  String name, int personType,
                                      int gender, long birthday, String properties, @NonNull File file,
                                      DefaultCallback callback) {
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("image", file.getName(), requestFile);
        BizFactory.loadBiz(Biz.IPerson.class).addWithImage(token, name, personType, gender, birthday, properties, body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Callbacker<JsonResponse, DefaultCallback>(callback) {
                    @Override
                    public boolean apply(@NonNull JsonResponse data, @NonNull DefaultCallback callback) {
                        if(data.getRetCode()!=0)
                            return false;
                        callback.onSuccess();
                        return true;
                    }
                });

    }

    /**
     * Replaces a person's display image by upload, using the application token.
     */
    @Override
    public void person_change_portrait(int personId, File file, DefaultCallback callback) {
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"),file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", file.getName(), requestFile);
        BizFactory.loadBiz(Biz.IPerson.class).changeDisplayImageByUpload(SoldaroApplication.getToken(), personId, body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Callbacker<JsonResponse, DefaultCallback>(callback) {
                    @Override
                    public boolean apply(@NonNull JsonResponse data, @NonNull DefaultCallback callback) {
                        if(data.getRetCode()!=0)
                            return false;
                        callback.onSuccess();
                        return true;
                    }
                });
    }

    /**
     * Serialises the whole MergePerson with Gson and sends it as a JSON body, as abandonCapture
     * does.
     */
    @Override
    public void personMerge(MergePerson mergePerson, MergePersonCallback callback) {
        Gson gson = new Gson();
        String json = gson.toJson(mergePerson);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        BizFactory.loadBiz(Biz.IPerson.class).merge(SoldaroApplication.getToken(), body).compose(new SchedulerTransformer<>())
                .subscribe(new Callbacker<JsonResponse, MergePersonCallback>(callback) {
                    @Override
                    public boolean apply(@NonNull JsonResponse data, @NonNull MergePersonCallback callback) {
                        if(data.getRetCode()!=0)
                            return false;
                        callback.onSuccess();
                        return true;
                    }
                });
    }

    /**
     * The history endpoint takes a personId plus offset and limit, not a full QueryParms, so the
     * personId is pulled out of the equality conditions and the other conditions are not sent.
     */
    @Override
    public void queryHistoryPortrait(QueryParms queryParms, QueryHistoryPortraitCallback callback) {
        int personId = 0;
        // Scans every equality condition. If "personId" appears more than once the last one wins,
        // and if it is absent personId stays 0.
        for (EqualCondition equalCondition : queryParms.getEqualConditions()) {
            if(equalCondition.getField().equals("personId")) {
                // The condition value is cast straight to int, so it is expected to be an Integer.
                personId = (int) equalCondition.getValue();
            }
        }
        // Offset and limit come from queryParms unchanged; for example offset 20 and limit 10 ask
        // for the third page of ten portraits.
        BizFactory.loadBiz(Biz.ICapture.class).queryHistoryPortrait(SoldaroApplication.getToken(), personId, queryParms.getOffset(), queryParms.getLimit()).compose(new SchedulerTransformer<>())
                .subscribe(new Callbacker<ResultsResponse<HistoryPortrait>, QueryHistoryPortraitCallback>(callback) {
                    @Override
                    public boolean apply(@NonNull ResultsResponse<HistoryPortrait> data, @NonNull QueryHistoryPortraitCallback callback) {
                        if(data.getRetCode()!=0)
                            return false;
                        callback.onSuccess(data.getResults());
                        return true;
                    }
                });
    }

    /**
     * Sends an image as the "image" part with a match threshold given as a string; the matches are
     * passed on without a total count.
     */
    @Override
    public void personFaceSearch(String token, String thresh, @NonNull File file, SearchFaceImageCallback callback) {
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"),file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", file.getName(), requestFile);
        BizFactory.loadBiz(Biz.IPerson.class).searchFace(token, thresh, body).compose(new SchedulerTransformer<>())
                .subscribe(new Callbacker<ResultsResponse<FaceSearchBean>, SearchFaceImageCallback>(callback) {
                    @Override
                    public boolean apply(@NonNull ResultsResponse<FaceSearchBean> data, @NonNull SearchFaceImageCallback callback) {
                        if(data.getRetCode()!=0)
                            return false;
                        callback.onSuccess(data.getResults());
                        return true;
                    }
                });
    }

    /**
     * Hands over the city names with the total count from the response.
     */
    @Override
    public void store_cities(String token, StoreCitiesCallback callback) {
        BizFactory.loadBiz(Biz.IStore.class).cities(token).compose(new SchedulerTransformer<>())
                .subscribe(new Callbacker<ResultsResponse<String>, StoreCitiesCallback>(callback) {
                    @Override
                    public boolean apply(@NonNull ResultsResponse<String> data, @NonNull StoreCitiesCallback callback) {
                        if(data.getRetCode()!=0)
                            return false;
                        callback.onSuccess(data.getResults(), data.getCount());
                        return true;
                    }
                });
    }

    /**
     * Passes on only the store list; the count field is not used here.
     */
    @Override
    public void store_query(String token, QueryParms queryParms, StoreQueryCallback callback) {
        BizFactory.loadBiz(Biz.IStore.class).query(token, queryParms).compose(new SchedulerTransformer<>())
                .subscribe(new Callbacker<ResultsResponse<Store>, StoreQueryCallback>(callback) {
                    @Override
                    public boolean apply(@NonNull ResultsResponse<Store> data, @NonNull StoreQueryCallback callback) {
                        if(data.getRetCode()!=0)
                            return false;
                        callback.onSuccess(data.getResults());
                        return true;
                    }
                });
    }

    /**
     * A store is deleted by its numeric id.
     */
    @Override
    public void store_delete(String token, int storeId, DefaultCallback callback) {
        BizFactory.loadBiz(Biz.IStore.class).deleteById(token, storeId).compose(new SchedulerTransformer<>())
                .subscribe(new Callbacker<JsonResponse, DefaultCallback>(callback) {
                    @Override
                    public boolean apply(@NonNull JsonResponse data, @NonNull DefaultCallback callback) {
                        if(data.getRetCode()!=0)
                            return false;
                        callback.onSuccess();
                        return true;
                    }
                });
    }

    /**
     * Sends id, name, city, street, address and district as form parameters; province is not one
     * of them.
     */
    @Override
    public void store_update(String token, int id, String name, String city, String street, String address, String district, DefaultCallback callback) {
        BizFactory.loadBiz(Biz.IStore.class).update(token, new ParmsBuilder().parm("id", id).parm("name", name).parm("city", city).parm("street", street).parm("address", address).parm("district", district).build()).compose(new SchedulerTransformer<>())
                .subscribe(new Callbacker<JsonResponse, DefaultCallback>(callback) {
                    @Override
                    public boolean apply(@NonNull JsonResponse data, @NonNull DefaultCallback callback) {
                        if(data.getRetCode()!=0)
                            return false;
                        callback.onSuccess();
                        return true;
                    }
                });
    }

    /**
     * Unlike store_update this sends a province and no id, since the server creates the record.
     */
    @Override
    public void store_add(String token, String name, String province, String city, String district, String street, String address, DefaultCallback callback) {
        BizFactory.loadBiz(Biz.IStore.class).add(token, new ParmsBuilder().parm("name", name).parm("province", province).parm("city", city).parm("district", district).parm("street", street).parm("address", address).build()).compose(new SchedulerTransformer<>())
                .subscribe(new Callbacker<JsonResponse, DefaultCallback>(callback) {
                    @Override
                    public boolean apply(@NonNull JsonResponse data, @NonNull DefaultCallback callback) {
                        if(data.getRetCode()!=0)
                            return false;
                        callback.onSuccess();
                        return true;
                    }
                });
    }

    /**
     * Passes on only the device list, leaving out the count.
     */
    @Override
    public void device_query(String token, boolean loadFullInfo, QueryParms queryParms, DeviceQueryCallback callback) {
        BizFactory.loadBiz(Biz.IDevice.class).query(token, loadFullInfo, queryParms).compose(new SchedulerTransformer<>())
                .subscribe(new Callbacker<ResultsResponse<Device>, DeviceQueryCallback>(callback) {
                    @Override
                    public boolean apply(@NonNull ResultsResponse<Device> data, @NonNull DeviceQueryCallback callback) {
                        if(data.getRetCode()!=0)
                            return false;
                        callback.onSuccess(data.getResults());
                        return true;
                    }
                });
    }

    /**
     * Builds the parameter map by hand with customerStoreId and deviceId rather than through
     * ParmsBuilder.
     */
    @Override
    public void device_assignToCustomerStore(String token, int customerStoreId, int deviceId, DefaultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("customerStoreId", customerStoreId);
        params.put("deviceId", deviceId);
        BizFactory.loadBiz(Biz.IDevice.class).assignToCustomerStore(token, params)
                .compose(new SchedulerTransformer<>())
                .subscribe(new Callbacker<JsonResponse, DefaultCallback>(callback) {
                    @Override
                    public boolean apply(@NonNull JsonResponse data, @NonNull DefaultCallback callback) {
                        // retCode 1 is accepted as success just like 0, so both lead to onSuccess;
                        // every other code returns false.
                        switch (data.getRetCode()) {
                            case 0:
                                callback.onSuccess();
                                return true;
                            case 1:
                                callback.onSuccess();
                                return true;
                            default:
                                return false;
                        }
                    }
                });
    }

    /**
     * Activates one device by its id.
     */
    @Override
    public void device_activate(String token, int deviceId, DefaultCallback callback) {
        BizFactory.loadBiz(Biz.IDevice.class).activate(token, deviceId).compose(new SchedulerTransformer<>())
                .subscribe(new Callbacker<JsonResponse, DefaultCallback>(callback) {
                    @Override
                    public boolean apply(@NonNull JsonResponse data, @NonNull DefaultCallback callback) {
                        if(data.getRetCode()!=0)
                            return false;
                        callback.onSuccess();
                        return true;
                    }
                });
    }

    /**
     * The numeric record id and the deviceId string go out as separate parameters, and the
     * Properties object is passed as a parameter value next to them.
     */
    @Override
    public void device_update(String token, int customerStoreId, int id, String deviceId, String deviceName, Device.Properties properties, int locationType, DefaultCallback callback) {
        BizFactory.loadBiz(Biz.IDevice.class).update(SoldaroApplication.getToken(), new ParmsBuilder().parm("customerStoreId", customerStoreId).parm("deviceId", deviceId).parm("id", id).parm("name", deviceName).parm("locationType", locationType).parm("properties", properties).build())
                .compose(new SchedulerTransformer<>())
                .subscribe(new Callbacker<JsonResponse, DefaultCallback>(callback) {
                    @Override
                    public boolean apply(@NonNull JsonResponse data, @NonNull DefaultCallback callback) {
                        if(data.getRetCode()!=0)
                            return false;
                        callback.onSuccess();
                        return true;
                    }
                });
    }

    @Override
    public void device_state_log_query(String token, boolean loadContext, QueryParms queryParms, DeviceStateLogQueryCallback callback) {
        BizFactory.loadBiz(Biz.IDeviceStateLog.class).query(token, loadContext, queryParms).compose(new SchedulerTransformer<>())
                .subscribe(new Callbacker<ResultsResponse<PushDeviceBean>, DeviceStateLogQueryCallback>(callback) {
                    @Override
                    public boolean apply(@NonNull ResultsResponse<PushDeviceBean> data, @NonNull DeviceStateLogQueryCallback callback) {
                        if(data.getRetCode()!=0) {
                            return false;
                        }
                        callback.onSuccess(data.getResults());
                        return true;
                    }
                });
    }

    /**
     * @param token token
     * @param distinctType 0.归属岗位 1.归属客群 2.性别 3.年龄 4.时间段
     * @param posType 停留类型
     * @param startTime 开始日期
     * @param endTime 结束日期
     * @param quickTimeCondition 快捷时间条件
     * @param status 抓拍状态
     * @param timeUnit 时间单位
     * @param callback 回调
     */
    @Override
    public void query_statistics(String token, int distinctType, int posType, String startTime,
                                 String endTime, String quickTimeCondition, int status, String timeUnit,
                                 QueryStatisticsCallback callback) {
        // Picks one of several statistics endpoints by distinctType. All of them reply with the
        // same ResultsResponse2 of TimePartResult, so one subscription handles them all.
        Biz.IStatistics iStatistics = BizFactory.loadBiz(Biz.IStatistics.class);
        Observable<Response<ResultsResponse2<TimePartResult>>> observable = null;
        // Apart from case 4, each branch passes the literal 1 as the second service argument.
        switch (distinctType) {
            case 0:
                //岗位类型维度
                observable = iStatistics.queryStatisticsByPostType(token, 1, startTime,
                        endTime, posType, quickTimeCondition, status, timeUnit);
                break;
            case 1:
                //客群类型维度
                observable = iStatistics.queryStatisticsByPersonType(token, 1, startTime,
                        endTime, posType, quickTimeCondition, status, timeUnit);
                break;
            case 2:
                // A missing date picks the time-slot endpoint. For example startTime "2020-01-01"
                // with endTime null gives the gender split by time of day, without dates or
                // posType; with both dates set, the gender split is per date.
                if(startTime==null||endTime==null) {
                    //性别-按时间段
                    observable = iStatistics.queryStatisticsByTimeAndGender(token, 1,
                            quickTimeCondition, status, timeUnit);
                } else {
                    //性别-按日期
                    observable = iStatistics.queryStatisticsByGender(token, 1, startTime,
                            endTime, posType, quickTimeCondition, status, timeUnit);
                }
                break;
            case 3:
                if(startTime==null||endTime==null){
                    //年龄-按时间段
                    observable = iStatistics.queryStatisticsByTimeAndAgeGeneration(token, 1,
                            quickTimeCondition, status, timeUnit);
                } else {
                    //年龄-按日期
                    observable = iStatistics.queryStatisticsByAgeGeneration(token, 1, startTime,
                            endTime, posType, quickTimeCondition, status, timeUnit);
                }
                break;
            // The time-only split sends neither dates nor posType.
            case 4:
                //时间维度
                observable = iStatistics.queryStatisticsByTime(token, quickTimeCondition, status, timeUnit);
                break;
        }

        // A distinctType outside 0 to 4 leaves observable null, so the method returns without a
        // request and the callback is never called.
        if(observable==null)
            return;

        observable.compose(new SchedulerTransformer<>()).subscribe(new Callbacker<ResultsResponse2<TimePartResult>, QueryStatisticsCallback>(callback) {
            @Override
            public boolean apply(@NonNull ResultsResponse2<TimePartResult> data,
                                    @NonNull QueryStatisticsCallback callback) {
                if(data.getRetCode()!=0)
                    return false;
                // distinctType is passed back with the data so a caller that sends several queries
                // can tell which split each answer belongs to.
                callback.onSuccess(distinctType, data.getResult().getDataUnits());
                return true;
            }
        });
    }

    /**
     * Pages attendance with offset and limit inside the startTime to endTime window; storeId is
     * sent as a string.
     */
    @Override
    public void customer_attendance(String token, String storeId, long startTime, long endTime, int offset, int limit, CustomerAttendanceCallback callback) {
        BizFactory.loadBiz(Biz.ICustomer.class).attendance(token, storeId, startTime, endTime, offset, limit).compose(new SchedulerTransformer<>())
                .subscribe(new Callbacker<ResultsResponse<Attendance2>, CustomerAttendanceCallback>(callback) {
                    @Override
                    public boolean apply(@NonNull ResultsResponse<Attendance2> data, @NonNull CustomerAttendanceCallback callback) {
                        if(data.getRetCode()!=0)
                            return false;
                        callback.onSuccess(data.getResults());
                        return true;
                    }
                });
    }

    /**
     * Passes on the product list from one query, without a count.
     */
    @Override
    public void product_query(String token, QueryParms queryParms, ProductCallback callback) {
        BizFactory.loadBiz(Biz.IProduct.class).query(token, queryParms).compose(new SchedulerTransformer<>()).subscribe(new Callbacker<ResultsResponse<Product>, ProductCallback>(callback) {
            @Override
            public boolean apply(@NonNull ResultsResponse<Product> data, @NonNull ProductCallback callback) {
                if(data.getRetCode()!=0)
                    return false;
                callback.onSuccess(data.getResults());
                return true;
            }
        });
    }

    /**
     * Goes through BizFactory2 and Callbacker2, and the reply is a raw String with no retCode.
     * Whatever string arrives is handed to onSuccess without being checked.
     */
    @Override
    public void face1v1Server(String merchantId, String account, String timeStamp, String body, Face1v1Callback callback) {
        BizFactory2.loadBiz(Biz.IFace1v1Server.class).face1v1Server(merchantId, account, timeStamp, body)
                .compose(new SchedulerTransformer<>()).subscribe(new Callbacker2<String, Face1v1Callback>(callback) {
            @Override
            public boolean apply(@NonNull String data, @NonNull Face1v1Callback callback) {
                callback.onSuccess(data);
                return true;
            }
        });
    }

    @Override
    public void download_image(String token, String relativeUrl, String destFileName, DownloadImageCallback callback) {
        BizFactory.loadBiz(Biz.IDownload.class).downloadImage(token, relativeUrl).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new HttpConsumer<ResponseBody, BaseCallback>(callback) {
                    @Override
                    public void onBody(ResponseBody body, BaseCallback callback) {

                    }
                }).observeOn(Schedulers.io()).map(new Function<Response<ResponseBody>, File>() {
            @Override
            public File apply(@NonNull Response<ResponseBody> responseBodyResponse) throws Exception {

                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(file -> {
        });
    }

    /**
     * Runs both the subscription and the downstream delivery on the io scheduler, so callbacks
     * never reach the main thread.
     */
    private static final class ChildThread<T> implements ObservableTransformer<T, T> {
        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            return upstream.subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
        }
    }

    /**
     * Subscribes on io so the blocking HTTP call stays off the main thread, then sends results to
     * the Android main thread so callbacks can update views.
     */
    private static final class SchedulerTransformer<T> implements ObservableTransformer<T, T> {
        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }

}
