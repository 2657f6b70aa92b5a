// Stand-in for the GameSparks SDK's GSData (the SDK is not served): a map of values, read by key;
// a missing key reads as null.
package com.gamesparks.sdk.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GSData {
    private final Map<String, Object> data;

    public GSData(Map<String, Object> data) {
        this.data = data;
    }

    public Integer getInteger(String key) {
        Number value = (Number) data.get(key);
        return value == null ? null : value.intValue();
    }

    public Float getFloat(String key) {
        Number value = (Number) data.get(key);
        return value == null ? null : value.floatValue();
    }

    public Double getDouble(String key) {
        Number value = (Number) data.get(key);
        return value == null ? null : value.doubleValue();
    }

    @SuppressWarnings("unchecked")
    public List<GSData> getDataList(String key) {
        List<Map<String, Object>> values = (List<Map<String, Object>>) data.get(key);
        if (values == null) return null;
        List<GSData> list = new ArrayList<>();
        for (Map<String, Object> value : values) {
            list.add(new GSData(value));
        }
        return list;
    }

    @Override
    public String toString() {
        return data.toString();
    }
}
