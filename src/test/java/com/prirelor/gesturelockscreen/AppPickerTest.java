/*
 * End-to-end test of choosing an app as the action. Three packages are installed, and the app-list
 * service that MainActivity starts is run by hand. The test then walks from the main screen to the
 * picker. The list fills in only after the progress view goes away, so the test polls for that. It
 * expects only apps with a launcher activity in the list, and expects a click on one to open
 * CreateGesture as "Open <label>".
 */
package com.prirelor.gesturelockscreen;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prirelor.gesturelockscreen.AppListFile.LoadAppListService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppPickerTest extends AppTest {

    @Test
    public void thePickerListsLaunchableAppsAndOpensCreateGestureForThePickedOne() throws Exception {
        install("com.example.camera", "Camera", true);
        install("com.example.notes", "Notes", true);
        // Daemon has no launcher filter, so it must not appear in the list.
        install("com.example.daemon", "Daemon", false);

        MainActivity main = start(MainActivity.class);
        // Robolectric does not run a started service by itself, so it is built from the intent
        // MainActivity sent and given one start command.
        Robolectric.buildService(LoadAppListService.class, startedService(LoadAppListService.class))
                .create().startCommand(0, 1);
        main.findViewById(R.id.btnAdd).performClick();
        follow(ActionSelection.class).findViewById(R.id.rlOpenApp).performClick();
        AppSelection picker = follow(AppSelection.class);

        View progress = picker.findViewById(R.id.progress_container);
        // At most 500 rounds of a 10 ms sleep and a looper idle, so at least 5 s of real time,
        // before the list is read as it stands.
        for (int i = 0; i < 500 && progress.getVisibility() != View.GONE; i++) {
            Thread.sleep(10);
            idle();
        }
        ListView list = picker.findViewById(R.id.lv_folder);
        List<String> labels = new ArrayList<>();
        View camera = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built through the adapter, so they exist even though the ListView is never
            // laid out; the Camera row is kept for the click.
            View row = list.getAdapter().getView(i, null, list);
            labels.add(((TextView) row.findViewById(R.id.tvfoldername)).getText().toString());
            camera = labels.get(i).equals("Camera") ? row : camera;
        }
        assertTrue(labels.toString(), labels.contains("Camera") && labels.contains("Notes"));
        assertTrue(labels.toString(), !labels.contains("Daemon"));

        // If Camera were missing, the assertion above would already have failed, so camera is not
        // null here.
        camera.performClick();
        CreateGesture create = follow(CreateGesture.class);
        assertEquals("Open Camera", ((TextView) create.findViewById(R.id.tvname)).getText().toString());
        picker.onBackPressed();
        // Back from the picker is expected to return to ActionSelection.
        next(ActionSelection.class);
    }
}
