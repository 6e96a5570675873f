/*
 * Subclass of JPush's JCommonService that passes stopService and startForegroundService straight
 * to the superclass and adds only a non-null check to bindService.
 */
package com.telbevik.malltoc.push;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;

import cn.jpush.android.service.JCommonService;

import kotlin.jvm.internal.Intrinsics;

public final class McPushService extends JCommonService {

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        // A null conn throws, with the parameter name "conn" in the message, before the superclass
        // is reached.
        Intrinsics.checkParameterIsNotNull(conn, "conn");
        return super.bindService(service, conn, flags);
    }

    @Override
    public ComponentName startForegroundService(Intent service) {
        return super.startForegroundService(service);
    }
}
