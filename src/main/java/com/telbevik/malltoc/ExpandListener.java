/*
 * Callback for a list's expand/collapse toggle, given the requested state.
 */
package com.telbevik.malltoc;

/**
 * 展开收缩列表按钮
 */
public interface ExpandListener {
    void onToggle(boolean expanded);
}
