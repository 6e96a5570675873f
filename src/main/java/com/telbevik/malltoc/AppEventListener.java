/*
 * Callback that AppEventBus.post invokes with each posted OrderIdHolder.
 */
package com.telbevik.malltoc;

public interface AppEventListener {
    void onEvent(OrderIdHolder holder);
}
