/*
 * Centralizes RxJava error handling plus helpers that walk exception cause chains. install
 * registers a global handler that tries handleKnownError on the throwable, then on its direct
 * cause, and logs the original throwable only if neither is handled. Known errors become toasts: a
 * MessageException's message is always shown, while an ApiException's msg is shown only when it is
 * non-empty and its toast flag is set. extractApiError and isCausedBy recurse through getCause
 * until they find a match or reach null.
 */
package com.telbevik.malltoc;

import android.text.TextUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

public class ErrorUtil {

    /**
     * This replaces any RxJava global error handler set earlier.
     */
    public static void install() {
        RxJavaPlugins.setErrorHandler(new Consumer() {
            @Override
            public void accept(Object o) {
                handle((Throwable) o);
            }

            public void handle(Throwable throwable) {
                if(!handleKnownError(throwable)) {
                    // Only one cause level is checked here, so an ApiException wrapped twice is
                    // logged rather than shown as a toast.
                    if(!handleKnownError(throwable.getCause())) {
                        AppLogger.logException(throwable);
                    }
                }
            }
        });
    }

    /**
     * 提取接口错误数据
     */
    public static BaseResponse extractApiError(Throwable throwable) {
        // Recursion stops at the end of the cause chain and returns null when no ApiException was
        // found. The outermost ApiException wins.
        if(throwable == null) {
            return null;
        }

        if(throwable instanceof ApiException) {
            return ((ApiException) throwable).error;
        } else {
            return extractApiError(throwable.getCause());
        }
    }

    private static boolean handleKnownError(Throwable throwable) {

        if(throwable instanceof MessageException) {
            ToastUtils.showMessage(Mall2CApp.getInstance(), throwable.getMessage());
            return true;
        }

        if(throwable instanceof ApiException) {
            ApiException apiException = (ApiException) throwable;

            // An ApiException counts as handled even when its error is null or its toast is
            // suppressed, so it is never logged.
            showApiError(apiException.error, apiException.showErrorToast);
        } else {
            return false;
        }
        return true;
    }

    private static void showApiError(BaseResponse error, boolean showErrorToast) {
        if(error == null) {
            return;
        }

        String msg = error.getMsg();
        if(!TextUtils.isEmpty(msg) && showErrorToast) {
            ToastUtils.showMessage(Mall2CApp.getInstance(), msg);
        }
    }

    /**
     * 是否是某种异常造成的
     */
    public static <T extends Throwable> boolean isCausedBy(Throwable throwable, Class<T> clazz) {
        if(throwable == null) {
            return false;
        }

        // The match is on the exact class. For example, passing IOException.class does not match a
        // BusyException.
        if(throwable.getClass() == clazz) {
            return true;
        } else {
            return isCausedBy(throwable.getCause(), clazz);
        }
    }
}
