package com.prirelor.gesturelockscreen.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Reads the battery from the sticky ACTION_BATTERY_CHANGED broadcast.
 */
public class PowerUtil {

    private static Intent getBatteryStatus(Context context) {
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * The battery level in percent, 0 while no battery broadcast has been sent.
     */
    public static int getLevel(Context context) {
        Intent status = getBatteryStatus(context);
        if (status == null) {
            return 0;
        }
        int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return status.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / (scale > 0 ? scale : 100);
    }

    public static boolean isCharging(Context context) {
        Intent status = getBatteryStatus(context);
        return status != null && status.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }
}
