/*
 * Holds the typed view references for the address-list layout and forwards the binding component,
 * root and local-field count to ViewDataBinding; subclasses find the views and pass them in, after
 * which the fields are public and final.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevik.malltoc.component.excep.Mall2cExceptionViewGroup;
import androidx.databinding.DataBindingComponent;

public abstract class AddressBindingBase extends ViewDataBinding {
  public final Mall2cExceptionViewGroup exceptionView;

  public final  RecyclerView recyclerView;

  public final TextView tvAddAddress;

  public final TextView tvBack;

  public final TextView tvTitle;

  /**
   * Arguments follow the alphabetical order of the field names, not the slot order that the
   * subclass uses (4, 5, 3, 2, 1).
   */
  protected AddressBindingBase(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount,  Mall2cExceptionViewGroup exceptionView,RecyclerView recyclerView, TextView tvAddAddress, TextView tvBack, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exceptionView = exceptionView;
    this.recyclerView = recyclerView;
    this.tvAddAddress = tvAddAddress;
    this.tvBack = tvBack;
    this.tvTitle = tvTitle;
  }

}
