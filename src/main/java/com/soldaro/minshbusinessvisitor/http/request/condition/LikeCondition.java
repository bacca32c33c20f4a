/*
 * Carries a field name, a pattern string and a negation flag for a fuzzy-match condition, and
 * writes all three into a JSON object.
 */
package com.soldaro.minshbusinessvisitor.http.request.condition;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模糊查询
 * <p>The condition for like query.
 */
public class LikeCondition {
    private String field;
    private String like;
    /**
     * Stays false unless the three-argument constructor or setNot sets it, so the two-argument
     * constructor builds a positive match.
     */
    private boolean not;     //非

    public LikeCondition() {

    }

    public LikeCondition(String field, String like) {
        this.field = field;
        this.like = like;
    }

    public LikeCondition(String field, boolean isnot, String like) {
        this.field = field;
        this.like = like;
        not = isnot;
    }

    public boolean isNot() {
        return not;
    }

    public void setNot(boolean not) {
        this.not = not;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    /**
     * "not" is a primitive and is always written; a null field or like value is dropped by
     * org.json.
     */
    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("field", field);
        jsonObject.put("like", like);
        jsonObject.put("not", not);
        return jsonObject;
    }

}
