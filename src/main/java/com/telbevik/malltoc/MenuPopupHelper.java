package com.telbevik.malltoc;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import androidx.appcompat.R;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;

/**
 * This class helps to present a menu in a popup anchored to a view. Displays whose smallest
 * width reaches {@code abc_cascading_menus_min_smallest_width} get a different popup type.
 */
public class MenuPopupHelper {
    private final Context context;
    /** Menu that backs this popup */
    private final MenuBuilder menu;
    /**
     * These three values are fixed at construction and passed to every popup that is created.
     */
    private final boolean overflowOnly;
    private final int popupStyleAttr;
    private final int popupStyleRes;
    /** The popup, created on first use and cleared when dismissed */
    private MenuPopupBase popup;
    /** An optional view that represents the point of origin for this menu */
    private View anchorView;
    /** An optional Callback when the popup is dismissed */
    private PopupWindow.OnDismissListener dismissListener;
    /** The callback passed on to the popup */
    private MenuPresenter.Callback callback;
    private boolean forceShowIcon;
    /** Where to align the popup relative to its anchor view */
    private int gravity = Gravity.START;

    /**
     * Construct a new popup helper to present the specified menu.
     *
     * @param context  The context for this popup helper
     * @param menu     Menu to present
     * @param anchorView Anchor to use as the basis for placement
     */
    public MenuPopupHelper(Context context, MenuBuilder menu, View anchorView,
                           boolean overflowOnly, int popupStyleAttr) {
        this(context, menu, anchorView, overflowOnly, popupStyleAttr, 0);
    }

    /**
     * Construct a new popup helper to present the specified menu.
     *
     * @param context  The context for this popup helper
     * @param menu     Menu to present
     * @param anchorView Anchor to use as the basis for placement
     */
    public MenuPopupHelper(Context context, MenuBuilder menu, View anchorView,
                           boolean overflowOnly, int popupStyleAttr,
                           int popupStyleRes) {
        this.context = context;
        this.menu = menu;
        this.anchorView = anchorView;
        this.overflowOnly = overflowOnly;
        this.popupStyleAttr = popupStyleAttr;
        this.popupStyleRes = popupStyleRes;
    }

    /**
     * Set the listener that will be notified after the popup has been dismissed.
     *
     * @param listener OnDismissListener to set
     */
    public void setDismissListener(PopupWindow.OnDismissListener listener) { dismissListener = listener; }

    /**
     * Set the presenter Callback
     * @param cb Callback to set
     */
    public void setCallback(MenuPresenter.Callback cb) {
        callback = cb;
        // Reaches only an existing popup; a popup created later picks the callback up in
        // createPopup.
        if (popup != null) {
            popup.setCallback(cb);
        }
    }

    /**
     * Set the anchor view to use for the popup. This does not automatically
     * {@link #dismiss() dismiss} the currently showing popup.
     *
     * @param anchor Anchor view to set
     */
    public void setAnchorView(View anchor) {
        anchorView = anchor;
    }

    public void setForceShowIcon(boolean forceShowIcon) {
        this.forceShowIcon = forceShowIcon;
        // As with the callback, a popup created later gets the flag in createPopup.
        if (popup != null) {
            popup.setForceShowIcon(forceShowIcon);
        }
    }

    /**
     * Set the gravity used to align the popup window to its anchor view.
     * <p>
     * If the popup is showing, calling this method will take effect only the next time the
     * popup is shown.
     *
     * @param gravity the gravity used to align the popup window
     */
    public void setGravity(int gravity) {
        // showPopup reads this field directly for the right-alignment shift, even while an older
        // popup still holds the previous gravity.
        this.gravity = gravity;
    }

    /** Shows the popup at its anchor; throws if no anchor view has been set */
    public void checkAnchor() {
        // Also returns normally when the popup is already showing.
        if (!showAtAnchor()) {
            throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
        }
    }

    /** @return The popup used by this helper, created if it does not exist yet. */
    public MenuPopupBase getPopup() {
        // Once created, the popup is reused until its dismissal clears the field.
        if (popup == null) {
            popup = createPopup();
        }
        return popup;
    }

    /**
     * Show the menu popup anchored at the top left of the given anchor view. If the menu popup
     * is already showing, calling this method does nothing.
     */
    public boolean showAtAnchor() {
        // A popup that is already showing is not moved, and no new settings are applied to it.
        if (isShowing()) {
            return true;
        }

        if (anchorView == null) {
            return false;
        }

        // Offsets are not applied, so the coordinates passed here have no effect, and no title is
        // requested.
        showPopup(0, 0, false, false);
        return true;
    }

