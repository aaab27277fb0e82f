package com.dorronix.sdk;

import android.content.Context;

public class Utils {
    /**
     * dp to whole pixels by the display density.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
