/*
 * Binds a LoadMoreViewModel to a progress row: the view model's message field drives the text view
 * and its visibility field drives the progress bar. setViewModel marks the view model dirty, and
 * executeBindings registers both observables in slots 0 and 1 and reads them. A later change to
 * either observable reaches onFieldChange, so only the matching view is redrawn. The flag bits are
 * 0x1 for text, 0x2 for visibility, 0x4 for the view model and 0x8 for a full rebind.
 */
package com.telbevik.malltoc;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ProgressBinding extends ProgressBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * There is no id map: mapBindings finds all three views through the layout's bound views, at
     * slots 0 to 2.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private final android.widget.LinearLayout llProgress;
    private final android.widget.ProgressBar progressBar;
    private final android.widget.TextView tvProgress;

    private long mDirtyFlags = -1L;

    public ProgressBinding(DataBindingComponent bindingComponent,
                           View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ProgressBinding(DataBindingComponent bindingComponent, View root,
                            Object[] bindings) {
        // 2 is the number of observable slots: the message field in slot 0 and the visibility
        // field in slot 1.
        super(bindingComponent, root, 2
        );
        this.llProgress = (android.widget.LinearLayout) bindings[0];
        this.llProgress.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        this.tvProgress = (android.widget.TextView) bindings[2];
        this.tvProgress.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 is the full-rebind bit and is part of both masks, 0xd and 0xe.
            mDirtyFlags = 0x8L;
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
        // 3 is the view model variable id; other ids return false.
        if (3 == variableId) {
            setViewModel((LoadMoreViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(LoadMoreViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x4 is in both masks, so a new view model re-reads text and visibility and moves
            // both registrations.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelText((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelVisibility((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelText(ObservableField<String> ViewModelText, int fieldId) {
        // fieldId 0 is a whole-value change of the observable. Other ids return false and request
        // no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVisibility(ObservableInt ViewModelVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelTextGet = null;
        // With no view model or no visibility field, setVisibility receives 0, which is
        // View.VISIBLE, and the text is set to null.
        int viewModelVisibilityGet = 0;
        LoadMoreViewModel viewModel = this.viewModel;
        ObservableInt viewModelVisibility = null;
        ObservableField<String> viewModelText = null;

        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd is 0x8|0x4|0x1: a full rebind, a new view model or a message change.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        viewModelText = viewModel.message;
                    }
                    updateRegistration(0, viewModelText);

                    if (viewModelText != null) {
                        viewModelTextGet = viewModelText.get();
                    }
            }
            // 0xe is 0x8|0x4|0x2. Example: visibility.set(View.GONE) sets 0x2, and 0xd & 0x2 is 0,
            // so the text block is skipped and only progressBar is updated.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        viewModelVisibility = viewModel.visibility;
                    }
                    updateRegistration(1, viewModelVisibility);

                    if (viewModelVisibility != null) {
                        viewModelVisibilityGet = viewModelVisibility.get();
                    }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Only the bar's visibility is bound; this binding never hides the row or the text
            // view.
            this.progressBar.setVisibility(viewModelVisibilityGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.tvProgress, viewModelTextGet);
        }
    }

}
