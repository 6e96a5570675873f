package ru.rambler.libs.swipe_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for Rambler's swipe-layout (ru.rambler.android:swipe-layout, not served by Maven
 * Central): a row whose content (the first child) can be swiped open to show the views behind it
 * (the other children, e.g. a delete button). Here the views behind are shown while the row is
 * open; a long press on the content opens it, and reset() / animateReset() close it (at once / as an animated
 * reset would end).
 */
public class SwipeLayout extends FrameLayout {
    private boolean open;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            getChildAt(0).setOnLongClickListener(v -> {
                setOpen(true);
                return true;
            });
        }
        setOpen(false);
    }

    public boolean isOpen() {
        return open;
    }

    /** Opens or closes the row: the views behind the content show only while it is open. */
    public void setOpen(boolean open) {
        this.open = open;
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(open ? View.VISIBLE : View.GONE);
        }
    }

    /** Closes the row at once. */
    public void reset() {
        setOpen(false);
    }

    /** Closes the row (the library animates it back). */
    public void animateReset() {
        setOpen(false);
    }
}
