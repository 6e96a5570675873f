/*
 * Binding that maps only the root and holds no views or variables. The constructor asks
 * mapBindings for a single slot with no include or id tables, then tags the root with this
 * binding. Every other override either does nothing or returns false.
 */
package com.telbevik.malltoc;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_dish_list, which binds nothing: DishListActivity looks its views up itself.
 */
public class ActivityDishListBinding extends ViewDataBinding {

    public ActivityDishListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        mapBindings(bindingComponent, root, 1, null, null);
        setRootTag(root);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unlike the other bindings here, this reports any variable as not accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
