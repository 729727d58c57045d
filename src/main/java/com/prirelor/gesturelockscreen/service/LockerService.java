/*
 * Runs a screen-off listener while the service is alive and opens LockerActivity on each
 * broadcast. The receiver is registered in onCreate and unregistered in onDestroy, so it lives
 * exactly as long as the service. startService is the entry point used by other code.
 */
package com.prirelor.gesturelockscreen.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.prirelor.gesturelockscreen.activity.LockerActivity;

/**
 * Opens the locker each time the screen turns off, for as long as it runs.
 */
public class LockerService extends Service {

    /**
     * ACTION_SCREEN_OFF reaches only receivers registered at run time, so the receiver belongs to
     * the service.
     */
    private final BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LockerActivity.startActivity(LockerService.this);
        }
    };

    public static void startService(Context context) {
        context.startService(new Intent(context, LockerService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(mScreenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which registers
        // the receiver again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver that onCreate registered, so it does not outlive the service.
        unregisterReceiver(mScreenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
