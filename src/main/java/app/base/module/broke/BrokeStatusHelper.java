/*
 * Shows a report's status on a TextView: the status number picks the label from the broke_status
 * string array and the text colour from COLORS at the same index.
 */
package app.base.module.broke;

import android.content.Context;
import android.widget.TextView;

import com.wondertek.cj_yun.R;

/**
 * The status tag of a report: 0 pending review, 1 accepted, 2 in process, 3 replied.
 */
public class BrokeStatusHelper {

    private static final int[] COLORS = {R.color.color_999999, R.color.color_4986ff, R.color.color_ffbf00, R.color.color_21cc9d};

    public static void showStatus(Context context, int status, TextView statusView) {
        String[] names = context.getResources().getStringArray(R.array.broke_status);
        // A negative or too-large status clears the label and leaves the colour as it was.
        if (status < 0 || status >= names.length) {
            statusView.setText("");
            return;
        }
        statusView.setText(names[status]);
        statusView.setTextColor(context.getResources().getColor(COLORS[status]));
    }
}
