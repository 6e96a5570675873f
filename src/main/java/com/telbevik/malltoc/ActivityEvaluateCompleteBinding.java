/*
 * Base binding for a list layout that has a title bar, a swipe-refresh list and an exception view
 * group. It keeps final references to those views and to the current OrderListViewModel, and
 * leaves assigning the view model to the subclass.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbevik.malltoc.component.excep.Mall2cExceptionViewGroup;
import com.telbevik.malltoc.ui.common.mvvm.recyclerview.LoadMoreRecyclerView;

public abstract class ActivityEvaluateCompleteBinding extends ViewDataBinding {
    public final Mall2cExceptionViewGroup exceptionVG;
    public final FrameLayout flTillBar;
    public final LoadMoreRecyclerView recyclerView;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final TextView tvBack;
    /**
     * Holds the last view model passed to setViewModel; the subclass reads it on each binding
     * pass, and it may be null.
     */
    protected OrderListViewModel viewModel;

    /**
     * _localFieldCount tells ViewDataBinding how many observable slots the subclass will register.
     */
    protected ActivityEvaluateCompleteBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        Mall2cExceptionViewGroup exceptionVG, FrameLayout flTillBar,
        LoadMoreRecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout,
        TextView tvBack) {
        super(_bindingComponent, _root, _localFieldCount);
        this.exceptionVG = exceptionVG;
        this.flTillBar = flTillBar;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.tvBack = tvBack;
    }

    public abstract void setViewModel(OrderListViewModel viewModel);
}
