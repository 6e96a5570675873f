/*
 * Binding for the phone-login layout that captures nineteen views, from the phone and code fields
 * to the login option texts, with no variables or observables. Each binding pass only clears the
 * flag that invalidateAll sets.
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

public class LoginPhoneBinding extends LoginPhoneBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Ids map to indexes in the array from mapBindings; index 0, the ConstraintLayout root,
        // has no entry.
        sViewsWithIds.put(R.id.scrollView, 1);
        sViewsWithIds.put(R.id.cl, 2);
        sViewsWithIds.put(R.id.tv_enter_phone, 3);
        sViewsWithIds.put(R.id.tvAgree, 4);
        sViewsWithIds.put(R.id.tv_phone_txt, 5);
        sViewsWithIds.put(R.id.et_phone_number, 6);
        sViewsWithIds.put(R.id.line, 7);
        sViewsWithIds.put(R.id.tv_code_txt, 8);
        sViewsWithIds.put(R.id.tv_get_verification_code, 9);
        sViewsWithIds.put(R.id.mc_code_view, 10);
        sViewsWithIds.put(R.id.line2, 11);
        sViewsWithIds.put(R.id.tv_not_received, 12);
        sViewsWithIds.put(R.id.tv_voice, 13);
        sViewsWithIds.put(R.id.cardView, 14);
        sViewsWithIds.put(R.id.tv_continue, 15);
        sViewsWithIds.put(R.id.tv_back, 16);
        sViewsWithIds.put(R.id.tv_WeChat_login, 17);
        sViewsWithIds.put(R.id.tvWXLogin, 18);
    }

    private long mDirtyFlags = -1L;

    public LoginPhoneBinding(DataBindingComponent bindingComponent, View root) {
        // 19 is the highest id index, 18, plus the root at 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19/*numBindings*/, sIncludes, sViewsWithIds));
    }

    private LoginPhoneBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots; the casts follow the base constructor's parameter order, so index
        // 4 (tvAgree) is passed ninth, before the back text at index 16.
        super(bindingComponent, root, 0
                , (CardView) bindings[14]
                , (ConstraintLayout) bindings[2]
                , (EditText) bindings[6]
                , (ConstraintLayout) bindings[0]
                , (View) bindings[7]
                , (View) bindings[11]
                , (MCVerificationCodeView) bindings[10]
                , (ScrollView) bindings[1]
                , (TextView) bindings[4]
                , (TextView) bindings[16]
                , (TextView) bindings[8]
                , (TextView) bindings[15]
                , (TextView) bindings[3]
                , (TextView) bindings[9]
                , (TextView) bindings[12]
                , (TextView) bindings[5]
                , (TextView) bindings[13]
                , (TextView) bindings[18]
                , (TextView) bindings[17]
        );
        // The root's tag is reset after the views are captured and before the first rebind
        // request.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag and marks a pending pass; the field starts at -1, so
            // hasPendingBindings is already true before this.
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
        // No observables exist, so every change is declined.
        return false;
    }

    @Override
    public void executeBindings() {
        // The pass has no views to update; it only clears the flags.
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
