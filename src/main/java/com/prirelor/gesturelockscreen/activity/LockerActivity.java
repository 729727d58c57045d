/*
 * Runs a full-screen lock screen that shows time, date, battery and a wallpaper under a gesture
 * overlay, and turns recognized gestures into actions. onCreate disables the keyguard, loads
 * gestures from gesture.txt, wraps the layout in the overlay and registers a receiver that
 * refreshes the views through onActionReceived. onGesturePerformed reads the best prediction's
 * name to launch an app, place a call, toggle a device setting or close. The settings button
 * closes directly or after the PIN pad. onDestroy re-enables the keyguard and releases the camera.
 */
package com.prirelor.gesturelockscreen.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.hardware.Camera;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.prirelor.gesturelockscreen.R;
import com.prirelor.gesturelockscreen.Security.AuthenticationListener;
import com.prirelor.gesturelockscreen.Security.CircleIndicator;
import com.prirelor.gesturelockscreen.Security.KeyNamesBuilder;
import com.prirelor.gesturelockscreen.Security.PasscodeViewPinAuthenticator;
import com.prirelor.gesturelockscreen.Security.PinView;
import com.prirelor.gesturelockscreen.Security.RoundKey;
import com.prirelor.gesturelockscreen.util.ClsCommon;
import com.prirelor.gesturelockscreen.util.DateUtils;
import com.prirelor.gesturelockscreen.util.HomeWatcher;
import com.prirelor.gesturelockscreen.util.IOnHomePressedListener;
import com.prirelor.gesturelockscreen.util.PowerUtil;
import com.prirelor.gesturelockscreen.util.Pref;
import com.prirelor.gesturelockscreen.util.ViewUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Random;

/**
 * The activity is itself the overlay's gesture listener, registered in onCreate.
 */
public class LockerActivity extends AppCompatActivity implements GestureOverlayView.OnGesturePerformedListener {
    /**
     * Loaded once in onCreate and queried on every gesture; when it holds no gestures, recognize
     * finds no predictions and gestures do nothing.
     */
    public GestureLibrary gestureLibrary;
    Pref pref;
    private TextView mLockTime;
    private TextView mLockDate;
    private ImageView mBatteryIcon;
    private TextView mChargePercent;
    private View mContainerView;
    /**
     * Charge panel, visible only while charging and only when the battery display preference is
     * on.
     */
    private View mChargeContainer;
    GestureOverlayView overlayview;
    RelativeLayout rlpin2;
    ImageView mSlideContainer;
    private TextView tvMessage2;
    private View mSetting;
    private HomeWatcher mHomeWatcher;

    /**
     * Brush color string from Pref, parsed with Color.parseColor for both stroke colors, so it
     * must be in a form parseColor accepts, such as #RRGGBB.
     */
    private String currantcolor;
    /**
     * Opened on first use by getCamera and kept open until onDestroy; params is set together with
     * it, and both must be non-null for the torch methods to act.
     */
    private Camera camera;
    private Camera.Parameters params;
    private boolean hasFlash;
    /**
     * Tracks the torch only within this activity instance and starts false each time the activity
     * is created, whatever the hardware state.
     */
    private boolean isFlashOn;
    /**
     * Reused by updateTimeUI on every tick; in an English locale the formats give, for example,
     * "Monday" and "Jan 5".
     */
    private Calendar calendar = GregorianCalendar.getInstance();
    private SimpleDateFormat weekFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MMM d", Locale.getDefault());
    private Random random = new Random();
    private PinView mPinView2;
    private Handler handler = new Handler();
    /**
     * The lock is disabled in onCreate and re-enabled in onDestroy, so the system keyguard stays
     * off only while this activity exists.
     */
    private KeyguardManager mKeyguardManager;
    private KeyguardManager.KeyguardLock mLock;


    /**
     * Built-in wallpapers indexed by pref.getBGID(); the index must be 0 to 10, or the lookups in
     * onCreate throw ArrayIndexOutOfBoundsException.
     */
    public static int[] images = new int[]{
            R.drawable.w1, R.drawable.w2, R.drawable.w3, R.drawable.w4, R.drawable.w5, R.drawable.w6, R.drawable.w7,
            R.drawable.w8, R.drawable.w9, R.drawable.w10, R.drawable.w11};


