package com.prirelor.gesturelockscreen.util;

import android.content.Context;
import android.text.format.DateFormat;

public class DateUtils {

    /**
     * The clock text of the time given, 12- or 24-hour as the device is set: "9:05" or "21:05".
     */
    public static String getHourString(Context context, long time) {
        return DateFormat.format(DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm", time).toString();
    }
}
