/*
 * Stand-in for the TRS analytics SDK's extras builder (see com.trs.ta.d_2): collects the named values into a map.
 */
package com.trs.ta.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Chained setters store values under fixed keys in insertion order; build hands back that same
 * map.
 */
public class TRSExtrasBuilder {
    private final Map<String, Object> extras = new LinkedHashMap<>();

    private TRSExtrasBuilder put(String key, Object value) {
        extras.put(key, value);
        return this;
    }

    public TRSExtrasBuilder eventName(String value) {
        return put("eventName", value);
    }

    public TRSExtrasBuilder pageType(String value) {
        return put("pageType", value);
    }

    public TRSExtrasBuilder objectType(String value) {
        return put("objectType", value);
    }

    public TRSExtrasBuilder number(int value) {
        return put("number", value);
    }

    public TRSExtrasBuilder classifyID(String value) {
        return put("classifyID", value);
    }

    public TRSExtrasBuilder classifyName(String value) {
        return put("classifyName", value);
    }

    public Map<String, Object> build() {
        return extras;
    }
}
