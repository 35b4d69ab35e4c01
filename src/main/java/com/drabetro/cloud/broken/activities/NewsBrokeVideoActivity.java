/*
 * Plays the local video named by the path extra as soon as the views are ready. A delete tap
 * returns the position extra so the caller knows which item to drop.
 */
package com.drabetro.cloud.broken.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.drabetro.cloud.base.BaseActivity;
import com.wondertek.cj_yun.R;

/** Plays the picked video ("path"); delete returns RESULT_OK with its "position". */
public class NewsBrokeVideoActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.news_broke_video_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        findView(R.id.video_delete).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        VideoView videoView = findView(R.id.video_view);
        // A null path leaves the player with nothing to play.
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        videoView.start();
    }

    @Override
    public void onClick(View v) {
        // The caller's position is sent back unchanged, or 0 when none was given.
        setResult(RESULT_OK, new Intent().putExtra("position", getIntent().getIntExtra("position", 0)));
        finish();
    }
}
