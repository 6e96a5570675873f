/*
 * Abstract binding base for a loading row, holding the LoadMoreViewModel that a subclass binds to
 * its views.
 */
package com.telbevik.malltoc;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

public abstract class ProgressBaseBinding extends ViewDataBinding {
  protected LoadMoreViewModel viewModel;

  protected ProgressBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
