// Stand-in for HelloDaemon (com.xdandroid.hellodaemon), which no registry here serves: starts a
// service and wakes it up again at a fixed interval through the AlarmManager.
package com.xdandroid.hellodaemon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

public class DaemonEnv {
    private static Context sApp;
    private static int sWakeUpInterval;

    public static void initialize(Context app, Class<? extends Service> serviceClass, int wakeUpInterval) {
        sApp = app.getApplicationContext();
        sWakeUpInterval = wakeUpInterval;
    }

    public static void startServiceMayBind(Class<? extends Service> serviceClass) {
        Intent intent = new Intent(sApp, serviceClass);
        sApp.startService(intent);
        PendingIntent wakeUp = PendingIntent.getService(sApp, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) sApp.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + sWakeUpInterval,
                sWakeUpInterval, wakeUp);
    }
}
