/*
 * Base binding that holds final references to the invite screen's exception view, list,
 * swipe-refresh layout, title and back text.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbevik.malltoc.component.excep.Mall2cExceptionViewGroup;

public abstract class InviteBindingBase extends ViewDataBinding {
    /**
     * Named exceptionView here, while the list bindings use exceptionVG for the same view type.
     */
    public final Mall2cExceptionViewGroup exceptionView;
    public final RecyclerView rlInvite;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final TextView title;
    public final TextView tvBack;

    /**
     * Takes the views already cast by the subclass and the number of observable slots, which goes
     * straight to ViewDataBinding.
     */
    protected InviteBindingBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        Mall2cExceptionViewGroup exceptionView, RecyclerView rlInvite,
        SwipeRefreshLayout swipeRefreshLayout, TextView title, TextView tvBack) {
        super(_bindingComponent, _root, _localFieldCount);
        this.exceptionView = exceptionView;
        this.rlInvite = rlInvite;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.title = title;
        this.tvBack = tvBack;
    }
}
