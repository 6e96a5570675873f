/*
 * Routes a request to one fixed Activity class: the class given at construction is paired with the
 * request's context to build an explicit Intent, and toString names the class for logs.
 */
package com.telbevik.malltoc;

import android.app.Activity;
import android.content.Intent;

/**
 * <p>根据 Activity Class 进行路由的 ActivityHandler</p>
 */

class ActivityClassHandler extends ActivityHandler {

    protected final Class<? extends Activity> activityClass;

    ActivityClassHandler(Class<? extends Activity> activityClass) {
        this.activityClass = activityClass;
    }

    @Override
    protected Intent createIntent(RouteRequest2 request) {
        return new Intent(request.getContext(), activityClass);
    }

    @Override
    public String toString() {
        return "ActivityHandler (" + activityClass.getSimpleName() + ")";
    }
}
