/*
 * Fills a small content-type tag area in a list item from a numeric type: it shows an icon glyph,
 * shows a text label with a theme-coloured border, or hides the whole wrapper. updateTag forwards
 * to bindTagView with the consult flag off. bindTagView resets both text views, dims the label
 * background, then branches on type, and every label branch ends in applyTagStyle to set the text
 * colour and the border. A theme colour of -1 means the app theme colour for labels and a fixed
 * blue resource for icons. Any other value is read as a colour resource id.
 */
package com.drabetro.cloud.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.cmstopcloud.librarys.utils.BgTool;
import com.wondertek.cj_yun.R;

/**
 * 标签动态改变style
 */
public class TagStyleUtils {


    /**
     * color is a resolved ARGB value, not a resource id, and the drawable is changed in place.
     */
    public static void setDrawableColor(GradientDrawable drawable, int color) {
        drawable.setColor(color);
    }

    /**
     * width is in pixels; applyTagStyle passes a dimension resource already converted with
     * getDimensionPixelSize.
     */
    public static void setDrawableStroke(GradientDrawable drawable, int width, int color) {
        drawable.setStroke(width, color);
    }

    /**
     * 设置tag背景 和tag样式
     *
     * @param context
     * @param llTag         包裹标签layout
     * @param textTag       标签
     * @param iconText      icon
     * @param type          类型
     * @param themeColorRes 主题色
     */
    public static void updateTag(Context context, LinearLayout llTag, TextView textTag, TextView iconText, int type, int themeColorRes) {
        // Passes false for isShowConsult, so type 4 hides the tag wrapper when reached through
        // this entry point.
        bindTagView(context, llTag, textTag, iconText, type, themeColorRes, false);
    }