    /**
     * Works from a service or receiver context because getIntent adds FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startActivity(Context context) {
        context.startActivity(getIntent(context));
    }

    private static Intent getIntent(final Context context) {
        Intent i = new Intent();
        i.setClass(context, LockerActivity.class);
        // NEW_TASK allows starting without an activity context, and EXCLUDE_FROM_RECENTS keeps the
        // locker out of the recents list.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        i.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        return i;
    }

    /**
     * Set to false by the home-press listener registered in onCreate.
     */
    Boolean stop = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        mLock = mKeyguardManager.newKeyguardLock(Context.KEYGUARD_SERVICE);
        mLock.disableKeyguard();

        pref = new Pref(this);
        currantcolor = pref.getBrushColor();
        // The overlay is the content root and the inflated layout sits inside it, so a gesture
        // drawn anywhere on the lock screen reaches onGesturePerformed.
        overlayview = new GestureOverlayView(this);
        overlayview.setGestureColor(Color.parseColor(currantcolor));
        overlayview.setUncertainGestureColor(Color.parseColor(currantcolor));
        View view = getLayoutInflater().inflate(R.layout.activity_locker, null);
        overlayview.addView(view);
        overlayview.addOnGesturePerformedListener(this);
        // The path is the app-specific external files folder plus gesture.txt.
        gestureLibrary = GestureLibraries.fromFile(getExternalFilesDir(null) + "/gesture.txt");
        gestureLibrary.load();

        // Window flags and the receiver are set up before setContentView; initView runs after it
        // because it finds views by id.
        this.setLockerWindow(getWindow());
        this.registerLockerReceiver();
        setContentView(overlayview);

