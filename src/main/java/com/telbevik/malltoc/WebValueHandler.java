/*
 * Deprecated single-method interface that hands a ValueCallback from the com.tencent.smtt SDK,
 * together with a native object string, to its implementer.
 */
package com.telbevik.malltoc;

import android.annotation.TargetApi;
import android.os.Build;

import com.tencent.smtt.sdk.ValueCallback;

@Deprecated
public interface WebValueHandler
{
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    void onEvaluated(ValueCallback valueCallback, String nativeObj);
}
