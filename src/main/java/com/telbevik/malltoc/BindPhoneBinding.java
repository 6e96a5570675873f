/*
 * Binding for the phone-binding layout that only captures its sixteen views. It declares no
 * variables and observes nothing, so the dirty-flag cycle just records whether a binding pass is
 * still pending.
 */
package com.telbevik.malltoc;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telbevik.malltoc.ui.login.view.MCVerificationCodeView;

public class BindPhoneBinding extends BindPhoneBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Every view except index 0 is found by these ids; the numbers are indexes into the array
        // built by mapBindings.
        sViewsWithIds.put(R.id.scrollView, 1);
        sViewsWithIds.put(R.id.cl, 2);
        sViewsWithIds.put(R.id.tv_bind_phone, 3);
        sViewsWithIds.put(R.id.tv_phone_txt, 4);
        sViewsWithIds.put(R.id.et_phone_number, 5);
        sViewsWithIds.put(R.id.line, 6);
        sViewsWithIds.put(R.id.tv_code_txt, 7);
        sViewsWithIds.put(R.id.tv_get_verification_code, 8);
        sViewsWithIds.put(R.id.mc_code_view, 9);
        sViewsWithIds.put(R.id.line2, 10);
        sViewsWithIds.put(R.id.tv_not_received, 11);
        sViewsWithIds.put(R.id.tv_voice, 12);
        sViewsWithIds.put(R.id.cardView, 13);
        sViewsWithIds.put(R.id.tv_continue, 14);
        sViewsWithIds.put(R.id.tv_back, 15);
    }

    private long mDirtyFlags = -1L;

    public BindPhoneBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16/*numBindings*/, sIncludes, sViewsWithIds));
    }

    private BindPhoneBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, since nothing is registered; the argument order must follow the
        // base constructor's parameters, not the array indexes.
        super(bindingComponent, root, 0
                , (CardView) bindings[13]
                , (ConstraintLayout) bindings[2]
                , (EditText) bindings[5]
                , (ConstraintLayout) bindings[0]
                , (View) bindings[6]
                , (View) bindings[10]
                , (MCVerificationCodeView) bindings[9]
                , (ScrollView) bindings[1]
                , (TextView) bindings[15]
                , (TextView) bindings[3]
                , (TextView) bindings[7]
                , (TextView) bindings[14]
                , (TextView) bindings[8]
                , (TextView) bindings[11]
                , (TextView) bindings[4]
                , (TextView) bindings[12]
        );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag; it just marks that an executeBindings pass is due.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered observables no change can apply, so every event is declined.
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the flags is the whole pass, because no view here takes a bound value;
        // hasPendingBindings returns false afterwards.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }
}
