/*
 * Politics' endpoints of the CMS stand-in server (see CmsServer): the categories (brands), the
 * settings, the asks (reports) per category or per member, an ask's detail and its view count,
 * seeded from <data folder>/politics.json.
 */
package com.drabetro.cmsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class PoliticsApi {

    static void register(final CmsServer server) throws java.io.IOException {
        JSONObject seed = server.seed("politics");
        final JSONObject settings = seed.containsKey("settings") ? seed.getJSONObject("settings") : new JSONObject();
        final JSONArray brands = seed.containsKey("brands") ? seed.getJSONArray("brands") : new JSONArray();
        // newest first; every answer reads this list, AskApi adds the new asks to it
        final List<JSONObject> reports = PoliticsReports.of(server);
        if (seed.containsKey("reports")) {
            for (int i = 0; i < seed.getJSONArray("reports").size(); i++) {
                reports.add(seed.getJSONArray("reports").getJSONObject(i));
            }
        }
        reports.sort((a, b) -> String.valueOf(b.getString("published")).compareTo(String.valueOf(a.getString("published"))));

        server.register("requestPoliticsBrand", params -> {
            JSONObject result = new JSONObject();
            result.put("list", brands);
            return result;
        });

        server.register("requestPoliticsSettingData", params -> settings);

        // isMyBroke: the member's own asks; else the public asks of brand categoryId ("-1": all)
        server.register("requestPoliticsData", params -> {
            boolean mine = Boolean.parseBoolean(params.get("isMyBroke"));
            String memberId = params.get("memberId"), categoryId = params.get("categoryId");
            List<JSONObject> items = new ArrayList<>();
            synchronized (reports) {
                for (JSONObject report : reports) {
                    boolean match = mine ? memberId != null && memberId.equals(report.getString("memberid"))
                            : !"0".equals(report.getString("isPublic"))
                            && ("-1".equals(categoryId) || String.valueOf(categoryId).equals(report.getString("brand_id")));
                    if (match) {
                        items.add(report);
                    }
                }
            }
            JSONObject page = CmsServer.page(items, params);
            JSONObject result = new JSONObject();
            result.put("total", page.get("total"));
            result.put("list", page.get("lists"));
            return result;
        });

        server.register("requestPoliticsDetail", params -> {
            JSONObject detail = new JSONObject(find(reports, params.get("reportId")));
            detail.put("stat_url", server.getBaseUrl() + "/requestStartTJ?reportid=" + detail.getString("reportid"));
            return detail;
        });

        // one view of an ask
        server.register("requestStartTJ", params -> {
            JSONObject report = find(reports, params.get("reportid"));
            synchronized (reports) {
                report.put("pv", report.getIntValue("pv") + 1);
                return report.getIntValue("pv");
            }
        });
    }

    private static JSONObject find(List<JSONObject> reports, String reportId) {
        synchronized (reports) {
            for (JSONObject report : reports) {
                if (String.valueOf(reportId).equals(report.getString("reportid"))) {
                    return report;
                }
            }
        }
        throw new IllegalArgumentException("no ask " + reportId);
    }
}
