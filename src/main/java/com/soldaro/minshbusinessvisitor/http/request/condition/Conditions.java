/*
 * Static helpers that turn equal, in and order condition objects into the org.json arrays and
 * objects sent in query requests. Each builder reads a condition through its getters and writes
 * one JSON object per condition, in argument order.
 */
package com.soldaro.minshbusinessvisitor.http.request.condition;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 构建查询条件
 */
public class Conditions {

    /**
     * 构建等于查询条件
     */
    public static JSONArray buildEqualConditions(EqualCondition... equalConditions) throws JSONException {
        // With no arguments the varargs array is empty, and an empty JSONArray is returned.
        JSONArray jsonArray = new JSONArray();
        for (EqualCondition equalCondition : equalConditions) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("field", equalCondition.getField());
            jsonObject.put("value", equalCondition.getValue());
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }

    /**
     * Each in-condition becomes {"field":..., "inValues":[...]}, with the values copied one by one
     * in list order; a null list from getInValues throws NullPointerException in the loop.
     */
    public static JSONArray buildInConditions(InCondition... inConditions) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (InCondition inCondition : inConditions) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("field", inCondition.getField());
            List<Object> objects = inCondition.getInValues();
            JSONArray inJsonArray = new JSONArray();
            for (Object object : objects) {
                inJsonArray.put(object);
            }
            jsonObject.put("inValues", inJsonArray);
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }

    /**
     * 构建排序条件
     */
    public static JSONObject buildOrderCondition(OrderCondition orderCondition) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("field", orderCondition.getField());
        jsonObject.put("order", orderCondition.getOrder());
        return jsonObject;
    }

}
