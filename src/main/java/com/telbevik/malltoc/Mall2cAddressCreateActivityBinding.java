/*
 * Data binding for the address edit screen. It links the phone, name and detail text, the default
 * switch and the tag radio group two ways to an AddressEditViewModel, and shows city one way.
 * Observable changes reach onFieldChange, which sets one dirty bit per field; setViewModel sets
 * 0x40 and invalidateAll sets the listener bit 0x80. executeBindings takes the bits under the
 * lock, rereads and re-registers each field whose own bit or 0x40 or 0x80 is set, and writes the
 * value into its view. On the 0x80 pass it also attaches the inverse watchers, which copy user
 * edits back into the view model's observables.
 */
package com.telbevik.malltoc;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.RadioGroupBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * The views handed to BaseBinding come from the mapped slots. The root and the radio group are
 * kept here as private fields because only this class binds them.
 */
public class Mall2cAddressCreateActivityBinding extends com.telbevik.malltoc.BaseBinding  {

    /**
     * The layout has no included layouts, so mapBindings receives null here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // This table places views that have IDs but no expressions into slots 7 to 17. Slots 0 to
        // 6 are the expression-bound views that the constructor clears with setTag(null).
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back, 7);
        sViewsWithIds.put(R.id.title, 8);
        sViewsWithIds.put(R.id.flContainer, 9);
        sViewsWithIds.put(R.id.reference01, 10);
        sViewsWithIds.put(R.id.tagHome, 11);
        sViewsWithIds.put(R.id.tagCompany, 12);
        sViewsWithIds.put(R.id.tagParent, 13);
        sViewsWithIds.put(R.id.reference02, 14);
        sViewsWithIds.put(R.id.bottom, 15);
        sViewsWithIds.put(R.id.delete, 16);
        sViewsWithIds.put(R.id.save, 17);
    }
    // views
    private final ConstraintLayout mboundView0;
    /**
     * The tag radio group: tagSelection is written into it by id, and tagSelectionWatcher reads it
     * back.
     */
    private final RadioGroup mboundView5;
    // listeners
    private InverseBindingListener detailWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.detail
            String callbackArg_0 = TextViewBindingAdapter.getTextString(Mall2cAddressCreateActivityBinding.this.detail);
            // viewModel
            AddressEditViewModel viewModel = Mall2cAddressCreateActivityBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.detail
            ObservableField<String> viewModelDetail = null;

            // If no view model is set, or its detail field is null, the typed text is dropped.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelDetail = viewModel.getDetail();

