/*
 * Keeps a button tint list and tint mode for a CompoundButton and reapplies them to its drawable.
 * loadFromAttributes reads the styled attributes. The setters record a value, mark it as
 * explicitly set and call applyTint, which acts only once at least one of them has been set.
 */
package com.telbevik.malltoc;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CompoundButton;

class CompoundButtonHelper {
    private final CompoundButton view;
    private ColorStateList buttonTintList = null;
    private PorterDuff.Mode buttonTintMode = null;
    private boolean hasButtonTint = false;
    private boolean hasButtonTintMode = false;
    private boolean skipRefresh;

    CompoundButtonHelper(CompoundButton view) {
        this.view = view;
    }

    void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        // The TypedArray is recycled in the finally block even when reading an attribute throws; a
        // resource id of 0 leaves the current drawable in place.
        TypedArray a = this.view.getContext().obtainStyledAttributes(attrs, b.j.CompoundButton, defStyleAttr, 0);

        try {
            if (a.hasValue(b.j.CompoundButton_android_button)) {
                int resourceId = a.getResourceId(b.j.CompoundButton_android_button, 0);
                if (resourceId != 0) {
                    this.view.setButtonDrawable(o.b(this.view.getContext(), resourceId));
                }
            }

            if (a.hasValue(b.j.CompoundButton_buttonTint)) {
                ir.a(this.view, a.getColorStateList(b.j.CompoundButton_buttonTint));
            }

            if (a.hasValue(b.j.CompoundButton_buttonTintMode)) {
                ir.a(this.view, cb.a(a.getInt(b.j.CompoundButton_buttonTintMode, -1), null));
            }
        } finally {
            a.recycle();
        }

    }

    void setButtonTintList(ColorStateList tint) {
        this.buttonTintList = tint;
        this.hasButtonTint = true;
        this.applyTint();
    }

    ColorStateList getButtonTintList() {
        return this.buttonTintList;
    }

    void setButtonTintMode(PorterDuff.Mode tintMode) {
        this.buttonTintMode = tintMode;
        this.hasButtonTintMode = true;
        this.applyTint();
    }

    PorterDuff.Mode getButtonTintMode() {
        return this.buttonTintMode;
    }

    /**
     * Flips skipRefresh; only the change from false to true reapplies the tint, and going back to
     * false does nothing else.
     */
    void toggleSkipRefresh() {
        if (this.skipRefresh) {
            this.skipRefresh = false;
        } else {
            this.skipRefresh = true;
            this.applyTint();
        }
    }

    void applyTint() {
        Drawable buttonDrawable = ir.a(this.view);
        // Works on a mutated drawable so the tint changes stay on this button. It restores the
        // view's drawable state when the drawable is stateful, then sets the drawable back on the
        // view.
        if (buttonDrawable != null && (this.hasButtonTint || this.hasButtonTintMode)) {
            buttonDrawable = gi.g(buttonDrawable).mutate();
            if (this.hasButtonTint) {
                gi.a(buttonDrawable, this.buttonTintList);
            }

            if (this.hasButtonTintMode) {
                gi.a(buttonDrawable, this.buttonTintMode);
            }

            if (buttonDrawable.isStateful()) {
                buttonDrawable.setState(this.view.getDrawableState());
            }

            this.view.setButtonDrawable(buttonDrawable);
        }

    }

    int getCompoundPaddingWidth(int paddingLeftAndStuff) {
        // On API 17 and above the padding is returned unchanged. Below that, the intrinsic width
        // of the drawable fetched for the view is added, or nothing when there is none.
        if (Build.VERSION.SDK_INT >= 17) {
            return paddingLeftAndStuff;
        } else {
            Drawable buttonDrawable = ir.a(view);
            if (buttonDrawable != null) {
                paddingLeftAndStuff += buttonDrawable.getIntrinsicWidth();
            }
            return paddingLeftAndStuff;
        }
    }
}
