/*
 * Keeps an order card in step with an OrderItem whose fields are LiveData. setViewModel stores the
 * item and marks it dirty. executeBindings then registers each LiveData in a numbered slot and
 * reads its current value, so a later emission reaches onFieldChange with that slot and only the
 * matching views are redrawn on the next pass. Product images and action tags go through
 * ViewBinders, texts through TextViewBindingAdapter, and the root click listener is read once per
 * view model. mDirtyFlags is shared by all these paths and is only read or written under the
 * object lock.
 */
package com.telbevik.malltoc;

import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import java.util.List;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

/**
 * Binds an OrderItem to the order card. Each observed LiveData field owns one bit of mDirtyFlags.
 * executeBindings reads only the fields whose own bit, the view model bit or the full-rebind bit
 * is set, then writes them to their views.
 */
public class OrderInfoBinding extends OrderInfoBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the frame layout and textView12 are found by id, at slots 7 and 8. mapBindings fills
     * the root at slot 0 and the bound views at slots 1 to 6, which gives the count of 9.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.frameLayout, 7);
        sViewsWithIds.put(R.id.textView12, 8);
    }

    private final ConstraintLayout rootLayout;
    private final LinearLayout containerTop;
    private final LinearLayout containerBottom;

    // bits 0x1..0x80: observed view model fields, 0x100: view model, 0x200: full rebind
    private long mDirtyFlags = -1L;

    public OrderInfoBinding(DataBindingComponent bindingComponent,
                            View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private OrderInfoBinding(DataBindingComponent bindingComponent, View root,
                             Object[] bindings) {
        // 8 is the number of LiveData slots, 0 to 7, that executeBindings registers through
        // updateLiveDataRegistration.
        super(bindingComponent, root,
                8
                , (FrameLayout) bindings[7]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (View) bindings[8]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // containerTop and containerBottom live only in this class. They receive the product
        // images and the action tags in executeBindings.
        this.containerTop = (LinearLayout) bindings[3];
        this.containerTop.setTag(null);
        this.containerBottom = (LinearLayout) bindings[6];
        this.containerBottom.setTag(null);
        this.priceView.setTag(null);
        this.itemCountView.setTag(null);
        this.statusView.setTag(null);
        this.shopNameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x200 is the full-rebind bit and appears in every mask in executeBindings. Setting
            // it alone therefore refreshes all views and re-registers every slot.
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 6 is the view model variable id; any other id is rejected with false.
        if (6 == variableId) {
            setViewModel((OrderItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(OrderItem ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Only the view model bit is set, but every block in executeBindings includes 0x100. A
            // new item therefore refreshes all views and moves each slot's registration to the new
            // item's LiveData.
            mDirtyFlags |= 0x100L;
        }
        // Listeners on this binding are told that variable 6 changed before the rebind is queued.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the registrations in executeBindings: 0 is actionListeners, 1 price,
        // 2 itemCount, 3 products, 4 status, 5 shopName, 6 actions and 7 orderTime.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelListeners((LiveData<List<View.OnClickListener>>) object, fieldId);
            case 1 :
                return onChangeViewModelName((LiveData<String>) object, fieldId);
            case 2 :
                return onChangeViewModelPhone((LiveData<String>) object, fieldId);
            case 3 :
                return onChangeViewModelTags((LiveData<List<String>>) object, fieldId);
            case 4 :
                return onChangeViewModelAddress((LiveData<String>) object, fieldId);
            case 5 :
                return onChangeViewModelDesc((LiveData<String>) object, fieldId);
            case 6 :
                return onChangeViewModelItems((LiveData<List<OrderInfo.OrderComponents.ActionButton>>) object, fieldId);
            case 7 :
                return onChangeViewModelColor((LiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelListeners(LiveData<List<View.OnClickListener>> ViewModelListeners, int fieldId) {
        // fieldId 0 means the LiveData value itself changed. Any other id returns false, which
        // requests no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x2 for slot 1, which executeBindings tests with mask 0x302 before it re-reads
     * price.
     */
    private boolean onChangeViewModelName(LiveData<String> ViewModelName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x4 for slot 2; mask 0x304 then re-reads itemCount.
     */
    private boolean onChangeViewModelPhone(LiveData<String> ViewModelPhone, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x8 for slot 3; mask 0x308 then re-reads products and redraws containerTop.
     */
    private boolean onChangeViewModelTags(LiveData<List<String>> ViewModelTags, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x10 for slot 4; mask 0x310 then re-reads status.
     */
    private boolean onChangeViewModelAddress(LiveData<String> ViewModelAddress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x20 for slot 5; mask 0x320 then re-reads shopName.
     */
    private boolean onChangeViewModelDesc(LiveData<String> ViewModelDesc, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x40 for slot 6; mask 0x341 then re-reads both actions and actionListeners.
     */
    private boolean onChangeViewModelItems(LiveData<List<OrderInfo.OrderComponents.ActionButton>> ViewModelItems, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x80 for slot 7; mask 0x380 then re-reads orderTime and recolors the shop name.
     */
    private boolean onChangeViewModelColor(LiveData<String> ViewModelColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Worked example: if only the price LiveData emits, dirtyFlags is 0x2. 0x3ff and 0x302
        // match, while every other mask, such as 0x341 or 0x380, gives 0. So price is re-read and
        // only priceView is set.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copied once into a local, so the whole pass works from a single item reference.
        OrderItem viewModel = this.viewModel;
        List<View.OnClickListener> viewModelListenersGetValue = null;
        List<OrderInfo.OrderComponents.ActionButton> viewModelItemsGetValue = null;
        String viewModelPriceGetValue = null;
        String viewModelItemCountGetValue = null;
        List<String> viewModelProductsGetValue = null;
        String viewModelStatusGetValue = null;
        View.OnClickListener viewModelItemClickListener = null;
        String viewModelShopNameGetValue = null;
        int viewModelColorGetParsedColor = Color.TRANSPARENT;

        // 0x3ff covers every bit, so this outer test skips all reads only when nothing is dirty.
        if ((dirtyFlags & 0x3ffL) != 0) {
            // 0x341 combines the listeners bit 0x1 and the actions bit 0x40 because bindTags takes
            // both lists. A change to either one re-reads both and redraws the whole bottom
            // container.
            if ((dirtyFlags & 0x341L) != 0) {
                LiveData<List<View.OnClickListener>> viewModelListeners = null;
                LiveData<List<OrderInfo.OrderComponents.ActionButton>> viewModelItems = null;
                if (viewModel != null) {
                    viewModelListeners = viewModel.actionListeners;
                    viewModelItems = viewModel.actions;
                }
                // Passing null unregisters the slot, so once the view model is null the previous
                // item's LiveData no longer triggers rebinds.
                updateLiveDataRegistration(0, viewModelListeners);
                updateLiveDataRegistration(6, viewModelItems);
                if (viewModelListeners != null) {
                    viewModelListenersGetValue = viewModelListeners.getValue();
                }
                if (viewModelItems != null) {
                    viewModelItemsGetValue = viewModelItems.getValue();
                }
            }
            if ((dirtyFlags & 0x302L) != 0) {
                LiveData<String> viewModelPrice = null;
                if (viewModel != null) {
                    viewModelPrice = viewModel.price;
                }
                updateLiveDataRegistration(1, viewModelPrice);
                if (viewModelPrice != null) {
                    viewModelPriceGetValue = viewModelPrice.getValue();
                }
            }
            if ((dirtyFlags & 0x304L) != 0) {
                LiveData<String> viewModelItemCount = null;
                if (viewModel != null) {
                    viewModelItemCount = viewModel.itemCount;
                }
                updateLiveDataRegistration(2, viewModelItemCount);
                if (viewModelItemCount != null) {
                    viewModelItemCountGetValue = viewModelItemCount.getValue();
                }
            }
            if ((dirtyFlags & 0x308L) != 0) {
                LiveData<List<String>> viewModelProducts = null;
                if (viewModel != null) {
                    viewModelProducts = viewModel.products;
                }
                updateLiveDataRegistration(3, viewModelProducts);
                if (viewModelProducts != null) {
                    viewModelProductsGetValue = viewModelProducts.getValue();
                }
            }
            if ((dirtyFlags & 0x310L) != 0) {
                LiveData<String> viewModelStatus = null;
                if (viewModel != null) {
                    viewModelStatus = viewModel.status;
                }
                updateLiveDataRegistration(4, viewModelStatus);
                if (viewModelStatus != null) {
                    viewModelStatusGetValue = viewModelStatus.getValue();
                }
            }
            // The item click listener is not a LiveData. It is read only when the view model
            // changes or on a full rebind, never on a field emission.
            if ((dirtyFlags & 0x300L) != 0 && viewModel != null) {
                viewModelItemClickListener = viewModel.getItemClickListener();
            }
            if ((dirtyFlags & 0x320L) != 0) {
                LiveData<String> viewModelShopName = null;
                if (viewModel != null) {
                    viewModelShopName = viewModel.shopName;
                }
                updateLiveDataRegistration(5, viewModelShopName);
                if (viewModelShopName != null) {
                    viewModelShopNameGetValue = viewModelShopName.getValue();
                }
            }
            if ((dirtyFlags & 0x380L) != 0) {
                LiveData<String> viewModelColor = null;
                if (viewModel != null) {
                    // Slot 7 observes orderTime. Its value is parsed with Color.parseColor and
                    // applied below as the shop name's text color.
                    viewModelColor = viewModel.orderTime;
                }
                updateLiveDataRegistration(7, viewModelColor);
                viewModelColorGetParsedColor = Color.parseColor(viewModelColor != null ? viewModelColor.getValue() : null);
            }
        }
        // All view writes come after all reads, each behind the same mask as its read, so a view
        // is touched only when its source was re-read in this pass.
        if ((dirtyFlags & 0x300L) != 0) {
            this.rootLayout.setOnClickListener(viewModelItemClickListener);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            // With a null view model or a null value, bindImages receives a null list.
            ViewBinders.bindImages(this.containerTop, viewModelProductsGetValue);
        }
        if ((dirtyFlags & 0x341L) != 0) {
            // bindTags receives the actions and listeners lists together, so the two always come
            // from the same pass.
            ViewBinders.bindTags(this.containerBottom, viewModelItemsGetValue, viewModelListenersGetValue);
        }
        if ((dirtyFlags & 0x302L) != 0) {
            TextViewBindingAdapter.setText(this.priceView, viewModelPriceGetValue);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            TextViewBindingAdapter.setText(this.itemCountView, viewModelItemCountGetValue);
        }
        if ((dirtyFlags & 0x310L) != 0) {
            TextViewBindingAdapter.setText(this.statusView, viewModelStatusGetValue);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            TextViewBindingAdapter.setText(this.shopNameView, viewModelShopNameGetValue);
        }
        if ((dirtyFlags & 0x380L) != 0) {
            this.shopNameView.setTextColor(viewModelColorGetParsedColor);
        }
    }

}
