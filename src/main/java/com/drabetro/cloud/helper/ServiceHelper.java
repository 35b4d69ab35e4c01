/*
 * Turns a service entry's type string into a screen and starts that screen with the extras it
 * reads. The list id goes under a different extra name for each type, and most types also pass the
 * entity's name as the title. A null or unknown type starts nothing.
 */
package com.drabetro.cloud.helper;

import android.content.Context;
import android.content.Intent;

import com.drabetro.cloud.activities.DemandNewsActivity;
import com.drabetro.cloud.activities.FiveTvBroadcastActivity;
import com.drabetro.cloud.activities.LiveActivity;
import com.drabetro.cloud.activities.SpecialListActivity;
import com.drabetro.cloud.activities.TrsListAty;
import com.drabetro.cloud.curriculum.CourseListActivity;
import com.drabetro.cloud.entities.ServiceListEntity;

/**
 * Opens the screen a service entry names by its type, with the extras that screen reads.
 */
public class ServiceHelper {

    public static void openService(Context context, ServiceListEntity entity) {
        Intent intent = new Intent();
        // A null type becomes the empty string, so the string switch cannot throw and the empty
        // string falls to default.
        String type = entity.getType() == null ? "" : entity.getType();
        switch (type) {
            case "live":
                intent.setClass(context, LiveActivity.class);
                intent.putExtra("listId", entity.getListid());
                break;
            case "special":
                intent.setClass(context, SpecialListActivity.class);
                // The list id is sent under the key listType for this screen.
                intent.putExtra("listType", entity.getListid());
                intent.putExtra("title", entity.getName());
                break;
            case "tv":
            case "radio":
                intent.setClass(context, FiveTvBroadcastActivity.class);
                intent.putExtra("trs_url", entity.getListid());
                intent.putExtra("title", entity.getName());
                // tv and radio share one screen, and this flag tells it which of the two was
                // chosen.
                intent.putExtra("isTv", type.equals("tv"));
                break;
            case "demand":
                intent.setClass(context, DemandNewsActivity.class);
                intent.putExtra("trsUrl", entity.getListid());
                intent.putExtra("title", entity.getName());
                break;
            case "trs":
                intent.setClass(context, TrsListAty.class);
                // The trs type sends the entity's Trs value rather than its list id.
                intent.putExtra("Trs", entity.getTrs());
                intent.putExtra("name", entity.getName());
                break;
            case "course":
                intent.setClass(context, CourseListActivity.class);
                // The course list gets no extras from the entry.
                break;
            default:
                // Returning here skips startActivity, so an unmatched type opens nothing.
                return;
        }
        context.startActivity(intent);
    }
}
