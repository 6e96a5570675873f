/*
 * Receives the response values of a bridged call and the signal that it is complete.
 */
package com.telbevik.malltoc;

public interface Callback {
    void onComplete();

    void onResponse(final Object response);
}
