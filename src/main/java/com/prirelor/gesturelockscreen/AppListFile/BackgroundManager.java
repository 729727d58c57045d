/*
 * Starts services by class through one process-wide instance. Call init before startService,
 * because mContext stays null until init runs.
 */
package com.prirelor.gesturelockscreen.AppListFile;

import android.content.Context;
import android.content.Intent;

/**
 * Starts the app's background services.
 */
public class BackgroundManager {
    private static final BackgroundManager sInstance = new BackgroundManager();
    private Context mContext;

    public static BackgroundManager getInstance() {
        return sInstance;
    }

    public BackgroundManager init(Context context) {
        // Keeps the application context, so the static instance never holds on to an activity that
        // passed itself in.
        mContext = context.getApplicationContext();
        return this;
    }

    public void startService(Class<?> service) {
        mContext.startService(new Intent(mContext, service));
    }
}
