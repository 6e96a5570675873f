/*
 * Base view group for a bar that holds a menu view, a content height and an optional overflow
 * menu, and that can fade itself in or out. animateVisibility arms the one shared
 * VisibilityAnimListener with the new animator and its target visibility. The listener forces the
 * view visible when the fade starts and applies the target at the end, unless the fade was
 * cancelled. setVisibility and a new animateVisibility call both cancel a running fade. Touch and
 * hover events are always consumed, and protected helpers measure a child and place it along a row
 * in either direction.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.R;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

public abstract class AbstractToolbar extends ViewGroup {
    protected ActionMenuView menuView;
    protected int contentHeight;

    protected OverflowMenuPresenter openMenu;
    /**
     * Non-null while a fade started by animateVisibility is running; onAnimationEnd clears it, and
     * while it is set getAnimatedVisibility reports the pending target.
     */
    protected ViewPropertyAnimatorCompat currentAnimator;
    /**
     * Holds the context wrapped in the theme's actionBarPopupTheme when that attribute resolves to
     * a nonzero resource, and the plain context otherwise.
     */
    protected final Context themedContext;

    protected final VisibilityAnimListener visibilityListener;
    /**
     * Set when a down event is not handled by the superclass, so the rest of that gesture skips
     * the superclass until up or cancel clears the flag.
     */
    private boolean touchBlocked;
    private boolean hoverBlocked;

    public class VisibilityAnimListener implements ViewPropertyAnimatorListener {
        int postAnimationVisibility;
        private boolean cancelled = false;

        protected VisibilityAnimListener() {
        }

        /**
         * Stores the animator in the outer currentAnimator field along with the visibility to
         * apply at the end, and returns this so it can be passed straight to setListener.
         */
        public VisibilityAnimListener withAnimation(ViewPropertyAnimatorCompat current, int currentVisibility) {
            currentAnimator = current;
            this.postAnimationVisibility = currentVisibility;
            return this;
        }

        @Override
        public void onAnimationStart(View view) {
            // Goes through super so that the override below, which cancels currentAnimator on any
            // change, does not stop the fade that is just starting; a fade-out must start from a
            // visible view to be seen at all.
            AbstractToolbar.super.setVisibility(0);
            this.cancelled = false;
        }

        @Override
        public void onAnimationEnd(View view) {
            // The cancelled flag keeps an end callback that follows a cancel from clearing
            // currentAnimator or applying a target that a newer call has replaced.
            if (!this.cancelled) {
                currentAnimator = null;
                AbstractToolbar.super.setVisibility(this.postAnimationVisibility);
            }
        }

        @Override
        public void onAnimationCancel(View view) {
            this.cancelled = true;
        }
    }

    AbstractToolbar(Context context) {
        this(context, null);
    }

    AbstractToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected AbstractToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        visibilityListener = new VisibilityAnimListener();
        TypedValue outValue = new TypedValue();
        if (!context.getTheme().resolveAttribute(R.attr.actionBarPopupTheme, outValue, true) || outValue.resourceId == 0) {
            themedContext = context;
        } else {
            themedContext = new ContextThemeWrapper(context, outValue.resourceId);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the height again from the ActionBar style, because it can differ in the new
        // configuration; an unset height gives 0.
        TypedArray a = getContext().obtainStyledAttributes(null, R.styleable.ActionBar, R.attr.actionBarStyle, 0);
        setContentHeight(a.getLayoutDimension(R.styleable.ActionBar_height, 0));
        a.recycle();
        if (this.openMenu != null) {
            this.openMenu.onConfigChanged(newConfig);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Action values are MotionEvent constants: 0 is down, 1 is up and 3 is cancel.
        if (action == 0) {
            this.touchBlocked = false;
        }
        if (!this.touchBlocked) {
            boolean handled = super.onTouchEvent(ev);
            if (action == 0 && !handled) {
                this.touchBlocked = true;
            }
        }
        if (action == 1 || action == 3) {
            this.touchBlocked = false;
        }
        // Always true, so events never reach views behind the bar.
        return true;
    }

    @Override
    public boolean onHoverEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // 9 is hover enter and 10 is hover exit; cancel (3) also ends a blocked hover sequence.
        if (action == 9) {
            this.hoverBlocked = false;
        }
        if (!this.hoverBlocked) {
            boolean handled = super.onHoverEvent(ev);
            if (action == 9 && !handled) {
                this.hoverBlocked = true;
            }
        }
        if (action == 10 || action == 3) {
            this.hoverBlocked = false;
        }
        return true;
    }

    public void setContentHeight(int height) {
        this.contentHeight = height;
        requestLayout();
    }

    public int getContentHeight() {
        return this.contentHeight;
    }

    public int getAnimatedVisibility() {
        if (this.currentAnimator != null) {
            // During a fade this reports the visibility the view will have when the fade ends, not
            // the current one.
            return this.visibilityListener.postAnimationVisibility;
        }
        return getVisibility();
    }

    public ViewPropertyAnimatorCompat animateVisibility(int visibility, long duration) {
        // Cancelling first sets the old listener's cancelled flag, which stops the old fade from
        // applying its target after the new one starts.
        if (this.currentAnimator != null) {
            this.currentAnimator.cancel();
        }
        if (visibility == 0) {
            // Starts from transparent only when the view is not yet visible; a view that is
            // already visible fades up from its current alpha.
            if (getVisibility() != 0) {
                setAlpha(0.0f);
            }
            ViewPropertyAnimatorCompat anim = ViewCompat.animate(this).alpha(1.0f);
            anim.setDuration(duration);
            anim.setListener(this.visibilityListener.withAnimation(anim, visibility));
            return anim;
        }
        ViewPropertyAnimatorCompat anim = ViewCompat.animate(this).alpha(0.0f);
        anim.setDuration(duration);
        // For a hide, the listener keeps the view visible during the fade and applies the target,
        // such as GONE, at its end.
        anim.setListener(this.visibilityListener.withAnimation(anim, visibility));
        return anim;
    }

    @Override
    public void setVisibility(int visibility) {
        // A call with the current value does nothing and leaves a running fade going.
        if (visibility != getVisibility()) {
            if (this.currentAnimator != null) {
                this.currentAnimator.cancel();
            }
            super.setVisibility(visibility);
        }
    }

    public boolean isOverflowShowing() {
        if (this.openMenu != null) {
            return this.openMenu.isOverflowMenuShowing();
        }
        return false;
    }

    protected int measureChild(View child, int availableWidth, int parentHeightSpec, int usedWidth) {
        // Integer.MIN_VALUE is the bit value of MeasureSpec.AT_MOST, so the child may take up to
        // availableWidth.
        child.measure(View.MeasureSpec.makeMeasureSpec(availableWidth, Integer.MIN_VALUE), parentHeightSpec);
        // Returns the remaining width, never negative: with 300 available, a 120-wide child and 20
        // already used, it returns 160.
        return Math.max(0, availableWidth - child.getMeasuredWidth() - usedWidth);
    }

    protected int layoutChild(View child, int startPosition, int parentHeight, int lastPosition, boolean reverse) {
        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();
        // parentHeight serves as the top y and lastPosition as the height to centre in: a top of
        // 10, a height of 56 and a 24-high child give childTop 10 + 16 = 26.
        int childTop = parentHeight + ((lastPosition - childHeight) / 2);
        if (reverse) {
            child.layout(startPosition - childWidth, childTop, startPosition, childTop + childHeight);
        } else {
            child.layout(startPosition, childTop, startPosition + childWidth, childTop + childHeight);
        }
        // The signed width lets the caller add the result to its position in either direction.
        return reverse ? -childWidth : childWidth;
    }

    /**
     * Moves left from startPosition when reverse is set and right otherwise.
     */
    protected static int offsetPosition(int startPosition, int nextProposedPosition, boolean reverse) {
        return reverse ? startPosition - nextProposedPosition : startPosition + nextProposedPosition;
    }
}
