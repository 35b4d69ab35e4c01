package app.base.module.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

/**
 * Click statistics, kept on the device: the number of clicks per content id (preferences
 * "report_clicks"), each click also logged.
 */
public class ReportHelper {

    public static void recordClick(Context context, View view, String id) {
        SharedPreferences clicks = context.getSharedPreferences("report_clicks", Context.MODE_PRIVATE);
        int count = clicks.getInt(id, 0) + 1;
        clicks.edit().putInt(id, count).apply();
        Log.i("ReportHelper", "click " + id + " (" + count + ")");
    }
}
