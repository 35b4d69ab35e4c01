/*
 * Stand-in for the TRS analytics SDK (a service that can't be had): records each event in memory and in the log.
 * The class and method keep the names the app calls.
 */
package com.trs.ta;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class d_2 {
    private static final d_2 INSTANCE = new d_2();
    /** The events recorded so far: the code, then the extras. */
    public final List<Map<String, Object>> events = new ArrayList<>();

    public static d_2 a() {
        return INSTANCE;
    }

    public void onEvent(String eventCode, Map<String, Object> extras) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("event", eventCode);
        event.putAll(extras);
        synchronized (events) {
            events.add(event);
        }
        Log.i("TRS", event.toString());
    }
}
