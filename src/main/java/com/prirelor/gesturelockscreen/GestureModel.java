/*
 * Pairs a stored gesture with its library entry name. The display form drops everything from the
 * first "@" in names containing "Call", matching how CreateGesture shows them.
 */
package com.prirelor.gesturelockscreen;

import android.gesture.Gesture;

public class GestureModel {

    private Gesture gesture;
    private String name;

    public GestureModel(Gesture gesture, String name) {
        this.gesture = gesture;
        this.name = name;
    }

    public Gesture getGesture() {
        return gesture;
    }

    public String getDisplayName() {
        if (name.contains("Call")) {
            String[] items = name.split("@");
            return items[0];
        } else {
            return name;
        }
    }

    public String getentryname() {
        return name;
    }

}
