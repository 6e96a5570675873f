/*
 * CheckBox that supports button tinting through the support tint interface. The constructor wraps
 * the context with TintContextWrapper and has two helpers read the button and text attributes. The
 * tint, padding and drawable calls are then delegated to the button helper.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintContextWrapper;
import androidx.core.widget.TintableCompoundButton;

public class TintCheckBox extends CheckBox implements TintableCompoundButton {
    private final CompoundButtonHelper compoundButtonHelper;
    private final TextViewHelper textHelper;

    public TintCheckBox(Context context, AttributeSet attrs) {
        // Layout inflation calls this constructor, which falls back to the checkboxStyle theme
        // attribute for defaults.
        this(context, attrs, R.attr.checkboxStyle);
    }
    public TintCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        // The helpers are assigned only after super returns, so any overridden method the CheckBox
        // constructor calls sees them as null; the null checks below cover those calls.
        super(TintContextWrapper.wrap(context), attrs, defStyleAttr);
        this.compoundButtonHelper = new CompoundButtonHelper(this);
        this.compoundButtonHelper.loadFromAttributes(attrs, defStyleAttr);
        this.textHelper = new TextViewHelper(this);
        this.textHelper.loadFromAttributes(attrs, defStyleAttr);
    }

    @Override
    public void setButtonDrawable(int resid) {
        // Resolving through AppCompatResources lets vector and theme-aware drawables load, and the
        // Drawable overload then tells the helper about the change.
        this.setButtonDrawable(AppCompatResources.getDrawable(this.getContext(), resid));
    }

    @Override
    public int getCompoundPaddingLeft() {
        int padding = super.getCompoundPaddingLeft();
        // The helper adjusts the platform padding; while construction is still running, the
        // platform value is returned unchanged.
        return this.compoundButtonHelper != null?this.compoundButtonHelper.getCompoundPaddingWidth(padding):padding;
    }



    @Override
    public void setSupportButtonTintList(ColorStateList tint) {
        if(this.compoundButtonHelper != null) {
            this.compoundButtonHelper.setButtonTintList(tint);
        }

    }

    public ColorStateList getSupportButtonTintList() {
        return this.compoundButtonHelper != null?this.compoundButtonHelper.getButtonTintList():null;
    }

    @Override
    public void setSupportButtonTintMode(PorterDuff.Mode tintMode) {
        if(this.compoundButtonHelper != null) {
            this.compoundButtonHelper.setButtonTintMode(tintMode);
        }

    }

    public PorterDuff.Mode getSupportButtonTintMode() {
        return this.compoundButtonHelper != null?this.compoundButtonHelper.getButtonTintMode():null;
    }

    @Override
    public void setButtonDrawable(Drawable buttonDrawable) {
        super.setButtonDrawable(buttonDrawable);
        if(this.compoundButtonHelper != null) {
            // Runs after super has set the drawable, so the helper reacts to the new one.
            this.compoundButtonHelper.toggleSkipRefresh();
        }

    }
}
