/*
 * Stand-in for the Changyan comment SDK (a comment service that can't be had): keeps the topics and their
 * comments of this process in memory; a submitted comment is listed by the next load, newest first.
 * Answers reach the listener on the main thread, as the SDK's do.
 */
package com.sohu.cyan.android.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CyanSdk {
    private static CyanSdk instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** topic id -> its comments, oldest first */
    private final Map<Long, List<Comment>> topics = new LinkedHashMap<>();
    private final Map<String, Long> topicIds = new LinkedHashMap<>();
    private long lastCommentId;

    public static synchronized CyanSdk getInstance(Context context) {
        if (instance == null) instance = new CyanSdk();
        return instance;
    }

    /** The topic of sourceId (made on first load) with one page of its comments. */
    public synchronized void loadTopic(String sourceId, int page, int pageSize, CyanRequestListener<TopicLoadResp> listener) {
        Long topicId = topicIds.get(sourceId);
        if (topicId == null) {
            topicId = (long) topicIds.size() + 1;
            topicIds.put(sourceId, topicId);
            topics.put(topicId, new ArrayList<>());
        }
        List<Comment> comments = topics.get(topicId);
        TopicLoadResp resp = new TopicLoadResp();
        resp.topic_id = topicId;
        resp.cmt_sum = comments.size();
        resp.comments = new ArrayList<>();
        for (int i = comments.size() - 1 - (page - 1) * pageSize; i >= 0 && resp.comments.size() < pageSize; i--) {
            resp.comments.add(comments.get(i));
        }
        handler.post(() -> listener.onRequestSucceeded(resp));
    }

    public synchronized void submitComment(long topicId, String content, String nickname, CyanRequestListener<SubmitResp> listener) {
        List<Comment> comments = topics.get(topicId);
        if (comments == null || content == null || content.trim().isEmpty()) {
            handler.post(() -> listener.onRequestFailed(new CyanException(comments == null ? "no such topic" : "empty comment")));
            return;
        }
        Comment comment = new Comment();
        comment.comment_id = ++lastCommentId;
        comment.content = content;
        comment.nickname = nickname;
        comment.create_time = System.currentTimeMillis();
        comments.add(comment);
        SubmitResp resp = new SubmitResp();
        resp.id = comment.comment_id;
        handler.post(() -> listener.onRequestSucceeded(resp));
    }
}
