/*
 * Collects request parameters in insertion order and skips null values.
 */
package com.soldaro.minshbusinessvisitor.http.request;

import java.util.LinkedHashMap;
import java.util.Map;

public class ParmsBuilder {

    private Map<String, Object> maps;

    public ParmsBuilder parm(String key, Object value) {
        if (maps == null) {
            maps = new LinkedHashMap<>();
        }
        if (value!=null)
            maps.put(key, value);
        return this;
    }

    public Map<String, Object> build() {
        // Returns null if parm was never called; parm("a", null) on its own yields an empty map.
        return maps;
    }

}
