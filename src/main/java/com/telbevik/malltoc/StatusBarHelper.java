package com.telbevik.malltoc;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;

/**
 * Colours of the status and navigation bars, and the room the status bar takes.
 */
public final class StatusBarHelper {
    private StatusBarHelper() {
    }

    /**
     * Draws the page under the status bar, in the given colours; lightStatusBar asks for dark
     * status icons.
     */
    public static void setStatusBar(Activity activity, int statusColorRes, int navigationColorRes, boolean lightStatusBar) {
        Window window = activity.getWindow();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (lightStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        setStatusBarColor(activity, statusColorRes, navigationColorRes);
    }

    public static void setStatusBarColor(Activity activity, int statusColorRes, int navigationColorRes) {
        Window window = activity.getWindow();
        window.setStatusBarColor(ContextCompat.getColor(activity, statusColorRes));
        window.setNavigationBarColor(ContextCompat.getColor(activity, navigationColorRes));
    }

    public static void setStatusBarColors(Activity activity, int statusColorRes, int navigationColorRes) {
        setStatusBarColor(activity, statusColorRes, navigationColorRes);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dp2px(context, 24);
    }

    /** Keeps a title bar drawn under the status bar clear of it. */
    public static void setupTitleBar(Activity activity, View titleBar) {
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + getStatusBarHeight(activity),
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
