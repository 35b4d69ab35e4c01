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
import com.flyco.roundview.RoundLinearLayout;
import com.wondertek.cj_yun.R;

/**
 * 视频短视频评论页
 *
 */
public class ShortVideoCommentActitivy extends NewCommentListActitivy
{
    /**
     * Turns the comment list into a bottom sheet that covers three quarters of the screen, and
     * restyles the comment bar for the short-video page.
     */
    @Override
    protected void initView()
    {
        super.initView();
        titleLayout.setVisibility(View.GONE);
        videoTitleLayout.setVisibility(View.VISIBLE);

        final Window window = getWindow();
        window.setGravity(Gravity.BOTTOM); // 悬浮在页面底部再修改window属性
        // Re-applies the flags on every system UI visibility change so the bars keep the
        // layout-stable mode. KitKat and later use sticky immersive; older versions fall back to
        // low profile.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener()
        {
            @Override
            public void onSystemUiVisibilityChange(int visibility)
            {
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
        // The width and height changes below only take effect through the setAttributes call.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils.getScreenWidth(this);
        // Integer division runs first. A 1920 px screen gives 1920 / 4 * 3 = 1440, and a 1922 px
        // screen also gives 1440.
        params.height = ScreenUtils.getScreenHeight(this) / 4 * 3;
        // 设置悬浮的透明度
        window.setAttributes(params);
        // A zero dim amount leaves the page behind the sheet undarkened.
        window.setDimAmount(0.0f);
        StatusBarHelper.setStatusBarColor(this, -1, true);

        int marginLeft = getResources().getDimensionPixelSize(R.dimen.DIMEN_20DP);
        int marginLeft_15 = getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);

        //关闭按钮
        BgTool.setTextColorAndIcon(this, closeView, R.string.text_icon_back, R.color.color_222222, true);
        // The 20dp size is reused as the icon text size, both here and for the emoji icon.
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, marginLeft);

        //评论布局
        RoundLinearLayout videoCommentLayout = (RoundLinearLayout) findView(R.id.rl_video_comment);

        //评论框
        LinearLayout linearLayout = (LinearLayout) findView(R.id.comment_floor_inner_layout);
        // This cast requires the comment bar's parent to be a RelativeLayout. The voice, hint and
        // emoji casts below likewise require a LinearLayout parent.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.DIMEN_50DP);
        layoutParams.setMargins(0,0,0,0);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setPadding(marginLeft_15,0,marginLeft_15,0);
        linearLayout.setBackgroundResource(R.drawable.shape_top_line_dedede);

        //语音
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) voiceView.getLayoutParams();
        linearLayoutParams.setMargins(0,0,0,0);
        voiceView.setLayoutParams(linearLayoutParams);
        //语音图标
        BgTool.setTextColorAndIcon(this, voiceView, R.string.text_icon_five_voice, R.color.color_222222, true);

        //评论提示文字
        LinearLayout.LayoutParams linearLayoutParams1 = (LinearLayout.LayoutParams) commentHintView.getLayoutParams();
        linearLayoutParams1.leftMargin = getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
        commentHintView.setLayoutParams(linearLayoutParams1);
        commentHintView.setTextColor(getResources().getColor(R.color.color_aaaaaa));
        commentHintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.DIMEN_12DP));
        commentHintView.setText(R.string.comment_write_desc);

        //表情图标
        BgTool.setTextColorAndIcon(this, emojiView, R.string.text_icon_five_emoji, R.color.color_222222, true);
        emojiView.setTextSize(TypedValue.COMPLEX_UNIT_PX, marginLeft);
        LinearLayout.LayoutParams linearLayoutParams2 = (LinearLayout.LayoutParams) emojiView.getLayoutParams();
        linearLayoutParams2.setMargins(0,0,0,0);
        emojiView.setLayoutParams(linearLayoutParams2);

    }

    @Override
    protected int getEmptyDataImage() {
        return R.drawable.five_no_data;
    }

}
