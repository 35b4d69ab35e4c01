package com.drabetro.cloud.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.cmstopcloud.librarys.utils.DialogUtils;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.activities.SpecialListActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.tiktok.TikTokActivity;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityUtils {
    /** NewItem.getAppid() of a link and of a special topic (the content types TagStyleUtils labels). */
    public static final int APPID_LINK = 3;
    public static final int APPID_SPECIAL = 10;

    public static int getThemeColor(Context context) {
        return context.getResources().getColor(R.color.theme_color);
    }

    /**
     * Opens the screen of a news item by its content type: a link in LinkActivity, a special topic in
     * SpecialListActivity (its contentid is the list type), anything else in NewsDetailActivity.
     */
    public static void startNewsDetailActivity(Context context, Intent intent, Bundle bundle, NewItem item, boolean fromList) {
        if (item.getAppid() == APPID_LINK) {
            intent.setClass(context, LinkActivity.class).putExtra("url", item.getUrl());
        } else if (item.getAppid() == APPID_SPECIAL) {
            intent.setClass(context, SpecialListActivity.class).putExtra("listType", item.getContentid());
        } else {
            intent.setClass(context, NewsDetailActivity.class);
        }
        bundle.putSerializable(NewsDetailActivity.EXTRA_ITEM, item);
        bundle.putString("title", item.getTitle());
        bundle.putBoolean("fromList", fromList);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** An alert with the message whose positive button opens the app's settings page. */
    public static Dialog showPermDialog(final Activity activity, int msgResId, final DialogUtils.OnAlertDialogListener listener) {
        Dialog dialog = DialogUtils.getInstance(activity).createAlertDialog(null, activity.getString(msgResId),
                activity.getString(R.string.perm_settings), null, new DialogUtils.OnAlertDialogListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View view) {
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                        listener.onPositiveClick(dialog, view);
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        listener.onNegativeClick(dialog, view);
                    }
                });
        dialog.show();
        return dialog;
    }

    public static boolean isCanComment(Context context) {
        return context instanceof Activity && !((Activity) context).isFinishing();
    }

    /** Opens the short-video pager on the list at position (the wrapper carries the list's trsurl, isrefish, appid). */
    public static void startNewsDetailActivity(Context context, Intent intent, Bundle bundle, NewItem wrapper, List<NewItem> list,
                                               int flag, int position) {
        bundle.putSerializable(NewsDetailActivity.EXTRA_ITEM, wrapper);
        startNewsDetailActivityWithList(context, position, list, bundle);
    }

    /** Opens the short-video pager on the list at position. */
    public static void startNewsDetailActivityWithList(Context context, int position, List<NewItem> list, Bundle detailExtra) {
        Intent intent = new Intent(context, TikTokActivity.class).putExtras(detailExtra)
                .putExtra(TikTokActivity.LIST, new ArrayList<>(list)).putExtra(TikTokActivity.POSITION, position);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
