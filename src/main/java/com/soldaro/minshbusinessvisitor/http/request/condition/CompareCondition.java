/*
 * Holds one field name and up to four bound values, and turns them into a JSON object with one
 * fixed key per bound, for use as a range condition in a query request. Bounds can be set through
 * the five-argument constructor or one at a time through the setters. toJsonObject reads whatever
 * values are set when it is called.
 */
package com.soldaro.minshbusinessvisitor.http.request.condition;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 比较查询的条件
 * <p>The condition for compare query.
 */
public class CompareCondition {
    private String field;
    /**
     * Each bound is typed Object, so an Integer, a Long or a String can be stored; a bound left
     * null is left out of the JSON.
     */
    private Object greaterOrEqual;
    private Object greaterThanValue;
    private Object lessOrEqual;
    private Object lessThanValue;

    public CompareCondition() {

    }

    public CompareCondition(String field, Object greaterOrEqual, Object greaterThanValue, Object lessOrEqual, Object lessThanValue) {
        this.field = field;
        this.greaterOrEqual = greaterOrEqual;
        this.greaterThanValue = greaterThanValue;
        this.lessOrEqual = lessOrEqual;
        this.lessThanValue = lessThanValue;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public Object isGreaterOrEqual() {
        return greaterOrEqual;
    }

    /**
     * This setter takes an int, so a value set here is always stored as an Integer.
     */
    public void setGreaterOrEqual(int greaterOrEqual) {
        this.greaterOrEqual = greaterOrEqual;
    }

    public Object getGreaterThanValue() {
        return greaterThanValue;
    }

    public void setGreaterThanValue(Object greaterThanValue) {
        this.greaterThanValue = greaterThanValue;
    }

    public Object isLessOrEqual() {
        return lessOrEqual;
    }

    public void setLessOrEqual(int lessOrEqual) {
        this.lessOrEqual = lessOrEqual;
    }

    public Object getLessThanValue() {
        return lessThanValue;
    }

    public void setLessThanValue(Object lessThanValue) {
        this.lessThanValue = lessThanValue;
    }

    /**
     * org.json drops a key whose value is null, so only the bounds that are set appear; e.g. field
     * "timestamp" with only lessThanValue 100 yields {"field":"timestamp","lessThanValue":100}.
     */
    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("field", field);
        jsonObject.put("greaterOrEqual", greaterOrEqual);
        jsonObject.put("greaterThanValue", greaterThanValue);
        jsonObject.put("lessOrEqual", lessOrEqual);
        jsonObject.put("lessThanValue", lessThanValue);
        return jsonObject;
    }

}
