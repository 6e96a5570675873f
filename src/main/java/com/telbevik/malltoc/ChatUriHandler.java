/*
 * Route handler that accepts every request and opens a Sobot chat with a fixed title image and app
 * key. It reports code 200 to the callback right after starting the chat.
 */
package com.telbevik.malltoc;

import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;

public final class ChatUriHandler extends UriHandler {

    @Override
    protected void handle(RouteRequest2 request, SuccessCallback callback) {
        Information info = new Information();
        info.setTitleImgId(R.drawable.shape_ff5555_rect);
        info.setAppkey("YOUR_SOBOT_APP_KEY");
        SobotApi.startSobotChat(request.getContext(), info);
        callback.onResult(200);
    }

    @Override
    protected boolean canHandle(RouteRequest2 request) {
        return true;
    }
}
