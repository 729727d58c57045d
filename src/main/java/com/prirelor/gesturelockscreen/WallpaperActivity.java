/*
 * Lets the user swipe through the wallpapers in ImageHelper.images and save one as the background.
 * The pager opens at the index stored in Pref. onDone writes the current page index back, sets the
 * stored background path to an empty string, reports RESULT_OK and finishes. Pages are inflated on
 * demand by the nested adapter and loaded with Glide, and ad setup runs after the pager is built.
 */
package com.prirelor.gesturelockscreen;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.prirelor.gesturelockscreen.util.ClsCommon;
import com.prirelor.gesturelockscreen.util.ImageHelper;
import com.prirelor.gesturelockscreen.util.ParallaxEffectTransformer;
import com.prirelor.gesturelockscreen.util.Pref;

public class WallpaperActivity extends Activity {
    private ViewPager mPager;
    private CircularPagerAdapter mAdapter;
    AdView mAdView;
    InterstitialAd mInterstitialAd;
    RelativeLayout rlAdContainer;

    /**
     * Both ad helpers delegate to ClsCommon.GetAdRequest with this activity.
     */
    public void bindAdvertisement() {
        ClsCommon.GetAdRequest(this);
    }

    private void setupInterstialAd() {
        ClsCommon.GetAdRequest(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Translucent status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        Pref pref = new Pref(this);

        setContentView(R.layout.activity_wallpaper);
        mPager = findViewById(R.id.pager);
        // Saved wallpaper index; the pager starts on this page.
        int i = pref.getBGID();
        if (i < 0 && i >= ImageHelper.images.length)
            i = 0;
        mAdapter = new CircularPagerAdapter(this);
        // The parallax transform acts on the child with id image inside each page.
        mPager.setPageTransformer(false, new ParallaxEffectTransformer(R.id.image));
        // Keeps up to four pages on each side of the current one alive, so nearby swipes need no
        // reload.
        mPager.setOffscreenPageLimit(4);
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(i);

        // Ads
        MobileAds.initialize(this, ClsCommon.ADV_APP_ID);
        rlAdContainer=findViewById(R.id.adviewbanner);
        bindAdvertisement();
        setupInterstialAd();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    public void onLowMemory() {
        // Drops Glide's in-memory image cache and requests a GC before the default handling.
        Glide.get(getApplicationContext()).clearMemory();
        System.gc();
        super.onLowMemory();
    }

    public void onDone(View view) {
        int i = mPager.getCurrentItem();

        // Only indices inside the image array are saved; otherwise the screen stays open and
        // nothing changes.
        if (i >= 0 && i < ImageHelper.images.length) {
            Pref pref = new Pref(this);
            pref.setBGID(i);
            pref.setBGpath("");
            Toast.makeText(this, R.string.change_success, Toast.LENGTH_SHORT).show();
            setResult(Activity.RESULT_OK);
            finish();
        }

    }

    /**
     * Provides one page per entry in ImageHelper.images, and each page is keyed by its own View.
     */
    private static class CircularPagerAdapter extends PagerAdapter {
        private WallpaperActivity activity;
        private LayoutInflater inflater;

        public CircularPagerAdapter(WallpaperActivity a) {

            activity = a;
            inflater = activity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return ImageHelper.images.length;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        /**
         * Returns no saved state, and restoreState ignores its input, so the pager restores
         * nothing through the adapter.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public boolean isViewFromObject(View pView, Object pObject) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // suffices.
            return pView == pObject;
        }

        @Override
        public Object instantiateItem(ViewGroup pContainer, int pPosition) {
            // The page is inflated without attaching, then added explicitly with full-size layout
            // params; skipMemoryCache keeps these images out of Glide's memory cache.
            View v = inflater.inflate(R.layout.layout_wallpaper_item, pContainer, false);
            Glide.with(activity).load(ImageHelper.images[pPosition]).skipMemoryCache(true).dontAnimate().into((ImageView) v.findViewById(R.id.image));

            pContainer.addView(v, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup pContainer, int pPosition, Object pObject) {
            // The key is the page View, so it can be removed from the container directly.
            pContainer.removeView((View) pObject);
        }

    }
}
