/*
 * Checked exception that holds the server's error body and whether ErrorUtil should show it as a
 * toast. Its message is the error's msg, or an empty string when error is null.
 */
package com.telbevik.malltoc;

/**
 * 异常类
 */
public class ApiException extends Exception {

    public final BaseResponse error;
    public final boolean showErrorToast;

    public ApiException(BaseResponse error) {
        // The single-argument form always asks for a toast.
        this(error, true);
    }


    public ApiException(BaseResponse error, boolean showErrorToast) {
        super(error != null ? error.getMsg() : "");
        this.error = error;
        this.showErrorToast = showErrorToast;
    }
}
