package com.telbevik.malltoc;

import android.util.Log;

class Logger {
    private static boolean enabled;
    private static boolean throwOnError;
    static boolean isEnabled() {
        return enabled;
    }
    static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }
    static boolean isThrowOnError() {
        return throwOnError;
    }
    static void setThrowOnError(boolean throwOnError) {
        Logger.throwOnError = throwOnError;
    }

    static void debug(String format, Object... args) {
        if (isEnabled()) {
            Log.d("MCAnalysis", format(format, args));
        }
    }
    static void error(String format, Object... args) {
        if (isEnabled()) {
            Log.e("MCAnalysis", format(format, args));
        }
    }
    static void error(Throwable e) {
        if (isEnabled()) {
            Log.e("MCAnalysis", "", e);
        }
    }
    static void wtf(String format, Object... args) {
        if (isEnabled()) {
            Log.e("MCAnalysis", format(format, args));
        }
        rethrowIfNeeded(new RuntimeException(format(format, args)));
    }

    private static void rethrowIfNeeded(Throwable e) {
        if (isThrowOnError()) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            }
            throw new RuntimeException(e);
        }
    }

    private static String format(String format, Object... args) {
        if (args == null || args.length <= 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (Throwable e) {
            // 格式化失败时返回原始字符串
            error(e);
        }
        return format;
    }
}
