/*
 * Abstract data-binding base for the POI search screen. It stores the back button, city area,
 * result list and search box that the concrete binding's constructor hands in. It also holds the
 * PoiSearchViewModel that subclasses assign in setViewModel.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.DataBindingComponent;

public abstract class AddressPoiSearchBaseBinding extends ViewDataBinding {


    public final TextView back;
    public final View clCity;
    public final RecyclerView rv;
    public final EditText search;

    /**
     * The concrete binding's inverse listener reads this field to copy search text back into
     * searchKey.
     */
    protected PoiSearchViewModel viewModel;
    protected AddressPoiSearchBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , TextView back, View clCity, RecyclerView rv, EditText search) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.clCity = clCity;
        this.rv = rv;
        this.search = search;
    }

    public abstract void setViewModel(PoiSearchViewModel viewModel);

}
