/*
 * Sends the OS release, device model and push registration ID to the message API and only logs the
 * outcome; nothing is retried or stored. bind builds the request from Build and JPush, gets the
 * API from the network manager found through ServiceLocator, and hands the call to ObservableUtil
 * with a callback.
 */
package com.telbevik.malltoc.push;

import android.content.Context;
import android.os.Build;

import cn.jpush.android.api.JPushInterface;

import com.telbevik.malltoc.ApiResponse;
import com.telbevik.malltoc.RequestCallback;
import com.telbevik.malltoc.AppLogger;
import com.telbevik.malltoc.MessageApi;
import com.telbevik.malltoc.NetManagerApi;
import com.telbevik.malltoc.ObservableUtil;
import com.telbevik.malltoc.PushRequestParam;
import com.telbevik.malltoc.ServiceLocator;

/**
 * Binds this device's push registration to the user who just logged in (/message/device-bind),
 * so the shop's pushes reach them.
 */
public final class DeviceBinder {

    private DeviceBinder() {
    }

    public static void bind(Context context) {
        // The registration ID is read from JPush at call time, and the request is built before any
        // network work starts.
        final PushRequestParam param = new PushRequestParam(Build.VERSION.RELEASE, Build.MODEL,
                JPushInterface.getRegistrationID(context));
        MessageApi api = ServiceLocator.get(NetManagerApi.class).getService(MessageApi.class);
        ObservableUtil.subscribe(api.bindDevice(param), new RequestCallback<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> response) {
                // param is final so that this callback can log it; the logged text comes from
                // PushRequestParam's toString.
                AppLogger.logDebug("device bound: " + param);
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.logError("device bind failed: " + e);
            }
        });
    }
}
