package com.telbevik.malltoc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts (long ones where asked); empty text shows nothing.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, false);
    }

    public static void show(Context context, CharSequence text, boolean longDuration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // A toast needs the main thread; callers on other threads (the global Rx error handler runs
        // where the error happened) are shown from there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(context, text, longDuration));
            return;
        }
        Toast.makeText(context.getApplicationContext(), text,
                longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showMessage(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showSuccess(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showFailure(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showErrorToast(Context context, CharSequence text) {
        show(context, text);
    }
}
