/*
 * The asks (reports) a CMS stand-in server holds, one list per server: AskApi adds the new asks and the
 * politics endpoints list and show them. Each is a JSON object with the bean names of BrokeDetailItem.
 */
package com.drabetro.cmsserver;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class PoliticsReports {
    private static final Map<CmsServer, List<JSONObject>> REPORTS = new WeakHashMap<>();

    static synchronized List<JSONObject> of(CmsServer server) {
        return REPORTS.computeIfAbsent(server, s -> new CopyOnWriteArrayList<>());
    }

    /** Adds a report under the next free numeric reportid and returns that id. */
    static synchronized String add(CmsServer server, JSONObject report) {
        long next = 1;
        for (JSONObject stored : of(server)) {
            next = Math.max(next, Long.parseLong(stored.getString("reportid")) + 1);
        }
        report.put("reportid", String.valueOf(next));
        of(server).add(0, report);
        return report.getString("reportid");
    }
}
