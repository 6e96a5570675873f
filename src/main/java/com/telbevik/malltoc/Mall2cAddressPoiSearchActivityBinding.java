/*
 * Concrete data binding for the POI search screen that links the search box two ways to the view
 * model's searchKey. A change to that observable sets bit 0x1 through onFieldChange, setViewModel
 * sets 0x2, and invalidateAll sets the listener bit 0x4. executeBindings takes the bits,
 * re-registers on searchKey and writes its text into the box. On the listener pass it also
 * attaches searchWatcher, which copies typed text back into searchKey.
 */
package com.telbevik.malltoc;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class Mall2cAddressPoiSearchActivityBinding extends com.telbevik.malltoc.AddressPoiSearchBaseBinding  {

    /**
     * The layout has no included layouts, so mapBindings receives null here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // ID-only views go into slots 3 to 5 and are passed to the base class. Slots 0 to 2 are
        // the root, the inner ConstraintLayout and the search box, which the constructor clears
        // with setTag(null).
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.clCity, 3);
        sViewsWithIds.put(R.id.back, 4);
        sViewsWithIds.put(R.id.rv, 5);
    }
    // views
    private final LinearLayout mboundView0;
    private final ConstraintLayout mboundView1;
    // listeners
    private InverseBindingListener searchWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.searchKey
            String callbackArg_0 = TextViewBindingAdapter.getTextString(search);
            // viewModel
            PoiSearchViewModel viewModel = Mall2cAddressPoiSearchActivityBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.searchKey
            ObservableField<String> viewModelSearchKey = null;

            // Text typed before a view model or its searchKey exists is dropped.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelSearchKey = viewModel.getSearchKey();

                if (viewModelSearchKey != null) {
                    // Setting searchKey marks bit 0x1, so the next pass writes the same text back
                    // into the box.
                    viewModelSearchKey.set(((String) (callbackArg_0)));
                }
            }
        }
    };

    public Mall2cAddressPoiSearchActivityBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots, 0 to 5, are mapped from the root view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private Mall2cAddressPoiSearchActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of tracked observables: searchKey at local id 0.
        super(bindingComponent, root, 1
            , (TextView) bindings[4]
            , (View) bindings[3]
            , (RecyclerView) bindings[5]
            , (EditText) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.search.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This sets only the listener bit. The 0x7 mask in executeBindings includes it, so
                // the next pass also rereads searchKey.
                mDirtyFlags = 0x4L;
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
        // viewModel
        if (3 == variableId) {
            // Id 3 is the view model here, matching notifyPropertyChanged(3) in setViewModel. Any
            // other id returns false.
            setViewModel((PoiSearchViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(PoiSearchViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass move the registration to the new model's searchKey.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSearchKey((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSearchKey(ObservableField<String> ViewModelSearchKey, int fieldId) {
        // Only a whole-value change (fieldId 0) marks searchKey dirty.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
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
        // field viewModel
        PoiSearchViewModel viewModel = this.viewModel;
        // field viewModel.searchKey
        ObservableField<String> viewModelSearchKey = null;
        // field viewModel.searchKey.get()
        String viewModelSearchKeyGet = null;

        // Any of the three bits rereads searchKey. For example, a pass with only 0x2 after
        // setViewModel still re-registers on the new field.
        if ((dirtyFlags & 0x7L) != 0) {

            if (viewModel != null) {
                    // read viewModel.searchKey
                    viewModelSearchKey = viewModel.getSearchKey();
            }

            // This runs even when searchKey is null, so the observer on a previous model's field
            // is removed.
            updateRegistration(0, viewModelSearchKey);

            if (viewModelSearchKey != null) {
                // read viewModel.searchKey.get()
                viewModelSearchKeyGet = viewModelSearchKey.get();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // When the view model or searchKey is missing, null is passed as the text.
            TextViewBindingAdapter.setText(this.search, viewModelSearchKeyGet);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The watcher is attached only on listener passes, so it is not re-added when
            // searchKey alone changes.
            TextViewBindingAdapter.setTextWatcher(this.search, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, searchWatcher);
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): viewModel.searchKey
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): listeners
    flag mapping end*/
}
