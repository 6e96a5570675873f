/*
 * Abstract binding base for a search edit bar. It holds the cancel, icon, label, container, edit
 * and submit views, plus the CitySelectViewModel that the subclass binds. The views arrive through
 * the constructor in its parameter order, and the view model field is written only by the
 * subclass.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

public abstract class ReferenceEditBaseBinding extends ViewDataBinding {
  public final TextView cancelView;

  public final TextView iconView;

  public final TextView reference01View;

  public final ConstraintLayout referenceContainer;

  public final EditText editView;

  public final TextView submitView;

  protected CitySelectViewModel viewModel;

  protected ReferenceEditBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView cancelView, TextView iconView, TextView reference01View,
      ConstraintLayout referenceContainer, EditText editView, TextView submitView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelView = cancelView;
    this.iconView = iconView;
    this.reference01View = reference01View;
    this.referenceContainer = referenceContainer;
    this.editView = editView;
    this.submitView = submitView;
  }
}
