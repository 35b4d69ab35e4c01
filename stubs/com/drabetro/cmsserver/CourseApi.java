/*
 * The courses' endpoints of the CMS stand-in server (see CmsServer), seeded from <data folder>/course.json:
 * "courses" (id, title, type 1 live / 2 video, start_time, end_time as "yyyy-MM-dd HH:mm:ss" or as minutes
 * from the server's start like "-30", content, img, uri, score) and "progress" ("member/course" -> percent).
 * Status, the online count, "history" (members who learned) and the member's points are derived.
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

    static void register(CmsServer server) throws java.io.IOException {
        JSONObject seed = server.seed("course");
        long started = System.currentTimeMillis();
        List<JSONObject> courses = new ArrayList<>();
        JSONArray seeded = seed.containsKey("courses") ? seed.getJSONArray("courses") : new JSONArray();
        for (int i = 0; i < seeded.size(); i++) {
            JSONObject course = seeded.getJSONObject(i);
            course.put("start_time", absolute(course.getString("start_time"), started));
            course.put("end_time", absolute(course.getString("end_time"), started));
            String uri = course.getString("uri");
            if (uri != null && uri.startsWith("/")) course.put("uri", server.getBaseUrl() + uri);
            courses.add(course);
        }
        Map<String, Integer> progress = new ConcurrentHashMap<>(); // "member/course" -> percent
        JSONObject seededProgress = seed.containsKey("progress") ? seed.getJSONObject("progress") : new JSONObject();
        for (String key : seededProgress.keySet()) progress.put(key, seededProgress.getIntValue(key));
        Map<String, Long> watching = new ConcurrentHashMap<>(); // "course/member" -> time of the last online request

        server.register("requestCourseList", params -> {
            String member = member(params);
            int totalScore = 0;
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject course : courses) {
                if (progress.getOrDefault(member + "/" + course.getString("id"), 0) >= 100) totalScore += course.getIntValue("score");
                rows.add(row(course, member, progress, watching));
            }
            JSONObject page = CmsServer.page(rows, params);
            JSONObject result = new JSONObject();
            result.put("total_score", totalScore);
            result.put("list", page.get("lists"));
            result.put("nextpage", page.get("nextpage"));
            return result;
        });

        server.register("requestCourseDetail", params -> {
            JSONObject course = row(find(courses, params.get("courseId")), member(params), progress, watching);
            int learned = 0;
            for (Map.Entry<String, Integer> entry : progress.entrySet()) {
                if (entry.getKey().endsWith("/" + course.getString("id")) && entry.getValue() > 0) learned++;
            }
            course.put("history", learned);
            return course;
        });

        server.register("requestCourseOnline", params -> {
            String courseId = find(courses, params.get("courseId")).getString("id");
            watching.put(courseId + "/" + member(params), System.currentTimeMillis());
            JSONObject result = new JSONObject();
            result.put("num", online(watching, courseId));
            return result;
        });

        server.register("requestCourseExit", params -> {
            String key = member(params) + "/" + find(courses, params.get("courseId")).getString("id");
            return String.valueOf(progress.merge(key, CmsServer.intParam(params, "progress", 0), Math::max));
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

    /** The course as the member sees it now: its status, his schedule and the viewers added. */
    private static JSONObject row(JSONObject course, String member, Map<String, Integer> progress, Map<String, Long> watching)
            throws ParseException {
        JSONObject row = new JSONObject(new HashMap<>(course));
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT);
        long now = System.currentTimeMillis();
        row.put("status", now < format.parse(course.getString("start_time")).getTime() ? 1
                : now < format.parse(course.getString("end_time")).getTime() ? 2 : 3);
        row.put("schedule", progress.getOrDefault(member + "/" + course.getString("id"), 0));
        row.put("online", online(watching, course.getString("id")));
        return row;
    }

    /** The members whose last online request for the course is at most 10 s old. */
    private static int online(Map<String, Long> watching, String courseId) {
        int count = 0;
        for (Map.Entry<String, Long> entry : watching.entrySet()) {
            if (entry.getKey().startsWith(courseId + "/") && System.currentTimeMillis() - entry.getValue() <= 10_000) count++;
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