                if (viewModelDetail != null) {
                    // Setting the field notifies this binding through bit 0x4, which schedules a
                    // pass that writes the same text back into the box.
                    viewModelDetail.set(((String) (callbackArg_0)));
                }
            }
        }
    };
    private InverseBindingListener defaultFlagWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.defaultFlag
            boolean callbackArg_0 = Mall2cAddressCreateActivityBinding.this.defaultSwitch.isChecked();
            // viewModel
            AddressEditViewModel viewModel = Mall2cAddressCreateActivityBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.defaultFlag
            ObservableBoolean viewModelDefaultFlag = null;

            // As with the other watchers, the state is lost when there is no view model or no
            // field to hold it.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelDefaultFlag = viewModel.getDefaultFlag();

                if (viewModelDefaultFlag != null) {
                    // The rebind that follows, through bit 0x8, sets the switch to the value it
                    // already shows.
                    viewModelDefaultFlag.set(((boolean) (callbackArg_0)));
                }
            }
        }
    };
    private InverseBindingListener tagSelectionWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.tagSelection
            int callbackArg_0 = Mall2cAddressCreateActivityBinding.this.mboundView5.getCheckedRadioButtonId();
            // viewModel
            AddressEditViewModel viewModel = Mall2cAddressCreateActivityBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.tagSelection
            ObservableInt viewModelTagSelection = null;

            // Without a view model or tagSelection field, the checked id is not stored.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelTagSelection = viewModel.getTagSelection();

                if (viewModelTagSelection != null) {
                    // This stores a RadioButton view id, or -1 when nothing is checked, so
                    // tagSelection holds view ids rather than indexes. setCheckedButton in
                    // executeBindings takes the same kind of id.
                    viewModelTagSelection.set(((int) (callbackArg_0)));
                }
            }
        }
    };
    private InverseBindingListener phoneWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.phone
            String callbackArg_0 = TextViewBindingAdapter.getTextString(Mall2cAddressCreateActivityBinding.this.phone);
            // viewModel
            AddressEditViewModel viewModel = Mall2cAddressCreateActivityBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.phone
            ObservableField<String> viewModelPhone = null;

            // Phone edits made before a view model exists are not kept.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelPhone = viewModel.getPhone();

                if (viewModelPhone != null) {
                    // This marks bit 0x1, so the next pass rewrites the phone box with the same
                    // text.
                    viewModelPhone.set(((String) (callbackArg_0)));
                }
            }
        }
    };
    private InverseBindingListener nameWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.name
            String callbackArg_0 = TextViewBindingAdapter.getTextString(Mall2cAddressCreateActivityBinding.this.name);
            // viewModel
            AddressEditViewModel viewModel = Mall2cAddressCreateActivityBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.name
            ObservableField<String> viewModelName = null;

            // Name edits made before a view model exists are not kept.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelName = viewModel.getName();

                if (viewModelName != null) {
                    // This marks bit 0x10, so the next pass rewrites the name box with the same
                    // text.
                    viewModelName.set(((String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * mapBindings walks the root view and fills an 18-slot array, slots 0 to 17, which the private
     * constructor casts into typed views.
     */
    public Mall2cAddressCreateActivityBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private Mall2cAddressCreateActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observable fields this binding tracks. It matches local ids 0 to 5 in
        // onFieldChange and updateRegistration.
        super(bindingComponent, root, 6
            , (TextView) bindings[3]
            , (TextView) bindings[7]
            , (ConstraintLayout) bindings[15]
            , (TextView) bindings[16]
            , (EditText) bindings[4]
            , (FrameLayout) bindings[9]
            , (Switch) bindings[6]
            , (EditText) bindings[2]
            , (TextView) bindings[10]
            , (TextView) bindings[14]
            , (TextView) bindings[17]
            , (RadioButton) bindings[12]
            , (RadioButton) bindings[11]
            , (RadioButton) bindings[13]
            , (TextView) bindings[8]
            , (EditText) bindings[1]
            );
        // Clears the tags that mapBindings used to find the bound views, so those views no longer
        // carry layout markers.
        this.city.setTag(null);
        this.detail.setTag(null);
        this.defaultSwitch.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (RadioGroup) bindings[5];
        this.mboundView5.setTag(null);
        this.phone.setTag(null);
        this.name.setTag(null);
        // Ties this binding to the root view so it can be looked up from the view later.
        setRootTag(root);
        // Schedules the first pass, which attaches the watchers and pushes every view model value
        // into the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the listener bit is set, and it is assigned rather than OR-ed. Every field
                // mask includes 0x80, so the next pass still rereads all six fields.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings clears the bits.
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
        if (5 == variableId) {
            // Variable id 5 is the view model here, matching notifyPropertyChanged(5) in
            // setViewModel. Any other id returns false because this layout has no such variable.
            setViewModel((AddressEditViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(AddressEditViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x40 is part of every field mask, so a new view model makes the next pass reread
            // all six fields and move each registration to the new observables.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(5);
        // This only schedules a pass; the views update later in executeBindings, not before this
        // call returns.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings: 0 phone, 1
        // tagSelection, 2 detail, 3 defaultFlag, 4 name, 5 city.
        switch (localFieldId) {
            case 0 :
                return onChangeVmPhone((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeVmTagSelection((ObservableInt) object, fieldId);
            case 2 :
                return onChangeVmDetail((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeVmDefaultFlag((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeVmName((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeVmCity((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmPhone(ObservableField<String> VmPhone, int fieldId) {
        // fieldId 0 means the observable's whole value changed. Other property ids set no bit and
        // return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmTagSelection(ObservableInt VmTagSelection, int fieldId) {
        // The same rule applies here; only a whole-value change marks tagSelection dirty.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmDetail(ObservableField<String> VmDetail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmDefaultFlag(ObservableBoolean VmDefaultFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmName(ObservableField<String> VmName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmCity(ObservableField<String> VmCity, int fieldId) {
        // City changes come only from the view model, because no watcher writes city back.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Because the bits are copied and cleared under the lock, a change that arrives during
            // this pass sets fresh bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field viewModel
        AddressEditViewModel viewModel = this.viewModel;
        // field viewModel.tagSelection.get()
        int viewModelTagSelectionGet;
        // field viewModel.detail.get()
        String viewModelDetailGet;
        // field viewModel.city.get()
        String viewModelCityGet;
        // field viewModel.name.get()
        String viewModelNameGet;
        // field viewModel.phone.get()
        String viewModelPhoneGet;
        // field viewModel.defaultFlag.get()
        boolean viewModelDefaultFlagGet;

        // 0xff covers all eight bits. With none set, every value falls back to its default.
        if ((dirtyFlags & 0xffL) != 0) {
            // 0xc1 is phone's bit 0x1 plus 0x40 and 0x80. Each field below tests its own bit
            // combined with the same two.
            if ((dirtyFlags & 0xc1L) != 0) {
                // read viewModel.phone
                ObservableField<String> viewModelPhone = viewModel != null ? viewModel.getPhone() : null;
                // updateRegistration moves the observer from the previous phone observable to this
                // one, or removes it when the value is null, so later changes arrive at
                // onFieldChange with id 0.
                updateRegistration(0, viewModelPhone);
                viewModelPhoneGet = viewModelPhone != null ? viewModelPhone.get() : null;
            } else {
                viewModelPhoneGet = null;
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                // read viewModel.tagSelection
                ObservableInt viewModelTagSelection = viewModel != null ? viewModel.getTagSelection() : null;
                updateRegistration(1, viewModelTagSelection);
                // A missing view model or field yields 0 as the checked id.
                viewModelTagSelectionGet = viewModelTagSelection != null ? viewModelTagSelection.get() : 0;
            } else {
                viewModelTagSelectionGet = 0;
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                // read viewModel.detail
                ObservableField<String> viewModelDetail = viewModel != null ? viewModel.getDetail() : null;
                updateRegistration(2, viewModelDetail);
                viewModelDetailGet = viewModelDetail != null ? viewModelDetail.get() : null;
            } else {
                viewModelDetailGet = null;
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                // read viewModel.defaultFlag
                ObservableBoolean viewModelDefaultFlag = viewModel != null ? viewModel.getDefaultFlag() : null;
                updateRegistration(3, viewModelDefaultFlag);
                // A missing view model or field reads as false, so the switch is set off.
                viewModelDefaultFlagGet = viewModelDefaultFlag != null && viewModelDefaultFlag.get();
            } else {
                viewModelDefaultFlagGet = false;
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                // read viewModel.name
                ObservableField<String> viewModelName = viewModel != null ? viewModel.getName() : null;
                updateRegistration(4, viewModelName);
                viewModelNameGet = viewModelName != null ? viewModelName.get() : null;
            } else {
                viewModelNameGet = null;
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                // read viewModel.city
                ObservableField<String> viewModelCity = viewModel != null ? viewModel.getCity() : null;
                // The city observable is registered like the others, so view model changes still
                // refresh the city text.
                updateRegistration(5, viewModelCity);
                viewModelCityGet = viewModelCity != null ? viewModelCity.get() : null;
            } else {
                viewModelCityGet = null;
            }
        } else {
            viewModelCityGet = null;
            viewModelDetailGet = null;
            viewModelPhoneGet = null;
            viewModelNameGet = null;
            viewModelDefaultFlagGet = false;
            viewModelTagSelectionGet = 0;
        }

        // Only dirty fields are written to their views. For example, if only phone changed (0x1),
        // this mask and every other one miss except 0xc1, so the city, detail and name text stay
        // untouched.
        if ((dirtyFlags & 0xe0L) != 0) {
            TextViewBindingAdapter.setText(this.city, viewModelCityGet);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            TextViewBindingAdapter.setText(this.detail, viewModelDetailGet);
        }
        // Only the listener bit attaches the watchers. invalidateAll sets it, so this happens on
        // the first pass and on each later full invalidation.
        if ((dirtyFlags & 0x80L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.detail, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, detailWatcher);
            CompoundButtonBindingAdapter.setListeners(this.defaultSwitch, (CompoundButton.OnCheckedChangeListener) null, defaultFlagWatcher);
            RadioGroupBindingAdapter.setListeners(this.mboundView5, (RadioGroup.OnCheckedChangeListener) null, tagSelectionWatcher);
            TextViewBindingAdapter.setTextWatcher(this.phone, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, phoneWatcher);
            TextViewBindingAdapter.setTextWatcher(this.name, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, nameWatcher);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.defaultSwitch, viewModelDefaultFlagGet);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            // The checked button is chosen by view id, matching what tagSelectionWatcher stores.
            RadioGroupBindingAdapter.setCheckedButton(this.mboundView5, viewModelTagSelectionGet);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            TextViewBindingAdapter.setText(this.phone, viewModelPhoneGet);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            TextViewBindingAdapter.setText(this.name, viewModelNameGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;

    /* flag mapping
        flag 0 (0x1L): viewModel.phone
        flag 1 (0x2L): viewModel.tagSelection
        flag 2 (0x4L): viewModel.detail
        flag 3 (0x8L): viewModel.defaultFlag
        flag 4 (0x10L): viewModel.name
        flag 5 (0x20L): viewModel.city
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): listeners
    flag mapping end*/
}
