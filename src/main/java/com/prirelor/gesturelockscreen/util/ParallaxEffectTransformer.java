package com.prirelor.gesturelockscreen.util;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Moves the page's view of the given id against the swipe, at half the page's speed.
 */
public class ParallaxEffectTransformer implements ViewPager.PageTransformer {
    private final int viewId;

    public ParallaxEffectTransformer(int viewId) {
        this.viewId = viewId;
    }

    @Override
    public void transformPage(View page, float position) {
        View view = page.findViewById(viewId);
        if (view != null && position > -1 && position < 1) {
            view.setTranslationX(-position * page.getWidth() / 2);
        }
    }
}
