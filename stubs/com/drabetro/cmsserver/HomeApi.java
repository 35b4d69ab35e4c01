/*
 * Home's endpoint of the CMS stand-in server (see CmsServer): the media hub page of a menu, seeded from
 * <data folder>/home.json: {"rongmei": {"<menuid>": {"shangyue": {bg, desc, title, url, listurl}, "lists": [NewItem ...]}}}.
 * A bg starting with "/" is a file of the data folder, answered with this server's address.
 */
package com.drabetro.cmsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

class HomeApi {

    static void register(final CmsServer server) throws IOException {
        JSONObject seed = server.seed("home");
        final JSONObject hubs = seed.containsKey("rongmei") ? seed.getJSONObject("rongmei") : new JSONObject();

        // a menu without a hub page answers an empty page (no header, no list)
        server.register("requestRongMeiOrLanYueHomeList", params -> {
            JSONObject hub = hubs.getJSONObject(params.get("menuid"));
            JSONObject result = new JSONObject();
            if (hub == null) {
                return result;
            }
            JSONObject header = new JSONObject(hub.getJSONObject("shangyue"));
            String bg = header.getString("bg");
            if (bg != null && bg.startsWith("/")) {
                header.put("bg", server.getBaseUrl() + bg);
            }
            JSONArray lists = hub.containsKey("lists") ? hub.getJSONArray("lists") : new JSONArray();
            result.put("shangyue", header);
            result.put("list", CmsServer.page(lists, params));
            return result;
        });
    }
}
