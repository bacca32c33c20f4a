/*
 * Serializes a sort field and a direction; both are set through setters and are null and 0 until
 * then.
 */
package com.soldaro.minshbusinessvisitor.http.request.condition;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排序条件, order: 1 升序, -1 降序
 * <p>The condition for ordering.
 */
public class OrderCondition {
    private String field;
    private int order;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * A null field is left out of the object, because put with a null value removes the key
     * instead of storing it.
     */
    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("field", field);
        jsonObject.put("order", order);
        return jsonObject;
    }

}
