package com.telbevik.malltoc;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

class LogRecordFiller {
    // 填充所有单例能用的参数
    static AnalysisEvent fillRecord(AnalysisEvent event, Config config) {
        Application application = config.application;
        EventInfo deviceInfo = config.deviceInfo;
        // 自定义参数
        if (config.extraFields != null) {
            Map<String, Object> params = event.params;
            if (params == null) {
                params = new LinkedHashMap<>();
            }
            config.extraFields.onParamsReady(params);
            event.params = params;
        }
        // 自定义头部参数
        if (config.extraHeaders != null) {
            Map<String, Object> extra = event.extra;
            if (extra == null) {
                extra = new LinkedHashMap<>();
            }
            config.extraHeaders.onParamsReady(extra);
            event.extra = extra;
        }
        // DeviceInfo填充
        event.net = DeviceInfo.getNetworkType(application);
        event.mno = DeviceInfo.getNetworkOperator(application);
        event.cityId = deviceInfo.getType();
        event.areaId = deviceInfo.getCityId();
        event.latitude = deviceInfo.getLatitude();
        event.longitude = deviceInfo.getLongitude();
        event.uid = deviceInfo.getTimestamp();
        event.passportId = deviceInfo.getUid();
        event.openId = deviceInfo.getSpm();
        event.appId = deviceInfo.getPageId();
        event.appVersion = deviceInfo.getUrl();
        event.appRuntime = "native";
        event.appSystem = "android";
        event.sn = DeviceInfo.getSimSerialNumber(application);
        event.deviceId = DeviceInfo.getDeviceId(application);
        event.sdkVer = "2.0";
        event.os = Build.BRAND + "," + Build.MODEL;
        event.osVersion = Build.VERSION.RELEASE;
        return event;
    }

    static DeviceInfoProto.DeviceReport.DeviceInfo buildDeviceInfo(DeviceInfoProto.DeviceReport.DeviceInfo.Builder builder, Context context, EventInfo eventInfo) {
        final long now = System.currentTimeMillis();
        return builder
                .setEvent(2)
                .setPriority((int) eventInfo.getTimestamp())
                .setServerTime(eventInfo.getUid())
                .setDeviceId(DeviceInfo.nullToEmpty(DeviceUtils.imei(context)))
                .setDeviceName(DeviceInfo.nullToEmpty(Build.MODEL))
                .setMno(DeviceInfo.nullToEmpty(DeviceInfo.getNetworkOperator(context)))
                .setChannel(DeviceInfo.nullToEmpty(DeviceUtils.channel(context)))
                .setPageName(DeviceInfo.nullToEmpty(DeviceUtils.versionName(context)))
                .setPageUrl(DeviceInfo.nullToEmpty(DeviceInfo.getWifiSsid(context)))
                .setRefererUrl(DeviceInfo.nullToEmpty(DeviceInfo.getWifiBssid(context)))
                .setTitle(DeviceInfo.nullToEmpty(eventInfo.getLatitude()))
                .setKeyword(DeviceInfo.nullToEmpty(eventInfo.getLongitude()))
                .setCategory(DeviceInfo.nullToEmpty(context.getPackageName()))
                .setPageType(eventInfo.getPageId())
                .setSource(DeviceInfo.nullToEmpty(eventInfo.getUrl()))
                .setMedium(DeviceInfo.nullToEmpty(DeviceUtils.mac(true)))
                .setCampaign(DeviceInfo.nullToEmpty(DeviceInfo.getNetworkType(context)))
                .setContent(String.valueOf(DeviceInfo.getCellId(context)))
                .setTerm(DeviceInfo.nullToEmpty(DeviceInfo.getBluetoothAddress(context)))
                .setEnabled(DeviceUtils.isRooted())
                .setVisible(!TextUtils.isEmpty(DeviceUtils.getPackageName(context, "de.robv.android.xposed.installer")))
                .setDeviceModel(DeviceInfo.nullToEmpty(DeviceUtils.serial(context)))
                .setDeviceBrand(DeviceInfo.nullToEmpty(DeviceUtils.carrier(context)))
                .setCityName(DeviceInfo.nullToEmpty(Build.VERSION.RELEASE))
                .setProvinceName(DeviceUtils.getScreenHeight(context) + "x" + DeviceUtils.getScreenWidth(context))
                .setCountryName(DeviceInfo.nullToEmpty(Build.BRAND + " " + Build.MODEL))
                .setStreet(DeviceInfo.nullToEmpty(Build.TAGS))
                .setShopName(DeviceInfo.nullToEmpty(DeviceInfo.getBatteryInfo(context)))
                .setShopId(DeviceInfo.nullToEmpty(Locale.getDefault().getLanguage()))
                .setSkuId(DeviceInfo.nullToEmpty(TimeZone.getDefault().getID()))
                .setEndTime(SystemClock.elapsedRealtime())
                .setDuration(now)
                .setLastActiveTime(DeviceInfo.getTotalMemory(context))
                .setFirstActiveTime(DeviceInfo.getAvailableMemory(context))
                .setSequence(DeviceInfo.getTotalStorage(context))
                .setTotalCount(DeviceInfo.getAvailableStorage(context))
                .setWidth(DeviceInfo.getCpuMaxFreq())
                .setHeight(DeviceInfo.getCpuMinFreq())
                .setDensity(DeviceInfo.getCpuCurFreq())
                .setOrderId(DeviceInfo.nullToEmpty(DeviceInfo.getProcessorName()))
                .setCouponId(DeviceInfo.nullToEmpty(DeviceInfo.getHardwareName()))
                .setPayType(DeviceInfo.nullToEmpty(DeviceInfo.getRunningPackages(context)))
                .setChannelCode(DeviceInfo.nullToEmpty(DeviceInfo.getInstalledPackages2(context)))
                .setDebug(!TextUtils.isEmpty(DeviceUtils.getPackageName(context, "com.tencent.mm")))
                .setRetryCount((int) (now - builder.getClientTime()))
                .build();
    }


}
