/*
 * Abstract data-binding base for the address form. It holds one final reference per form view and
 * the AddressEditViewModel that the layout shows. The constructor hands the binding component,
 * root and local field count to ViewDataBinding and stores each view. A concrete binding supplies
 * the views it finds and implements setViewModel. getViewModel returns whatever that subclass last
 * stored.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the address form's binding (Mall2cAddressCreateActivityBinding): the form's views with
 * ids or bindings, and the AddressEditViewModel it shows.
 */
public abstract class BaseBinding extends ViewDataBinding {
    public final TextView city;
    public final TextView back;
    public final ConstraintLayout bottom;
    public final TextView delete;
    public final EditText detail;
    public final FrameLayout flContainer;
    public final Switch defaultSwitch;
    public final EditText phone;
    public final TextView reference01;
    public final TextView reference02;
    public final TextView save;
    public final RadioButton tagCompany;
    public final RadioButton tagHome;
    public final RadioButton tagParent;
    public final TextView title;
    public final EditText name;

    /**
     * Protected so the concrete binding's setViewModel can store the model here. getViewModel
     * returns null until that happens.
     */
    protected AddressEditViewModel viewModel;

    /**
     * Views are matched by position alone. The three RadioButtons, the EditTexts and most
     * TextViews share a type, so a swapped argument still compiles but puts the wrong view in a
     * field.
     */
    protected BaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            TextView city, TextView back, ConstraintLayout bottom, TextView delete, EditText detail,
            FrameLayout flContainer, Switch defaultSwitch, EditText phone, TextView reference01,
            TextView reference02, TextView save, RadioButton tagCompany, RadioButton tagHome,
            RadioButton tagParent, TextView title, EditText name) {
        super(bindingComponent, root, localFieldCount);
        this.city = city;
        this.back = back;
        this.bottom = bottom;
        this.delete = delete;
        this.detail = detail;
        this.flContainer = flContainer;
        this.defaultSwitch = defaultSwitch;
        this.phone = phone;
        this.reference01 = reference01;
        this.reference02 = reference02;
        this.save = save;
        this.tagCompany = tagCompany;
        this.tagHome = tagHome;
        this.tagParent = tagParent;
        this.title = title;
        this.name = name;
    }

    public abstract void setViewModel(AddressEditViewModel viewModel);

    public AddressEditViewModel getViewModel() {
        return viewModel;
    }
}
