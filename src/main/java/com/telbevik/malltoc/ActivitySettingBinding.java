/*
 * Abstract base for the settings layout that holds eight views and no variables or binding logic.
 * A subclass casts the looked-up views and passes them to the protected constructor, which
 * forwards the binding component, root and observable-slot count to ViewDataBinding and stores
 * each view once.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for the settings layout (activity_setting). It holds views only; the field names
 * are the ones SettingActivity uses.
 */
public abstract class ActivitySettingBinding extends ViewDataBinding {
    /**
     * The fields are public and final, so callers use the views directly, and the references
     * cannot change after construction.
     */
    public final Button envSwitch;
    public final TextView envText;
    public final LinearLayout envLayout;
    public final TextView aboutUsItem;
    public final TextView backButton;
    public final TextView logoutButton;
    public final TextView tvRightArrow;
    public final TextView tvSetting;

    /**
     * Argument order must match the casts in SettingsBinding.
     */
    protected ActivitySettingBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        Button envSwitch, TextView envText, LinearLayout envLayout, TextView aboutUsItem,
        TextView backButton, TextView logoutButton, TextView tvRightArrow, TextView tvSetting) {
        // The super call must come first and receives the slot count from the subclass. The
        // assignments below follow the parameter order, not the layout order.
        super(_bindingComponent, _root, _localFieldCount);
        this.envSwitch = envSwitch;
        this.envText = envText;
        this.envLayout = envLayout;
        this.aboutUsItem = aboutUsItem;
        this.backButton = backButton;
        this.logoutButton = logoutButton;
        this.tvRightArrow = tvRightArrow;
        this.tvSetting = tvSetting;
    }
}
