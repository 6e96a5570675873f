package com.telbevik.malltoc;

/**
 * Told how a route ended: onSuccess lets an intercepted route go on, onResult gives its code
 * (200 opened, 400 bad request, 404 nothing to open it).
 */
public interface SuccessCallback {
    void onSuccess();

    void onResult(int code);
}
