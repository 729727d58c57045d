/*
 * Records a gesture for the action named by the "name" intent extra in two passes. The first
 * stroke is rejected if it looks like a gesture stored for another action; otherwise it is stored
 * as a "temp" entry. A second stroke must then be recognized as "temp" before the gesture is saved
 * under the action name. The instruction text is the state: inst1 means the first pass and inst2
 * means confirmation. The gesture library in the external files directory is loaded once and saved
 * after each change, and leaving removes "temp".
 */
package com.prirelor.gesturelockscreen;

import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.prirelor.gesturelockscreen.util.ClsCommon;
import com.prirelor.gesturelockscreen.util.Pref;

import java.util.ArrayList;

public class CreateGesture extends AppCompatActivity implements GestureOverlayView.OnGestureListener, GestureOverlayView.OnGesturePerformedListener {
    /**
     * Gesture store backed by gesture.txt, holding one entry per action name plus the transient
     * "temp" entry used between the two passes.
     */
    public GestureLibrary lib;
    TextView tvInstraction, tvname;
    ImageButton btnSave;
    RelativeLayout rlback;
    Gesture newGesture;
    /**
     * Becomes true only once a confirmation stroke is recognized as "temp"; the save button reads
     * it.
     */
    Boolean ismatched = false;
    String currantname;
    /**
     * Entry names copied right after loading, so entries added later in this screen are not in it.
     */
    private ArrayList<String> gestureData;
    GestureOverlayView gestureOverlayView;
    /**
     * Brush colour string from Pref; Color.parseColor throws IllegalArgumentException if its
     * format is not recognized.
     */
    String currantcolor = "";
    ImageView prevImage;
    InterstitialAd mInterstitialAd;

    RelativeLayout rlAdContainer;
    Pref pref;
    public void bindAdvertisement() {
        ClsCommon.GetAdRequest(CreateGesture.this);

    }


    private void setupInterstialAd() {
        ClsCommon.GetAdRequest(CreateGesture.this);
    }

    AdView mAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        pref = new Pref(this);
        currantcolor = pref.getBrushColor();
        // The inflated layout is placed inside the overlay, so strokes are captured over the whole
        // screen and views are found through factory.
        gestureOverlayView = new GestureOverlayView(this);
        gestureOverlayView.setGestureColor(Color.parseColor(currantcolor));
        gestureOverlayView.setUncertainGestureColor(Color.parseColor(currantcolor));
        View factory = getLayoutInflater().inflate(
                R.layout.activity_create_gesture, null);
        gestureOverlayView.addView(factory);
        gestureOverlayView.addOnGesturePerformedListener(this);
        gestureOverlayView.addOnGestureListener(this);
        lib = GestureLibraries.fromFile(getExternalFilesDir(null) + "/gesture.txt");
        lib.load();
        setContentView(gestureOverlayView);

        ClsCommon.log("pref color:", pref.getBrushColor());

        tvInstraction = factory.findViewById(R.id.tvInstraction);
        tvname = factory.findViewById(R.id.tvname);
        btnSave = factory.findViewById(R.id.btnSave);
        prevImage = factory.findViewById(R.id.prevImage);
        // The extra must be present, because the contains call below would throw on null.
        currantname = getIntent().getStringExtra("name");
        rlback = factory.findViewById(R.id.rlback);
        getAllGesturenameList();
        // Only the part before the first "@" is shown for "Call" names, so "Call A@B" displays as
        // "Call A".
        if (currantname.contains("Call")) {
            String[] items = currantname.split("@");
            tvname.setText(items[0]);
        } else {
            tvname.setText(currantname);

        }


        // Both stay hidden until a first stroke has been stored as "temp".
        btnSave.setVisibility(View.GONE);
        rlback.setVisibility(View.GONE);
        rlback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Resetting clears the drawn stroke and returns to the first pass. The "temp"
                // entry is removed only in memory here; the file keeps it until the next save.
                gestureOverlayView.cancelClearAnimation();
                gestureOverlayView.clear(true);

