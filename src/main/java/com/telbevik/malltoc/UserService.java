/*
 * Receives API results, and when the error carries code 2100001 it clears the user session and
 * opens the login route.
 */
package com.telbevik.malltoc;

import android.content.Context;

public final class UserService implements ResultCallback<ApiResponse<?>> {
    @Override
    public void onResult(ApiResponse<?> response) {
        // A null response or a null error leaves code null, so the check below does nothing.
        BaseResponse baseResponse = response != null ? response.getError() : null;
        Integer code = baseResponse != null ? baseResponse.getCode() : null;
        if (code != null && code.intValue() == 2100001) {
            UserSession sessionStore = (UserSession) ServiceLocator.getService(UserSession.class);
            sessionStore.clearSession();
            // The route is opened from the application context with the given intent flags.
            Router.open((Context) Mall2CApp.getInstance(), "mall2c:///login").flags(805306368).start();
        }
    }
}
