/*
 * Tests the two-drawing recording on CreateGesture. The first drawing is expected to go into
 * gesture.txt under "temp" and switch the instruction to inst2. A second, similar drawing should
 * then save the gesture under the action's name and return to MainActivity. A squashed circle or a
 * stretched zigzag stands for a hand-drawn repeat of the same shape, while a straight line stands
 * for a different shape. The tests also check that a shape another action already owns is refused,
 * that draw-again starts over, and where back leads for each kind of action.
 */
package com.prirelor.gesturelockscreen;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CreateGestureTest extends AppTest {

    private static CreateGesture create(String name) {
        // Starts the screen the way the selection screens do, with the action's name in the "name"
        // extra.
        return start(CreateGesture.class, new Intent(app(), CreateGesture.class).putExtra("name", name));
    }

    private static String instruction(CreateGesture screen) {
        // The instruction text tells the first step (inst1) from the second (inst2).
        return ((TextView) screen.findViewById(R.id.tvInstraction)).getText().toString();
    }

    @Test
    public void gesturesAddedFromTheMainScreenAreSavedListedAndDeleted() {
        start(MainActivity.class).findViewById(R.id.btnAdd).performClick();
        follow(ActionSelection.class).findViewById(R.id.rlUnlockphone).performClick();
        CreateGesture screen = follow(CreateGesture.class);
        // rlUnlockphone gives the action the name "Lock Phone", which the screen shows.
        assertEquals("Lock Phone", ((TextView) screen.findViewById(R.id.tvname)).getText().toString());

        draw(overlay(screen), circle(1));
        assertEquals(app().getString(R.string.inst2), instruction(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.prevImage).getVisibility());
        // The first drawing is held under "temp" until the repeat confirms it.
        assertTrue(gestureFile().getGestureEntries().contains("temp"));

        // The same circle at 85% of its height is close enough to count as a repeat.
        draw(overlay(screen), circle(0.85f));
        assertEquals("Gesture added successfully !", ShadowToast.getTextOfLatestToast());
        MainActivity main = follow(MainActivity.class);
        assertEquals(1, ((ListView) main.findViewById(R.id.gestures_list)).getAdapter().getCount());
        // Only the action's name is left in the file, so "temp" is gone after saving.
        assertEquals("[Lock Phone]", gestureFile().getGestureEntries().toString());

        CreateGesture sound = create("On/Off Sound");
        draw(overlay(sound), zigzag(1));
        draw(overlay(sound), zigzag(0.9f));
        ListView list = follow(MainActivity.class).findViewById(R.id.gestures_list);
        assertEquals(2, list.getAdapter().getCount());
        // Deleting row 0 leaves one of the two entries; which one it removes depends on the
        // adapter's order.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btndelete).performClick();
        assertEquals(1, gestureFile().getGestureEntries().size());
    }

    @Test
    public void aSecondDrawingOfAnotherShapeIsRefusedAndTheFirstIsKept() {
        CreateGesture screen = create("Lock Phone");
        draw(overlay(screen), circle(1));
        // A straight diagonal is unlike the circle, so the second drawing must be refused.
        draw(overlay(screen), line());

        assertEquals("Gesture Not Matched!", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(app().getString(R.string.inst2), instruction(screen));
        // The first drawing stays as the single gesture under "temp", and nothing is saved for the
        // action.
        assertEquals(1, gestureFile().getGestures("temp").size());
        assertFalse(gestureFile().getGestureEntries().contains("Lock Phone"));
    }

    @Test
    public void drawAgainStartsOver() {
        CreateGesture screen = create("Lock Phone");
        draw(overlay(screen), circle(1));
        // rlback resets to inst1, so the next drawing is again taken as a first one.
        screen.findViewById(R.id.rlback).performClick();
        assertEquals(app().getString(R.string.inst1), instruction(screen));

        draw(overlay(screen), zigzag(1));
        draw(overlay(screen), zigzag(0.9f));
        assertEquals("Gesture added successfully !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFirstDrawingLikeAnotherActionsGestureIsRefusedButItsOwnCanBeRedrawn() {
        // Written straight into gesture.txt, as if the circle were already saved for another
        // action.
        saveGesture("On/Off Sound", circle(1));
        CreateGesture screen = create("Lock Phone");
        draw(overlay(screen), circle(0.85f));
        // The refusal names the action that owns the similar gesture, and the screen stays on the
        // first step.
        assertEquals("Gesture Already Register for:On/Off Sound", ShadowToast.getTextOfLatestToast());
        assertEquals(app().getString(R.string.inst1), instruction(screen));

        CreateGesture edit = create("On/Off Sound");
        // The same shape drawn for the action that owns it is accepted as a first drawing.
        draw(overlay(edit), circle(0.85f));
        assertEquals(app().getString(R.string.inst2), instruction(edit));
    }

    @Test
    public void backDropsTheFirstDrawingAndReturnsWhereTheActionCameFrom() {
        CreateGesture screen = create("On/Off Sound");
        draw(overlay(screen), circle(1));
        screen.onBackPressed();
        // Back drops "temp"; for a toggle action it returns to SystemOptionOnOff.
        assertFalse(gestureFile().getGestureEntries().contains("temp"));
        next(SystemOptionOnOff.class);

        // For these names, an "Open" action goes back to AppSelection and a "Call" action to
        // ActionSelection.
        create("Open Camera").onBackPressed();
        next(AppSelection.class);
        create("Call Home@5550100").onBackPressed();
        next(ActionSelection.class);
    }
}
