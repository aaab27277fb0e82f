/*
 * Reads the pixel width and height from the resources' current display metrics, fresh on each
 * call.
 */
package com.dorronix.ui;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtils {
    /**
     * {width, height} of the screen in pixels.
     */
    public static int[] getScreen(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
