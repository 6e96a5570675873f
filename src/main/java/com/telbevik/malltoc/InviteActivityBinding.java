/*
 * Binding for the invite screen layout with no variables and no observed fields. The public
 * constructor lets mapBindings gather the root and eighteen id-matched views into a 19-slot array.
 * The private constructor casts those views and passes them to InviteBaseBinding, keeping only the
 * root for itself. invalidateAll then schedules a pass in which executeBindings does nothing but
 * clear the dirty flag, so this class never writes to any view.
 */
package com.telbevik.malltoc;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

public class InviteActivityBinding extends InviteBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers must be unique and below the count of 19 passed to mapBindings, because slot 0
     * is reserved for the root. Adding an id means raising that count to match.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.img_top, 1);
        sViewsWithIds.put(R.id.tv_activity_rule, 2);
        sViewsWithIds.put(R.id.space, 3);
        sViewsWithIds.put(R.id.cv_invite, 4);
        sViewsWithIds.put(R.id.cl_invite, 5);
        sViewsWithIds.put(R.id.tv_invite_now, 6);
        sViewsWithIds.put(R.id.tv_make_poster, 7);
        sViewsWithIds.put(R.id.tv_invite_face2face, 8);
        sViewsWithIds.put(R.id.line, 9);
        sViewsWithIds.put(R.id.tv_award_tip, 10);
        sViewsWithIds.put(R.id.tv_invite_award, 11);
        sViewsWithIds.put(R.id.space2, 12);
        sViewsWithIds.put(R.id.tv_invite_me, 13);
        sViewsWithIds.put(R.id.tv1, 14);
        sViewsWithIds.put(R.id.tv_award_count, 15);
        sViewsWithIds.put(R.id.tv_2, 16);
        sViewsWithIds.put(R.id.tv_invite_count, 17);
        sViewsWithIds.put(R.id.tv_3, 18);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    private long mDirtyFlags = -1L;

    public InviteActivityBinding(DataBindingComponent bindingComponent,
                                 View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private InviteActivityBinding(DataBindingComponent bindingComponent, View root,
                                  Object[] bindings) {
        // Arguments follow the base constructor's parameter order rather than slot order, so slot
        // 5 is passed first and slot 1 third. Each cast must match the widget class that id has in
        // the layout, or construction fails with a ClassCastException.
        super(bindingComponent, root,
                0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
                , (androidx.cardview.widget.CardView) bindings[4]
                , (android.widget.ImageView) bindings[1]
                , (android.view.View) bindings[9]
                , (android.widget.Space) bindings[3]
                , (android.widget.Space) bindings[12]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[17]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[6]
                , (android.widget.LinearLayout) bindings[7]
        );
        // The root is the one view not passed to the base constructor, so it is kept here.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // This sets the dirty flag and requests a pass, so hasPendingBindings reports true until
        // executeBindings has run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only flag bit used; any nonzero value counts as pending.
            mDirtyFlags = 0x1L;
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
        // Stores nothing and returns true for every id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base receives a slot count of 0, so no field is observed and there is never a change
        // to report.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are cleared under the lock; the copy is not read again because nothing is
            // bound.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

}
