/*
 * Receives the outcome message of an order state request; a failure message may be null.
 */
package com.telbevik.malltoc;

public interface PayStateCallback {
    void onStateSuccess(String message);

    void onStateFailure(String error);
}
