/*
 * Binds an address-list screen layout to typed view references. The public constructor maps the
 * inflated tree into a six-slot array by view id, passes slots 1 to 5 to the base class fields,
 * and keeps slot 0 as the root. The layout declares no variables or observed fields, so its only
 * state is a dirty-flag word guarded by the instance lock. invalidateAll sets that word and
 * requests a rebind, and executeBindings clears it without touching any view.
 */
package com.telbevik.malltoc;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevik.malltoc.component.excep.Mall2cExceptionViewGroup;
import androidx.databinding.DataBindingComponent;

public class AddressBinding extends AddressBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the array built by mapBindings. Slot 0 is the root, so ids
   * start at 1 and the array size passed below is 6.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.tv_title, 1);
    sViewsWithIds.put(R.id.tv_back, 2);
    sViewsWithIds.put(R.id.tv_address_add, 3);
    sViewsWithIds.put(R.id.exceptionView, 4);
    sViewsWithIds.put(R.id.rv_address, 5);
  }

  // views
  private final ConstraintLayout rootLayout;

  public AddressBinding(DataBindingComponent _bindingComponent, View _root) {
    this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 6, sIncludes, sViewsWithIds));
  }
  private AddressBinding(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
    // The local field count is zero because the layout observes nothing. Each cast must match the
    // slot given in the static block; for example, slot 4 is the exception view group.
    super(_bindingComponent, _root, 0
        ,(Mall2cExceptionViewGroup) _bindings[4]
        ,(RecyclerView) _bindings[5]
        ,(TextView) _bindings[3]
        ,(TextView) _bindings[2]
        ,(TextView) _bindings[1]
        );
    this.rootLayout = (ConstraintLayout) _bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(_root);
    // Marks everything dirty so that the first rebind runs executeBindings once.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0 is the only flag, as the mapping at the end of the class shows.
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        return dirtyFlags != 0;
    }
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Reads and resets the flags under the same lock as invalidateAll, so a concurrent invalidate
    // is either seen here or left for the next pass. The local copy is not used afterwards,
    // because there are no expressions to evaluate.
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    // batch finished
  }
  @Override
  public boolean setVariable(int variableId, Object variable)  {
    // No variable ids exist for this layout, yet every id passed in is reported as set.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so every field-change notification returns false.
    switch (localFieldId) {
    }
    return false;
  }

  // dirty flag
  private  long dirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): null
        flag mapping end*/
}
