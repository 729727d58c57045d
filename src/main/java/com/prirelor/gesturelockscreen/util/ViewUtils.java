/*
 * Helper that returns a view of an activity by its resource id.
 */
package com.prirelor.gesturelockscreen.util;

import android.app.Activity;
import android.view.View;

public class ViewUtils {

    public static View get(Activity activity, int id) {
        return activity.findViewById(id);
    }
}
