package com.prirelor.gesturelockscreen.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's background executor; GestureApplication inits it before any work is handed to it.
 */
public class ExecuteTaskManager {
    private static final ExecuteTaskManager sInstance = new ExecuteTaskManager();
    private ExecutorService mExecutor;

    public static ExecuteTaskManager getInstance() {
        return sInstance;
    }

    public synchronized void init() {
        if (mExecutor == null) {
            mExecutor = Executors.newCachedThreadPool();
        }
    }

    public void execute(Runnable task) {
        mExecutor.execute(task);
    }
}
