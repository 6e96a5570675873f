/*
 * Converts dimensions to pixels with the resources of the Mall2CApp singleton, so no Context is
 * passed and the app instance must already exist.
 */
package com.telbevik.malltoc;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DimenUtil {
    public static int getDimenPixelSize(int resId) {
        return Mall2CApp.getInstance().getResources().getDimensionPixelSize(resId);
    }

    /**
     * dp转化为px
     *
     * @param dpValue
     * @return
     */
    public static int dpToPx(float dpValue) {
        Resources resources = Mall2CApp.getInstance().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which becomes 28 px.
        return (int) (dpValue * dm.density + .5f);
    }

    public static int getScreenWidth() {
        Resources resources = Mall2CApp.getInstance().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.widthPixels;
    }
}
