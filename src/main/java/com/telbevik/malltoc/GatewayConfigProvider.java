/*
 * Supplies a fixed SDK configuration: getConfig builds a new Config from the same constants on
 * every call, and init checks only that the context is non-null and never invokes the callback.
 */
package com.telbevik.malltoc;

import android.content.Context;
import kotlin.jvm.internal.Intrinsics;

public final class GatewayConfigProvider implements SdkConfigHolder {

    @Override
    public Config getConfig() {
        return new Config(3, false, false, "https://gateway.example");
    }

    @Override
    public void init(Context context, ConfigListener callback) {
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
