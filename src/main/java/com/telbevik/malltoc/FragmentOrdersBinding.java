/*
 * Keeps three views and a view model, and on each binding pass pushes the view model's lists,
 * footer state and retry trigger into the list view. Two observables are watched: the items list
 * in slot 0 and the state integer in slot 1. Their changes and setViewModel set dirty bits, and
 * executeBindings runs only the branches whose masks those bits hit.
 */
package com.telbevik.malltoc;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbevik.malltoc.component.excep.Mall2cExceptionViewGroup;
import com.telbevik.malltoc.ui.common.mvvm.recyclerview.LoadMoreRecyclerView;

/**
 * Binding of fragment_orders, one status page of the order list: a pull-to-refresh list inside an
 * exception view, bound to an OrderListViewModel. The list shows the view model's headers, then
 * its orders; its footer follows the view model's state and asks for more through retryAction.
 */
public class FragmentOrdersBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.exceptionView, 1);
        sViewsWithIds.put(R.id.refreshLayout, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
    }

    public final Mall2cExceptionViewGroup exceptionView;
    public final SwipeRefreshLayout refreshLayout;
    public final LoadMoreRecyclerView recyclerView;
    protected OrderListViewModel viewModel;

    // 0x1: items, 0x2: state, 0x4: view model, 0x8: full rebind
    private long mDirtyFlags = -1L;

    public FragmentOrdersBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private FragmentOrdersBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local observable slots: 0 for items and 1 for state.
        super(bindingComponent, root, 2);
        this.exceptionView = (Mall2cExceptionViewGroup) bindings[1];
        this.refreshLayout = (SwipeRefreshLayout) bindings[2];
        this.recyclerView = (LoadMoreRecyclerView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is inside every mask used in executeBindings (0xd, 0xe, 0xc), so a full rebind
            // runs all of the branches.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 3 is the view model's variable id; any other id is refused with false.
        if (3 == variableId) {
            setViewModel((OrderListViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(OrderListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x4 also lies in all three masks, so setting a new view model, or null, rereads
            // everything.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public OrderListViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any notification other than a whole-object one is ignored.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            // Slot 0 marks items (0x1); any other slot marks state (0x2).
            mDirtyFlags |= localFieldId == 0 ? 0x1L : 0x2L;
        }
        return localFieldId == 0 || localFieldId == 1;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are taken and cleared together, so a change that arrives during the pass
            // sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OrderListViewModel viewModel = this.viewModel;
        ObservableArrayList<ItemConfig> items = null;
        ObservableArrayList<ItemConfig> headers = null;
        ObservableArrayList<ItemConfig> emptyViews = null;
        ObservableInt state = null;
        int footerState = 0;
        LoadMoreTrigger retryAction = null;
        if ((dirtyFlags & 0xdL) != 0) {
            if (viewModel != null) {
                items = viewModel.items;
                headers = viewModel.headers;
                emptyViews = viewModel.emptyViews;
            }
            // Only items is observed; headers and emptyViews are read, but a change to them alone
            // sets no bit. With a null view model, passing null here drops the earlier
            // registration.
            updateRegistration(0, items);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            if (viewModel != null) {
                state = viewModel.state;
            }
            updateRegistration(1, state);
            if (state != null) {
                // A null state leaves footerState at 0.
                footerState = state.get();
            }
        }
        if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
            // A null retryAction is never passed on, so the list keeps whatever trigger it had
            // before.
            retryAction = viewModel.retryAction;
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Runs on any state change. A state-only change (0x2) reaches this step but skips the
            // items and retry steps.
            ListBindings.setFooterState(this.recyclerView, footerState);
        }
        if ((dirtyFlags & 0xcL) != 0 && retryAction != null) {
            ListBindings.setLoadMoreTrigger(this.recyclerView, retryAction);
        }
        // The adapter is attached only on the first pass that has non-null items. Later passes,
        // including ones after another view model is set, leave the existing adapter in place.
        if ((dirtyFlags & 0xdL) != 0 && items != null && this.recyclerView.getAdapter() == null) {
            ListBindings.bindAdapter(this.recyclerView, items, false, headers, emptyViews);
        }
    }
}
