// Stand-in for Google Mobile Ads, which no registry here serves: an interstitial that never shows.
package com.google.android.gms.ads;

public class InterstitialAd {
}
