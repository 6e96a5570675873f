/*
 * Infers soft keyboard visibility from layout passes. After register() adds this object as a
 * global layout listener on the root view, each pass compares the window's visible display frame
 * with the root view's height. The listener is notified whenever the visible height changes.
 * register and unregister reset lastVisibleHeight to -1, so the first pass after registering
 * always reports. The static helpers show or hide the keyboard through InputMethodManager and do
 * not depend on an observer instance.
 */
package com.telbevik.malltoc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Description：键盘展示观察者。
 */
public class KeyboardVisibilityObserver implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * -1 means no layout pass has been seen yet; no real height equals it.
     */
    private int lastVisibleHeight;
    private final View rootView;
    private OnKeyboardVisibilityListener listener;

    public interface OnKeyboardVisibilityListener {

        /**
         * 键盘展示回调
         * @param isKeyboardShown 键盘展示标志
         * @param toParentTop 相对于父控件的顶部距离
         */
        void onKeyboardVisibilityChanged(boolean isKeyboardShown, int toParentTop);
    }

    public KeyboardVisibilityObserver(View rootView, OnKeyboardVisibilityListener listener) {
        this.rootView = rootView;
        this.listener = listener;
    }

    public void register() {

        lastVisibleHeight = -1;

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void unregister() {
        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        lastVisibleHeight = -1;
    }

    @Override
    public void onGlobalLayout() {

        int height = rootView.getHeight();

        Rect bounds = new Rect();
        rootView.getWindowVisibleDisplayFrame(bounds);
        int visibleHeight = bounds.bottom - bounds.top;

        // Any difference between the two heights counts as shown. For example, a root height of
        // 2000 px with a frame from top 0 to bottom 1200 gives 1200, so the keyboard is reported
        // as shown.
        boolean isKeyboardShown = visibleHeight != height;

        // Triggered by a change in visible height, not by a change in the flag, so two different
        // keyboard heights each cause a callback. The value passed as toParentTop is this visible
        // height. The listener is called without a null check.
        if (lastVisibleHeight != visibleHeight) {
            listener.onKeyboardVisibilityChanged(isKeyboardShown, visibleHeight);
            lastVisibleHeight = visibleHeight;
        }
        AppLogger.logInfo("isKeyboardShow=" + isKeyboardShown +
                "parentHeight=" + height +
                "toParentTop=" + visibleHeight);
    }





    /**
     * 展示软键盘
     *
     * @param activity
     */
    public static void showKeyboard(Context activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Only an Activity can supply a focused view, so every other context goes to the
            // toggle branch.
            View focus = activity instanceof Activity ? ((Activity) activity).getCurrentFocus() : null;
            if (focus != null) {
                // Showing against the focused view keeps an already visible keyboard shown.
                imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
            } else {
                // Without a focused view this toggles, so calling it while the keyboard is
                // already visible hides the keyboard.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        }
    }

    /**
     * 隐藏软键盘
     *
     * @param view
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Only the view's window token is used, so any view in the target window works.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
