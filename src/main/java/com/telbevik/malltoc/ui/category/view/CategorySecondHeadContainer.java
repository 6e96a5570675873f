package com.telbevik.malltoc.ui.category.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the group title pinned above the category goods list. StickyHeaderDecoration tells it
 * which header row is pinned (showHeader) and resets it when the list data changes; the holder
 * moves the title up with update while the next header pushes it away. The title view is the
 * container's first child.
 */
public class CategorySecondHeadContainer extends FrameLayout {
    /**
     * Adapter position of the header row shown; -1 when none.
     */
    private int headerPosition = -1;
    private DataCallback dataCallback;

    public CategorySecondHeadContainer(Context context) {
        super(context);
    }

    public CategorySecondHeadContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategorySecondHeadContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDataCallback(DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    /**
     * Height of the pinned title, 0 before it has been laid out.
     */
    public int getChildHeight() {
        View child = getChildAt(0);
        return child == null ? 0 : child.getHeight();
    }

    /**
     * Shows the header row at position. The callback is told only when the position changes, so
     * that it can fill the title with that row's data.
     */
    public void showHeader(int position) {
        if (position == headerPosition) {
            return;
        }
        headerPosition = position;
        if (dataCallback != null) {
            dataCallback.onSecondSelected(position);
        }
    }

    /**
     * Moves the title by offset pixels (negative is up), the overlap of the next header.
     */
    public void update(int offset) {
        View child = getChildAt(0);
        if (child != null) {
            child.setTranslationY(offset);
        }
    }

    /**
     * Forgets the shown header and puts the title back in place, so the next showHeader fills it
     * again.
     */
    public void reset() {
        headerPosition = -1;
        update(0);
    }

    /**
     * Told which header row is now pinned.
     */
    public interface DataCallback {
        void onSecondSelected(int position);
    }
}
