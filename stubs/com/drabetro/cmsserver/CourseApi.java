/*
 * The courses' endpoints of the CMS stand-in server (see CmsServer), seeded from <data folder>/course.json:
 * "courses" (id, title, type 1 live / 2 video, start_time, end_time as "yyyy-MM-dd HH:mm:ss" or as minutes
 * from the server's start like "-30" / "+60", content, img, uri, score) and "progress" (member id ->
 * course id -> percent). Status, the online count, "history" and the member's points are derived.
 */
package com.drabetro.cmsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class CourseApi {

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /** A member counts as watching for this long after his last online request. */
    private static final long ONLINE_WINDOW = 10_000;

    static void register(CmsServer server) throws java.io.IOException {
        JSONObject seed = server.seed("course");
        long started = System.currentTimeMillis();
        List<JSONObject> courses = new ArrayList<>();
        JSONArray seeded = seed.containsKey("courses") ? seed.getJSONArray("courses") : new JSONArray();
        for (int i = 0; i < seeded.size(); i++) {
            JSONObject course = new JSONObject(seeded.getJSONObject(i));
            course.put("start_time", absolute(course.getString("start_time"), started));
            course.put("end_time", absolute(course.getString("end_time"), started));
            String uri = course.getString("uri");
            if (uri != null && uri.startsWith("/")) course.put("uri", server.getBaseUrl() + uri);
            courses.add(course);
        }
        // member id -> course id -> percent
        Map<String, Map<String, Integer>> progress = new ConcurrentHashMap<>();
        JSONObject seededProgress = seed.containsKey("progress") ? seed.getJSONObject("progress") : new JSONObject();
        for (String member : seededProgress.keySet()) {
            Map<String, Integer> schedules = new ConcurrentHashMap<>();
            JSONObject stored = seededProgress.getJSONObject(member);
            for (String course : stored.keySet()) schedules.put(course, stored.getIntValue(course));
            progress.put(member, schedules);
        }
        // course id -> member id -> time of his last online request
        Map<String, Map<String, Long>> watching = new ConcurrentHashMap<>();

        server.register("requestCourseList", params -> {
            String member = member(params);
            int page = Math.max(1, CmsServer.intParam(params, "page", 1));
            int pageSize = Math.max(1, CmsServer.intParam(params, "pageSize", 20));
            Map<String, Integer> schedules = progress.getOrDefault(member, new ConcurrentHashMap<>());
            int totalScore = 0;
            for (JSONObject course : courses) {
                if (schedules.getOrDefault(course.getString("id"), 0) >= 100) totalScore += course.getIntValue("score");
            }
            int from = Math.min(courses.size(), (page - 1) * pageSize), to = Math.min(courses.size(), from + pageSize);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject course : courses.subList(from, to)) rows.add(row(course, member, progress, watching));
            JSONObject result = new JSONObject();
            result.put("total_score", totalScore);
            result.put("list", rows);
            result.put("nextpage", to < courses.size());
            return result;
        });

        server.register("requestCourseDetail", params -> {
            String member = member(params);
            JSONObject course = row(find(courses, params.get("courseId")), member, progress, watching);
            int learned = 0;
            for (Map<String, Integer> schedules : progress.values()) {
                if (schedules.getOrDefault(course.getString("id"), 0) > 0) learned++;
            }
            course.put("history", learned);
            return course;
        });

        server.register("requestCourseOnline", params -> {
            String member = member(params);
            String courseId = find(courses, params.get("courseId")).getString("id");
            watching.computeIfAbsent(courseId, id -> new ConcurrentHashMap<>()).put(member, System.currentTimeMillis());
            JSONObject result = new JSONObject();
            result.put("num", online(watching, courseId));
            return result;
        });

        server.register("requestCourseExit", params -> {
            String member = member(params);
            String courseId = find(courses, params.get("courseId")).getString("id");
            int reported = CmsServer.intParam(params, "progress", 0);
            Map<String, Integer> schedules = progress.computeIfAbsent(member, m -> new ConcurrentHashMap<>());
            return String.valueOf(schedules.merge(courseId, reported, Math::max));
        });
    }

    private static String member(Map<String, String> params) {
        String member = params.get("memberId");
        if (member == null || member.isEmpty()) throw new IllegalArgumentException("not signed in");
        return member;
    }

    private static JSONObject find(List<JSONObject> courses, String id) {
        for (JSONObject course : courses) {
            if (course.getString("id").equals(id)) return course;
        }
        throw new IllegalArgumentException("no course " + id);
    }

    /** The course as the member sees it now: status, his schedule and the viewers added. */
    private static JSONObject row(JSONObject course, String member, Map<String, Map<String, Integer>> progress,
                                  Map<String, Map<String, Long>> watching) throws ParseException {
        JSONObject row = new JSONObject(new HashMap<>(course));
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT);
        long now = System.currentTimeMillis();
        row.put("status", now < format.parse(course.getString("start_time")).getTime() ? 1
                : now < format.parse(course.getString("end_time")).getTime() ? 2 : 3);
        row.put("schedule", progress.getOrDefault(member, new ConcurrentHashMap<>()).getOrDefault(course.getString("id"), 0));
        row.put("online", online(watching, course.getString("id")));
        return row;
    }

    private static int online(Map<String, Map<String, Long>> watching, String courseId) {
        int count = 0;
        for (long seen : watching.getOrDefault(courseId, new ConcurrentHashMap<>()).values()) {
            if (System.currentTimeMillis() - seen <= ONLINE_WINDOW) count++;
        }
        return count;
    }

    /** A seeded time: as written, or minutes from the server's start when it begins with + or -. */
    private static String absolute(String time, long started) {
        if (time.startsWith("+") || time.startsWith("-")) {
            return new SimpleDateFormat(TIME_FORMAT).format(new Date(started + Long.parseLong(time.replace("+", "")) * 60_000));
        }
        return time;
    }
}
