/*
 * Receives JPush notification-open events and passes the context and the notification's content to
 * Router.openNotification, with null content when there is no message.
 */
package com.telbevik.malltoc.push;

import android.content.Context;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import kotlin.jvm.internal.Intrinsics;
import com.telbevik.malltoc.Router;

public final class McPushReceiver extends JPushMessageReceiver {

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        super.onNotifyMessageOpened(context, message);
        // A null context throws a NullPointerException through Kotlin's Intrinsics before any
        // routing happens.
        if (context == null) {
            Intrinsics.throwNpe();
        }
        Router.openNotification(context, message != null ? message.notificationContent : null);
    }
}
