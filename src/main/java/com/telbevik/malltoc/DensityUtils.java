package com.telbevik.malltoc;

import android.content.res.Resources;

/**
 * Converts density-independent pixels to pixels with the screen's density (no context needed).
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    /** Rounded to the nearest pixel: 0.5dp on a 3x screen gives 2px. */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
