/*
 * Asks CyanSdk for a comment topic by source id, one page at a time, and passes the result to a
 * CommentLoadListener. Success hands the response on, and failure hands on only the error message.
 */
package com.drabetro.cloud.helper;

import android.content.Context;

import com.sohu.cyan.android.sdk.api.CyanRequestListener;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

/**
 * Loads the comment topic of a content (by its source id) from the comment service, with one page of comments.
 */
public class TopicCommentHelper {
    public interface CommentLoadListener {
        /**
         * loadTopicComments always passes true here, and failures go to onFailure instead.
         */
        void onSuccess(boolean result, TopicLoadResp resp);

        void onFailure(String tip);
    }

    public static void loadTopicComments(Context context, boolean hot, long topicId, String sourceId, int page,
                                         int pageSize, int subSize, final CommentLoadListener listener) {
        // The request is keyed by sourceId together with page and pageSize, and its outcome
        // reaches the listener through the callbacks below.
        CyanSdk.getInstance(context).loadTopic(sourceId, page, pageSize, new CyanRequestListener<TopicLoadResp>() {
            @Override
            public void onRequestSucceeded(TopicLoadResp resp) {
                listener.onSuccess(true, resp);
            }

            @Override
            public void onRequestFailed(CyanException e) {
                // Only the exception's message is passed on as the tip.
                listener.onFailure(e.getMessage());
            }
        });
    }
}
