/*
 * Shows a menu of system toggles (sound, flight mode, torch, Bluetooth, WiFi, GPS). Once a
 * toggle's permissions are in place, it opens CreateGesture with a "name" extra naming the chosen
 * action, then finishes. Rows that lack permissions request them with a per-row request code.
 * onRequestPermissionsResult maps each code back to its row and replays that row's click, so the
 * same check runs again. Flight mode instead needs write-settings access, handled by
 * checkWriteSettingsPermission. Back, from the header button or the system, leads to
 * ActionSelection.
 */
package com.prirelor.gesturelockscreen;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.prirelor.gesturelockscreen.util.ClsCommon;

public class SystemOptionOnOff extends AppCompatActivity {

    private ImageButton ibtnBack;
    /**
     * Rows for each toggle are kept as fields so onRequestPermissionsResult can replay their
     * clicks with performClick.
     */
    RelativeLayout rlblutooth,rlflightmode,rlwifi,rltorch,rlgps,rlsound;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_option_on_off);
        ibtnBack=findViewById(R.id.btnback);
        ibtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rlblutooth=findViewById(R.id.rlblutooth);
        rlgps=findViewById(R.id.rlgps);
        rlwifi=findViewById(R.id.rlwifi);
        rltorch=findViewById(R.id.rltorch);
        rlflightmode=findViewById(R.id.rlflightmode);
        rlsound=findViewById(R.id.rlsound);


        // Sound checks no permission here, so a tap goes straight to gesture creation.
        rlsound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SystemOptionOnOff.this,CreateGesture.class).putExtra("name","On/Off Sound"));
            finish();}
        });

        rlflightmode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flight mode is gated on write-settings access rather than a runtime permission
                // list.
                checkWriteSettingsPermission(SystemOptionOnOff.this);
            }
        });

        rltorch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permissions are requested if either CAMERA or WAKE_LOCK is missing; request code
                // 103 matches the case that replays this click once the first result is granted.
                if (ActivityCompat.checkSelfPermission(SystemOptionOnOff.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(SystemOptionOnOff.this, Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(SystemOptionOnOff.this, new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.WAKE_LOCK,
                            "android.permission.FLASHLIGHT",
                            "android.permission.HARDWARE_TEST"
                    }, 103);


                } else {
                    startActivity(new Intent(SystemOptionOnOff.this,CreateGesture.class).putExtra("name","On/Off Torch"));
                    finish();

                }
            }
        });

        rlblutooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check uses &&, so permissions are requested only when both are missing; if
                // either is already held, the click proceeds to gesture creation.
                if (ActivityCompat.checkSelfPermission(SystemOptionOnOff.this, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(SystemOptionOnOff.this, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(SystemOptionOnOff.this, new String[]{
                            Manifest.permission.BLUETOOTH,
                            Manifest.permission.BLUETOOTH_ADMIN
                    }, 104);


                } else {
                    startActivity(new Intent(SystemOptionOnOff.this,CreateGesture.class).putExtra("name","On/Off Bluetooth"));
                    finish();

                }
            }
        });

        rlwifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same both-missing rule as Bluetooth; code 105 replays this click after a grant.
                if (ActivityCompat.checkSelfPermission(SystemOptionOnOff.this, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(SystemOptionOnOff.this, Manifest.permission.CHANGE_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(SystemOptionOnOff.this, new String[]{
                            Manifest.permission.ACCESS_WIFI_STATE,
                            Manifest.permission.CHANGE_WIFI_STATE
                    }, 105);

                } else {
                    startActivity(new Intent(SystemOptionOnOff.this,CreateGesture.class).putExtra("name","On/Off WiFi"));
                    finish();

                }
            }
        });
        rlgps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same both-missing rule; code 106 replays this click after a grant.
                if (ActivityCompat.checkSelfPermission(SystemOptionOnOff.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(SystemOptionOnOff.this, Manifest.permission.LOCATION_HARDWARE) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(SystemOptionOnOff.this, new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.LOCATION_HARDWARE
                    }, 106);


                } else {
                    startActivity(new Intent(SystemOptionOnOff.this,CreateGesture.class).putExtra("name","On/Off GPS"));
                    finish();

                }
            }
        });

    }

    /**
     * Decides whether the flight-mode gesture may be created. On API 23 and up, access is read
     * from Settings.System.canWrite, because write-settings is granted through a system settings
     * screen; below that, an ordinary permission check is used.
     */
    public void checkWriteSettingsPermission(Activity context) {
        boolean permission;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permission = Settings.System.canWrite(context);
        } else {
            permission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED;
        }

        // With access, the flight-mode action is sent to CreateGesture and this screen finishes.
        if (permission) {
            startActivity(new Intent(SystemOptionOnOff.this,CreateGesture.class).putExtra("name","On/Off Flight Mode"));
           finish();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 and up, the system write-settings screen for this package is opened.
                // Its result reaches onActivityResult, which only logs success, so the user taps
                // the row again to continue.
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivityForResult(intent, 201);
            } else {
                // Below API 23, a normal request is made with code 201, whose case in
                // onRequestPermissionsResult replays the flight-mode click.
                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_SETTINGS}, 201);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Access is re-read from canWrite rather than taken from resultCode; on success, only a
        // log line is written.
        if (requestCode == 201 && Settings.System.canWrite(this)) {
            ClsCommon.log("TAG", "MainActivity.CODE_WRITE_SETTINGS_PERMISSION success");
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        // Each request code maps to its row, and only grantResults[0] is inspected; an empty
        // array, as for a cancelled request, does nothing. For example, code 103 with results
        // [GRANTED, DENIED] replays the torch click, and the torch's own check then runs again.
        switch (requestCode) {
            case 101: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    String per = "";
                    for (String permission : permissions) {
                        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                            per += "\n" + permission;
                        }
                    }
                }
                return;
            }
            case 102:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    rlflightmode.performClick();
                }
                return;

            case 103:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    rltorch.performClick();
                }
                return;

            case 104:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    rlblutooth.performClick();
                }
                return;
            case 105:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    rlwifi.performClick();
                }
                return;
            case 106 :
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    rlgps.performClick();
                }
                return;
            case 201:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    rlflightmode.performClick();
                }
                return;
            // Codes not handled here go to the superclass.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * Starts ActionSelection explicitly and finishes this screen; the header back button routes
     * here too.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(SystemOptionOnOff.this,ActionSelection.class));
        finish();
    }


}
