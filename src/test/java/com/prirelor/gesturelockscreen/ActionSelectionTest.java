/*
 * Robolectric tests for the screens that choose an action: ActionSelection, its switch dialog and
 * SystemOptionOnOff. Each test starts a screen through the AppTest helpers and clicks a row. It
 * then reads the next started activity from the shadow application, which checks that the right
 * CreateGesture name, permission request or system settings intent follows. next() takes the
 * intent off Robolectric's queue of started activities, so each click must be followed by its own
 * next(). Robolectric only records permission requests, so the tests grant the permission in the
 * shadow and call onRequestPermissionsResult by hand. Contact picks are faked by putting a cursor
 * on the content resolver.
 */
package com.prirelor.gesturelockscreen;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class ActionSelectionTest extends AppTest {

    /** The toggle rows both the switch dialog and SystemOptionOnOff offer, with their actions. */
    private static final int[] TOGGLE_ROWS = {R.id.rlsound, R.id.rltorch, R.id.rlblutooth, R.id.rlwifi};
    /**
     * Parallel to TOGGLE_ROWS: entry i is the "name" extra that CreateGesture must receive after
     * row i is clicked, so both arrays must keep the same length and order.
     */
    private static final String[] TOGGLE_NAMES = {"On/Off Sound", "On/Off Torch", "On/Off Bluetooth", "On/Off WiFi"};

    /** The permissions a device grants at install, which the toggles check. */
    private static void grantInstallPermissions() {
        // Granted on the shadow application so the screens' permission checks pass without a
        // request; CAMERA is left out so each test decides whether the torch has to ask.
        shadowOf(app()).grantPermissions(Manifest.permission.WAKE_LOCK, Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE);
    }

    @Test
    public void eachSwitchOptionOpensCreateGestureForItsToggle() {
        grantInstallPermissions();
        // With CAMERA granted too, the torch row goes straight to CreateGesture instead of
        // requesting, unlike in torchAsksForTheCameraFirst.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        for (int i = 0; i < TOGGLE_ROWS.length; i++) {
            // A fresh ActionSelection each round, so every dialog row is clicked on a newly opened
            // dialog.
            ActionSelection screen = start(ActionSelection.class);
            screen.findViewById(R.id.rlSwitchonoff).performClick();
            // The latest dialog is the switch dialog opened by the click above; its rows use the
            // same ids that SystemOptionOnOff is tested with below.
            ShadowDialog.getLatestDialog().findViewById(TOGGLE_ROWS[i]).performClick();
            assertEquals(TOGGLE_NAMES[i], next(CreateGesture.class).getStringExtra("name"));
        }
    }

    @Test
    public void cancellingTheSwitchDialogResetsTheRowsColours() {
        ActionSelection screen = start(ActionSelection.class);
        CardView card = screen.findViewById(R.id.cdSwitchonoff);
        screen.findViewById(R.id.rlSwitchonoff).performClick();
        // Opening the dialog is expected to paint the card in colorPrimary; cancelling should
        // bring back light_theam_color on the card and colorPrimary on the text.
        assertEquals(ContextCompat.getColor(app(), R.color.colorPrimary), card.getCardBackgroundColor().getDefaultColor());

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.cancel();
        // Dialog listeners run through a message on the main looper, so idle() lets the cancel
        // handling finish before the colours are read.
        idle();
        assertEquals(ContextCompat.getColor(app(), R.color.light_theam_color), card.getCardBackgroundColor().getDefaultColor());
        assertEquals(ContextCompat.getColor(app(), R.color.colorPrimary),
                ((TextView) screen.findViewById(R.id.tvSwitchonoff)).getCurrentTextColor());
        // Cancelling must not start any screen.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void systemOptionsReachedByBackOpenCreateGestureForEachToggle() {
        grantInstallPermissions();
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        for (int i = 0; i < TOGGLE_ROWS.length; i++) {
            // Back from CreateGesture for a toggle action leads to SystemOptionOnOff, which is how
            // this test reaches that screen; follow() then builds it from the intent that back
            // started.
            start(CreateGesture.class, new Intent(app(), CreateGesture.class).putExtra("name", "On/Off Sound")).onBackPressed();
            follow(SystemOptionOnOff.class).findViewById(TOGGLE_ROWS[i]).performClick();
            assertEquals(TOGGLE_NAMES[i], next(CreateGesture.class).getStringExtra("name"));
        }
    }

    @Test
    public void torchAsksForTheCameraFirst() {
        grantInstallPermissions();
        ActionSelection screen = start(ActionSelection.class);
        screen.findViewById(R.id.rlSwitchonoff).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rltorch).performClick();
        // Without CAMERA, both the dialog row and the SystemOptionOnOff row are expected to
        // request with code 103 instead of opening CreateGesture.
        assertEquals(103, shadowOf(screen).getLastRequestedPermission().requestCode);

        SystemOptionOnOff options = start(SystemOptionOnOff.class);
        options.findViewById(R.id.rltorch).performClick();
        assertEquals(103, shadowOf(options).getLastRequestedPermission().requestCode);
        // The grant and the result are supplied by hand; only after the result does the torch
        // action go on to CreateGesture.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        options.onRequestPermissionsResult(103, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("On/Off Torch", next(CreateGesture.class).getStringExtra("name"));
    }

    @Test
    public void gpsAsksForLocationFirst() {
        SystemOptionOnOff screen = start(SystemOptionOnOff.class);
        screen.findViewById(R.id.rlgps).performClick();
        // No location permission is granted here, so the GPS row is expected to request with code
        // 106.
        assertEquals(106, shadowOf(screen).getLastRequestedPermission().requestCode);

        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        screen.onRequestPermissionsResult(106, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("On/Off GPS", next(CreateGesture.class).getStringExtra("name"));
    }

    @Test
    public void flightModeNeedsTheWriteSettingsGrantFirst() {
        // MODE_ERRORED means write settings is not allowed, so the click is expected to open the
        // system grant screen rather than CreateGesture.
        writeSettingsAllowed(false);
        SystemOptionOnOff screen = start(SystemOptionOnOff.class);
        screen.findViewById(R.id.rlflightmode).performClick();
        Intent grant = shadowOf(app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, grant.getAction());
        // The grant screen is aimed at this app through a package: URI built from its package
        // name.
        assertEquals("package:" + app().getPackageName(), grant.getDataString());

        // Once the op is allowed, the same row click goes through to CreateGesture.
        writeSettingsAllowed(true);
        screen.findViewById(R.id.rlflightmode).performClick();
        assertEquals("On/Off Flight Mode", next(CreateGesture.class).getStringExtra("name"));
    }

    /** The contacts provider's answer for the phone number picked. */
    private static void pickedPhone(final String name, final String number) {
        // Every query on the shadow resolver gets this cursor back, so it stands for the picked
        // phone row whatever URI the screen asks about.
        shadowOf(app().getContentResolver()).setCursor(new BaseCursor() {
            // The order fixes the indexes: NUMBER is 0 and DISPLAY_NAME is 1, which getString
            // below relies on.
            final String[] columns = {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME};

            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                // A column not in the list gives -1, as getColumnIndex does for a missing column.
                return Arrays.asList(columns).indexOf(column);
            }

            @Override
            public String getString(int column) {
                // Any index other than 0, -1 included, returns the name.
                return column == 0 ? number : name;
            }

            @Override
            public void close() {
            }
        });
    }

    @Test
    public void callRowAsksForContactsThenTurnsThePickedPhoneIntoACallAction() {
        ActionSelection screen = start(ActionSelection.class);
        screen.findViewById(R.id.rlCall).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // The Call row is expected to ask for contacts with request code 203.
        assertEquals(203, asked.requestCode);
        // Both permissions are denied in this result.
        screen.onRequestPermissionsResult(203, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // After the denial no new request may be made, so the last recorded request is still the
        // same object.
        assertSame(asked, shadowOf(screen).getLastRequestedPermission());

        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Only a result that grants READ_CONTACTS, with the grant also set in the shadow, goes on
        // to the phone picker.
        screen.onRequestPermissionsResult(203, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The picker is opened for a result and filtered to phone entries.
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE, picker.getType());

        // The data URI in the result is not read by the fake cursor.
        pickedPhone("Home", "5550100");
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
        // The name joins the display name and the number: "Home" and "5550100" give "Call
        // Home@5550100".
        assertEquals("Call Home@5550100", next(CreateGesture.class).getStringExtra("name"));
    }

    @Test
    public void smsRowPicksAPhoneForACallActionToo() {
        // READ_CONTACTS is granted before the screen starts, so the SMS row is expected to open
        // the picker with no request.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ActionSelection screen = start(ActionSelection.class);
        screen.findViewById(R.id.rlSms).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;

        pickedPhone("Office", "5550199");
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/2")));
        // The SMS row also yields a name in the "Call name@number" form.
        assertEquals("Call Office@5550199", next(CreateGesture.class).getStringExtra("name"));
    }
}
