/*
 * Static helpers for a member's collections and likes. Single items are serialized into a
 * one-element JSON array and sent with the member id from AccountUtils. Removal, status checks and
 * paged listing pass straight through to CTMediaCloudRequest. syncLocalCollects uploads the rows
 * stored in the local "collects" table on a background thread and clears that table only after the
 * server reports success. Results reach the caller through the given Subscriber.
 */
package com.drabetro.cloud.helper;

import android.content.Context;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.CollectData;
import com.drabetro.cloud.entities.Collection;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.utils.FlagUtils;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.StringUtils;

import orm.sqlite.core.dao.DbManager;
import orm.sqlite.core.dao.SqliteHelper;
import rx.Subscriber;

import java.util.List;

public class CollectHelper {
    public static void collectItem(final Context context, NewItem item, Subscriber subscriber) {
        if (item == null) return;
        try {
            // The brackets give the same JSON-array shape that syncCollects sends for many rows. A
            // null item or a serialization error returns without calling the subscriber; the error
            // is only printed.
            addCollect(context, "[" + FastJsonTools.createJsonString(item) + "]", subscriber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addCollect(Context context, String collect, Subscriber subscriber) {
        CTMediaCloudRequest.getInstance().addCollectData(collect, AccountUtils.getMemberId
                (context), subscriber);
    }

    public static void diggItem(Context context, NewItem item, Subscriber subscriber) {
        if (item == null) return;
        try {
            String collect = "[" + FastJsonTools.createJsonString(item) + "]";
            // Only the app id, turned into a string, and the content id are sent, together with
            // the member id.
            addDigg(context, "" + item.getAppid(),
                    item.getContentid(), subscriber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addDigg(Context context, String appId, String contentId, Subscriber subscriber) {
        CTMediaCloudRequest.getInstance().addDiggData(appId, contentId, AccountUtils.getMemberId
                (context), subscriber);
    }

    public static void cancelCollect(String contentId, String siteId, int type, String title,
                                     String url, Subscriber subscriber) {
        CTMediaCloudRequest.getInstance().cancelCollected(contentId, siteId, type, title, url,
                subscriber);
    }

    public static void clearCollects(Context context) {
        SqliteHelper<CollectData> sqliteDao = new SqliteHelper<>(context);
        // Removes every row of the "collects" table.
        DbManager.getInstance(context).clearTable(sqliteDao, "collects");
    }

    public static void isCollected(String contentId, String siteId, int type, String title,
                                    String url, Subscriber<Collection> subscriber) {
        CTMediaCloudRequest.getInstance().isCollected(contentId, siteId, type, title, url,
                Collection.class, subscriber);
    }

    public static void getMyCollections(String memberId, int pageIndex, int pageSize,
                                        CmsSubscriber<NewsItemEntity> subscriber) {
        CTMediaCloudRequest.getInstance().myCollections(memberId, pageIndex, pageSize, NewsItemEntity.class,
                subscriber);
    }

    public static void syncCollects(Context context, List<CollectData> lists) {
        if (lists == null) return;
        // Rows whose siteid is empty or "0" get a share site id chosen by the flag; all other rows
        // stay as they are.
        String siteId = FlagUtils.isFlagEnabled(context) ? "10114" : "10111";
        for (CollectData data : lists) {
            if (StringUtils.isEmpty(data.getSiteid()) || "0".equals(data.getSiteid())) {
                data.setSharesiteid(siteId);
            }
        }
        CmsBackgroundSubscriber cmsBackgroundSubscriber = new CmsBackgroundSubscriber(context) {
            @Override
            public void onSuccess(Object object) {
                // The local rows are cleared only on success. On failure they stay in the table
                // for the next sync.
                CollectHelper.clearCollects(context);
            }

            @Override
            public void onFailure(String msg) {

            }
        };
        try {
            CollectHelper.addCollect(context, FastJsonTools.createJsonString(lists),
                    cmsBackgroundSubscriber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void syncLocalCollects(final Context context) {
        // The database read runs on a new thread. The empty where clause and the empty parameter
        // array select every row.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SqliteHelper<CollectData> sqliteDao = new SqliteHelper<CollectData>(context);
                List<CollectData> dbLists = DbManager.getInstance(context).queryList(sqliteDao,
                        CollectData.class, "collects", "", new String[0]);
                syncCollects(context, dbLists);
            }
        }).start();
    }
}
