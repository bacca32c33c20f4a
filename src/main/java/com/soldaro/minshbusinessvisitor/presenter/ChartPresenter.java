/*
 * Requests capture statistics for the chart screen and routes each result to the view method that
 * matches the requested grouping. Each of the three methods shows a loading indicator, issues one
 * asynchronous ApiManager call and hands the returned data units to the view in its callback.
 * Failures hide the indicator and show the reason. staticAllPerson has an extra path for grouping
 * by person id: it sums the counts on a computation thread and delivers the total and the number
 * of units on the main thread. Every view access is guarded by isViewActive.
 */
package com.soldaro.minshbusinessvisitor.presenter;

import android.support.annotation.Nullable;

import cn.soldaro.soldaro_app_base.mvp.BasePresenter;

import com.soldaro.minshbusinessvisitor.contract.ChartContract;
import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.http.ApiManager;
import com.soldaro.minshbusinessvisitor.http.response.ResultStaticsResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ChartPresenter extends BasePresenter<ChartContract.View> implements ChartContract.Presenter {
    public ChartPresenter(ChartContract.View view) {
        super(view);
    }

    /**
     * timeUnit and the time window are forwarded to ApiManager.staticsPersonType together with
     * fixed trailing arguments, and the returned data units go unchanged to initStaticsPersonType.
     */
    @Override
    public void personTypeStatics(String timeUnit, long startTime, long endTime, boolean distinctPersonType) {
        if (isViewActive()) {
            getView().showLoading("正在加载数据...");
        }
        ApiManager.staticsPersonType(timeUnit, startTime, endTime, distinctPersonType, new API.CaptureStaticsCallback() {
            @Override
            public void onSuccess(List<ResultStaticsResponse.ResultBean.DataUnitsBean> list) {
                if (isViewActive()) getView().initStaticsPersonType(list);
            }

            @Override
            public void onResponse() {
                if (isViewActive()) getView().hideLoading();
            }

            @Override
            public void onFailed(String fail_reason, @Nullable Throwable exception) {
                // onFailed hides the loading indicator itself, so the indicator is cleared on
                // failure whether or not onResponse also runs for that case.
                if (isViewActive()) {
                    getView().hideLoading();
                    getView().show_message(fail_reason);
                }
            }
        }, 4, 1, 0, 3);
    }

    @Override
    public void staticsDistinctAgeOrGender(String timeUnit, long startTime, long endTime, boolean isDistinctByGender, boolean isDistinctByAge) {
        if (isViewActive()) {
            getView().showLoading("正在加载数据...");
        }
        ApiManager.staticsDistinctAgeOrGender(timeUnit, startTime, endTime, isDistinctByGender, isDistinctByAge, new API.CaptureStaticsCallback() {
            @Override
            public void onSuccess(List<ResultStaticsResponse.ResultBean.DataUnitsBean> list) {
                // Both flags may be true, in which case the same list is given to both
                // initStaticsByGender and initStaticsByAge. With both flags false, the data is
                // dropped.
                if (isViewActive()) {
                    if (isDistinctByGender){
                        getView().initStaticsByGender(list);
                    }
                    if (isDistinctByAge){
                        getView().initStaticsByAge(list);
                    }
                }
            }

            @Override
            public void onResponse() {
                if (isViewActive()) getView().hideLoading();
            }

            @Override
            public void onFailed(String fail_reason, @Nullable Throwable exception) {
                if (isViewActive()) {
                    getView().hideLoading();
                    getView().show_message(fail_reason);
                }
            }
        });
    }

    @Override
    public void staticAllPerson(String timeUnit, boolean isDistinctByPersonType, boolean isDistinctByGender, boolean isDistinctByAge, boolean isDistinctByPersonId, String timeCondition, int status) {
        if (isViewActive()) {
            getView().showLoading("正在加载数据...");
        }
        ApiManager.staticsPersonTypeByQuickTimeCondition(timeUnit, isDistinctByPersonType, isDistinctByGender, isDistinctByAge, isDistinctByPersonId, timeCondition, status, new API.CaptureStaticsCallback() {
            @Override
            public void onSuccess(List<ResultStaticsResponse.ResultBean.DataUnitsBean> list) {
                if (isViewActive()) {
                    // Person-type grouping takes precedence: if isDistinctByPersonType is set, the
                    // person-id branch is never reached. If neither flag is set, the list is
                    // discarded.
                    if (isDistinctByPersonType) {
                        getView().initStaticsPersonType(list);
                    } else if (isDistinctByPersonId) {
                        // result holds the summed count in slot 0 and the number of data units in
                        // slot 1. The mapping function and the observer share it, and it stays {0,
                        // 0} when the list is null.
                        final int[] result = new int[]{0, 0};
                        // The summing runs on the computation scheduler and the observer is called
                        // on the Android main thread, so the view is only updated from the UI
                        // thread.
                        Observable.just(list).flatMap(new Function<List<ResultStaticsResponse.ResultBean.DataUnitsBean>, ObservableSource<int[]>>() {
                            @Override
                            public ObservableSource<int[]> apply(List<ResultStaticsResponse.ResultBean.DataUnitsBean> dataUnitsBeans) throws Exception {
                                if (dataUnitsBeans == null) return Observable.just(result);
                                int dataUnitsBeanCount = 0;
                                for (ResultStaticsResponse.ResultBean.DataUnitsBean dataUnitsBean : dataUnitsBeans) {
                                    // For example, three units with counts 5, 2 and 7 give result
                                    // = {14, 3}.
                                    dataUnitsBeanCount += dataUnitsBean.getCount();
                                }
                                result[0] = dataUnitsBeanCount;
                                result[1] = dataUnitsBeans.size();
                                return Observable.just(result);
                            }
                        }).
                                subscribeOn(Schedulers.computation()).
                                observeOn(AndroidSchedulers.mainThread()).
                                subscribe(new Observer<int[]>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(int[] ints) {
                                        if (isViewActive()) {
                                            // This reads the shared result array, which is the
                                            // same array emitted as ints, and passes the total
                                            // count and the unit count to the view.
                                            getView().staticsPersonCount(result[0], result[1]);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (isViewActive()) {
                                            // Any exception thrown inside the mapping function
                                            // arrives here and is shown with its message.
                                            getView().show_message("统计异常：" + e.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                }
            }

            @Override
            public void onResponse() {
                if (isViewActive()) getView().hideLoading();
            }

            @Override
            public void onFailed(String fail_reason, @Nullable Throwable exception) {
                if (isViewActive()) {
                    getView().hideLoading();
                    getView().show_message(fail_reason);
                }
            }
        });
    }
}
