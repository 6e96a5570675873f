/*
 * Static helpers that use the context's display metrics to turn dp and sp into whole pixels and to
 * give the screen size. They also read the app's own version name and the OS release, report
 * whether an active network is connected, and pass device queries on to DeviceInfo. Several
 * methods are other names for another method and return the same result. No state is kept, so each
 * call reads the context again.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Sizes in pixels, screen size, app version and the device facts (DeviceInfo) that requests carry.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /**
     * Multiplies dp by the display density and rounds to the nearest pixel. At density 2.75, 10 dp
     * is 27.5, which rounds to 28.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context)));
    }

    /**
     * dp2px and dip2px are other names for dpToPx and return the same value.
     */
    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * Uses the scaled density, so the result also follows the user's font size setting.
     */
    public static int spToPx(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context)));
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getWindowWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Looks up the app's own package with no flags. If the package manager cannot find it, this
     * returns an empty string rather than throwing.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceId(Context context) {
        return DeviceInfo.getDeviceId(context);
    }

    public static String getSerialNumber(Context context) {
        return DeviceInfo.getSimSerialNumber(context);
    }

    public static String getNetworkType(Context context) {
        return DeviceInfo.getNetworkType(context);
    }

    public static String getNetworkOperator(Context context) {
        return DeviceInfo.getNetworkOperator(context);
    }

    /**
     * Returns false when the connectivity service is unavailable, when no network is active, or
     * when the active network is not yet connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }
}
