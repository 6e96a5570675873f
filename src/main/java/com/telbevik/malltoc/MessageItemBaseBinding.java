/*
 * Abstract binding base for a message list row, holding a head image and four text views that a
 * subclass finds in the layout and passes in through the constructor, in the parameter order
 * shown.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

public abstract class MessageItemBaseBinding extends ViewDataBinding {
  public final ImageView imgHead;

  public final TextView tvAward;

  public final TextView tvStatus;

  public final TextView tvTime;

  public final TextView tvUser;

  protected MessageItemBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView imgHead, TextView tvAward, TextView tvStatus, TextView tvTime, TextView tvUser) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgHead = imgHead;
    this.tvAward = tvAward;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
    this.tvUser = tvUser;
  }
}
