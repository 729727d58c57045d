/*
 * Register with startWatch and unregister with stopWatch on the same context. The listener can be
 * set or swapped at any time, and broadcasts that arrive while none is set are dropped.
 */
package com.prirelor.gesturelockscreen.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports the home key and the recent-apps key, which the system announces by closing its
 * dialogs, with the key as the broadcast's "reason".
 */
public class HomeWatcher {
    private final Context mContext;
    private IOnHomePressedListener mListener;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            // Dialog closes that no key caused carry no reason and are ignored.
            if (mListener == null || reason == null) {
                return;
            }
            if (reason.equals("homekey")) {
                mListener.onHomePressed();
            } else if (reason.equals("recentapps")) {
                // The recent-apps key is reported through onHomeLongPressed.
                mListener.onHomeLongPressed();
            }
        }
    };

    public HomeWatcher(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(IOnHomePressedListener listener) {
        mListener = listener;
    }

    public void startWatch() {
        mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void stopWatch() {
        // Call only after startWatch, because unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        mContext.unregisterReceiver(mReceiver);
    }
}
