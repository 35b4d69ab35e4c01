package com.drabetro.cloud.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.helper.TopicCommentHelper;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.sohu.cyan.android.sdk.api.CyanRequestListener;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The comments of a content (extras: its source id and title) from the comment service, with a bar to write one.
 */
public class NewCommentListActitivy extends BaseActivity {
    public static final String SOURCE_ID = "sourceId";
    public static final String TITLE = "title";

    protected View titleLayout;
    protected View videoTitleLayout;
    protected TextView closeView;
    protected TextView voiceView;
    protected TextView commentHintView;
    protected TextView emojiView;
    private ImageView emptyView;
    private SimpleAdapter adapter;
    private final List<Map<String, String>> rows = new ArrayList<>();
    private String sourceId;
    private long topicId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_comment_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        sourceId = getIntent().getStringExtra(SOURCE_ID);
    }

    @Override
    protected void initView() {
        titleLayout = findView(R.id.comment_title_layout);
        videoTitleLayout = findView(R.id.comment_video_title_layout);
        ((TextView) findView(R.id.comment_video_title)).setText(getIntent().getStringExtra(TITLE));
        closeView = findView(R.id.comment_close);
        voiceView = findView(R.id.comment_voice);
        commentHintView = findView(R.id.comment_hint);
        emojiView = findView(R.id.comment_emoji);
        for (View view : new View[]{closeView, voiceView, commentHintView, emojiView}) view.setOnClickListener(this);
        emptyView = findView(R.id.comment_empty);
        emptyView.setImageResource(getEmptyDataImage());
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2, new String[]{"nickname", "content"},
                new int[]{android.R.id.text1, android.R.id.text2});
        ((ListView) findView(R.id.comment_list)).setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        loadComments();
    }

    protected int getEmptyDataImage() {
        return R.drawable.five_no_data;
    }

    private void loadComments() {
        TopicCommentHelper.loadTopicComments(this, false, topicId, sourceId, 1, 30, 0, new TopicCommentHelper.CommentLoadListener() {
            @Override
            public void onSuccess(boolean result, TopicLoadResp resp) {
                topicId = resp.topic_id;
                rows.clear();
                for (Comment comment : resp.comments) {
                    Map<String, String> row = new HashMap<>();
                    row.put("nickname", comment.nickname);
                    row.put("content", comment.content);
                    rows.add(row);
                }
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String tip) {
                ToastUtils.show(activity, tip);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            finish();
            return;
        }
        final EditText input = new EditText(this);
        input.setHint(R.string.comment_write_desc);
        if (v == emojiView) input.append(getString(R.string.text_icon_five_emoji));
        new AlertDialog.Builder(this).setView(input)
                .setPositiveButton(R.string.video_comment_send, (dialog, which) -> submit(input.getText().toString()))
                .show();
    }

    private void submit(String content) {
        AccountEntity account = AccountUtils.getAccountEntity(this);
        String nickname = account == null || account.getName() == null ? getString(R.string.video_anonymous) : account.getName();
        CyanSdk.getInstance(this).submitComment(topicId, content, nickname, new CyanRequestListener<SubmitResp>() {
            @Override
            public void onRequestSucceeded(SubmitResp resp) {
                loadComments();
            }

            @Override
            public void onRequestFailed(CyanException e) {
                ToastUtils.show(activity, getString(R.string.video_comment_failed) + ": " + e.getMessage());
            }
        });
    }
}
