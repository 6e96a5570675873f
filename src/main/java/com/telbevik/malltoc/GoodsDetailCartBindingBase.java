/*
 * Base binding that stores final references to the goods-detail views, including the nested title
 * bar binding, for subclasses and callers to use.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbevik.malltoc.component.excep.Mall2cExceptionViewGroup;

public abstract class GoodsDetailCartBindingBase extends ViewDataBinding {
    public final TextView badge;
    public final ConstraintLayout clAddCart;
    public final ConstraintLayout clBackToTop;
    public final ConstraintLayout clShoppingCart;
    public final Mall2cExceptionViewGroup exceptionVG;
    public final ImageView ivShoppingCart;
    /**
     * Held as a plain RecyclerView, not the load-more type used by the list bindings.
     */
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Unlike the other fields this is a binding, not a view, so it has its own binding pass, which
     * the subclass drives.
     */
    public final GoodsDetailTitleBarBinding titleBar;
    public final TextView tvAddCart;
    public final TextView tvBackToTop;
    public final TextView tvTopArrow;
    public final View viewLine;

    /**
     * The parameters follow the alphabetical field order, not the layout order; the subclass casts
     * each array slot to match.
     */
    protected GoodsDetailCartBindingBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        TextView badge, ConstraintLayout clAddCart, ConstraintLayout clBackToTop,
        ConstraintLayout clShoppingCart, Mall2cExceptionViewGroup exceptionVG,
        ImageView ivShoppingCart, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout,
        GoodsDetailTitleBarBinding titleBar, TextView tvAddCart, TextView tvBackToTop,
        TextView tvTopArrow, View viewLine) {
        super(_bindingComponent, _root, _localFieldCount);
        this.badge = badge;
        this.clAddCart = clAddCart;
        this.clBackToTop = clBackToTop;
        this.clShoppingCart = clShoppingCart;
        this.exceptionVG = exceptionVG;
        this.ivShoppingCart = ivShoppingCart;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.titleBar = titleBar;
        // This call must follow the assignment, because it passes the field, which is still null
        // before it.
        setContainedBinding(this.titleBar);
        this.tvAddCart = tvAddCart;
        this.tvBackToTop = tvBackToTop;
        this.tvTopArrow = tvTopArrow;
        this.viewLine = viewLine;
    }
}
