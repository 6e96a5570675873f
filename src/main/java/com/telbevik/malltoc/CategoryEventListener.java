/*
 * Receives each event posted on CategoryEventBus once registered.
 */
package com.telbevik.malltoc;

public interface CategoryEventListener {
    void onCategoryEvent(CategoryEvent event);
}
