/*
 * Lets the user pick what a new gesture will do, then sends that choice to CreateGesture as a
 * "name" extra and closes this screen. Most rows go straight to CreateGesture. The call and SMS
 * rows first open the contact picker, and the switch row first opens a dialog of system toggles. A
 * picked contact comes back through onActivityResult. When the contacts permissions are granted,
 * onRequestPermissionsResult replays the row's click. Each row's card, icon and label fields share
 * one highlight scheme: tapping a row paints it in colorPrimary/white, and the dialog's cancel
 * listener paints the switch row back.
 */
package com.prirelor.gesturelockscreen;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.prirelor.gesturelockscreen.util.ClsCommon;

public class ActionSelection extends AppCompatActivity {

    AdView mAdView;
    /**
     * Fields are grouped by kind (rl, iv, tv, cd), and each group's six names match one row each:
     * the clickable layout, its icon, its label and the card behind it.
     */
    RelativeLayout rlapp, rlswitch, rlcall, rlsms, rlrecent,rllockscreen,rlAdContainer;
    ImageView ivapp, ivswitch, ivcall, ivsms, ivrecent,ivlockscreen;
    TextView tvapp, tvswitch, tvcall, tvsms, tvrecent,tvlockscreen;
    CardView cdapp, cdswitch, cdcall, cdsms, cdrecent,cdlockscreen;
    InterstitialAd mInterstitialAd;

    /**
     * Both ad helpers ask ClsCommon.GetAdRequest for an ad with this activity as the context.
     */
    public void bindAdvertisement() {
        ClsCommon.GetAdRequest(ActionSelection.this);
    }

