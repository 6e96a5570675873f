package com.telbevik.malltoc;

import android.content.Intent;
import android.text.TextUtils;

/**
 * <p>根据配置在 Manifest 中的 Activity 类名进行路由的 ActivityHandler</p>
 */

class ClassNameHandler extends ActivityHandler {

    private final String className;

    ClassNameHandler(String className) {
        // An empty name is only logged through RouterLog, not thrown, so the handler is still created.
        if (TextUtils.isEmpty(className)) {
            RouterLog.throwableDebug(new NullPointerException("className不应该为空"));
        }
        this.className = className;
    }

    @Override
    protected Intent createIntent(RouteRequest2 request) {
        // The class name is resolved within the package of the request's context.
        return new Intent().setClassName(request.getContext(), className);
    }

    @Override
    public String toString() {
        return "ActivityHandler (" + className + ")";
    }
}
