/*
 * Static helpers that read device, telephony, network, memory, storage, CPU, battery and package
 * details and return them as strings or numbers. Most of them fall back to null, an empty string
 * or -1 when a system service is missing, a permission is not granted or a call throws, and they
 * log the error through Logger.error rather than rethrow it. getDeviceId is the only method with
 * shared state: it stores its result in the private preferences file MCSDKDevice, so later calls
 * return the same id. The package lists are serialized through JsonUtils.
 */
package com.telbevik.malltoc;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.webkit.WebSettings;

import androidx.core.content.PermissionChecker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

class DeviceInfo {

    static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }

    static boolean isListEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }

    @SuppressLint("HardwareIds")
    static String getSimSerialNumber(Context context) {
        try {
            // Returns null without the READ_PHONE_STATE permission or a telephony service; any
            // exception is logged and also yields null.
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            TelephonyManager tm = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            if (tm == null) {
                return null;
            }
            return tm.getSimSerialNumber();
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }

    @SuppressLint("HardwareIds")
    private static String getDeviceImei(Context context) {
        try {
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            TelephonyManager tm = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            if (tm == null) {
                return null;
            }
            // From API 26 (O) getImei is used; older versions fall back to getDeviceId.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return tm.getImei();
            }
            return tm.getDeviceId();
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    static int getCellId(Context context) {
        try {
            TelephonyManager tm = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            if (tm == null) {
                return -1;
            }

            // Only GSM phones yield a cell id; other phone types, a null location, a missing
            // service or any exception end at -1.
            if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                GsmCellLocation cellLocation = (GsmCellLocation) tm.getCellLocation();
                if (cellLocation != null) {
                    return cellLocation.getCid();
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return -1;
    }

    @SuppressLint("HardwareIds")
    static String getBluetoothAddress(Context context) {
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // Reads the adapter's private mService field through Reflector and calls getAddress on
            // it; an exception or a non-String result gives an empty string.
            Object object = new Reflector().on(bluetoothAdapter).field().get("mService");
            Object address = new Reflector().on(object).method().named("getAddress").invoke();
            if (address instanceof String) {
                return (String) address;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return "";
    }

    @SuppressLint("HardwareIds")
    static synchronized String getDeviceId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MCSDKDevice", Context.MODE_PRIVATE);
        String deviceId = sharedPreferences.getString("deviceId", null);
        // A stored non-empty id wins, so the fallbacks below run only until an id has been saved
        // in this preferences file.
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        String androidId = null;

        String imei = null;

        Charset charset = Charset.forName("UTF-8");
        // try 用imei获取，降级为androidId
        imei = getDeviceImei(context);
        if (!TextUtils.isEmpty(imei)) {
            // nameUUIDFromBytes gives a name-based UUID, so the same IMEI always maps to the same
            // id string.
            deviceId = UUID.nameUUIDFromBytes(imei.getBytes(charset)).toString();
        }

        if (TextUtils.isEmpty(deviceId)) {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // An empty ANDROID_ID and this one literal value are both rejected, so neither ever
            // becomes the id.
            if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)) {
                deviceId = UUID.nameUUIDFromBytes(androidId.getBytes(charset)).toString();
            }
        }

        if (TextUtils.isEmpty(deviceId)) {
            // Last fallback is a random UUID, which stays stable across calls only because of the
            // preferences cache.
            deviceId = UUID.randomUUID().toString();
        }

        // apply writes to disk in the background; the in-memory preferences already hold the
        // value, so the next call returns it.
        sharedPreferences.edit().putString("deviceId", deviceId).apply();
        return deviceId;
    }

    static String getNetworkType(Context context) {
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(context);
        String type;
        // Maps each listed NetworkUtils type to a label; any other value becomes UNKNOWN.
        switch (networkType) {
            case NETWORK_WIFI:
                type = "WIFI";
                break;
            case NETWORK_4G:
                type = "4G";
                break;
            case NETWORK_3G:
                type = "3G";
                break;
            case NETWORK_2G:
                type = "2G";
                break;
            case NETWORK_NO:
                type = "NONE";
                break;
            case NETWORK_ETHERNET:
                type = "ETHERNET";
                break;
            default:
                type = "UNKNOWN";
        }
        return type;
    }

    static String getNetworkOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns null when there is no telephony service, otherwise whatever the manager reports.
        if (manager != null) {
            return manager.getNetworkOperator();
        }
        return null;
    }

    static String getUserAgent(Context context) {
        String userAgent;
        // From API 17 the WebView default agent is used, and the http.agent system property is
        // used if that call throws; older versions read the property directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }

        StringBuilder sb = new StringBuilder();
        int length = userAgent.length();
        for (int i = 0; i < length; i++) {
            char c = userAgent.charAt(i);
            // Control characters up to 0x1f and every character from 0x7f up are written as a
            // backslash, u and four hex digits, so only printable ASCII remains; e.g. 'é' (0xe9)
            // becomes backslash-u00e9.
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    static String getWifiSsid(Context context) {
        if (context == null) {
            return "";
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A null context or a missing WifiManager gives an empty string, but a null connection
        // info gives null, so callers can receive either.
        if (wifiManager == null) return "";
        WifiInfo wifiInfo = null;
        try {
            wifiInfo = wifiManager.getConnectionInfo();
        } catch (Exception e) {
            Logger.error(e);
        }
        if (wifiInfo == null) return null;
        return wifiInfo.getSSID();
    }

    /**
     * Follows the same steps as getWifiSsid, with the same empty-string and null results, but
     * returns the BSSID.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    static String getWifiBssid(Context context) {
        if (context == null) {
            return "";
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) return "";
        WifiInfo wifiInfo = null;
        try {
            wifiInfo = wifiManager.getConnectionInfo();
        } catch (Exception e) {
            Logger.error(e);
        }
        if (wifiInfo == null) return null;
        return wifiInfo.getBSSID();
    }

    /**
     * Both memory methods fill a new MemoryInfo and return a byte count, or -1 when there is no
     * ActivityManager.
     */
    static long getTotalMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return -1;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem;
    }

    static long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return -1;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    static long getTotalStorage(Context context) {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        // Block count times block size, both held as long, so e.g. 8,000,000 blocks of 4096 bytes
        // give 32,768,000,000 without int overflow.
        return totalBlocks * blockSize;
    }

    static long getAvailableStorage(Context context) {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    static int getCpuMaxFreq() {
        StringBuilder sb = new StringBuilder();
        try {
            ProcessBuilder cmd = new ProcessBuilder("/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            InputStream in = cmd.start().getInputStream();
            // Output is appended in 24-byte chunks; for output shorter than the buffer, the trim
            // below strips the trailing newline and the buffer's unused zero bytes.
            byte[] re = new byte[24];
            while (in.read(re) != -1) {
                sb.append(new String(re));
            }
            in.close();
        } catch (IOException ex) {
            // On IOException the text becomes N/A, so parsing fails and the method returns -1.
            sb = new StringBuilder("N/A");
            Logger.error(ex);
        }
        String result = sb.toString().trim();
        int cur;
        try {
            // e.g. the text 1800000 parses to 1800000; anything non-numeric is logged and yields
            // -1.
            cur = Integer.parseInt(result);
        } catch (NumberFormatException e) {
            Logger.error(e);
            cur = -1;
        }
        return cur;
    }

    /**
     * Same read-and-parse steps as getCpuMaxFreq, applied to the minimum-frequency file.
     */
    static int getCpuMinFreq() {
        StringBuilder sb = new StringBuilder();
        try {
            ProcessBuilder cmd = new ProcessBuilder("/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
            InputStream in = cmd.start().getInputStream();
            byte[] re = new byte[24];
            while (in.read(re) != -1) {
                sb.append(new String(re));
            }
            in.close();
        } catch (IOException ex) {
            Logger.error(ex);
            sb = new StringBuilder("N/A");
        }
        String result = sb.toString().trim();
        int cur;
        try {
            cur = Integer.parseInt(result);
        } catch (NumberFormatException e) {
            Logger.error(e);
            cur = -1;
        }
        return cur;
    }

    /**
     * Reads only the first line of scaling_cur_freq; a missing file, or an empty one where
     * readLine returns null, is caught and leaves N/A, which ends at -1.
     */
    static int getCpuCurFreq() {
        String result = "N/A";
        try {
            FileReader fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            BufferedReader br = new BufferedReader(fr);
            try {
                result = br.readLine().trim();
            } finally {
                br.close();
            }
        } catch (Exception ex) {
            Logger.error(ex);
        }
        int cur;
        try {
            cur = Integer.parseInt(result);
        } catch (NumberFormatException e) {
            Logger.error(e);
            cur = -1;
        }
        return cur;
    }

    static String getProcessorName() {
        return readCpuInfo("Processor");
    }

    static String getHardwareName() {
        return readCpuInfo("Hardware");
    }

    private static String readCpuInfo(String colName) {
        String rst = null;

        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            String text = "";
            String[] array;
            while ((text = br.readLine()) != null) {
                // Takes the first line that contains colName anywhere and returns the text between
                // its first colon and any second colon, untrimmed, e.g. "Hardware : abc" gives "
                // abc". The result is null when no line matches, the file can't be read, or the
                // matching line has no colon.
                if (text.contains(colName)) {
                    try {
                        array = text.split(":");
                        rst = array[1];
                        break;
                    } catch (Exception ex) {
                        Logger.error(ex);
                    }
                    break;
                }
            }
            br.close();
        } catch (IOException ex) {
            Logger.error(ex);
        }
        return rst;
    }

    static String getRunningPackages(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return "";
        }
        // Asks for up to Integer.MAX_VALUE tasks and collects each base activity's package,
        // skipping empty names; duplicates are kept, and the list is returned as a JSON string.
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(Integer.MAX_VALUE);
        if (taskList == null) {
            return "";
        }
        List<String> packages = new LinkedList<String>();
        for (ActivityManager.RunningTaskInfo task : taskList) {
            String pkg = task.baseActivity.getPackageName();
            if (isNotEmpty(pkg)) {
                packages.add(pkg);
            }
        }
        return JsonUtils.toJson(packages);
    }

    /**
     * Lists every installed package name, queried with flags 0, as a JSON string; returns an empty
     * string only when the list itself is null.
     */
    static String getInstalledPackages2(Context context) {
        List<PackageInfo> packList = context.getPackageManager().getInstalledPackages(0);
        if (packList == null) {
            return "";
        }
        List<String> packages = new LinkedList<String>();
        for (PackageInfo packInfo : packList) {
            packages.add(packInfo.packageName);
        }
        return JsonUtils.toJson(packages);
    }

    static String getBatteryInfo(Context context) {
        StringBuilder builder = new StringBuilder();
        // Below API 21 nothing is read and an empty string is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            if (batteryManager == null) {
                return "";
            }

            int intCounter = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
            int intCurrentAverage = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE);
            int intCurrentNow = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
            int intScale = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            // e.g. a capacity of 85 gives percent:85%, and from API 26 ,status:2 is added, giving
            // percent:85%,status:2.
            builder.append("percent:").append(intScale).append("%");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int intStatus = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS);
                builder.append(",status:").append(intStatus);
            }
        }

        return builder.toString();
    }

    static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

}
