package app.base.report.helper;

import android.content.Context;
import android.view.View;

/**
 * Click report of a content: recorded by the statistics helper.
 */
public class ReportHelper {

    public static void reportClick(Context context, View view, String key) {
        app.base.module.stats.ReportHelper.recordClick(context, view, key);
    }
}
