package com.telbevik.malltoc;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device facts for the risk report (LogRecordFiller.buildDeviceInfo). Each reader returns null
 * (or false) when the fact cannot be had: no permission, no service, or a call that throws.
 */
final class DeviceUtils {
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"
    };

    private DeviceUtils() {
    }

    /**
     * The IMEI (the device id below API 26); needs READ_PHONE_STATE.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    static String imei(Context context) {
        TelephonyManager tm = telephony(context);
        if (tm == null || !hasPhoneState(context)) {
            return null;
        }
        try {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }

    /**
     * The install channel, from the application's meta-data "UMENG_CHANNEL".
     */
    static String channel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return null;
            }
            Object channel = metaData.get("UMENG_CHANNEL");
            return channel == null ? null : String.valueOf(channel);
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }

    static String versionName(Context context) {
        return AppUtils.getVersionName(context);
    }

    /**
     * The hardware address as "aa:bb:cc:dd:ee:ff": of the Wi-Fi interface (wlan0) when wlanOnly,
     * else of the first interface that has one.
     */
    static String mac(boolean wlanOnly) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (wlanOnly && !"wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] address = networkInterface.getHardwareAddress();
                if (address == null || address.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : address) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    /**
     * True when an su binary is found in one of the usual places.
     */
    static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * packageName when that package is installed on the device, else null.
     */
    static String getPackageName(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return packageName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The hardware serial number; from API 26 on it needs READ_PHONE_STATE.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    static String serial(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return hasPhoneState(context) ? Build.getSerial() : null;
            }
            return Build.SERIAL;
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }

    /**
     * The name of the SIM's operator.
     */
    static String carrier(Context context) {
        TelephonyManager tm = telephony(context);
        return tm == null ? null : tm.getSimOperatorName();
    }

    static int getScreenHeight(Context context) {
        return AppUtils.getScreenHeight(context);
    }

    static int getScreenWidth(Context context) {
        return AppUtils.getScreenWidth(context);
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static boolean hasPhoneState(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
