/*
 * Checks whether a like record exists in the "zans" table, matched either by URL or by content id,
 * through DbManager.exists and the DbOperator the caller passes in.
 */
package com.drabetro.cloud.helper;

import android.content.Context;

import com.drabetro.cloud.entities.ZanData;
import com.cmstopcloud.librarys.utils.StringUtils;

import orm.base.core.api.DbOperator;
import orm.sqlite.core.dao.DbManager;

public class ZanQuery {
    public static boolean queryZanByUrl(Context context, DbOperator<ZanData> sqlParser, String url) {
        String where = " where url = ?";
        String[] params = new String[]{url};
        return DbManager.getInstance(context).exists(sqlParser, ZanData.class, "zans", where, params);
    }

    public static boolean queryZanByContent(Context context, DbOperator<ZanData> sqlParser, String contentId, String siteId) {
        String where;
        String[] params;
        // With an empty siteId only contentid is matched, so a row with that content id from any
        // site counts. Otherwise both the content id and the site id must match.
        if (StringUtils.isEmpty(siteId)) {
            where = " where contentid = ?";
            params = new String[]{contentId};
        } else {
            where = " where contentid = ? and siteid = ?";
            params = new String[]{contentId, siteId};
        }
        return DbManager.getInstance(context).exists(sqlParser, ZanData.class, "zans", where, params);
    }
}
