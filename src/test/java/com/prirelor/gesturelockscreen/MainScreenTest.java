/*
 * Tests MainActivity's list of saved gestures. It covers the empty-state image, one row per entry
 * in gesture.txt with its name and thumbnail, and the row actions that a row click reveals. It
 * also covers edit and delete, and the confirmation dialog shown on back. Gestures are written to
 * the file with saveGesture before the screen starts, so the list reads them when the screen is
 * created.
 */
package com.prirelor.gesturelockscreen;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {

    private static View row(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.gestures_list);
        // Each call asks the adapter for a new row with no view to reuse, so a row taken before a
        // delete has to be fetched again afterwards.
        return list.getAdapter().getView(position, null, list);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.gesture_name)).getText().toString();
    }

    @Test
    public void withNoGestureTheNodataImageShowsInsteadOfTheList() {
        MainActivity main = start(MainActivity.class);
        // The nodata image and the list swap visibility depending on whether any gesture is saved.
        assertEquals(View.VISIBLE, main.findViewById(R.id.nodata).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.gestures_list).getVisibility());
    }

    @Test
    public void listsEachSavedGestureWithItsNameAndThumbnail() {
        saveGesture("Call Home@5550100", circle(1));
        saveGesture("Lock Phone", zigzag(1));
        MainActivity main = start(MainActivity.class);

        assertEquals(View.GONE, main.findViewById(R.id.nodata).getVisibility());
        assertEquals(2, ((ListView) main.findViewById(R.id.gestures_list)).getAdapter().getCount());
        // Row order is not fixed, so the Call row is found by the start of its name.
        View call = name(row(main, 0)).startsWith("Call") ? row(main, 0) : row(main, 1);
        // The row shows only the part before the @: "Call Home@5550100" is listed as "Call Home".
        assertEquals("Call Home", name(call));
        // A drawable shows that a thumbnail was made from the saved stroke.
        assertNotNull(((ImageView) call.findViewById(R.id.gesture_image)).getDrawable());
    }

    @Test
    public void aRowClickOpensItsActionsAndEditOpensTheEntry() {
        saveGesture("Lock Phone", zigzag(1));
        MainActivity main = start(MainActivity.class);
        View row = row(main, 0);
        View edit = row.findViewById(R.id.btnedit);
        // The edit button's parent holds the row's actions, and they start INVISIBLE.
        View actions = (View) edit.getParent();
        assertEquals(View.INVISIBLE, actions.getVisibility());

        row.performClick();
        assertEquals(View.VISIBLE, actions.getVisibility());
        edit.performClick();
        assertEquals("Lock Phone", next(CreateGesture.class).getStringExtra("name"));
        // Edit opens CreateGesture for the entry and finishes the main screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void deleteRemovesTheEntryFromTheFileAndTheListThenShowsNodata() {
        saveGesture("Lock Phone", zigzag(1));
        saveGesture("On/Off Sound", circle(1));
        MainActivity main = start(MainActivity.class);
        // The first row's name is read before the delete, since which entry comes first is not
        // fixed.
        String first = name(row(main, 0));

        row(main, 0).findViewById(R.id.btndelete).performClick();
        assertFalse(gestureFile().getGestureEntries().contains(first));
        assertEquals(1, gestureFile().getGestureEntries().size());
        assertEquals(View.GONE, main.findViewById(R.id.nodata).getVisibility());

        // row() rebuilds the row, so this delete acts on the entry that remains.
        row(main, 0).findViewById(R.id.btndelete).performClick();
        assertTrue(gestureFile().getGestureEntries().isEmpty());
        // With the last entry gone, the empty-state image comes back and the list is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.nodata).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.gestures_list).getVisibility());
    }

    @Test
    public void backAsksBeforeQuitting() {
        MainActivity main = start(MainActivity.class);
        // Back is expected to show the quit dialog rather than finish.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to quit this App?",
                ((TextView) dialog.findViewById(R.id.lbl_alert_msg)).getText().toString());

        // No only closes the dialog; Yes, below, finishes the activity.
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(main.isFinishing());
    }
}
