/*
 * Pairs the app-picker view with its presenter: loadAppInfo ends in loadAppInfoSuccess receiving
 * the loaded list.
 */
package com.prirelor.gesturelockscreen.AppListFile;

import android.content.Context;

import java.util.List;

public interface LockMainContract {

    interface View extends BaseView<Presenter> {

        void loadAppInfoSuccess(List<CommLockInfo> list);
    }

    interface Presenter extends BasePresenter {

        void loadAppInfo(Context context);
    }
}
