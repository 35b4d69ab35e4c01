/*
 * Core's endpoints of the CMS stand-in server (see CmsServer): the live list and the "more" lists
 * (special topics and others), seeded from <data folder>/core.json.
 */
package com.drabetro.cmsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

class CoreApi {

    /** The format of live_starttime / live_endtime. */
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";

    static void register(CmsServer server) throws java.io.IOException {
        JSONObject seed = server.seed("core");
        final JSONArray live = seed.containsKey("live") ? seed.getJSONArray("live") : new JSONArray();
        final JSONObject moreLists = seed.containsKey("moreList") ? seed.getJSONObject("moreList") : new JSONObject();

        server.register("liveList", params -> {
            List<JSONObject> items = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (int i = 0; i < live.size(); i++) {
                JSONObject item = new JSONObject(live.getJSONObject(i));
                item.put("live_is_start", liveState(item, now));
                items.add(item);
            }
            return CmsServer.page(items, params);
        });

        // keyed by trsUrl when one is given, else by listType
        server.register("requestMoreList", params -> {
            String trsUrl = params.get("trsUrl");
            JSONArray items = moreLists.getJSONArray(trsUrl == null || trsUrl.isEmpty() ? params.get("listType") : trsUrl);
            JSONObject result = new JSONObject();
            result.put("list", CmsServer.page(items == null ? new JSONArray() : items, params));
            return result;
        });
    }

    /** 0 not started, 1 live, 2 ended, from now against live_starttime and live_endtime (a missing time is open). */
    private static int liveState(JSONObject item, long now) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT);
        String start = item.getString("live_starttime"), end = item.getString("live_endtime");
        if (start != null && !start.isEmpty() && now < format.parse(start).getTime()) {
            return 0;
        }
        return end != null && !end.isEmpty() && now >= format.parse(end).getTime() ? 2 : 1;
    }
}
