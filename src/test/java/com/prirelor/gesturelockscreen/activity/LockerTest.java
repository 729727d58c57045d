/*
 * Drives LockerActivity, LockerService and TraceService through Robolectric and checks the effects
 * of the actions that gestures trigger. Most tests save a gesture under an action name, open the
 * locker, draw on its overlay, and then inspect the ringer, started intents, toasts, system
 * settings or the locker's views. The action name carries the data the action uses: "Call
 * Home@5550100" leads to a call to tel:5550100. Battery state comes from sticky broadcasts, and
 * TraceService keeps its stop switch in a static field. Both can outlive a test, so the test that
 * changes the static field puts it back.
 */
package com.prirelor.gesturelockscreen.activity;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirelor.gesturelockscreen.AppTest;
import com.prirelor.gesturelockscreen.CreateGesture;
import com.prirelor.gesturelockscreen.R;
import com.prirelor.gesturelockscreen.service.LockerService;
import com.prirelor.gesturelockscreen.service.TraceService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LockerTest extends AppTest {

    /** Saves the action's gesture, opens the locker and draws the gesture on it. */
    private static LockerActivity perform(String action) {
        resetGestures();
        saveGesture(action, circle(1));
        LockerActivity locker = start(LockerActivity.class);
        // The stroke is drawn with 0.85 where the saved one used 1, so every test built on this
        // relies on the locker accepting a close but not identical shape.
        draw(overlay(locker), circle(0.85f));
        return locker;
    }

    private static void battery(int level, int plugged) {
        // Sticky, so a receiver registered later still gets the latest values; with EXTRA_SCALE at
        // 100 the level is already a percent, for example 45 becomes "45%".
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        idle();
    }

    private static int resourceOf(ImageView image) {
        // getCreatedFromResId reports the drawable resource the image was loaded from, which the
        // tests compare with R.drawable ids.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void gesturesSavedInTheAppRunOnTheLockerThatScreenOffOpens() {
        // Puts a camera app in place for "Open Camera" to launch; the test checks its package at
        // the end.
        install("com.example.camera", "Camera", true);
        for (String action : new String[]{"On/Off Sound", "Open Camera"}) {
            CreateGesture create = start(CreateGesture.class, new Intent(app(), CreateGesture.class).putExtra("name", action));
            boolean open = action.startsWith("Open");
            // Open actions get a zigzag and the others a circle, so the two saved gestures differ
            // in shape; each is drawn twice, the second time at 0.9.
            draw(overlay(create), open ? zigzag(1) : circle(1));
            draw(overlay(create), open ? zigzag(0.9f) : circle(0.9f));
        }
        Robolectric.buildService(LockerService.class, startedService(LockerService.class)).create().startCommand(0, 1);
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        Intent open;
        // Skips activities started earlier, such as by the gesture screens; if the locker was
        // never started, this returns null and the loop throws NullPointerException.
        do {
            open = shadowOf(app()).getNextStartedActivity();
        } while (!open.getComponent().getClassName().equals(LockerActivity.class.getName()));
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context such as a service or receiver.
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        LockerActivity locker = start(LockerActivity.class, open);
        draw(overlay(locker), circle(0.85f));
        AudioManager audio = (AudioManager) app().getSystemService(AudioManager.class);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        // A sound toggle leaves the locker open, while the open-app gesture below finishes it.
        assertFalse(locker.isFinishing());

        draw(overlay(locker), zigzag(1));
        assertEquals("com.example.camera", shadowOf(app()).getNextStartedActivity().getPackage());
        assertTrue(locker.isFinishing());
    }

    @Test
    public void anOpenGestureWhoseAppIsGoneClosesTheLockerAndOpensNothing() {
        // Nothing is installed here, so no camera app is found, yet the locker still closes.
        assertTrue(perform("Open Camera").isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void traceServiceKeepsTheLockerServiceRunningUntilToldToStop() {
        Intent trace = startedService(TraceService.class);
        // A static switch shared by every TraceService instance; it is set back to false at the
        // end so later tests start from the running state.
        TraceService.sShouldStopService = false;
        Robolectric.buildService(TraceService.class, trace).create().startCommand(0, 1);
        assertEquals(LockerService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        TraceService.sShouldStopService = true;
        // A fresh instance with startId 2, started after the switch is set, stops itself instead
        // of starting LockerService.
        TraceService stopping = Robolectric.buildService(TraceService.class, trace).create().startCommand(0, 2).get();
        assertTrue(shadowOf(stopping).isStoppedBySelf());
        TraceService.sShouldStopService = false;
    }

    @Test
    public void showsTheChosenWallpaperTheClockAndTheBatteryWhileCharging() {
        // Robolectric hands a sticky battery broadcast to the locker's receiver inside onCreate,
        // where Android posts it after: the battery is reported once the locker is up.
        new com.prirelor.gesturelockscreen.util.Pref(app()).setBGID(2);
        LockerActivity locker = start(LockerActivity.class);
        battery(45, BatteryManager.BATTERY_PLUGGED_AC);
        app().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();

        assertEquals(R.drawable.w3, resourceOf((ImageView) locker.findViewById(R.id.Wallpaper)));
        TextView time = locker.findViewById(R.id.txtv_LockTime);
        // One or two hour digits, so both "9:05" and "21:05" pass.
        assertTrue(time.getText().toString().matches("\\d{1,2}:\\d\\d"));
        assertFalse(((TextView) locker.findViewById(R.id.txtv_LockDate)).getText().toString().isEmpty());
        assertEquals(View.VISIBLE, locker.findViewById(R.id.linel_ChargeContainer).getVisibility());
        assertEquals("45%", ((TextView) locker.findViewById(R.id.txtv_ChargePercent)).getText().toString());
        // A level of 45 while plugged in maps to the charging_60 icon.
        assertEquals(R.drawable.lock_battery_charging_60, resourceOf((ImageView) locker.findViewById(R.id.imgv_BatteryIcon)));

        // The text is cleared so the later match proves the time tick rewrote it.
        time.setText("");
        Calendar opened = Calendar.getInstance();
        opened.add(Calendar.DATE, -1);
        // The date line must then begin with today's weekday, which the tick only shows if it
        // notices that the day has changed.
        ReflectionHelpers.setField(locker, "calendar", opened);  // the locker was opened yesterday
        app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // A full battery switches the icon to ic_lock_charge_four.
        battery(100, BatteryManager.BATTERY_PLUGGED_AC);
        assertTrue(time.getText().toString().matches("\\d{1,2}:\\d\\d"));
        assertTrue(((TextView) locker.findViewById(R.id.txtv_LockDate)).getText().toString()
                .startsWith(new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date())));
        assertEquals("100%", ((TextView) locker.findViewById(R.id.txtv_ChargePercent)).getText().toString());
        assertEquals(R.drawable.ic_lock_charge_four, resourceOf((ImageView) locker.findViewById(R.id.imgv_BatteryIcon)));

        app().sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        idle();
        // Unplugging removes the charge views from layout (GONE), not just from sight.
        assertEquals(View.GONE, locker.findViewById(R.id.linel_ChargeContainer).getVisibility());
    }

    @Test
    public void soundStepsTheRingerFromNormalToSilentToVibrateAndBack() {
        AudioManager audio = (AudioManager) app().getSystemService(AudioManager.class);
        // Starting from the normal ringer, each drawing on the same open locker steps one mode:
        // silent, then vibrate, then normal again.
        LockerActivity locker = perform("On/Off Sound");
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        draw(overlay(locker), circle(0.85f));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        draw(overlay(locker), circle(0.85f));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void callPlacesTheCallOnlyWithThePhonePermission() {
        LockerActivity locker = perform("Call Home@5550100");
        // Without CALL_PHONE no call is placed and the locker stays open.
        assertFalse(locker.isFinishing());

        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        locker = perform("Call Home@5550100");
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100", call.getDataString());
        assertTrue(locker.isFinishing());
    }

    @Test
    public void torchBluetoothAndWifiToggle() {
        // The flash feature and camera permission are set before the locker is built, so the torch
        // can get a camera.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        resetGestures();
        saveGesture("On/Off Torch", circle(1));
        ActivityController<LockerActivity> torch = Robolectric.buildActivity(LockerActivity.class).setup();
        draw(overlay(torch.get()), circle(0.85f));
        assertEquals("Torch is On now!", ShadowToast.getTextOfLatestToast());
        draw(overlay(torch.get()), circle(0.85f));
        assertEquals("Torch is Off now!", ShadowToast.getTextOfLatestToast());
        // The camera is read through reflection; destroying the activity must release it.
        Camera camera = ReflectionHelpers.getField(torch.get(), "camera");
        torch.destroy();
        assertTrue(shadowOf(camera).isReleased());

        // Compared with the starting state, since the action flips whichever state it finds.
        boolean bluetooth = BluetoothAdapter.getDefaultAdapter().isEnabled();
        perform("On/Off Bluetooth");
        assertEquals(!bluetooth, BluetoothAdapter.getDefaultAdapter().isEnabled());

        WifiManager wifi = app().getSystemService(WifiManager.class);
        boolean wifiOn = wifi.isWifiEnabled();
        perform("On/Off WiFi");
        assertEquals(!wifiOn, wifi.isWifiEnabled());
    }

    @Test
    public void gpsOpensTheLocationSettings() {
        perform("On/Off GPS");
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());
    }

    @Test
    public void flightModeIsWrittenOnceWriteSettingsIsGranted() {
        writeSettingsAllowed(false);
        LockerActivity locker = perform("On/Off Flight Mode");
        // With writing refused, the locker asks for the grant screen through
        // startActivityForResult and leaves airplane mode at 0.
        Intent grant = shadowOf(locker).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, grant.getAction());
        assertEquals(0, Settings.System.getInt(app().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0));

        // Permission is granted before the result arrives, so the write triggered by RESULT_OK can
        // succeed and set airplane mode to 1.
        writeSettingsAllowed(true);
        shadowOf(locker).receiveResult(grant, Activity.RESULT_OK, null);
        assertEquals(1, Settings.System.getInt(app().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0));
    }

    @Test
    public void lockPhoneAndTheSettingsKeyWithoutPinCloseTheLockerButBackDoesNot() {
        assertTrue(perform("Lock Phone").isFinishing());

        LockerActivity locker = start(LockerActivity.class);
        // Back is swallowed and the locker stays up, while the settings view closes it when no PIN
        // is set.
        locker.onBackPressed();
        assertFalse(locker.isFinishing());
        locker.findViewById(R.id.settings).performClick();
        assertTrue(locker.isFinishing());
    }

    @Test
    public void homeKeyIsReported() {
        LockerActivity locker = start(LockerActivity.class);
        // "homekey" is the reason Android puts on this broadcast when the home key is pressed.
        app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        assertFalse(locker.stop);
        assertNotNull(locker);
    }
}
