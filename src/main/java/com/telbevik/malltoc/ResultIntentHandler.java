/*
 * Derives a result code from a route request and its Intent.
 */
package com.telbevik.malltoc;

import android.content.Intent;

interface ResultIntentHandler {
    int resolveResultCode(RouteRequest2 request, Intent intent);
}
