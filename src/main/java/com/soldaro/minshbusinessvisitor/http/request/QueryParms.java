/*
 * Builds a query description through chained calls and serializes it with toJsonObject. limit and
 * offset are always written, doNotCount only when true, each condition list only when it is
 * non-empty, and orderCondition only after an order call. Condition lists start null and are
 * created on the first add, and repeated calls append, so conditions on the same field stack up.
 * Ordering is the exception: every order call rewrites the one OrderCondition, so the last call
 * wins.
 */
package com.soldaro.minshbusinessvisitor.http.request;

import com.soldaro.minshbusinessvisitor.http.request.condition.CompareCondition;
import com.soldaro.minshbusinessvisitor.http.request.condition.EqualCondition;
import com.soldaro.minshbusinessvisitor.http.request.condition.InCondition;
import com.soldaro.minshbusinessvisitor.http.request.condition.LikeCondition;
import com.soldaro.minshbusinessvisitor.http.request.condition.OrderCondition;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryParms {
    /**
     * Both default to 0 and are always serialized, so a query built without limit() sends limit 0.
     */
    private int limit;
    private int offset;
    private List<EqualCondition> equalConditions;
    private List<CompareCondition> compareConditions;
    private List<LikeCondition> likeConditions;
    private List<InCondition> inConditions;
    private OrderCondition orderCondition;
    private boolean doNotCount;

    public QueryParms doNotCount(boolean doNotCount) {
        this.doNotCount = doNotCount;
        return this;
    }

    public QueryParms limit(int limit) {
        this.limit = limit;
        return this;
    }

    public QueryParms offset(int offset) {
        this.offset = offset;
        return this;
    }

    public QueryParms in(String field, Object... datas) {
        if (inConditions == null) inConditions = new LinkedList<>();
        // Each call adds its own InCondition; notIn below differs only by the true passed before
        // the values.
        inConditions.add(new InCondition(field, datas));
        return this;
    }

    public QueryParms notIn(String field, Object... datas) {
        if (inConditions == null) inConditions = new LinkedList<>();
        inConditions.add(new InCondition(field, true, datas));
        return this;
    }

    public List<EqualCondition> getEqualConditions() {
        return equalConditions;
    }

    /**
     * Replaces the list outright. Passing null discards earlier equal calls, and a list passed in
     * is kept by reference, so later equal or notEqual calls append into the caller's list.
     */
    public void setEqualConditions(List<EqualCondition> equalConditions) {
        this.equalConditions = equalConditions;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public QueryParms equal(String field, Object value) {
        if (equalConditions == null) {
            equalConditions = new LinkedList<>();
        }
        equalConditions.add(new EqualCondition(field, value));
        return this;
    }

    public QueryParms notEqual(String field, Object value) {
        if (equalConditions == null) {
            equalConditions = new LinkedList<>();
        }
        equalConditions.add(new EqualCondition(field, true, value));
        return this;
    }

    public QueryParms compare(String field, Object greaterOrEqual, Object greaterThanValue, Object lessOrEqual, Object lessThanValue) {
        if (compareConditions == null) {
            compareConditions = new LinkedList<>();
        }
        // All four bounds go into one CompareCondition in the order given, so a range on one field
        // is a single call.
        compareConditions.add(new CompareCondition(field, greaterOrEqual, greaterThanValue, lessOrEqual, lessThanValue));
        return this;
    }

    public QueryParms like(String field, String value) {
        if (likeConditions == null) {
            likeConditions = new LinkedList<>();
        }
        // The %% in the format is a literal percent sign, so like("name", "ab") stores %ab%; a
        // null value is formatted as the text null.
        likeConditions.add(new LikeCondition(field, String.format("%%%s%%", value)));
        return this;
    }

    public QueryParms notLike(String field, String value) {
        if (likeConditions == null) {
            likeConditions = new LinkedList<>();
        }
        likeConditions.add(new LikeCondition(field, true, String.format("%%%s%%", value)));
        return this;
    }

    public QueryParms likeEnd(String field, String value) {
        if (likeConditions == null) {
            likeConditions = new LinkedList<>();
        }
        // The percent sign goes only in front, so likeEnd("name", "ab") stores %ab, while
        // likeStart below stores ab%.
        likeConditions.add(new LikeCondition(field, String.format("%%%s", value)));
        return this;
    }

    public QueryParms likeStart(String field, String value) {
        if (likeConditions == null) {
            likeConditions = new LinkedList<>();
        }
        likeConditions.add(new LikeCondition(field, String.format("%s%%", value)));
        return this;
    }

    public QueryParms order(String field, int order) {
        // orderAsc("a") followed by orderDesc("b") leaves a single order on b with -1; the object
        // is reused, not replaced.
        if (orderCondition == null) orderCondition = new OrderCondition();
        orderCondition.setField(field);
        orderCondition.setOrder(order);
        return this;
    }

    public QueryParms orderDesc(String field) {
        // Descending is encoded as -1 and ascending as 1; order itself passes any int through
        // unchanged.
        return order(field, -1);
    }

    public QueryParms orderAsc(String field) {
        return order(field, 1);
    }

    public JSONObject toJsonObject() throws JSONException {
        JSONObject root = new JSONObject();
        root.put("limit", limit);
        root.put("offset", offset);
        if (doNotCount) {
            root.put("doNotCount", true);
        }
        // An empty list, such as one set through setEqualConditions, is left out rather than sent
        // as an empty array.
        if (compareConditions != null && !compareConditions.isEmpty()) {
            root.put("compareConditions", buildCompareConditions());
        }
        if (equalConditions != null && !equalConditions.isEmpty()) {
            root.put("equalConditions", buildEqualConditions());
        }
        if (likeConditions != null && !likeConditions.isEmpty()) {
            root.put("likeConditions", buildLikedConditions());
        }
        if (inConditions != null && !inConditions.isEmpty()) {
            root.put("inConditions", buildInConditions());
        }
        if (orderCondition != null) {
            root.put("orderCondition", orderCondition.toJsonObject());
        }
        return root;
    }

    /**
     * Each build helper is reached only after toJsonObject has checked that its list is non-null
     * and non-empty, and the array keeps the list's insertion order.
     */
    private JSONArray buildLikedConditions() throws JSONException {
        JSONArray array = new JSONArray();
        for (LikeCondition condition : likeConditions) {
            array.put(condition.toJsonObject());
        }
        return array;
    }

    private JSONArray buildEqualConditions() throws JSONException {
        JSONArray array = new JSONArray();
        for (EqualCondition condition : equalConditions) {
            array.put(condition.toJsonObject());
        }
        return array;
    }

    private JSONArray buildCompareConditions() throws JSONException {
        JSONArray array = new JSONArray();
        for (CompareCondition condition : compareConditions) {
            array.put(condition.toJsonObject());
        }
        return array;
    }

    private JSONArray buildInConditions() throws JSONException {
        JSONArray array = new JSONArray();
        for (InCondition condition : inConditions) {
            array.put(condition.toJsonObject());
        }
        return array;
    }

    /**
     * Returns a new empty query, so a chain can start as QueryParms.create().limit(20).
     */
    public static QueryParms create() {
        return new QueryParms();
    }
}
