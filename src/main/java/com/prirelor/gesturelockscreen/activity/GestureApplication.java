/*
 * Sets up the app's shared pieces once per process start: the LitePal database, the SpUtil
 * preferences, the locker service, the task manager, and TraceService kept alive through
 * DaemonEnv.
 */
package com.prirelor.gesturelockscreen.activity;

import com.prirelor.gesturelockscreen.AppListFile.SpUtil;
import com.prirelor.gesturelockscreen.service.LockerService;
import com.prirelor.gesturelockscreen.service.TraceService;
import com.prirelor.gesturelockscreen.task.ExecuteTaskManager;
import com.prirelor.gesturelockscreen.util.ClsCommon;
import com.xdandroid.hellodaemon.DaemonEnv;

import org.litepal.LitePal;
import org.litepal.LitePalApplication;

public class GestureApplication extends LitePalApplication {
    @Override
    public void onCreate() {

        super.onCreate();

        LitePal.initialize(this);
        SpUtil.getInstance().init(this);
        LockerService.startService(this);
        ExecuteTaskManager.getInstance().init();
        DaemonEnv.initialize(this, TraceService.class, 360000);
        // Cleared right before the start call, so the service is started with its stop flag off.
        TraceService.sShouldStopService = false;
        DaemonEnv.startServiceMayBind(TraceService.class);

        ClsCommon.log("Application ", "Done");
    }
}
