/*
 * Holds the order card's views as final fields, which a data-binding subclass sets once through
 * the constructor. It also holds the OrderItem that subclass binds through setViewModel.
 * getViewModel returns null until setViewModel has stored an item.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding of the order card (item_view_order), bound to an OrderItem: the views the card
 * looks up by id and the texts it fills.
 */
public abstract class OrderInfoBaseBinding extends ViewDataBinding {
    public final FrameLayout frameLayout;
    public final TextView priceView;
    public final TextView itemCountView;
    /**
     * Typed as a plain View, unlike the TextView fields around it.
     */
    public final View textView12;
    public final TextView statusView;
    public final TextView shopNameView;
    protected OrderItem viewModel;

    protected OrderInfoBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                   FrameLayout frameLayout, TextView priceView, TextView itemCountView,
                                   View textView12, TextView statusView, TextView shopNameView) {
        // localFieldCount is passed straight through to ViewDataBinding unchanged.
        super(bindingComponent, root, localFieldCount);
        this.frameLayout = frameLayout;
        this.priceView = priceView;
        this.itemCountView = itemCountView;
        this.textView12 = textView12;
        this.statusView = statusView;
        this.shopNameView = shopNameView;
    }

    public OrderItem getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(OrderItem viewModel);
}
