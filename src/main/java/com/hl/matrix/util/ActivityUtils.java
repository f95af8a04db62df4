/*
 * Reports whether an activity exists and has not begun finishing.
 */
package com.hl.matrix.util;

import android.app.Activity;

public class ActivityUtils {

    public static boolean isActivityAlive(Activity act) {
        return act != null && !act.isFinishing();
    }
}
