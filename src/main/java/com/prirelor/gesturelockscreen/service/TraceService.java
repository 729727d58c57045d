package com.prirelor.gesturelockscreen.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started and woken up again by DaemonEnv: keeps LockerService running until sShouldStopService
 * is set, then stops itself.
 */
public class TraceService extends Service {

    public static boolean sShouldStopService;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (sShouldStopService) {
            stopSelf();
            return START_NOT_STICKY;
        }
        LockerService.startService(this);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
