package com.prirelor.gesturelockscreen.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirelor.gesturelockscreen.AppListFile.SpUtil;

/**
 * The app's settings, kept in the shared preferences that SpUtil holds. The Settings screen sets
 * the brush colour, the battery display and the PIN; WallpaperActivity sets the wallpaper.
 */
public class Pref {
    private static final String BRUSH_COLOR = "brush_color";
    private static final String BG_ID = "bg_id";
    private static final String BG_PATH = "bg_path";
    private static final String SHOW_BATTERY = "show_battery";
    private static final String PWD_SET = "pwd_set";
    private static final String PASSWORD = "password";

    private final SharedPreferences sp;

    public Pref(Context context) {
        sp = SpUtil.getInstance().init(context);
    }

    /**
     * A colour string for Color.parseColor; yellow, as the gesture thumbnails, until one is chosen.
     */
    public String getBrushColor() {
        return sp.getString(BRUSH_COLOR, "#FFFF00");
    }

    public void setBrushColor(String color) {
        sp.edit().putString(BRUSH_COLOR, color).apply();
    }

    public int getBGID() {
        return sp.getInt(BG_ID, 0);
    }

    public void setBGID(int id) {
        sp.edit().putInt(BG_ID, id).apply();
    }

    /**
     * The custom wallpaper file, "" for none.
     */
    public String getBGpath() {
        return sp.getString(BG_PATH, "");
    }

    public void setBGpath(String path) {
        sp.edit().putString(BG_PATH, path).apply();
    }

    public boolean getIsShowBettry() {
        return sp.getBoolean(SHOW_BATTERY, true);
    }

    public void setIsShowBettry(boolean show) {
        sp.edit().putBoolean(SHOW_BATTERY, show).apply();
    }

    public boolean getIsPwdset() {
        return sp.getBoolean(PWD_SET, false);
    }

    /**
     * The locker's 4-digit PIN, "" when none is set.
     */
    public String getPassword() {
        return sp.getString(PASSWORD, "");
    }

    public void setIsPwdset(boolean set) {
        sp.edit().putBoolean(PWD_SET, set).apply();
    }

    public void setPassword(String pin) {
        sp.edit().putString(PASSWORD, pin).apply();
    }
}
