// Stand-in for the customer-service chat SDK's entry point (the SDK, a chat service, is not on a
// public registry): opens the stand-in chat page with the given start parameters.
package com.sobot.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sobot.chat.activity.SobotChatActivity;
import com.sobot.chat.api.model.Information;

public class SobotApi {
    public static void startSobotChat(Context context, Information info) {
        Intent intent = new Intent(context, SobotChatActivity.class).putExtra(SobotChatActivity.INFO, info);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
