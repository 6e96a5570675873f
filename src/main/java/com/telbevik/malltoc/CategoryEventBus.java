/*
 * Process-wide, in-memory dispatcher that passes category events from row holders to registered
 * listeners.
 */
package com.telbevik.malltoc;

import java.util.ArrayList;
import java.util.List;

public class CategoryEventBus {
    /**
     * Created lazily by getInstance.
     */
    private static CategoryEventBus instance;
    private List<CategoryEventListener> mListeners;

    private CategoryEventBus() {
        mListeners = new ArrayList<>();
    }

    public static CategoryEventBus getInstance() {
        if (instance == null) {
            synchronized (CategoryEventBus.class) {
                if (instance == null) {
                    instance = new CategoryEventBus();
                }
            }
        }
        return instance;
    }

    public void register(CategoryEventListener listener) {
        // Duplicates, judged by equals, are added only once.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void post(CategoryEvent event) {
        // Listeners run synchronously on the posting thread, in registration order. Registering or
        // clearing from inside a listener changes the list mid-loop, and the iterator throws
        // ConcurrentModificationException.
        for (CategoryEventListener mListener : mListeners) {
            mListener.onCategoryEvent(event);
        }
    }

    public void unregisterAll() {
        // There is no single-listener removal; this drops every registration.
        mListeners.clear();
    }
}
