package com.telbevik.malltoc;

import android.content.Intent;

/**
 * 跳转域 Intent 的拦截器。
 */

interface IntentFilter {

    /**
     * 返回是否可以处理该 intent
     */
    boolean shouldHandle(RouteRequest2 request, Intent intent);

}
