package com.prirelor.gesturelockscreen.AppListFile;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the app's shared preferences; Pref reads and writes the settings through them.
 */
public class SpUtil {
    private static final SpUtil sInstance = new SpUtil();
    private SharedPreferences mSp;

    public static SpUtil getInstance() {
        return sInstance;
    }

    public SharedPreferences init(Context context) {
        mSp = context.getApplicationContext().getSharedPreferences("gesture_lock", Context.MODE_PRIVATE);
        return mSp;
    }
}
