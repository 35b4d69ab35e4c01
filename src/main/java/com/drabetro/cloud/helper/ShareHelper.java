package com.drabetro.cloud.helper;

import android.content.Context;
import android.content.Intent;

import com.drabetro.cloud.entities.NewsDetailEntity;

/** Shares a content through the system share sheet. */
public class ShareHelper {

    /** Shares the title and link; a non-null title or url replaces the entity's. */
    public static void shareNews(Context context, NewsDetailEntity entity, String title, String url) {
        if (title == null && entity != null) {
            title = entity.getTitle();
        }
        if (url == null && entity != null) {
            url = entity.getUrl();
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, url == null ? title : title + " " + url);
        Intent chooser = Intent.createChooser(send, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
