/*
 * Gates a route behind login. If the user session reports logged in, the callback runs at once.
 * Otherwise a listener is registered on the login event channel and the login page is opened. On
 * the first login event, the listener calls the callback only if the event's value is true, then
 * removes itself whatever the value. A false event therefore never resumes the route.
 */
package com.telbevik.malltoc;

import androidx.lifecycle.Observer;
import kotlin.jvm.internal.Intrinsics;

public final class LoginGuard implements RouteInterceptor {
    @Override
    public void intercept(RouteRequest2 request, SuccessCallback callback) {
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(callback, "callback");
        if (isLoggedIn()) {
            callback.onSuccess();
        } else {
            // The bus key is the channel LoginEvent posts under.
            String loginEventKey = "0oOBo00Oo00oOBo0";
            // The listener is registered before the login page opens, so an event posted as soon
            // as login finishes is not missed.
            LiveDataBus.getInstance().observeForever2(loginEventKey, new Observer<LoginEvent>() {
                @Override
                public void onChanged(LoginEvent loginEvent) {
                    onLoginEvent(loginEvent);
                }

                public void onLoginEvent(LoginEvent loginEvent) {
                    AppLogger.logDebug("loginEvent=" + (loginEvent != null ? loginEvent.getValue() : null));
                    if (loginEvent != null) {
                        Boolean data = loginEvent.getValue();
                        Intrinsics.checkNotNullExpressionValue(data, "data");
                        if (data) {
                            callback.onSuccess();
                        }
                    }
                    // Unregistering inside the handler makes it one-shot; otherwise a later login
                    // would call this old request's callback again.
                    LiveDataBus.getInstance().unobserve(loginEventKey, this);
                }
            });
            Router.open(request.getContext(), "mall2c:///login");
        }
    }

    private final boolean isLoggedIn() {
        // A missing UserSession service raises a NullPointerException rather than being treated as
        // logged out.
        UserSession sessionStore2 = ServiceLocator.get(UserSession.class);
        if(sessionStore2 ==null){
            Intrinsics.throwNpe();
        }
        Intrinsics.checkNotNullExpressionValue(sessionStore2, "MCServiceManager.getServ…serService::class.java)!!");
        return sessionStore2.isLoggedIn();
    }
}
