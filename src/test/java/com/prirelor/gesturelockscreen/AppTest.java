package com.prirelor.gesturelockscreen;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the tests: starting screens as the app does, following the screen each one
 * opens, and drawing gestures with touch events.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(app(), screen));
    }

    /** The intent of the screen started last, checked to be of the class given. */
    protected static Intent next(Class<?> screen) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the screen started last, as Android would. */
    protected static <T extends Activity> T follow(Class<T> screen) {
        return start(screen, next(screen));
    }

    /** Installs an app, with a launcher activity when asked. */
    protected static void install(String packageName, String label, boolean launchable) {
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        if (launchable) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, filter);
        }
    }

    /** Whether the user has granted the write-settings permission on the system screen. */
    protected static void writeSettingsAllowed(boolean allowed) {
        AppOpsManager appOps = (AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app().getPackageName(),
                allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** The intent that started the service of the class given, the services started before it passed over. */
    protected static Intent startedService(Class<?> service) {
        Intent intent;
        do {
            intent = shadowOf(app()).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(service.getName()));
        return intent;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected static GestureLibrary gestureFile() {
        GestureLibrary lib = GestureLibraries.fromFile(app().getExternalFilesDir(null) + "/gesture.txt");
        lib.load();
        return lib;
    }

    protected static void saveGesture(String name, float[][] points) {
        GestureLibrary lib = gestureFile();
        ArrayList<GesturePoint> stroke = new ArrayList<>();
        for (int i = 0; i < points.length; i++) {
            stroke.add(new GesturePoint(points[i][0], points[i][1], i * 10));
        }
        Gesture gesture = new Gesture();
        gesture.addStroke(new GestureStroke(stroke));
        lib.addGesture(name, gesture);
        lib.save();
    }

    protected static void resetGestures() {
        new File(app().getExternalFilesDir(null), "gesture.txt").delete();
    }

    /** The gesture overlay that a screen draws its layout in. */
    protected static View overlay(Activity screen) {
        return ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Draws one stroke through the points, then lets the overlay finish its fade. */
    protected static void draw(View overlay, float[][] points) {
        long t = SystemClock.uptimeMillis();
        int last = points.length - 1;
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, points[0][0], points[0][1], 0));
        for (int i = 1; i < last; i++) {
            overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, points[i][0], points[i][1], 0));
        }
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + last * 10, MotionEvent.ACTION_UP, points[last][0], points[last][1], 0));
        idle();
    }

    /** A circle drawn by hand: its height is the width times the squash given. */
    protected static float[][] circle(float squash) {
        float[][] points = new float[40][];
        for (int i = 0; i < 40; i++) {
            double angle = 2 * Math.PI * i / 39;
            points[i] = new float[]{(float) (300 + 200 * Math.cos(angle)), (float) (600 + 200 * squash * Math.sin(angle))};
        }
        return points;
    }

    /** A zigzag drawn by hand: its height is the height times the stretch given. */
    protected static float[][] zigzag(float stretch) {
        float[][] points = new float[40][];
        for (int i = 0; i < 40; i++) {
            float f = (i % 10) / 10f * 400 * stretch;
            points[i] = new float[]{100 + i * 10, (i / 10) % 2 == 0 ? 400 + f : 400 + 400 * stretch - f};
        }
        return points;
    }

    protected static float[][] line() {
        float[][] points = new float[30][];
        for (int i = 0; i < 30; i++) {
            points[i] = new float[]{100 + 400 * i / 29f, 100 + 800 * i / 29f};
        }
        return points;
    }
}
