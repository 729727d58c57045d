package com.prirelor.gesturelockscreen.util;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

/**
 * Shared constants and helpers of every screen.
 */
public class ClsCommon {

    /**
     * The ad app id handed to MobileAds.initialize. Ads go through the stand-in in stubs/, which
     * shows none.
     */
    public static final String ADV_APP_ID = "ca-app-pub-0000000000000000~0000000000";

    /**
     * The ad request for the screen's banner or interstitial.
     */
    public static AdRequest GetAdRequest(Activity activity) {
        return new AdRequest.Builder().build();
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
