/*
 * Builds the list of launchable apps on the shared executor and leaves it in sAppList for
 * LockMainPresenter to pick up. The presenter loads the list itself while sAppList is still null.
 * ExecuteTaskManager must be initialised before this service starts.
 */
package com.prirelor.gesturelockscreen.AppListFile;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import com.prirelor.gesturelockscreen.task.ExecuteTaskManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the launchable apps in the background ahead of the app picker, which takes this list.
 */
public class LoadAppListService extends Service {

    /**
     * Volatile, so the presenter's thread sees the list that the executor thread writes.
     */
    static volatile List<CommLockInfo> sAppList;

    /**
     * The installed apps with a launcher activity, one entry a package.
     */
    static List<CommLockInfo> loadAppList(Context context) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<CommLockInfo> list = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        // Gives one ResolveInfo per launcher activity, so a package with two launcher activities
        // is added twice here.
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            list.add(new CommLockInfo(info.activityInfo.applicationInfo));
        }
        return DataUtil.clearRepeatCommLockInfo(list);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        ExecuteTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The package query runs here, off the main thread that calls onStartCommand.
                sAppList = loadAppList(LoadAppListService.this);
                // stopSelf(startId) stops the service only if no later start request has arrived
                // meanwhile.
                stopSelf(startId);
            }
        });
        // Not restarted if killed; the presenter then loads the list on its own.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