    private void setupInterstialAd() {
        ClsCommon.GetAdRequest(ActionSelection.this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor only exists from Lollipop, hence the guard; the light-status-bar flag
        // draws dark icons so they stay visible on the white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(ActionSelection.this, R.color.colorWhite));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_action_selection);

        ImageButton btnback = findViewById(R.id.btnback);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rlapp = findViewById(R.id.rlOpenApp);
        rlswitch = findViewById(R.id.rlSwitchonoff);
        rlcall = findViewById(R.id.rlCall);
        rlsms = findViewById(R.id.rlSms);
        rlrecent = findViewById(R.id.rlRecenttask);
        rllockscreen = findViewById(R.id.rlUnlockphone);

        ivapp = findViewById(R.id.ivOpenApp);
        ivswitch = findViewById(R.id.ivSwitchonoff);
        ivcall = findViewById(R.id.ivCall);
        ivsms = findViewById(R.id.ivSms);
        ivrecent = findViewById(R.id.ivRecenttask);
        ivlockscreen = findViewById(R.id.ivUnlockphone);

        tvapp = findViewById(R.id.tvOpenApp);
        tvswitch = findViewById(R.id.tvSwitchonoff);
        tvcall = findViewById(R.id.tvCall);
        tvsms = findViewById(R.id.tvSms);
        tvrecent = findViewById(R.id.tvRecenttask);
        tvlockscreen = findViewById(R.id.tvUnlockphone);

        cdapp = findViewById(R.id.cdOpenApp);
        cdswitch = findViewById(R.id.cdSwitchonoff);
        cdcall = findViewById(R.id.cdCall);
        cdsms = findViewById(R.id.cdSms);
        cdrecent = findViewById(R.id.cdRecenttask);
        cdlockscreen = findViewById(R.id.cdUnlockphone);


        // Each row handler first paints its row as selected, so the choice shows while the next
        // screen opens.
        rlapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cdapp.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
                ivapp.setColorFilter(ContextCompat.getColor(ActionSelection.this, R.color.white), PorterDuff.Mode.SRC_ATOP);
                tvapp.setTextColor(getResources().getColor(R.color.white));

                // finish drops this screen from the stack; AppSelection's back handler starts a
                // fresh ActionSelection instead of returning to this one.
                startActivity(new Intent(ActionSelection.this, AppSelection.class));
                finish();
            }
        });

        rllockscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cdlockscreen.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
                ivlockscreen.setColorFilter(ContextCompat.getColor(ActionSelection.this, R.color.white), PorterDuff.Mode.SRC_ATOP);
                tvlockscreen.setTextColor(getResources().getColor(R.color.white));

                // The "name" extra is the only thing that tells CreateGesture which action the
                // gesture runs; this row passes the fixed label "Lock Phone".
                startActivity(new Intent(ActionSelection.this, CreateGesture.class).putExtra("name", "Lock Phone"));
                finish();
            }
        });

        rlswitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cdswitch.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
                ivswitch.setColorFilter(ContextCompat.getColor(ActionSelection.this, R.color.white), PorterDuff.Mode.SRC_ATOP);
                tvswitch.setTextColor(getResources().getColor(R.color.white));

                // This row does not leave the screen; the dialog's cancel listener restores the
                // row's colors if no option is kept.
                displaydialog();
            }
        });

        rlcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cdcall.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
                ivcall.setColorFilter(ContextCompat.getColor(ActionSelection.this, R.color.white), PorterDuff.Mode.SRC_ATOP);
                tvcall.setTextColor(getResources().getColor(R.color.white));

                // The call and SMS rows stay highlighted while the contact picker is open, since
                // this activity is not finished yet.
                SelectContact();
            }
        });

        rlsms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cdsms.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
                ivsms.setColorFilter(ContextCompat.getColor(ActionSelection.this, R.color.white), PorterDuff.Mode.SRC_ATOP);
                tvsms.setTextColor(getResources().getColor(R.color.white));

                SelectContactforsms();
            }
        });

        rlrecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cdrecent.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
                ivrecent.setColorFilter(ContextCompat.getColor(ActionSelection.this, R.color.white), PorterDuff.Mode.SRC_ATOP);
                tvrecent.setTextColor(getResources().getColor(R.color.white));
            }
        });

        // Ads are initialised after the layout exists; the banner container is looked up, but the
        // request itself goes through ClsCommon.
        MobileAds.initialize(this, ClsCommon.ADV_APP_ID);
        rlAdContainer = findViewById(R.id.adviewbanner);
        bindAdvertisement();
        setupInterstialAd();
    }
    /**
     * Both contact pickers use this one request code, so onActivityResult handles a pick from
     * either row the same way.
     */
    static final int PICK_CONTACT = 1;
    public void SelectContact() {

        // The permission request is made only when READ_CONTACTS and CALL_PHONE are both
        // ungranted; if either one is granted, the picker opens at once. Request code 203 sends a
        // grant back to rlcall.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.CALL_PHONE}, 203);
        } else {
            // Intent.setType clears any data URI set earlier, so the picker is chosen by the
            // phone-entry MIME type alone, and the returned URI points at one phone row.
            Uri uriContact = Uri.parse("content://contacts");
            Intent intentPickContact = new Intent(Intent.ACTION_PICK, uriContact);
            intentPickContact.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);

            startActivityForResult(intentPickContact, PICK_CONTACT);
        }
    }

    public void SelectContactforsms() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 202 makes a grant replay rlsms instead of rlcall.
            ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.CALL_PHONE}, 202);
        } else {
            Uri uriContact = Uri.parse("content://contacts");
            Intent intentPickContact = new Intent(Intent.ACTION_PICK, uriContact);
            intentPickContact.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);

            // The SMS picker reuses PICK_CONTACT, so its result builds the same "Call" label as
            // the call row.
            startActivityForResult(intentPickContact, PICK_CONTACT);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A grant of the first permission replays the original row's click, which repeats the
        // highlight and the permission check. A denial, or an empty grantResults from an
        // interrupted request, does nothing, so a refused request is not asked again at once.
        switch (requestCode) {
            case 203: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    rlcall.performClick();
                }
                return;
            }
            case 202: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    rlsms.performClick();
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes are ignored here, apart from the super call above.
        switch (requestCode) {
            case (PICK_CONTACT):
                // A cancelled picker returns a code other than RESULT_OK, so nothing happens and
                // this screen stays open with the row still highlighted.
                if (resultCode == Activity.RESULT_OK) {
                    Uri contactData = data.getData();
                    // The projection asks for the number and the display name of the picked phone
                    // row; moveToFirst then moves to the first row returned, which holds them.
                    Cursor cursor = getContentResolver().query(contactData, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
                    cursor.moveToFirst();

                    // getColumnIndex finds both columns because both were named in the projection
                    // above.
                    String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    cursor.close();

                    // The label joins the name and number around "@". For example, a contact
                    // "Home" with number "123" gives "Call Home@123".
                    startActivity(new Intent(ActionSelection.this, CreateGesture.class).putExtra("name", "Call " + name + "@" + number));
                    finish();
                }
                break;
        }
    }

    /**
     * Back always starts MainActivity and finishes, so the back key and the on-screen button both
     * land on the main screen, not on whatever came before.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(ActionSelection.this, MainActivity.class));
        finish();
    }

    /**
     * Builds a title-less system-options dialog each time it is called, with sound, torch,
     * Bluetooth and Wi-Fi rows. Any exception while building it is printed, and the switch row
     * then stays highlighted.
     */
    public void displaydialog() {
        try {



            final Dialog dialog = new Dialog(ActionSelection.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background means only the layout's own background is drawn.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.system_option);
            // Touching outside counts as a cancel, so the cancel listener resets the switch row in
            // that case too.
            dialog.setCanceledOnTouchOutside(true);

            RelativeLayout rlBluetooth = dialog.findViewById(R.id.rlblutooth);
            RelativeLayout rlWifi =dialog.findViewById(R.id.rlwifi);
            RelativeLayout rlTorch =dialog.findViewById(R.id.rltorch);
            RelativeLayout rlSound =dialog.findViewById(R.id.rlsound);

            // Sound needs no permission step; the dialog is cancelled before leaving, which resets
            // the switch row's colors.
            rlSound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    startActivity(new Intent(ActionSelection.this, CreateGesture.class).putExtra("name", "On/Off Sound"));
                    finish();
                }
            });

            rlTorch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The torch request is made when either CAMERA or WAKE_LOCK is missing, and it
                    // asks for four permissions under code 103. That code has no case in
                    // onRequestPermissionsResult, so a grant goes to the default branch, and the
                    // user must tap the row again.
                    if (ActivityCompat.checkSelfPermission(ActionSelection.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                            || ActivityCompat.checkSelfPermission(ActionSelection.this, android.Manifest.permission.WAKE_LOCK ) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ActionSelection.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WAKE_LOCK,"android.permission.FLASHLIGHT", "android.permission.HARDWARE_TEST"}, 103);
                    } else {
                        startActivity(new Intent(ActionSelection.this, CreateGesture.class).putExtra("name", "On/Off Torch"));
                        finish();
                    }
                    dialog.cancel();
                }
            });

            rlBluetooth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Bluetooth request is made only when both permissions are missing. Code
                    // 104, like 103, goes to the default branch of onRequestPermissionsResult.
                    if (ActivityCompat.checkSelfPermission(ActionSelection.this, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(ActionSelection.this, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ActionSelection.this, new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN}, 104);
                    } else {
                        startActivity(new Intent(ActionSelection.this, CreateGesture.class).putExtra("name", "On/Off Bluetooth"));
                        finish();
                    }

                    dialog.cancel();
                }
            });

            rlWifi .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Wi-Fi works the same way: it asks only when both Wi-Fi permissions are
                    // missing, under code 105, which has no case of its own.
                    if (ActivityCompat.checkSelfPermission(ActionSelection.this, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(ActionSelection.this, Manifest.permission.CHANGE_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ActionSelection.this, new String[]{Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE}, 105);
                    } else {
                        startActivity(new Intent(ActionSelection.this, CreateGesture.class).putExtra("name", "On/Off WiFi"));
                        finish();
                    }

                    dialog.cancel();
                }
            });

            // Every option calls dialog.cancel, so this listener runs on each path: after a pick,
            // after a permission request, and on an outside touch. It puts the switch row back to
            // its idle colors.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cdswitch.setCardBackgroundColor(getResources().getColor(R.color.light_theam_color));
                    ivswitch.setColorFilter(ContextCompat.getColor(ActionSelection.this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                    tvswitch.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
            });
            // show comes last, after every listener is attached, so no tap can reach a row without
            // its handler.
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
