/*
 * Wraps an installed app's ApplicationInfo for the app picker.
 */
package com.prirelor.gesturelockscreen.AppListFile;

import android.content.pm.ApplicationInfo;

/**
 * One installed app of the picker.
 */
public class CommLockInfo {
    private final ApplicationInfo appInfo;

    public CommLockInfo(ApplicationInfo appInfo) {
        this.appInfo = appInfo;
    }

    public String getPackageName() {
        return appInfo.packageName;
    }

    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    /**
     * True when the FLAG_SYSTEM bit is set, which marks apps installed in the system image.
     */
    public boolean isSysApp() {
        return (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
}
