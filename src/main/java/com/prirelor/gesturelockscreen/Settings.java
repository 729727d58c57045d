/*
 * Screen where the user changes the settings the locker reads, all stored through Pref as soon as
 * each control changes. The colour dialog stores a colour string, the switch stores the battery
 * flag, and the PIN buttons write or clear the password together with its set flag. The wallpaper
 * row and the system-lock row open other screens.
 */
package com.prirelor.gesturelockscreen;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.prirelor.gesturelockscreen.util.Pref;

/**
 * The settings that the other screens read: wallpaper, gesture colour, battery display on the
 * locker and the locker's PIN, and a way to the system lock's removal.
 */
public class Settings extends AppCompatActivity {

    /**
     * Parallel to COLORS: the index of a name is the index of its colour, and the dialog's which
     * indexes COLORS.
     */
    static final String[] COLOR_NAMES = {"Yellow", "Red", "Green", "Cyan", "White"};
    static final String[] COLORS = {"#FFFF00", "#FF5252", "#69F0AE", "#18FFFF", "#FFFFFF"};

    Pref pref;
    EditText etPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from Lollipop on. The light-status-bar flag asks for dark
        // icons on the white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(Settings.this, R.color.colorWhite));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_settings);
        pref = new Pref(this);

        ImageButton btnback = findViewById(R.id.btnback);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button acts the same as the system back key.
                onBackPressed();
            }
        });

        findViewById(R.id.rlwallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.this, WallpaperActivity.class));
            }
        });

        findViewById(R.id.rlcolor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(Settings.this)
                        .setTitle("Gesture colour")
                        .setItems(COLOR_NAMES, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Stores the colour string; Pref's getter documents it as input
                                // for Color.parseColor.
                                pref.setBrushColor(COLORS[which]);
                            }
                        })
                        .show();
            }
        });

        Switch swBattery = findViewById(R.id.swbattery);
        // The saved state is set before the listener is attached, so this initial setChecked does
        // not write it back.
        swBattery.setChecked(pref.getIsShowBettry());
        swBattery.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                pref.setIsShowBettry(isChecked);
            }
        });

        etPin = findViewById(R.id.etpin);
        findViewById(R.id.btnsetpin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pin = etPin.getText().toString();
                // The locker reads exactly four digits.
                if (!pin.matches("[0-9]{4}")) {
                    Toast.makeText(Settings.this, "Enter 4 digits", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The password is written before the flag that says one is set.
                pref.setPassword(pin);
                pref.setIsPwdset(true);
                etPin.setText("");
                Toast.makeText(Settings.this, "PIN set", Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.btnremovepin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the flag and stores "", which Pref's getter uses for no PIN.
                pref.setIsPwdset(false);
                pref.setPassword("");
                Toast.makeText(Settings.this, "PIN removed", Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.rlsystemlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity offers the system lock's removal when it is opened with "show".
                startActivity(new Intent(Settings.this, MainActivity.class)
                        .putExtra("show", true)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                // With CLEAR_TOP, screens above an existing MainActivity are removed, and finish
                // makes sure this screen goes too.
                finish();
            }
        });
    }
}
