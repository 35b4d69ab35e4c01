/*
 * Turns the inherited comment list into a bottom sheet for short videos. After the parent builds
 * its views, initView hides the normal title bar and shows the video title bar. It then sizes the
 * window to full width and three quarters of the screen height, anchors it at the bottom with a
 * slide animation and no dimming, and restyles the close, voice, hint and emoji views and the
 * comment bar to fit. It also supplies its own empty-state image.
 */
package com.drabetro.cloud.activities;

import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drabetro.cloud.helper.StatusBarHelper;
import com.drabetro.cloud.utils.ScreenUtils;
import com.cmstopcloud.librarys.utils.BgTool;
import com.wondertek.cj_yun.R;

/**
 * 视频短视频评论页
 *
 */
public class ShortVideoCommentActitivy extends NewCommentListActitivy
{
    @Override
    protected void initView()
    {
        // The parent setup runs first; everything below only changes properties of the inherited
        // views it has already put in place.
        super.initView();
        titleLayout.setVisibility(View.GONE);
        videoTitleLayout.setVisibility(View.VISIBLE);

        final Window window = getWindow();
        window.setGravity(Gravity.BOTTOM); // 悬浮在页面底部再修改window属性
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener()
        {
            @Override
            public void onSystemUiVisibilityChange(int visibility)
            {
                // Every system UI visibility change is answered by reapplying a fixed flag set
                // that keeps the layout stable: KitKat and later get sticky immersive mode, older
                // versions only low-profile.
                int uiOptions;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                {
                    uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                }
                else
                {
                    uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LOW_PROFILE;
                }
                window.getDecorView().setSystemUiVisibility(uiOptions);
            }
        });
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils.getScreenWidth(this);
        // Integer division runs before the multiply: a 1920 px screen gives 1920 / 4 = 480, times
        // 3 = 1440 px, and 1922 px also gives 1440 because the remainder is dropped.
        params.height = ScreenUtils.getScreenHeight(this) / 4 * 3;
        // 设置悬浮的透明度
        window.setAttributes(params);
        // A dim amount of 0 leaves the page behind the sheet at full brightness.
        window.setDimAmount(0.0f);
        StatusBarHelper.setStatusBarColor(this, -1, true);

        int iconSize = getResources().getDimensionPixelSize(R.dimen.DIMEN_20DP);
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);

        //关闭按钮
        BgTool.setTextColorAndIcon(this, closeView, R.string.text_icon_back, R.color.color_222222, true);
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);

        //评论框
        LinearLayout linearLayout = findView(R.id.comment_floor_inner_layout);
        // The cast assumes the comment bar's parent is a RelativeLayout; any other parent in the
        // layout file would throw ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.DIMEN_50DP);
        layoutParams.setMargins(0,0,0,0);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setPadding(padding,0,padding,0);
        linearLayout.setBackgroundResource(R.drawable.shape_top_line_dedede);

        //语音
        LinearLayout.LayoutParams voiceParams = (LinearLayout.LayoutParams) voiceView.getLayoutParams();
        voiceParams.setMargins(0,0,0,0);
        voiceView.setLayoutParams(voiceParams);
        //语音图标
        BgTool.setTextColorAndIcon(this, voiceView, R.string.text_icon_five_voice, R.color.color_222222, true);

        //评论提示文字
        LinearLayout.LayoutParams hintParams = (LinearLayout.LayoutParams) commentHintView.getLayoutParams();
        hintParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
        commentHintView.setLayoutParams(hintParams);
        commentHintView.setTextColor(getResources().getColor(R.color.color_aaaaaa));
        commentHintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.DIMEN_12DP));
        commentHintView.setText(R.string.comment_write_desc);

        //表情图标
        BgTool.setTextColorAndIcon(this, emojiView, R.string.text_icon_five_emoji, R.color.color_222222, true);
        emojiView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);
        LinearLayout.LayoutParams emojiParams = (LinearLayout.LayoutParams) emojiView.getLayoutParams();
        emojiParams.setMargins(0,0,0,0);
        emojiView.setLayoutParams(emojiParams);

    }

    /**
     * Replaces the parent's empty-list picture with this screen's own drawable.
     */
    @Override
    protected int getEmptyDataImage() {
        return R.drawable.five_no_data;
    }

}