    /**
     * Show the menu popup anchored at the X,Y coordinates. If the menu popup
     * is already showing, calling this method does nothing.
     */
    public boolean showAtPosition(int xPos, int yPos) {
        if (isShowing()) {
            return true;
        }

        if (anchorView == null) {
            return false;
        }

        // Coordinates are applied as offsets, and a title is requested.
        showPopup(xPos, yPos, true, true);
        return true;
    }

    /**
     * Creates the popup if needed and shows it.
     *
     * @param x X-coordinate to anchor
     * @param y Y-coordinate to anchor
     * @param useOffsets Whether X and Y are applied as offsets to the popup
     * @param showTitle Whether the popup shows a title
     */
    private void showPopup(int x, int y, boolean useOffsets, boolean showTitle) {

        final MenuPopupBase popup = getPopup();
        popup.setShowTitle(showTitle);

        if (useOffsets) {

            // A right-aligned popup is shifted left by the anchor's width
            if ((GravityCompat.getAbsoluteGravity(gravity,
                    ViewCompat.getLayoutDirection(anchorView)) & Gravity.HORIZONTAL_GRAVITY_MASK)
                    == Gravity.RIGHT) {
                // For example, x 300 with a 120 px wide anchor becomes 180 before it is set on the
                // popup.
                x -= anchorView.getWidth();
            }

            popup.setHorizontalOffset(x);
            popup.setVerticalOffset(y);

            // Gives a 48dp square centred on (x, y). At density 2.0 halfSize is 48, so (100, 200)
            // gives Rect(52, 152, 148, 248); the int cast truncates fractional sizes.
            final int halfSize = (int) (48f * context.getResources().getDisplayMetrics().density
                    / 2f);
            final Rect epicenter = new Rect(x - halfSize, y - halfSize, x + halfSize, y + halfSize);
            popup.setEpicenterBounds(epicenter);
        }

        // Shown last, so the title, offsets and epicenter set above apply to this showing.
        popup.show();
    }

    /** Dismiss the current shown menu, if there is one */
    public void dismiss() {
        // Does nothing when no popup exists or it is not showing. The field is cleared later by
        // the dismiss listener, not here.
        if (isShowing()) {
            popup.dismiss();
        }
    }

    protected void onPopupDismissed() {
        // Clearing the field makes the next show build a new popup that picks up the current
        // anchor and gravity.
        popup = null;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /** @return True if this helper is currently displaying a menu */
    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    private MenuPopupBase createPopup() {
        final MenuPopupBase popup;
        final WindowManager windowManager = (WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();
        final Point displaySize = new Point();
        // getRealSize needs API 17; below that, getSize is used, which may exclude system
        // decoration areas.
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealSize(displaySize);
        } else {
            display.getSize(displaySize);
        }
        // Taking the smaller side makes the choice the same in portrait and landscape; 1080x1920
        // gives 1080.
        final int smallestWidth = Math.min(displaySize.x, displaySize.y);

        // The type built at or above the threshold gets no menu in its constructor, so the menu is
        // assigned to both types below.
        if (smallestWidth >= context.getResources().getDimensionPixelSize(R.dimen
                .abc_cascading_menus_min_smallest_width)) {
            popup = new ag(context, anchorView, popupStyleAttr, popupStyleRes,
                    overflowOnly);
        } else {
            popup = new StandardMenuPopup(context, menu, anchorView, popupStyleAttr, popupStyleRes,
                    overflowOnly);
        }

        // Assign the menu
        popup.addMenu(menu);

        // Assign the OnDismiss listener.
        popup.setOnDismissListener(internalDismissListener);

        // Pass the anchor view and settings to the popup
        popup.setAnchorView(anchorView);
        // Copies the current settings, so setters called before creation still take effect.
        popup.setCallback(callback);
        popup.setForceShowIcon(forceShowIcon);
        popup.setGravity(gravity);

        return popup;
    }

    /**
     * Listens for the popup's dismissal and passes it to the public listener, if any.
     * Also resets internal state to allow the menu to be shown again.
     */
    private final PopupWindow.OnDismissListener internalDismissListener =
            new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Resets the helper on any dismissal the popup reports, not only on one made
                    // through dismiss().
                    onPopupDismissed();
                }
            };
}
