/*
 * The asks (reports) a CMS stand-in server holds, newest first, one list per server: PoliticsApi seeds, lists
 * and shows them, AskApi adds the new asks. Each is a JSON object with the bean names of BrokeDetailItem.
 * Lock the list to read or change it.
 */
package com.drabetro.cmsserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class PoliticsReports {
    private static final Map<CmsServer, List<JSONObject>> REPORTS = new WeakHashMap<>();

    static synchronized List<JSONObject> of(CmsServer server) {
        return REPORTS.computeIfAbsent(server, s -> new ArrayList<>());
    }

    /** Adds a report first, under the next free numeric reportid, and returns that id. */
    static String add(CmsServer server, JSONObject report) {
        List<JSONObject> reports = of(server);
        synchronized (reports) {
            long next = 1;
            for (JSONObject stored : reports) {
                next = Math.max(next, Long.parseLong(stored.getString("reportid")) + 1);
            }
            report.put("reportid", String.valueOf(next));
            reports.add(0, report);
        }
        return report.getString("reportid");
    }
}