                tvInstraction.setText(CreateGesture.this.getString(R.string.inst1));
                rlback.setVisibility(View.GONE);
                btnSave.setVisibility(View.GONE);
                lib.removeEntry("temp");
                ismatched = false;
                newGesture = null;
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClsCommon.log("ismatched:", String.valueOf(ismatched));
                // The button saves only after a confirmation stroke has set ismatched.
                if (ismatched) {
                    lib.addGesture(currantname, newGesture);
                    if (lib.save()) {
                        Toast.makeText(CreateGesture.this, "Successfull.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        //Initialize AdMob
        MobileAds.initialize(this, ClsCommon.ADV_APP_ID);

        //Advertisement
        rlAdContainer = findViewById(R.id.adviewbanner);
        bindAdvertisement();
        setupInterstialAd();

    }

    @Override
    public void onBackPressed() {
        // Removing "temp" and saving before leaving keeps the stored library free of the
        // intermediate entry.
        lib.removeEntry("temp");
        lib.save();
        backIntent();
    }

    public void backIntent() {
        // Checks run in order, so a name containing both "On/Off" and "Open" goes to
        // SystemOptionOnOff; any other name goes to ActionSelection.
        if (currantname.contains("On/Off")) {
            Intent intent = new Intent(CreateGesture.this, SystemOptionOnOff.class);
            startActivity(intent);
            finish();
        } else if (currantname.contains("Open")) {

            Intent intent = new Intent(CreateGesture.this, AppSelection.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(CreateGesture.this, ActionSelection.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Puts the last gesture under "temp" into newGesture, shows the reset control and draws a
     * preview. Any exception is printed and the preview is left as it was.
     */
    private void getGestureData() {
        try {
            ArrayList<Gesture> gestures = lib.getGestures("temp");
            for (Gesture gesture : gestures) {
                newGesture = gesture;
            }
            rlback.setVisibility(View.VISIBLE);
            if (newGesture != null) {
                // Draws a 30x30 preview with a 3-pixel inset in opaque yellow.
                Bitmap bitmap = newGesture.toBitmap(30, 30, 3, Color.YELLOW);
                prevImage.setImageBitmap(bitmap);
                prevImage.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds gestureData from the library's entry names; on an exception the list may be partial
     * or empty.
     */
    private void getAllGesturenameList() {
        try {
            gestureData = new ArrayList<>();
            ClsCommon.log("Gesture size:", String.valueOf(lib.getGestureEntries().size()));
            for (String entry : lib.getGestureEntries()) {
                gestureData.add(entry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {

    }

    @Override
    public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {
        // The brush colour is reapplied at stroke start, and the overlay's gesture at that moment
        // becomes newGesture.
        overlay.setGestureColor(Color.parseColor(currantcolor));
        overlay.setUncertainGestureColor(Color.parseColor(currantcolor));
        newGesture = overlay.getGesture();
    }

    @Override
    public void onGesture(GestureOverlayView overlay, MotionEvent event) {
        overlay.setGestureColor(Color.parseColor(currantcolor));
        overlay.setUncertainGestureColor(Color.parseColor(currantcolor));
    }

    @Override
    public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {
        ClsCommon.log("onGestureEnded ", "Called.");
        // The stroke turns blue while it is evaluated; the brush colour is restored at the end of
        // this method.
        overlay.setGestureColor(Color.BLUE);
        overlay.setUncertainGestureColor(Color.BLUE);

        if (tvInstraction.getText().toString().equalsIgnoreCase(CreateGesture.this.getString(R.string.inst1))) {
            ArrayList<Prediction> predictions = lib.recognize(overlay.getGesture());
            ClsCommon.log("recognize size:", String.valueOf(predictions.size()));
            Boolean isExist = false;

            if (predictions.size() > 0) {
                for (int i = 0; i < predictions.size(); i++) {
                    Prediction prediction = predictions.get(i);
                    ClsCommon.log("prediction.score:", String.valueOf(prediction.score));
                    // Above 1.2 a prediction counts as a conflict only if isgestureavailable
                    // confirms the name belongs to another action. For example, a score of 2.0 for
                    // "Open X" while creating "Call A@B" shows the toast, clears the stroke and
                    // stays in the first pass.
                    if (prediction.score > 1.2) {
                        ClsCommon.log("prediction.name:", String.valueOf(prediction.name));
                        if (isgestureavailable(prediction.name)) {
                            Toast.makeText(this, "Gesture Already Register for:" + prediction.name, Toast.LENGTH_SHORT).show();
                            overlay.cancelClearAnimation();
                            overlay.clear(true);
                            isExist = true;
                            break;
                        }
                    }
                }
            }

            // With no conflict, the stroke is stored and saved as "temp", the preview is built
            // from it, and the text switches to inst2.
            if (!isExist) {
                tvInstraction.setText(CreateGesture.this.getString(R.string.inst2));
                btnSave.setVisibility(View.GONE);
                lib.addGesture("temp", overlay.getGesture());
                lib.save();
                getGestureData();
                overlay.cancelClearAnimation();
                overlay.clear(true);
            }
        } else if (tvInstraction.getText().toString().equalsIgnoreCase(CreateGesture.this.getString(R.string.inst2))) {
            ArrayList<Prediction> predictions = lib.recognize(overlay.getGesture());
            ClsCommon.log("recognize size:", String.valueOf(predictions.size()));
            ClsCommon.log("create Gesture size:", String.valueOf(lib.getGestureEntries().size()));

            if (predictions.size() > 0) {
                for (int i = 0; i < predictions.size(); i++) {
                    Prediction prediction = predictions.get(i);
                    ClsCommon.log("prediction.name:", String.valueOf(prediction.name));
                    ClsCommon.log("prediction.score:", String.valueOf(prediction.score));
                    // Confirmation uses a stricter threshold of 1.3, and only a match on "temp"
                    // counts; strong matches to other entries are passed over.
                    if (prediction.score > 1.3) {
                        String name = prediction.name;
                        if (name.equalsIgnoreCase("temp")) {
                            ismatched = true;
                            // Any older gesture for this action is replaced: "temp" and the old
                            // entry are removed, then newGesture, last set in onGestureStarted, is
                            // added.
                            lib.removeEntry("temp");
                            lib.removeEntry(currantname);
                            lib.addGesture(currantname, newGesture);
                            if (lib.save()) {
                                Toast.makeText(this, "Gesture added successfully !", Toast.LENGTH_SHORT).show();
                            }
                            Intent intent = new Intent(CreateGesture.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                            // finish() does not end this method, so "temp" is removed and saved
                            // again before the loop stops.
                            lib.removeEntry("temp");
                            lib.save();
                            break;
                        }
                    }
                }
            }
            // When no prediction above 1.3 named "temp", the stroke is cleared and the screen
            // stays in the confirmation pass.
            if (!ismatched) {
                Toast.makeText(this, "Gesture Not Matched!", Toast.LENGTH_SHORT).show();
                overlay.cancelClearAnimation();
                overlay.clear(true);
            }
        }
        overlay.setGestureColor(Color.parseColor(currantcolor));
        overlay.setUncertainGestureColor(Color.parseColor(currantcolor));
    }


    @Override
    public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {

    }

    /**
     * Case-insensitive check against the snapshot in gestureData. It is true only for a stored
     * name other than currantname, so redrawing this action's own existing gesture is not treated
     * as a conflict.
     */
    public boolean isgestureavailable(String name) {
        boolean returnval = false;
        if (gestureData != null && gestureData.size() > 0) {
            for (int i = 0; i < gestureData.size(); i++) {
                if (gestureData.get(i).equalsIgnoreCase(name)) {
                    if (!gestureData.get(i).equalsIgnoreCase(currantname)) {
                        returnval = true;
                        break;
                    }
                }
            }
        }
        return returnval;
    }

}
