/*
 * The ask form's endpoints of the CMS stand-in server (see CmsServer): the blacklist check, media upload
 * (the file body is stored by CmsServer and served at /files/<id>) and the new ask, which goes into
 * PoliticsReports and is listed by the politics endpoints. Seeded from <data folder>/ask.json:
 * {"blacklist": [memberId, ...], "sensitiveWords": [word, ...]}.
 */
package com.drabetro.cmsserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class AskApi {

    static void register(CmsServer server) throws java.io.IOException {
        JSONObject seed = server.seed("ask");
        final JSONArray blacklist = seed.containsKey("blacklist") ? seed.getJSONArray("blacklist") : new JSONArray();
        final JSONArray sensitiveWords = seed.containsKey("sensitiveWords") ? seed.getJSONArray("sensitiveWords") : new JSONArray();

        server.register("requestPoliticsBlackListData", params -> {
            JSONObject result = new JSONObject();
            result.put("is_in_blacklist", blacklist.contains(params.get("memberId")));
            return result;
        });

        server.register("upload", params -> {
            String id = params.get("file");
            if (id == null) {
                throw new IllegalArgumentException("no file");
            }
            JSONObject result = new JSONObject();
            result.put("id", id);
            result.put("url", server.getBaseUrl() + "/files/" + id);
            result.put("vid", id);
            return result;
        });

        server.register("sendAskPolitics", params -> {
            String memberId = params.get("memberId"), title = params.get("title"), content = params.get("content");
            if (memberId == null || memberId.isEmpty()) {
                throw new IllegalArgumentException("not signed in");
            }
            if (blacklist.contains(memberId)) {
                throw new IllegalArgumentException("member is in the blacklist");
            }
            if (title == null || title.isEmpty()) {
                throw new IllegalArgumentException("no title");
            }
            JSONObject report = new JSONObject();
            report.put("title", title);
            report.put("content", content);
            report.put("memberid", memberId);
            report.put("phone", params.get("phone"));
            report.put("author", "1".equals(params.get("isPublic")) ? memberId : "");
            report.put("address", params.get("address"));
            report.put("lng", params.get("lng"));
            report.put("lat", params.get("lat"));
            report.put("isPublic", params.get("isPublic"));
            report.put("brand_id", params.get("brandId"));
            report.put("published", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            report.put("status", 0);
            report.put("pv", 0);
            String data = params.get("data");
            JSONArray attachments = data == null || data.isEmpty() ? new JSONArray() : JSON.parseArray(data);
            for (Object attachment : attachments) { // audio and video come as {type, vid}: served at /files/<vid>
                JSONObject media = (JSONObject) attachment;
                if (media.containsKey("vid")) {
                    media.put("data", new JSONObject().fluentPut("id", media.get("vid")).fluentPut("url", server.getBaseUrl() + "/files/" + media.get("vid")));
                }
            }
            report.put("attachments", attachments);
            int hasSensitive = 0;
            for (Object word : sensitiveWords) {
                if (title.contains((String) word) || content != null && content.contains((String) word)) {
                    hasSensitive = 1;
                }
            }
            JSONObject result = new JSONObject();
            result.put("reportid", PoliticsReports.add(server, report));
            result.put("hasSensitive", hasSensitive);
            result.put("is_in_blacklist", false);
            return result;
        });
    }
}
