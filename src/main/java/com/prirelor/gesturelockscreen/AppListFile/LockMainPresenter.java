package com.prirelor.gesturelockscreen.AppListFile;

import android.content.Context;
import android.os.Handler;

import com.prirelor.gesturelockscreen.task.ExecuteTaskManager;

import java.util.List;

/**
 * Loads the app list on the app's executor and hands it to the view on the main thread. The list
 * LoadAppListService loaded ahead is taken when there is one.
 */
public class LockMainPresenter implements LockMainContract.Presenter {
    private final LockMainContract.View mView;
    private final Handler mHandler;

    public LockMainPresenter(Context context, LockMainContract.View view) {
        mView = view;
        mHandler = new Handler(context.getMainLooper());
    }

    @Override
    public void loadAppInfo(final Context context) {
        ExecuteTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<CommLockInfo> loaded = LoadAppListService.sAppList;
                final List<CommLockInfo> list = loaded != null ? loaded : LoadAppListService.loadAppList(context);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.loadAppInfoSuccess(list);
                    }
                });
            }
        });
    }
}
