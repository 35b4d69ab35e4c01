package com.drabetro.cloud.curriculum;

import android.content.Context;

import com.wondertek.cj_yun.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The course times: the server sends "yyyy-MM-dd HH:mm:ss". */
public class DateUtils {
    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** Epoch milliseconds of a server time; 0 when it is missing or unparsable. */
    public static long getTime(String time) {
        if (time == null) return 0;
        try {
            return new SimpleDateFormat(SERVER_PATTERN, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** A server time as shown to the member (to the minute); the text itself when unparsable. */
    public static String getFormatDate(String time) {
        long millis = getTime(time);
        if (millis == 0) return time == null ? "" : time;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /** The time left until the given end, in days, hours and minutes. */
    public static CharSequence getCourseCountDownStyleView(Context context, String endTime) {
        long left = Math.max(0, getTime(endTime) - System.currentTimeMillis()) / 60000;
        return context.getString(R.string.course_count_down, left / (24 * 60), left / 60 % 24, left % 60);
    }
}
