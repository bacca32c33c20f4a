/*
 * Serializes one field/value match, optionally negated, into the JSON object sent with a query.
 */
package com.soldaro.minshbusinessvisitor.http.request.condition;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 等于查询的条件
 * <p>The condition for equal query.
 */
public class EqualCondition {
    private String field;
    private Object value;
    private boolean not;     //非

    public EqualCondition(String field, Object value) {
        this.field = field;
        this.value = value;
    }

    /**
     * Here the negation flag sits between field and value; the two-argument constructor leaves it
     * false.
     */
    public EqualCondition(String field, boolean isnot, Object value) {
        this.field = field;
        this.value = value;
        not = isnot;
    }

    public String getField() {
        return field;
    }

    public Object getValue() {
        return value;
    }

    /**
     * JSONObject.put with a null value removes the key, so a null value gives an object with no
     * "value" entry.
     */
    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("field", field);
        jsonObject.put("value", value);
        jsonObject.put("not", not);
        return jsonObject;
    }

}
