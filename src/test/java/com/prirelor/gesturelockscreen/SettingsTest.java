/*
 * Tests that choices made on Settings reach the screens that use them. The options covered are the
 * wallpaper picked in WallpaperActivity, the gesture colour, hiding the battery level, the
 * four-digit PIN rule and the system-lock prompt. Each test opens Settings through MainActivity's
 * settings button and changes one option. It then starts LockerActivity, CreateGesture or
 * MainActivity anew and checks the effect there, so the option has to persist beyond the Settings
 * screen.
 */
package com.prirelor.gesturelockscreen;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.gesture.GestureOverlayView;
import android.graphics.Color;
import android.os.BatteryManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.prirelor.gesturelockscreen.activity.LockerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    private static Settings openSettings() {
        start(MainActivity.class).findViewById(R.id.btnsettings).performClick();
        return follow(Settings.class);
    }

    private static View withText(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views whose text contains the string, ignoring case; get(0) throws when nothing
        // matches.
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void theWallpaperChosenIsTheOneTheLockerShows() {
        openSettings().findViewById(R.id.rlwallpaper).performClick();
        WallpaperActivity wallpapers = follow(WallpaperActivity.class);
        ViewPager pager = wallpapers.findViewById(R.id.pager);
        // One page for each image in LockerActivity.images.
        assertEquals(LockerActivity.images.length, pager.getAdapter().getCount());

        // Page index 2 is the third image, so after Done the locker is expected to show drawable
        // w3.
        pager.setCurrentItem(2);
        withText(wallpapers, "Done").performClick();
        assertEquals(app().getString(R.string.change_success), ShadowToast.getTextOfLatestToast());
        assertTrue(wallpapers.isFinishing());
        ImageView wallpaper = start(LockerActivity.class).findViewById(R.id.Wallpaper);
        assertEquals(R.drawable.w3, shadowOf(wallpaper.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theGestureColourChosenDrawsTheStrokes() {
        openSettings().findViewById(R.id.rlcolor).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 is chosen, so both overlays are expected to draw in Settings.COLORS[1].
        dialog.getListView().performItemClick(null, 1, 1);

        CreateGesture create = start(CreateGesture.class, new Intent(app(), CreateGesture.class).putExtra("name", "Lock Phone"));
        assertEquals(Color.parseColor(Settings.COLORS[1]), ((GestureOverlayView) overlay(create)).getGestureColor());
        assertEquals(Color.parseColor(Settings.COLORS[1]),
                ((GestureOverlayView) overlay(start(LockerActivity.class))).getGestureColor());
    }

    @Test
    public void withBatteryDisplayOffTheLockerHidesTheLevel() {
        // One click flips the battery display from its default to off.
        openSettings().<View>findViewById(R.id.swbattery).performClick();
        LockerActivity locker = start(LockerActivity.class);
        // These broadcasts report 45% and plugged in; with the display off, the container must
        // stay GONE and the text must not read 45%.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_PLUGGED, 1));
        app().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        assertEquals(View.GONE, locker.findViewById(R.id.linel_ChargeContainer).getVisibility());
        assertFalse(((TextView) locker.findViewById(R.id.txtv_ChargePercent)).getText().toString().equals("45%"));
    }

    @Test
    public void aPinOfFourDigitsIsKeptOtherInputIsRefusedAndRemovingItLetsTheLockerOpen() {
        Settings settings = openSettings();
        EditText pin = settings.findViewById(R.id.etpin);
        pin.setText("1234");
        settings.findViewById(R.id.btnsetpin).performClick();
        // A two-digit entry and an empty one each get the same refusal, and the 1234 set before
        // stays in place, as the locker below shows.
        for (String refused : new String[]{"12", ""}) {
            pin.setText(refused);
            settings.findViewById(R.id.btnsetpin).performClick();
            assertEquals("Enter 4 digits", ShadowToast.getTextOfLatestToast());
        }
        LockerActivity locker = start(LockerActivity.class);
        locker.findViewById(R.id.settings).performClick();
        // With a PIN kept, the settings key shows the PIN view instead of finishing.
        assertFalse(locker.isFinishing());
        assertEquals(View.VISIBLE, locker.findViewById(R.id.PinView2).getVisibility());

        settings.findViewById(R.id.btnremovepin).performClick();
        locker = start(LockerActivity.class);
        locker.findViewById(R.id.settings).performClick();
        // Once the PIN is removed, the same key finishes the locker at once.
        assertTrue(locker.isFinishing());
    }

    @Test
    public void disableSystemLockOffersTheSecuritySettingsOnASecuredDevice() {
        // On a secured device, the system-lock row is expected to restart MainActivity with the
        // "show" flag.
        shadowOf(app().getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        Settings settings = openSettings();
        settings.findViewById(R.id.rlsystemlock).performClick();
        Intent show = next(MainActivity.class);
        assertTrue(show.getBooleanExtra("show", false));

        start(MainActivity.class, show);
        // Started with that flag, MainActivity shows a dialog; No closes it, and Yes opens the
        // system security settings with a toast.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());

        start(MainActivity.class, show);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals(android.provider.Settings.ACTION_SECURITY_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());
        assertEquals(app().getString(R.string.disable_lock_screen_summary), ShadowToast.getTextOfLatestToast());
    }
}
