package com.prirelor.gesturelockscreen.util;

import com.prirelor.gesturelockscreen.activity.LockerActivity;

/**
 * The built-in wallpapers of WallpaperActivity: the locker's own list, so an index chosen there is
 * the one the locker shows.
 */
public class ImageHelper {
    public static final int[] images = LockerActivity.images;
}
