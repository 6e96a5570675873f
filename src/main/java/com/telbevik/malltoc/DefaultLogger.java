package com.telbevik.malltoc;

import android.util.Log;

/**
 * The logger RouterLog installs: writes to the Android log under one tag, the message formatted with
 * its arguments (String.format), a throwable with its stack trace.
 */
class DefaultLogger implements RouterLog.Logger {
    private static final String TAG = "Mall2cRouter";

    @Override
    public void info(String msg, Object... args) {
        Log.i(TAG, format(msg, args));
    }

    @Override
    public void throwableInfo(Throwable e) {
        Log.i(TAG, "", e);
    }

    @Override
    public void debug(String msg, Object... args) {
        Log.d(TAG, format(msg, args));
    }

    @Override
    public void warn(String msg, Object... args) {
        Log.w(TAG, format(msg, args));
    }

    @Override
    public void throwableDebug(Throwable e) {
        Log.d(TAG, "", e);
    }

    private static String format(String msg, Object... args) {
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }
}
