/*
 * An AutoCompleteTextView that adds background tinting and text styling through helper objects and
 * reads its drop-down background from the popupBackground attribute. The constructor wraps the
 * context, applies the popup background, then lets each helper load the view's attributes.
 * Background setters, tint accessors and drawable state changes are forwarded to the helpers, and
 * input connections and selection action mode callbacks are wrapped before use.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintContextWrapper;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.view.TintableBackgroundView;
import androidx.core.widget.TextViewCompat;

public class TintAutoCompleteTextView extends AutoCompleteTextView implements TintableBackgroundView {
    /**
     * Single-entry attribute array, so index 0 in the typed array below is the popup background.
     */
    private static final int[] POPUP_BACKGROUND_ATTRS = new int[]{android.R.attr.popupBackground};
    private final BackgroundTintHelper backgroundHelper;
    private final TextViewHelper textHelper;

    public TintAutoCompleteTextView(Context context) {
        this(context, (AttributeSet)null);
    }

    public TintAutoCompleteTextView(Context context, AttributeSet attrs) {
        // Uses the project's own autoCompleteTextViewStyle attribute as the default style.
        this(context, attrs, R.attr.autoCompleteTextViewStyle);
    }

    public TintAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The context is wrapped by TintContextWrapper before the superclass sees it, and
        // getContext() returns the wrapped one afterwards.
        super(TintContextWrapper.wrap(context), attrs, defStyleAttr);
        TintTypedArray a = TintTypedArray.obtainStyledAttributes(this.getContext(), attrs, POPUP_BACKGROUND_ATTRS, defStyleAttr, 0);
        // The drop-down background is set only when the attributes or style supply one; otherwise
        // the superclass default stays.
        if(a.hasValue(0)) {
            this.setDropDownBackgroundDrawable(a.getDrawable(0));
        }

        // The typed array is recycled right after its single read, before the helpers read
        // attributes themselves.
        a.recycle();
        this.backgroundHelper = new BackgroundTintHelper(this);
        this.backgroundHelper.loadFromAttributes(attrs, defStyleAttr);
        this.textHelper = new TextViewHelper(this);
        this.textHelper.loadFromAttributes(attrs, defStyleAttr);
        // Applies the loaded text settings at once, after the attributes are read.
        this.textHelper.apply();
    }

    public void setDropDownBackgroundResource(int resId) {
        // Loads the drawable through AppCompatResources instead of the framework resources.
        this.setDropDownBackgroundDrawable(AppCompatResources.getDrawable(this.getContext(), resId));
    }

    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        // The superclass constructor can call these overridden methods before the helper fields
        // are assigned, so each forwarding method checks for null.
        if(this.backgroundHelper != null) {
            this.backgroundHelper.setBackgroundResource(resId);
        }

    }

    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        if(this.backgroundHelper != null) {
            this.backgroundHelper.onSetBackgroundDrawable(background);
        }

    }

    public void setSupportBackgroundTintList(@Nullable ColorStateList tint) {
        if(this.backgroundHelper != null) {
            this.backgroundHelper.setBackgroundTint(tint);
        }

    }

    @Nullable
    public ColorStateList getSupportBackgroundTintList() {
        // Returns null while no helper exists.
        return this.backgroundHelper != null?this.backgroundHelper.getBackgroundTint():null;
    }

    public void setSupportBackgroundTintMode(@Nullable PorterDuff.Mode tintMode) {
        if(this.backgroundHelper != null) {
            this.backgroundHelper.setBackgroundTintMode(tintMode);
        }

    }

    @Nullable
    public PorterDuff.Mode getSupportBackgroundTintMode() {
        return this.backgroundHelper != null?this.backgroundHelper.getBackgroundTintMode():null;
    }

    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if(this.backgroundHelper != null) {
            // Reapplies the tint and the text helper after each state change, such as press or
            // focus.
            this.backgroundHelper.applySupportBackgroundTint();
        }

        if(this.textHelper != null) {
            this.textHelper.apply();
        }

    }

    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        if(this.textHelper != null) {
            this.textHelper.applyTextAppearance(context, resId);
        }

    }

    @Nullable
    public InputConnection onCreateInputConnection(@NonNull EditorInfo editorInfo) {
        InputConnection ic = super.onCreateInputConnection(editorInfo);
        // The superclass connection is passed through InputConnectionWrapper together with the
        // editor info and this view.
        return InputConnectionWrapper.create(ic, editorInfo, this);
    }

    public void setCustomSelectionActionModeCallback(ActionMode.Callback actionModeCallback) {
        // The callback is wrapped by TextViewCompat before the superclass stores it.
        super.setCustomSelectionActionModeCallback(TextViewCompat.wrapCustomSelectionActionModeCallback(this, actionModeCallback));
    }
}
