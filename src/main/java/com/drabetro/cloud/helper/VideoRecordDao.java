/*
 * Keeps a playback position for each video URL in the video_record table. savePosition writes it,
 * getPosition reads the pos of the first matching row, and resetPosition deletes the record. Each
 * method opens a new SqliteHelper and catches every exception, so a failure only prints a stack
 * trace.
 */
package com.drabetro.cloud.helper;

import android.content.Context;

import com.drabetro.cloud.entities.VideoRecordEntity;

import orm.sqlite.core.dao.SqliteHelper;

import java.util.List;

public class VideoRecordDao {
    public static void resetPosition(Context context, String url) {
        VideoRecordEntity entity = new VideoRecordEntity(url, 0);
        try {
            SqliteHelper<VideoRecordEntity> sqlitParser = new SqliteHelper<VideoRecordEntity>(context);
            sqlitParser.delete(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getPosition(Context context, String url) {
        String sql = "select pos from video_record where url = ?";
        try {
            SqliteHelper<VideoRecordEntity> sqlitParser = new SqliteHelper<VideoRecordEntity>(context);
            List<VideoRecordEntity> list = sqlitParser.rawQuery(sql, new String[]{url},
                    VideoRecordEntity.class);
            if (list != null && list.size() > 0) {
                return list.get(0).getPos();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns 0 both when no row matches and when the query fails, which is the same value as
        // after a reset.
        return 0;
    }

    public static void savePosition(Context context, String url, int position) {
        VideoRecordEntity entity = new VideoRecordEntity(url, position);
        try {
            SqliteHelper<VideoRecordEntity> sqlitParser = new SqliteHelper<VideoRecordEntity>(context);
            // Deleting before inserting replaces the stored record instead of adding another, and
            // only the first row is read back.
            sqlitParser.delete(entity);
            sqlitParser.insert(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
