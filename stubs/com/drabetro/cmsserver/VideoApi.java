/*
 * The short-video endpoints of the CMS stand-in server (see CmsServer): the short-video lists of requestMoreList
 * (other lists go on to core's handler), likes (diggs) and collects, seeded from <data folder>/video.json:
 * videos = NewItem beans by contentid, lists = listType -> contentids. A digg counts once per member;
 * collects are kept per member; the counts digg and collection of the videos follow them.
 */
package com.drabetro.cmsserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class VideoApi {

    static void register(final CmsServer server) throws java.io.IOException {
        JSONObject seed = server.seed("video");
        final Map<String, JSONObject> videos = new LinkedHashMap<>();
        JSONArray seedVideos = seed.containsKey("videos") ? seed.getJSONArray("videos") : new JSONArray();
        for (int i = 0; i < seedVideos.size(); i++) {
            videos.put(seedVideos.getJSONObject(i).getString("contentid"), seedVideos.getJSONObject(i));
        }
        final JSONObject lists = seed.containsKey("lists") ? seed.getJSONObject("lists") : new JSONObject();
        final Set<String> diggs = new HashSet<>(); // memberId + " " + contentId
        final Map<String, List<JSONObject>> collects = new LinkedHashMap<>(); // memberId -> collected items, newest last
        final CmsServer.Handler moreList = server.handler("requestMoreList");

        server.register("requestMoreList", params -> {
            JSONArray ids = lists.getJSONArray(params.get("listType"));
            if (ids == null) return moreList.handle(params);
            List<JSONObject> items = new ArrayList<>();
            synchronized (videos) {
                for (int i = 0; i < ids.size(); i++) {
                    JSONObject item = new JSONObject();
                    item.putAll(videos.get(ids.getString(i)));
                    String video = item.getString("video");
                    if (video != null && video.startsWith("/")) item.put("video", server.getBaseUrl() + video);
                    items.add(item);
                }
            }
            JSONObject result = new JSONObject();
            result.put("list", CmsServer.page(items, params));
            return result;
        });

        server.register("addDiggData", params -> {
            String contentId = required(params, "contentId");
            synchronized (videos) {
                if (diggs.add(params.get("memberId") + " " + contentId)) count(videos.get(contentId), "digg", 1);
            }
            return null;
        });

        server.register("addCollectData", params -> {
            JSONArray items = JSON.parseArray(required(params, "collectJson"));
            synchronized (videos) {
                List<JSONObject> mine = collects.computeIfAbsent(String.valueOf(params.get("memberId")), k -> new ArrayList<>());
                for (int i = 0; i < items.size(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    String contentId = item.getString("contentid");
                    if (matches(mine, contentId, siteOf(item), item.getString("url")).isEmpty()) {
                        item.put("is_collected", 1);
                        mine.add(item);
                        count(videos.get(contentId), "collection", 1);
                    }
                }
            }
            return null;
        });

        server.register("cancelCollected", params -> {
            String contentId = params.get("contentId");
            synchronized (videos) {
                for (List<JSONObject> mine : collects.values()) {
                    for (JSONObject item : matches(mine, contentId, params.get("siteId"), params.get("url"))) {
                        mine.remove(item);
                        count(videos.get(item.getString("contentid")), "collection", -1);
                    }
                }
            }
            return null;
        });

        server.register("isCollected", params -> {
            JSONObject result = new JSONObject();
            boolean collected = false;
            synchronized (videos) {
                for (List<JSONObject> mine : collects.values()) {
                    collected |= !matches(mine, params.get("contentId"), params.get("siteId"), params.get("url")).isEmpty();
                }
            }
            result.put("collected", collected);
            return result;
        });

        server.register("myCollections", params -> {
            List<JSONObject> items;
            synchronized (videos) {
                items = new ArrayList<>(collects.getOrDefault(required(params, "memberId"), new ArrayList<>()));
            }
            java.util.Collections.reverse(items);
            return CmsServer.page(items, params);
        });
    }

    private static String required(Map<String, String> params, String name) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) throw new IllegalArgumentException(name + " is missing");
        return value;
    }

    private static String siteOf(JSONObject item) {
        String site = item.getString("siteid");
        return site == null || site.isEmpty() || "0".equals(site) ? item.getString("sharesiteid") : site;
    }

    /** The collects of a content (by contentId and, when given, siteId; by url when contentId is empty). */
    private static List<JSONObject> matches(List<JSONObject> items, String contentId, String siteId, String url) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : items) {
            boolean same = contentId == null || contentId.isEmpty() ? url != null && url.equals(item.getString("url"))
                    : contentId.equals(item.getString("contentid"))
                    && (siteId == null || siteId.isEmpty() || siteId.equals(siteOf(item)));
            if (same) found.add(item);
        }
        return found;
    }

    private static void count(JSONObject video, String field, int delta) {
        if (video != null) video.put(field, Math.max(0, video.getIntValue(field) + delta));
    }
}