        // The watcher is started in onResume and stopped in onPause.
        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new IOnHomePressedListener() {
            @Override
            public void onHomePressed() {

                stop = false;

            }

            @Override
            public void onHomeLongPressed() {

            }
        });
        initView();
        // hasFlash gates the Torch gesture; on a device without a flash that gesture does nothing.
        hasFlash = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

        mSlideContainer = findViewById(R.id.Wallpaper);
        // A custom image path wins; an empty path falls back to the built-in wallpaper at index
        // getBGID().
        if (!pref.getBGpath().equalsIgnoreCase("")) {
            try {
                Glide.with(this).load(Uri.fromFile(new File(pref.getBGpath()))).into(mSlideContainer);

            } catch (Exception e) {
                e.printStackTrace();
                // Only failures thrown synchronously by Glide reach this fallback; asynchronous
                // load errors are reported by Glide and do not pass through this catch.
                mSlideContainer.setImageResource(images[pref.getBGID()]);
            }

        } else {
            mSlideContainer.setImageResource(images[pref.getBGID()]);
        }

    }

    /**
     * Undoes what onCreate and the torch set up, in this order: keyguard, camera, then the
     * broadcast receiver.
     */
    @Override
    protected void onDestroy() {
        if (mLock != null) {

            mLock.reenableKeyguard();


        }
        // Frees the camera that the torch opened, so other apps can use it.
        if (camera != null) {
            camera.release();
        }

        super.onDestroy();
        // unregisterLockerReceiver nulls the field, so a repeated call returns early.
        this.unregisterLockerReceiver();
    }

    /**
     * Finds the views, wires the settings button, and draws the first time and battery state;
     * later refreshes come from the receiver.
     */
    private void initView() {
        mPinView2 = findViewById(R.id.pin_view2);
        rlpin2 = findViewById(R.id.PinView2);
        tvMessage2 = findViewById(R.id.tvMessage2);
        mSetting = ViewUtils.get(this, R.id.settings);
        mSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a stored password the PIN pad must be passed before finish; without one the
                // button unlocks at once.
                if (pref.getIsPwdset()) {
                    setPinView1(pref.getPassword());
                } else
                    finish();
            }
        });
        mChargeContainer = ViewUtils.get(this, R.id.linel_ChargeContainer);
        mContainerView = ViewUtils.get(this, R.id.relel_ContentContainer);
        mLockTime = (TextView) ViewUtils.get(this, R.id.txtv_LockTime);
        mLockDate = (TextView) ViewUtils.get(this, R.id.txtv_LockDate);
        mBatteryIcon = (ImageView) ViewUtils.get(this, R.id.imgv_BatteryIcon);
        mChargePercent = (TextView) ViewUtils.get(this, R.id.txtv_ChargePercent);
        // While charging with the preference off, the panel keeps the visibility defined by the
        // layout.
        if (PowerUtil.isCharging(this) == true) {
            if (pref.getIsShowBettry())
                mChargeContainer.setVisibility(View.VISIBLE);
        } else {
            mChargeContainer.setVisibility(View.GONE);
        }
        updateTimeUI();
        updateBatteryUI();

        // The PIN pad starts hidden and is shown only by setPinView1.
        rlpin2.setVisibility(View.GONE);


    }


    /**
     * Builds the authenticator from the first four characters of the stored password, each parsed
     * as one digit. For example, "1234" becomes {1,2,3,4}; a shorter string throws
     * StringIndexOutOfBoundsException and a non-digit throws NumberFormatException. Success
     * finishes the activity; failure only shows a toast, so the pad stays up for another try.
     */
    public void setPinView1(final String currPIN) {

        rlpin2.setVisibility(View.VISIBLE);
        tvMessage2.setVisibility(View.VISIBLE);
        tvMessage2.setText("Enter 4 Digit Pin");


        int[] pins = new int[]{
                Integer.valueOf(currPIN.substring(0, 1)),
                Integer.valueOf(currPIN.substring(1, 2)),
                Integer.valueOf(currPIN.substring(2, 3)),
                Integer.valueOf(currPIN.substring(3, 4))
        };


        mPinView2.setPinAuthenticator(new PasscodeViewPinAuthenticator(pins));

        mPinView2.setKey(
                new RoundKey.Builder(mPinView2)
                        .setKeyPadding(R.dimen.key_padding)
                        .setKeyStrokeColorResource(R.color.colorAccent)
                        .setKeyStrokeWidth(R.dimen.key_stroke_width)
                        .setKeyTextColorResource(R.color.colorAccent)
                        .setKeyTextSize(R.dimen.key_text_size)
        );
        mPinView2.setIndicator(
                new CircleIndicator.Builder(mPinView2)
                        .setIndicatorRadius(R.dimen.indicator_radius)
                        .setIndicatorFilledColorResource(R.color.colorAccent)
                        .setIndicatorStrokeColorResource(R.color.colorAccent)
                        .setIndicatorStrokeWidth(R.dimen.indicator_stroke_width)
        );


        mPinView2.setPinLength(0);
        mPinView2.setKeyNames(
                new KeyNamesBuilder()
                        .setKeyOne(this, R.string.key_1)
                        .setKeyTwo(this, R.string.key_2)
                        .setKeyThree(this, R.string.key_3)
                        .setKeyFour(this, R.string.key_4)
                        .setKeyFive(this, R.string.key_5)
                        .setKeySix(this, R.string.key_6)
                        .setKeySeven(this, R.string.key_7)
                        .setKeyEight(this, R.string.key_8)
                        .setKeyNine(this, R.string.key_9)
                        .setKeyZero(this, R.string.key_0)
        );

        mPinView2.setTitle("Enter Currant PIN");


        mPinView2.setAuthenticationListener(new AuthenticationListener() {
            @Override
            public void onAuthenticationSuccessful() {

                finish();

            }

            @Override
            public void onAuthenticationFailed() {

                Toast.makeText(LockerActivity.this, "PIN Not matched!", Toast.LENGTH_SHORT).show();


            }
        });

    }

    /**
     * On API 23 and above, access is checked with Settings.System.canWrite and requested by
     * opening the system write-settings screen for this package with code 201, whose answer comes
     * to onActivityResult. Below 23 it uses the runtime permission check and request with the same
     * code, answered in onRequestPermissionsResult.
     */
    public void checkWriteSettingsPermission(Activity context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Settings.System.canWrite(context) :
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED) {

            setFlightMode();

        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivityForResult(intent, 201);
            } else {
                ActivityCompat.requestPermissions(context,
                        new String[]{Manifest.permission.WRITE_SETTINGS},
                        201);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only the API 23+ branch starts this request; the grant is read directly with canWrite,
        // and resultCode is not consulted.
        if (requestCode == 201 && Settings.System.canWrite(this)) {
            ClsCommon.log("TAG", "MainActivity.CODE_WRITE_SETTINGS_PERMISSION success");
            setFlightMode();
        }
    }

    public void registerLockerReceiver() {

        // The field guard prevents registering a second receiver; unregisterLockerReceiver clears
        // it so that registering works again.
        if (this.mUIChangingReceiver != null)
            return;

        IntentFilter intentFilter = new IntentFilter();
        // BATTERY_CHANGED and TIME_TICK are delivered only to receivers registered in code, like
        // this one.
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        this.mUIChangingReceiver = new UIChangingReceiver();
        this.registerReceiver(this.mUIChangingReceiver, intentFilter);
    }

    public void unregisterLockerReceiver() {

        if (this.mUIChangingReceiver == null)
            return;

        this.unregisterReceiver(this.mUIChangingReceiver);
        this.mUIChangingReceiver = null;
    }

    protected UIChangingReceiver mUIChangingReceiver;

    /**
     * Only the top prediction counts, and only when its score is above 1.0. The action is encoded
     * in the gesture's name and checked in the order Open, Call, On/Off, Lock Phone using
     * contains, so a name holding two keywords takes the earlier branch.
     */
    @Override
    public void onGesturePerformed(GestureOverlayView gestureOverlayView, Gesture gesture) {

        ArrayList<Prediction> predictions = gestureLibrary.recognize(gesture);
        ClsCommon.log("GestureActivity", "recog thayu");

        if (predictions.size() > 0) {
            Prediction prediction = predictions.get(0);
            if (prediction.score > 1.0) {
                ClsCommon.log("Name:", prediction.name);
                // Names are expected to begin with the keyword and one separator: substring(5)
                // turns "Open Camera" into the label "Camera".
                if (prediction.name.contains("Open")) {
                    // getPackNameByAppName returns "" when no installed label matches; then there is
                    // no launch intent and the locker only closes.
                    String PackName = getPackNameByAppName(prediction.name.substring(5));
                    Intent pack = getPackageManager().getLaunchIntentForPackage(PackName);
                    if (pack != null)
                        startActivity(pack);
                    // finish runs even when no app matched, so an unmatched Open gesture still
                    // closes the locker.
                    finish();

                } else if (prediction.name.contains("Call")) {
                    // After the five-character prefix, the name and number are split on @: "Call
                    // Home@12345" gives {"Home","12345"}. A name without @ throws
                    // ArrayIndexOutOfBoundsException at index 1.
                    String[] nameAndNumber = prediction.name.substring(5).split("@");
                    String number = nameAndNumber[1];
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    ClsCommon.log("call to", number);
                    intent.setData(Uri.parse("tel:" + number));
                    // Without the grant the method returns before finish, so the lock screen stays
                    // up.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // Without CALL_PHONE the call intent would throw a SecurityException.
                        return;
                    }
                    startActivity(intent);
                    finish();

                } else if (prediction.name.contains("On/Off")) {

                    // substring(7) drops a seven-character prefix such as "On/Off ", so "On/Off
                    // WiFi" gives "WiFi". The toggles below leave the locker open; only an unknown
                    // setting name closes it.
                    String setting = prediction.name.substring(7);

                    ClsCommon.log("setting:", setting);


                    // Each gesture moves the ringer one step through the cycle normal, silent,
                    // vibrate, normal.
                    if (setting.equalsIgnoreCase("Sound")) {
                        AudioManager myAudioManager = (AudioManager) getApplicationContext().getSystemService(AUDIO_SERVICE);

                        if (myAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                            myAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                            Toast.makeText(this, "Silent Mode is on!", Toast.LENGTH_LONG).show();
                        } else if (myAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                            try {

                                myAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                                Toast.makeText(this, "Vibrate Mode is on!", Toast.LENGTH_LONG).show();
                            } catch (SecurityException e) {
                                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        } else if (myAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {

                            myAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                            Toast.makeText(this, "Ring Mode is on!", Toast.LENGTH_LONG).show();

                        }

                    } else if (setting.equalsIgnoreCase("Flight Mode")) {
                        // Toggles at once when the app can write system settings; otherwise access
                        // is requested first, and the toggle runs when the answer arrives.
                        checkWriteSettingsPermission(this);

                    } else if (setting.equalsIgnoreCase("Torch")) {
                        // On first use getCamera may only request CAMERA; camera then stays null
                        // and turnOnFlash returns without effect, so the gesture must be repeated
                        // after the grant.
                        getCamera();
                        if (hasFlash) {
                            if (isFlashOn)
                                turnOffFlash();

                            else
                                turnOnFlash();
                        }
                    } else if (setting.equalsIgnoreCase("Bluetooth")) {
                        // The toast appears right after the enable or disable request, before the
                        // adapter has finished changing state.
                        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                        if (adapter.isEnabled()) {
                            adapter.disable();
                            Toast.makeText(this, "Bluetooth is Off now!", Toast.LENGTH_LONG).show();

                        } else {
                            adapter.enable();
                            Toast.makeText(this, "Bluetooth is On now!", Toast.LENGTH_LONG).show();
                        }
                    } else if (setting.equalsIgnoreCase("WiFi")) {
                        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                        // Any state other than WIFI_STATE_ENABLED, including states still in
                        // transition, counts as off, so the gesture then asks to enable Wi-Fi.
                        if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                            wifiManager.setWifiEnabled(false);
                            Toast.makeText(this, "Wifi is Off now!", Toast.LENGTH_LONG).show();

                        } else {
                            wifiManager.setWifiEnabled(true);
                            Toast.makeText(this, "Wifi is ON now!", Toast.LENGTH_LONG).show();
                        }
                    } else if (setting.equalsIgnoreCase("GPS")) {

                        // Location is not switched here; the system location settings page opens
                        // on top of the locker.
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    } else
                        finish();
                } else if (prediction.name.equalsIgnoreCase("Lock Phone")) {

                    // Needs an exact, case-insensitive name match, unlike the keyword checks
                    // above.
                    finish();
                }

            }
        }

    }

    /**
     * Reads AIRPLANE_MODE_ON as 1 or 0 (any stored value other than 1 counts as 0), writes the
     * value flipped with XOR 1, and broadcasts the change with a boolean state extra. For example,
     * a stored 1 writes 0, sends state false and shows the Off toast.
     */
    public void setFlightMode() {

        int isAirplaneMode = Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1 ? 1 : 0;
        Settings.System.putInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, isAirplaneMode ^ 1);
        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        intent.putExtra("state", (isAirplaneMode ^ 1) != 0);
        if (isAirplaneMode != 0) {
            Toast.makeText(this, "Flight Mode is Off now!", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Flight Mode is ON now!", Toast.LENGTH_LONG).show();
        }
        sendBroadcast(intent);


    }

    // Get the camera
    private void getCamera() {
        // Opens the camera once and caches its parameters. Without the CAMERA grant it only
        // requests it with code 100, and onRequestPermissionsResult answers by calling this method
        // again. Failures from Camera.open are caught and leave camera null.
        try {
            if (camera == null) {

                try {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                        ActivityCompat.requestPermissions(
                                this,
                                new String[]{Manifest.permission.CAMERA},
                                100);
                    } else {
                        camera = Camera.open();
                        params = camera.getParameters();

                    }

                } catch (RuntimeException e) {
                    e.printStackTrace();

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Routes permission answers by request code: 100 retries opening the camera, 101 toggles
     * flight mode, and 201 rechecks write access. Each acts only when the first result is granted;
     * unknown codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case 100:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getCamera();
                }
                break;

            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setFlightMode();
                }
                break;

            case 201:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkWriteSettingsPermission(this);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    // Turning On flash
    private void turnOnFlash() {
        // Parameters are read fresh before the torch mode is set, and the preview starts after
        // setParameters; isFlashOn becomes true only if none of these steps throw.
        if (!isFlashOn) {
            try {
                if (camera == null || params == null) {
                    return;
                }

                params = camera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(params);
                camera.startPreview();
                isFlashOn = true;

                Toast.makeText(this, "Torch is On now!", Toast.LENGTH_LONG).show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // Turning Off flash
    private void turnOffFlash() {
        // Mirrors turnOnFlash: the flash mode is set off, then the preview stops, and isFlashOn is
        // cleared only on success. The camera stays open for the next toggle until onDestroy.
        if (isFlashOn) {
            try {
                if (camera == null || params == null) {
                    return;
                }

                params = camera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(params);
                camera.stopPreview();
                isFlashOn = false;

                Toast.makeText(this, "Torch is Off now!", Toast.LENGTH_LONG).show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scans every installed application and keeps the last one whose label contains appName or is
     * contained in it, so matching is loose both ways: "Cam" matches "Camera", and "Camera Pro"
     * matches "Camera". An empty appName matches every label, so the last app scanned wins; no
     * match returns an empty string.
     */
    public String getPackNameByAppName(String appName) {
        PackageManager pm = getPackageManager();
        String pkgName = "";
        for (ApplicationInfo app : pm.getInstalledApplications(PackageManager.GET_META_DATA)) {
            String label = (String) pm.getApplicationLabel(app);
            if (label.contains(appName) || appName.contains(label)) {
                pkgName = app.packageName;
            }
        }
        return pkgName;
    }


    /**
     * Shows the time from DateUtils.getHourString and the date as weekday, four spaces, then month
     * and day, for example "Monday    Jan 5".
     */
    private void updateTimeUI() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        mLockTime.setText(DateUtils.getHourString(this, calendar.getTimeInMillis()));
        mLockDate.setText(weekFormat.format(calendar.getTime()) + "    " + monthFormat.format(calendar.getTime()));
    }

    /**
     * Picks the icon by level band: up to 30, 31 to 60, 61 to 99, and exactly 100; level 45 gets
     * the 60 icon. Below 100, an animatable icon runs while charging and stops otherwise; at 100
     * the animation step is skipped.
     */
    private void updateBatteryUI() {
        int level = PowerUtil.getLevel(this);
        mChargePercent.setText(level + "%");

        if (level <= 30) {
            mBatteryIcon.setImageResource(R.drawable.lock_battery_charging_30);

        } else if (level <= 60) {
            mBatteryIcon.setImageResource(R.drawable.lock_battery_charging_60);

        } else if (level < 100) {
            mBatteryIcon.setImageResource(R.drawable.lock_battery_charging_90);

        } else if (level == 100) {
            mBatteryIcon.setImageResource(R.drawable.ic_lock_charge_four);
        }

        if (level < 100 && mBatteryIcon.getDrawable() instanceof Animatable) {
            Animatable drawable = (Animatable) mBatteryIcon.getDrawable();

            if (PowerUtil.isCharging(this)) {
                drawable.start();
            } else {
                drawable.stop();
            }
        }
    }

    /**
     * Battery changes and power connection respect the battery display preference; power
     * disconnection always hides the charge panel, and each time tick redraws the clock.
     */
    protected void onActionReceived(final String action) {

        if (TextUtils.isEmpty(action))
            return;

        if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {

            if (pref.getIsShowBettry())
                this.updateBatteryUI();

        } else if (action.equals(Intent.ACTION_TIME_TICK)) {
            this.updateTimeUI();

        } else if (action.equals(Intent.ACTION_POWER_CONNECTED)) {

            if (pref.getIsShowBettry())
                mChargeContainer.setVisibility(View.VISIBLE);

        } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {

            mChargeContainer.setVisibility(View.GONE);

        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {

        }
    }

    /**
     * An inner class, so onReceive can reach this activity's views; it is created and registered
     * only through registerLockerReceiver.
     */
    private class UIChangingReceiver extends BroadcastReceiver {

        public UIChangingReceiver() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {

            String strAction = intent.getAction();

            if (TextUtils.isEmpty(strAction))
                return;

            LockerActivity.this.onActionReceived(strAction);
        }
    }

    /**
     * Empty override, so the back key does not close the lock screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Home presses are watched only while the activity is in the foreground.
     */
    @Override
    public void onResume() {
        if (mHomeWatcher != null)
            mHomeWatcher.startWatch();

        super.onResume();

    }

    @Override
    public void onPause() {
        if (mHomeWatcher != null)
            mHomeWatcher.stopWatch();

        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Each pause asks ActivityManager to bring this task back to the front, keeping the locker
        // above whatever tried to cover it; moveTaskToFront needs the REORDER_TASKS permission.
        am.moveTaskToFront(getTaskId(), 0);
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        ClsCommon.log("Focus debug", "Focus changed !");

        // When the window loses focus, for example when a system panel opens over it,
        // ACTION_CLOSE_SYSTEM_DIALOGS is broadcast to dismiss those system windows.
        if (!hasFocus) {
            ClsCommon.log("Focus debug", "Lost focus !");
            Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            sendBroadcast(closeDialog);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false reports the key unhandled without calling the superclass; home presses
        // are tracked through the HomeWatcher set up in onCreate.
        if ((keyCode == KeyEvent.KEYCODE_HOME)) {
            Log.i("Home Button", "Clicked");
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Above API 18 the status bar is made translucent; SHOW_WHEN_LOCKED lets the window appear
     * over the system keyguard, and DISMISS_KEYGUARD dismisses a keyguard that has no security
     * set.
     */
    private void setLockerWindow(Window window) {
        WindowManager.LayoutParams attrs;
        attrs = window.getAttributes();

        if (Build.VERSION.SDK_INT > 18) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        window.setAttributes(attrs);
        window.getDecorView().setSystemUiVisibility(0);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    /**
     * Reports whether the GPS location provider is currently enabled.
     */
    public Boolean GPSStatus() {
        LocationManager manager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        return (manager.isProviderEnabled(LocationManager.GPS_PROVIDER));
    }

    /**
     * Empty override, so leaving the activity runs no extra handling here.
     */
    @Override
    public void onUserLeaveHint() {

    }


}
