/*
 * Serializes a test of one field against a list of values, optionally negated, into a JSON object.
 */
package com.soldaro.minshbusinessvisitor.http.request.condition;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包含查询的条件
 * <p>The condition for in query.
 */
public class InCondition {
    private String field;
    private List<Object> inValues;
    private boolean not;     //非

    public InCondition(String field, Object... inValues) {
        this.field = field;
        // Arrays.asList wraps the varargs array in a fixed-size list, so add or remove on
        // getInValues() throws UnsupportedOperationException; passing no values gives an empty
        // list.
        this.inValues = Arrays.asList(inValues);
    }

    /**
     * Delegates so the values are wrapped the same way, then records the negation.
     */
    public InCondition(String field, boolean isnot, Object... inValues) {
        this(field, inValues);
        not = isnot;
    }

    public String getField() {
        return field;
    }

    public List<Object> getInValues() {
        return inValues;
    }

    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("field", field);
        // An empty list is sent as [].
        jsonObject.put("inValues", new JSONArray(inValues));
        jsonObject.put("not", not);
        return jsonObject;
    }

}
