/*
 * Nested callback pair receiving a loaded DetailResponse and a completion signal.
 */
package com.telbevik.malltoc;

public interface LoadCallbacks {
    interface LoadCallback {
        void onLoaded(DetailResponse data);

        void onComplete();
    }
}
