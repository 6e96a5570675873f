/*
 * Route interceptor that lets a request through at once for a logged-in user. Otherwise it opens
 * the login page and resumes the request when a login event is posted on the bus. The session
 * comes from the service locator, so UserSession must be registered before any interception runs.
 */
package com.telbevik.malltoc;

import androidx.lifecycle.Observer;

/**
 * 登录的拦截器
 */
public final class LoginInterceptor implements RouteInterceptor {

    @Override
    public void intercept(RouteRequest2 request, SuccessCallback callback) {
        if (isLoggedIn()) {
            callback.onSuccess();
        } else {
            final String loginEventKey = LoginEvent.class.getSimpleName();
            // The observer is registered before the login page opens, so a login event cannot be
            // posted before anything listens for it.
            final LoginInterceptor.LoginObserver observer = new LoginInterceptor.LoginObserver(callback, loginEventKey);
            LiveDataBus.getInstance().observeForever2(loginEventKey,
                    observer);

            Router.open(request.getContext(), "mall2c:///login"); //打开登录Activity
        }
    }

    private boolean isLoggedIn() {
        UserSession service = (UserSession) ServiceLocator.getService(UserSession.class);

        return service.isLoggedIn();
    }

    public final static class LoginObserver implements Observer {
        final SuccessCallback callback;
        final String eventName;

        @Override
        public void onChanged(Object t) {
            onLoginSuccess((LoginEvent) t);
        }

        public void onLoginSuccess(LoginEvent event) {
            callback.onSuccess();
            // Unregistering after the first event means the callback fires once per interception.
            LiveDataBus.getInstance().unobserve(eventName, this);
        }

        LoginObserver(SuccessCallback callback, String eventName) {
            super();
            this.callback = callback;
            this.eventName = eventName;
        }
    }
}
