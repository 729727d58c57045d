/*
 * Tests the locker's PIN keypad. A PIN saved on Settings should make the locker's settings key
 * show the PIN view. Typing the right PIN on the RoundKey buttons is then expected to finish the
 * locker, while a wrong one is refused and clears the CircleIndicator dots. Keys are found by
 * walking the view tree under pin_view2 and matching their labels, so the tests rely on the digits
 * and "Del" being the keys' text.
 */
package com.prirelor.gesturelockscreen.Security;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prirelor.gesturelockscreen.AppTest;
import com.prirelor.gesturelockscreen.MainActivity;
import com.prirelor.gesturelockscreen.R;
import com.prirelor.gesturelockscreen.Settings;
import com.prirelor.gesturelockscreen.activity.LockerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PinPadTest extends AppTest {

    /** Sets the PIN on the Settings screen, opens the locker and presses its settings key. */
    private static LockerActivity lockerWithPin(String pin) {
        // The PIN is set through the Settings screen, the way a user would set it.
        start(MainActivity.class).findViewById(R.id.btnsettings).performClick();
        Settings settings = follow(Settings.class);
        ((EditText) settings.findViewById(R.id.etpin)).setText(pin);
        settings.findViewById(R.id.btnsetpin).performClick();

        LockerActivity locker = start(LockerActivity.class);
        locker.findViewById(R.id.settings).performClick();
        // With a PIN set, the settings key is expected to open PinView2 and ask for four digits.
        assertEquals(View.VISIBLE, locker.findViewById(R.id.PinView2).getVisibility());
        assertEquals("Enter 4 Digit Pin", ((TextView) locker.findViewById(R.id.tvMessage2)).getText().toString());
        return locker;
    }

    private static void collect(View view, List<View> found) {
        // Depth first, each view added before its children, the root included.
        found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private static void type(LockerActivity locker, String keys) {
        List<View> views = new ArrayList<>();
        collect(locker.findViewById(R.id.pin_view2), views);
        // Keys are separated by spaces and pressed in order; a label that matches no key presses
        // nothing.
        for (String key : keys.split(" ")) {
            for (View view : views) {
                if (view instanceof RoundKey && ((RoundKey) view).getText().toString().equals(key)) {
                    view.performClick();
                }
            }
        }
    }

    private static int filled(LockerActivity locker) {
        List<View> views = new ArrayList<>();
        collect(locker.findViewById(R.id.pin_view2), views);
        int filled = 0;
        for (View view : views) {
            // One filled dot is expected per digit entered so far.
            filled += view instanceof CircleIndicator && ((CircleIndicator) view).isFilled() ? 1 : 0;
        }
        return filled;
    }

    @Test
    public void theRightPinOnTheKeypadUnlocks() {
        LockerActivity locker = lockerWithPin("4071");
        type(locker, "4 0 7 1");
        assertTrue(locker.isFinishing());
    }

    @Test
    public void aWrongPinIsRefusedAndClearedAndTheEraseKeyTakesBackADigit() {
        LockerActivity locker = lockerWithPin("4071");
        type(locker, "4 0 9 Del");
        // 4, 0 and 9, then Del, leaves 4 and 0, so two dots are filled.
        assertEquals(2, filled(locker));
        // 7 and 2 complete 4072, which differs from 4071, so the PIN is refused and every dot is
        // cleared.
        type(locker, "7 2");

        assertEquals("PIN Not matched!", ShadowToast.getTextOfLatestToast());
        assertFalse(locker.isFinishing());
        assertEquals(0, filled(locker));
        // After the clearing, a fresh entry of the right PIN still unlocks.
        type(locker, "4 0 7 1");
        assertTrue(locker.isFinishing());
    }
}
