/*
 * The TV area's endpoints of the CMS stand-in server (see CmsServer), seeded from <data folder>/tv.json:
 * the TV and radio channels, the channel lists of TRS / on-demand urls and each channel's news.
 */
package com.drabetro.cmsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class TvApi {

    static void register(CmsServer server) throws java.io.IOException {
        JSONObject seed = server.seed("tv");
        final JSONObject channels = seed.containsKey("channels") ? seed.getJSONObject("channels") : new JSONObject();
        final JSONObject channelLists = seed.containsKey("channelLists") ? seed.getJSONObject("channelLists") : new JSONObject();
        final JSONObject news = seed.containsKey("news") ? seed.getJSONObject("news") : new JSONObject();

        // without trsUrl: the TV channels (stream) and radio channels; with it: that channel's news, paged
        server.register("requestTvBroadcast", params -> {
            String trsUrl = params.get("trsUrl");
            if (trsUrl == null || trsUrl.isEmpty()) {
                return channels;
            }
            JSONArray items = news.getJSONArray(trsUrl);
            JSONObject result = new JSONObject();
            result.put("list", CmsServer.page(items == null ? new JSONArray() : items, params));
            return result;
        });

        // the channels listed under url; each channelUrl keys a news list above
        server.register("requestDemand", params -> {
            JSONArray list = channelLists.getJSONArray(params.get("url"));
            JSONObject result = new JSONObject();
            result.put("list", list == null ? new JSONArray() : list);
            return result;
        });
    }
}
