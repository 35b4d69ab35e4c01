/*
 * Consult's endpoint of the CMS stand-in server (see CmsServer): a consult's detail by its content id,
 * seeded from <data folder>/consult.json.
 */
package com.drabetro.cmsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class ConsultApi {

    static void register(CmsServer server) throws java.io.IOException {
        JSONObject seed = server.seed("consult");
        final JSONArray consults = seed.containsKey("consults") ? seed.getJSONArray("consults") : new JSONArray();

        server.register("requestConsultDetail", params -> {
            String contentId = params.get("contentId");
            for (int i = 0; i < consults.size(); i++) {
                if (consults.getJSONObject(i).getString("contentid").equals(contentId)) {
                    return consults.getJSONObject(i);
                }
            }
            throw new Exception("no consult " + contentId);
        });
    }
}