    /**
     * 设置tag背景 和tag样式
     *
     * @param context
     * @param tag_ll        包裹标签layout
     * @param textTag       标签
     * @param textIcon      icon
     * @param type          类型
     * @param themeColorRes 主题色
     */
    public static void bindTagView(Context context, LinearLayout tag_ll, TextView textTag, TextView textIcon, int type, int themeColorRes, boolean isShowConsult) {
        // Made visible first because an earlier call may have hidden it; only type 4 without
        // consult and the default branch hide it again.
        tag_ll.setVisibility(View.VISIBLE);
        // Both texts are cleared so a view bound again with a new type never keeps the previous
        // label or icon glyph.
        textIcon.setText("");
        textTag.setText("");
        // The cast expects the label background to be a GradientDrawable, and any other drawable
        // class throws ClassCastException. A null background passes the cast, and the alpha and
        // stroke steps then skip it.
        GradientDrawable drawable_text = (GradientDrawable) textTag.getBackground();
        // Alpha 115 of 255 is about 45% opacity. It applies unless the theme colour is the white
        // resource, and it runs before the switch, so it also applies in the icon branches.
        if (drawable_text != null && themeColorRes != R.color.color_ffffff) {
            drawable_text.setAlpha(115);
        }
        // -10 and 5 are icon branches (playing and not-playing audio glyphs), 4 depends on
        // isShowConsult, the other listed cases are text labels, and every other value hides the
        // tag.
        switch (type) {
        // Icon branch: the label is hidden, and the icon text view is shown with its string and
        // colour passed to BgTool.setTextColorAndIcon.
        case -10:
            textTag.setVisibility(View.GONE);
            textIcon.setVisibility(View.VISIBLE);
            // With -1 the icon uses the fixed blue colour resource, unlike labels, which use
            // ActivityUtils.getThemeColor.
            if (themeColorRes == -1) {
                BgTool.setTextColorAndIcon(context, textIcon, R.string.text_icon_audio_playing, R.color.color_59a5ff, true);
            } else {
                BgTool.setTextColorAndIcon(context, textIcon, R.string.text_icon_audio_playing, themeColorRes, true);
            }
            break;

        case -9:
            textTag.setText(R.string.stick);
            applyTagStyle(context, textIcon, textTag, drawable_text, themeColorRes);
            break;

        case 5:
            textTag.setVisibility(View.GONE);
            textIcon.setVisibility(View.VISIBLE);
            if (themeColorRes == -1) {
                BgTool.setTextColorAndIcon(context, textIcon, R.string.text_icon_audio_not_play, R.color.color_59a5ff, true);
            } else {
                BgTool.setTextColorAndIcon(context, textIcon, R.string.text_icon_audio_not_play, themeColorRes, true);
            }
            break;

        case 2:
            textTag.setText(R.string.gallery);
            applyTagStyle(context, textIcon, textTag, drawable_text, themeColorRes);
            break;

        // This constant must differ from every other case value here, or the switch will not
        // compile because of duplicate labels.
        case ActivityUtils.APPID_LINK:
            textTag.setText(R.string.link);
            applyTagStyle(context, textIcon, textTag, drawable_text, themeColorRes);
            break;

        case 8:
            textTag.setText(R.string.vote);
            applyTagStyle(context, textIcon, textTag, drawable_text, themeColorRes);
            break;

        case 308:
            textTag.setText(R.string.platform_account);
            applyTagStyle(context, textIcon, textTag, drawable_text, themeColorRes);
            break;

        case -2:
            textTag.setText(R.string.ad);
            applyTagStyle(context, textIcon, textTag, drawable_text, themeColorRes);
            break;

        // The consult label appears only when isShowConsult is true. Otherwise the whole wrapper
        // is hidden, and the icon and label visibility are left as they were.
        case 4:
            if (isShowConsult) {
                textTag.setText(R.string.consult_mic_2);
                applyTagStyle(context, textIcon, textTag, drawable_text, themeColorRes);
            } else {
                tag_ll.setVisibility(View.GONE);
            }
            break;

        case ActivityUtils.APPID_SPECIAL:
            textTag.setText(R.string.special);
            applyTagStyle(context, textIcon, textTag, drawable_text, themeColorRes);
            break;

        case 13:
            textTag.setText(R.string.survey);
            applyTagStyle(context, textIcon, textTag, drawable_text, themeColorRes);
            break;

        case 12:
            textTag.setText(R.string.activity);
            applyTagStyle(context, textIcon, textTag, drawable_text, themeColorRes);
            break;

        case 11:
            textTag.setText(R.string.live);
            applyTagStyle(context, textIcon, textTag, drawable_text, themeColorRes);
            break;

        // An unknown type hides all three views, so the caller gets no tag rather than the last
        // one shown.
        default:
            textIcon.setVisibility(View.GONE);
            textTag.setVisibility(View.GONE);
            tag_ll.setVisibility(View.GONE);
            break;

        }

    }

    /**
     * 应用Tag标签样式
     *
     * @param context
     * @param textIcon
     * @param textTag
     * @param drawable_text
     * @param themeColorRes
     */
    public static void applyTagStyle(Context context, TextView textIcon, TextView textTag, GradientDrawable drawable_text, int themeColorRes) {
        // Hiding the icon and showing the label undoes the icon branches, in case this view was
        // last bound with an icon type.
        textIcon.setVisibility(View.GONE);
        textTag.setVisibility(View.VISIBLE);
        // -1 resolves the colour at runtime from ActivityUtils.getThemeColor for both text and
        // border. Otherwise themeColorRes is treated as a colour resource id and read through
        // Resources.getColor.
        if (themeColorRes == -1) {
            textTag.setTextColor(ActivityUtils.getThemeColor(context));
            if (drawable_text != null) {
                // The border width is the DIMEN_D5P dimension rounded to whole pixels, and it uses
                // the same colour as the text so label and outline match.
                setDrawableStroke(drawable_text, context.getResources().getDimensionPixelSize(R.dimen.DIMEN_D5P), ActivityUtils.getThemeColor(context));
            }
        } else {
            textTag.setTextColor(context.getResources().getColor(themeColorRes));
            if (drawable_text != null) {
                setDrawableStroke(drawable_text, context.getResources().getDimensionPixelSize(R.dimen.DIMEN_D5P), context.getResources().getColor(themeColorRes));
            }

        }
    }





}
