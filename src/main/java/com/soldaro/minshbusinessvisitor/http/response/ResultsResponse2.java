/*
 * Generic form of the result.dataUnits nesting, where the caller chooses the element type.
 */
package com.soldaro.minshbusinessvisitor.http.response;

import java.util.List;

/**
 * 统计结果的服务器返回对象: result.dataUnits
 */
public class ResultsResponse2<T> extends JsonResponse {

    Result<T> result;

    public Result<T> getResult() {
        return result;
    }

    public static class Result<T> {
        List<T> dataUnits;

        public List<T> getDataUnits() {
            return dataUnits;
        }
    }
}
