/*
 * Abstract binding base for an address list row. It holds final references to a check icon view
 * and five text views, which a subclass finds in the inflated layout and passes up through the
 * constructor.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.telbevik.malltoc.widget.IconFontSelectTextView;
import androidx.databinding.DataBindingComponent;

public abstract class AddressItemBaseBinding extends ViewDataBinding {
  public final IconFontSelectTextView cbCheck;

  public final TextView isDefaultView;

  public final TextView addressDetailView;

  public final TextView addressTagView;

  public final TextView editView;

  public final TextView nameTelView;

  /**
   * The subclass must pass the views in exactly this parameter order. _localFieldCount sizes the
   * observable slots that ViewDataBinding keeps for this binding.
   */
  protected AddressItemBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      IconFontSelectTextView cbCheck, TextView isDefaultView, TextView addressDetailView,
      TextView addressTagView, TextView editView, TextView nameTelView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbCheck = cbCheck;
    this.isDefaultView = isDefaultView;
    this.addressDetailView = addressDetailView;
    this.addressTagView = addressTagView;
    this.editView = editView;
    this.nameTelView = nameTelView;
  }
}
