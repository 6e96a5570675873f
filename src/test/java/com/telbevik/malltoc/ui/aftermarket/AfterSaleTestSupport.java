/*
 * Starts an after-sale route through Router with parameters filled in by the caller, then returns
 * the intent that was started, or null if the route started nothing.
 */
package com.telbevik.malltoc.ui.aftermarket;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.telbevik.malltoc.Router;
import com.telbevik.malltoc.RouteRequest2;

import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

/** Opens the after-sale routes as the app does and hands back the intent they start. */
public final class AfterSaleTestSupport {
    private AfterSaleTestSupport() {
    }

    public static Intent open(String url, Consumer<RouteRequest2> params) {
        // Empties the queue of earlier recorded starts, so the intent returned below belongs only
        // to this call.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        params.accept(Router.open(RuntimeEnvironment.getApplication(), url));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
