/*
 * Two-way binds a CitySelectViewModel to a search bar. The search text and hint fields feed the
 * edit view and the submit view, typing in the edit view writes back into the search text, and two
 * click handlers route to reset and clearCurrentCity. Field changes reach onFieldChange by slot
 * and set bits 0x1 (text) or 0x2 (hint); setViewModel sets 0x4 and invalidateAll sets 0x8.
 * executeBindings reads the fields under those bits but attaches the click listeners and the text
 * watcher only on a full rebind.
 */
package com.telbevik.malltoc;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ReferenceEditBinding extends ReferenceEditBaseBinding implements ClickHandler.Listener   {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids mapped here take slots 4 to 7. mapBindings fills the root at slot 0 and the bound views
     * at slots 1 to 3, which gives the count of 8.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.cancel, 4);
        sViewsWithIds.put(R.id.reference02, 5);
        sViewsWithIds.put(R.id.icon, 6);
        sViewsWithIds.put(R.id.reference01, 7);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private final TextView titleView;
    private final android.view.View.OnClickListener submitClickListener;
    private final android.view.View.OnClickListener cancelClickListener;

    private long mDirtyFlags = -1L;

    public ReferenceEditBinding(DataBindingComponent bindingComponent,
                                View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ReferenceEditBinding(DataBindingComponent bindingComponent, View root,
                                 Object[] bindings) {
        // 2 observable slots: the search text in slot 0 and the hint in slot 1.
        super(bindingComponent, root, 2
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
                , (android.widget.EditText) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (android.widget.TextView) bindings[3];
        this.titleView.setTag(null);
        this.editView.setTag(null);
        this.submitView.setTag(null);
        setRootTag(root);
        // Both handlers are built once and reused on every rebind. Their ids, 2 and 1, match the
        // cases in onItemClick.
        this.submitClickListener = new ClickHandler(this, 2);
        this.cancelClickListener = new ClickHandler(this, 1);
        // editTextWatcher is a field initializer, so it is already assigned right after the super
        // call, before this first pass is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 is the full-rebind bit, and only this bit causes the listeners and the watcher
            // to be attached.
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
            setViewModel((CitySelectViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(CitySelectViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x4 is part of both masks, 0xd and 0xe, but is not 0x8. A new view model therefore
            // re-reads both fields without re-attaching the listeners.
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
                return onChangeViewModelName((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelHint((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelName(ObservableField<String> ViewModelName, int fieldId) {
        // fieldId 0 is a whole-value change. Any other id returns false, so no rebind is
        // requested.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHint(ObservableField<String> ViewModelHint, int fieldId) {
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
        String viewModelHintGet = null;
        String viewModelNameGet = null;
        ObservableField<String> viewModelHint = null;
        ObservableField<String> viewModelName = null;
        CitySelectViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd is 0x8|0x4|0x1: a full rebind, a new view model or a search text change.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        viewModelName = viewModel.getSearchText();
                    }
                    // A null field unregisters slot 0, so a previous view model's field stops
                    // triggering rebinds.
                    updateRegistration(0, viewModelName);

                    if (viewModelName != null) {
                        viewModelNameGet = viewModelName.get();
                    }
            }
            // 0xe is 0x8|0x4|0x2. A hint change alone sets 0x2 and skips the search text block
            // above.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        viewModelHint = viewModel.getSearchHint();
                    }
                    updateRegistration(1, viewModelHint);

                    if (viewModelHint != null) {
                        viewModelHintGet = viewModelHint.get();
                    }
            }
        }
        // The listeners do not depend on the view model, so they are attached only on the first or
        // a full rebind. titleView gets the handler with id 2 and submitView the one with id 1.
        if ((dirtyFlags & 0x8L) != 0) {
            this.titleView.setOnClickListener(this.submitClickListener);
            // The last argument is the after-change callback, so every edit in editView runs
            // editTextWatcher.
            TextViewBindingAdapter.setTextWatcher(this.editView, null, null, null, editTextWatcher);
            this.submitView.setOnClickListener(this.cancelClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Round trip: typing sets the search text through editTextWatcher, the field change
            // sets 0x1, and this line writes the same text back. TextViewBindingAdapter.setText
            // returns early when the text is unchanged, so the loop stops there.
            TextViewBindingAdapter.setText(this.editView, viewModelNameGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // The hint field's value is written as the text of submitView.
            TextViewBindingAdapter.setText(this.submitView, viewModelHintGet);
        }
    }

    // writes the edited text back into the view model's search text
    private InverseBindingListener editTextWatcher = new InverseBindingListener () {
            @Override
            public void onChange() {
                // Reads the text straight from editView. With no view model, or a null search text
                // field, the edit is dropped.
                String name = TextViewBindingAdapter.getTextString(editView);
                if (viewModel != null) {
                    ObservableField<String> ff = viewModel.getSearchText();
                    if (ff != null) {
                        ff.set(name);
                    }
                }
            }
        };

    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to each ClickHandler: 1 is the listener on submitView and 2 the
        // one on titleView.
        switch (sourceId) {
            case 1: {
                CitySelectViewModel viewModel = this.viewModel;
                // With no view model bound, either click does nothing.
                if (viewModel != null) {
                    viewModel.reset();
                }
                break;
            }
            case 2: {
                CitySelectViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.clearCurrentCity();
                }
                break;
            }
            default:
                break;
        }
    }

}
