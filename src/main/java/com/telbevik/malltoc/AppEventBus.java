/*
 * Keeps one shared list of AppEventListener objects and hands every posted OrderIdHolder to each
 * of them. Holders reach it through getInstance and post events such as the order detail pay and
 * cancel requests.
 */
package com.telbevik.malltoc;

import java.util.ArrayList;
import java.util.List;

public class AppEventBus {

    private static AppEventBus instance;
    private List<AppEventListener> listeners = new ArrayList<>();

    private AppEventBus() {
    }

    public static AppEventBus getInstance() {
        if (instance == null) {
            synchronized (AppEventBus.class) {
                if (instance == null) {
                    instance = new AppEventBus();
                }
            }
        }
        return instance;
    }

    /**
     * A listener already present by equals is not added again, so it gets one delivery per post.
     */
    public void register(AppEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void post(OrderIdHolder holder) {
        for (AppEventListener listener : listeners) {
            listener.onEvent(holder);
        }
    }

    public void unregister(AppEventListener listener) {
        listeners.remove(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }
}
