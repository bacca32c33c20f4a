/*
 * Adds a list of results and a separate total; count is its own field and is not computed from
 * results.size().
 */
package com.soldaro.minshbusinessvisitor.http.response;

import java.util.List;

/**
 * 多个结果的服务器返回对象, count 为满足条件的总数
 */
public class ResultsResponse<T> extends JsonResponse {

    List<T> results;
    int count;

    public List<T> getResults() {
        return results;
    }

    public int getCount() {
        return count;
    }
}
