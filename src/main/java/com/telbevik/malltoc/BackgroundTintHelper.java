/*
 * Tints a view's background drawable from one of three sources. The first is the tint list and
 * mode stored on the view through ViewCompat. The second is an explicit tint kept by
 * setBackgroundTint and setBackgroundTintMode. The third is a default tint that
 * AppCompatDrawableManager reports for the background resource. loadFromAttributes reads the
 * starting values from XML, and the owning view forwards background changes to
 * setBackgroundResource or onSetBackgroundDrawable. Each setter ends by calling
 * applySupportBackgroundTint, which picks the first source that applies and tints the drawable
 * with the view's current drawable state.
 */
package com.telbevik.malltoc;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import androidx.appcompat.R;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.TintInfo;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.view.ViewCompat;

class BackgroundTintHelper {

    private final View view;
    private final AppCompatDrawableManager drawableManager;

    /**
     * Scratch TintInfo reused by applyCompatBackgroundTint, so each apply refills one object
     * instead of allocating a new one.
     */
    private TintInfo tmpTint;
    /**
     * Explicit tint. It stays null until setBackgroundTint or setBackgroundTintMode first runs,
     * and once set it is used in place of the default tint.
     */
    private TintInfo backgroundTint;
    /**
     * Default tint for the current background resource. It is null when the manager has no list
     * for that resource, or after a drawable was set directly.
     */
    private TintInfo internalBackgroundTint;

    /**
     * -1 marks that no background resource id is known.
     */
    private int backgroundResId = -1;

    BackgroundTintHelper(View view) {
        this.view = view;
        drawableManager = AppCompatDrawableManager.getInstance();
    }

    void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TintTypedArray a = TintTypedArray.obtainStyledAttributes(view.getContext(), attrs,
                R.styleable.ViewBackgroundHelper,
                defStyleAttr, 0);
        // The typed array is recycled in finally, so it is returned even if a lookup throws.
        try {
            // First check the background drawable's tint list
            if (a.hasValue(R.styleable.ViewBackgroundHelper_android_background)) {
                // Looking up the tint by resource id lets the default tint follow the background
                // drawable declared in XML.
                backgroundResId = a.getResourceId(
                        R.styleable.ViewBackgroundHelper_android_background, -1);
                ColorStateList list = drawableManager.getTintList(
                        view.getContext(), backgroundResId);
                if (list != null) {
                    setInternalBackgroundTint(list);
                }
            }

            // Now check for a backgroundTint
            if (a.hasValue(R.styleable.ViewBackgroundHelper_backgroundTint)) {
                // The XML tint is stored on the view through ViewCompat, not in backgroundTint, so
                // applyCompatBackgroundTint reads it back later.
                ViewCompat.setBackgroundTintList(view,
                        a.getColorStateList(
                                R.styleable.ViewBackgroundHelper_backgroundTint));
            }

            // Finally check for a backgroundTintMode
            if (a.hasValue(R.styleable.ViewBackgroundHelper_backgroundTintMode)) {
                ViewCompat.setBackgroundTintMode(view, TintModeUtils.parseTintMode(
                        a.getInt(R.styleable.ViewBackgroundHelper_backgroundTintMode, -1), null));
            }
        } finally {
            a.recycle();
        }
    }

    void setBackgroundResource(int resId) {
        backgroundResId = resId;
        // Update the default background tint
        setInternalBackgroundTint(
                drawableManager != null
                        ? drawableManager.getTintList(view.getContext(), resId)
                        : null);
        applySupportBackgroundTint();
    }

    void onSetBackgroundDrawable(Drawable background) {
        backgroundResId = -1;
        setInternalBackgroundTint(null);
        applySupportBackgroundTint();
    }

    /**
     * Passing null still sets hasTintList, so backgroundTint becomes non-null and
     * applySupportBackgroundTint uses it instead of falling back to the default tint.
     */
    void setBackgroundTint(ColorStateList tint) {
        if (backgroundTint == null) {
            backgroundTint = new TintInfo();
        }
        backgroundTint.tintList = tint;
        backgroundTint.hasTintList = true;

        applySupportBackgroundTint();
    }

    ColorStateList getBackgroundTint() {
        return backgroundTint != null ? backgroundTint.tintList : null;
    }

    /**
     * Only the mode changes; a tint list set earlier is kept.
     */
    void setBackgroundTintMode(PorterDuff.Mode tintMode) {
        if (backgroundTint == null) {
            backgroundTint = new TintInfo();
        }
        backgroundTint.tintMode = tintMode;
        backgroundTint.hasTintMode = true;

        applySupportBackgroundTint();
    }

    PorterDuff.Mode getBackgroundTintMode() {
        return backgroundTint != null ? backgroundTint.tintMode : null;
    }

    /**
     * With no background, nothing happens. For example, on API 21 with a ViewCompat list set, that
     * list is applied and the method returns; otherwise the explicit tint is tried before the
     * default one.
     */
    void applySupportBackgroundTint() {
        final Drawable background = view.getBackground();
        if (background != null) {
            if (shouldApplyFrameworkTint()
                    && applyCompatBackgroundTint(background)) {
                // Successfully handled a compat tint
                return;
            }

            if (backgroundTint != null) {
                // We had a view tint, so let's tint the background manually
                AppCompatDrawableManager.tintDrawable(background, backgroundTint,
                        view.getDrawableState());
            } else if (internalBackgroundTint != null) {
                // Else, we'll use the default tint
                AppCompatDrawableManager.tintDrawable(background, internalBackgroundTint,
                        view.getDrawableState());
            }
        }
    }

    /**
     * A null list drops the whole TintInfo, which also makes shouldApplyFrameworkTint return false
     * above API 21.
     */
    void setInternalBackgroundTint(ColorStateList tint) {
        if (tint != null) {
            if (internalBackgroundTint == null) {
                internalBackgroundTint = new TintInfo();
            }
            internalBackgroundTint.tintList = tint;
            internalBackgroundTint.hasTintList = true;
        } else {
            internalBackgroundTint = null;
        }
        // Update the view
        applySupportBackgroundTint();
    }

    // True on API 21, and above it only while an internal tint is set.
    private boolean shouldApplyFrameworkTint() {
        // Example: SDK 28 with no default tint gives false, so the ViewCompat values are skipped;
        // SDK 19 also gives false.
        final int sdk = Build.VERSION.SDK_INT;
        if (sdk > 21) {
            return internalBackgroundTint != null;
        } else if (sdk == 21) {
            return true;
        }
        return false;
    }

    private boolean applyCompatBackgroundTint(Drawable background) {
        if (tmpTint == null) {
            tmpTint = new TintInfo();
        }
        final TintInfo info = tmpTint;
        // Clearing the flags stops a list or mode from an earlier call from being applied after
        // the view no longer has one.
        info.reset();

        // First let's check for a backgroundTint
        final ColorStateList tintList = ViewCompat.getBackgroundTintList(view);
        if (tintList != null) {
            info.hasTintList = true;
            info.tintList = tintList;
        }

        // Now let's check for a backgroundTintMode
        final PorterDuff.Mode mode = ViewCompat.getBackgroundTintMode(view);
        if (mode != null) {
            info.hasTintMode = true;
            info.tintMode = mode;
        }

        // Returns true only when the view supplied a list or a mode, so the caller skips its own
        // fallbacks.
        if (info.hasTintList || info.hasTintMode) {
            // If we have a tint or mode, we want to apply it
            AppCompatDrawableManager.tintDrawable(background, info, view.getDrawableState());
            return true;
        }
        return false;
    }

}
