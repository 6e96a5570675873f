/*
 * Base binding that holds the exception group, the load-more recycler and the swipe-refresh layout
 * of a list, plus the CouponListViewModel that the subclass binds.
 */
package com.telbevik.malltoc;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbevik.malltoc.component.excep.Mall2cExceptionViewGroup;
import com.telbevik.malltoc.ui.common.mvvm.recyclerview.LoadMoreRecyclerView;

public abstract class ExceptionRecyclerBindingBase extends ViewDataBinding {
    public final Mall2cExceptionViewGroup exceptionVG;
    public final LoadMoreRecyclerView recyclerView;
    public final SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set through setViewModel in the subclass and read on each binding pass; it may be null.
     */
    protected CouponListViewModel viewModel;

    /**
     * _localFieldCount is the number of observable slots the subclass registers.
     */
    protected ExceptionRecyclerBindingBase(DataBindingComponent _bindingComponent, View _root,
        int _localFieldCount, Mall2cExceptionViewGroup exceptionVG,
        LoadMoreRecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.exceptionVG = exceptionVG;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public abstract void setViewModel(CouponListViewModel viewModel);
}
