/*
 * Lets the user search points of interest in a chosen city and returns the picked one as an
 * address result. The layout is inflated by data binding the first time the binding is read, and
 * the PoiSearchViewModel is bound to it. Changes to the view model's search key trigger searchPoi,
 * each results list rebuilds the RecyclerView adapter, and a tapped item is passed to selectPoi.
 * Once the view model's POI result carries an address, the activity returns it in an "address"
 * extra with RESULT_OK and finishes. The city comes from CurrentCityService, and picking a new one
 * through the city selector reruns the search.
 */
package com.telbevik.malltoc.ui.address.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.telbevik.malltoc.AdapterItem;
import com.telbevik.malltoc.AddressSelectViewModel;
import com.telbevik.malltoc.AddressSource;
import com.telbevik.malltoc.AnalysisPageInfo;
import com.telbevik.malltoc.CurrentCityService;
import androidx.databinding.DataBindingUtil;
import com.telbevik.malltoc.DoubleBackExitActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import com.telbevik.malltoc.ItemAdapter;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;
import com.telbevik.malltoc.Mall2cAddressPoiSearchActivityBinding;
import androidx.databinding.Observable;
import androidx.lifecycle.Observer;
import com.telbevik.malltoc.PoiSearchItem;
import com.telbevik.malltoc.PoiSearchViewModel;
import kotlin.jvm.internal.PropertyReference1Impl;
import com.telbevik.malltoc.R;
import kotlin.jvm.internal.Reflection;
import com.telbevik.malltoc.UiStatus;
import com.telbevik.malltoc.ViewIds;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.ViewModelStoreOwner;

import java.util.HashMap;
import java.util.List;
import androidx.fragment.app.FragmentActivity;

/**
 * Tags the page with an analysis id and page URL.
 */
@AnalysisPageInfo(pageId = 676, pageUrl = "http://mall.example/choose_poi")
public final class AddressPOISearchActivity extends DoubleBackExitActivity {
    /**
     * Reflective property descriptions: index 0 is the view model, 1 the binding and 2 the city
     * service, matching the three getters.
     */
    static final KProperty[] delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AddressPOISearchActivity.class), "viewModel", "getViewModel()Lcom/telbevik/malltoc/ui/address/search/AddressPOISearchViewModel;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AddressPOISearchActivity.class), "binding", "getBinding()Lcom/telbevik/malltoc/databinding/Mall2cAddressPoiSearchActivityBinding;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AddressPOISearchActivity.class), "cityService", "getCityService()Lcom/telbevik/malltoc/ui/address/CityService;"))};
    /**
     * One adapter for the whole activity; it is cleared and refilled on each results emission, and
     * the click listener reads items from it by position.
     */
    private final ItemAdapter<AdapterItem<? extends RecyclerView.ViewHolder>> adapter = new ItemAdapter<>(null);
    /**
     * Reading it calls DataBindingUtil.setContentView, so the first read inflates and sets the
     * layout.
     */
    private final Lazy binding;
    private final Lazy cityService;
    private HashMap viewCache;
    private final Lazy viewModel;
    /**
     * Kept so onDestroy can detach it from the search key; the view model outlives a configuration
     * change, and an attached callback would keep a reference to this activity.
     */
    private Observable.OnPropertyChangedCallback searchKeyCallback;

    public AddressPOISearchActivity() {
        final class ViewModelLoader extends Lambda<PoiSearchViewModel> implements Function0<PoiSearchViewModel> {
            ViewModelLoader() {
                super(0);
            }

            @Override
            public final PoiSearchViewModel invoke() {
                return ViewModelProviders.of((FragmentActivity) AddressPOISearchActivity.this).get(PoiSearchViewModel.class);
            }
        }
        this.viewModel = LazyKt.lazy((Function0) new ViewModelLoader());
        final class BindingProvider extends Lambda<Mall2cAddressPoiSearchActivityBinding> implements Function0<Mall2cAddressPoiSearchActivityBinding> {
            BindingProvider() {
                super(0);
            }

            @Override
            public final Mall2cAddressPoiSearchActivityBinding invoke() {
                return (Mall2cAddressPoiSearchActivityBinding) DataBindingUtil.setContentView((Activity) AddressPOISearchActivity.this,
                        R.layout.mall2c_address_poi_search_activity);
            }
        }
        this.binding = LazyKt.lazy((Function0) new BindingProvider());
        // The loader is a stateless singleton, so every activity instance shares it.
        this.cityService = LazyKt.lazy((Function0) CityServiceLoader.INSTANCE);
    }

    /**
     * Static accessors through which the listeners reach private members.
     */
    public static final PoiSearchViewModel viewModelOf(AddressPOISearchActivity addressPOISearchActivity) {
        return addressPOISearchActivity.getViewModel();
    }

    public static final void returnSelectedPoiOf(AddressPOISearchActivity addressPOISearchActivity, AddressSource.Address address) {
        addressPOISearchActivity.returnSelectedPoi(address);
    }

    public static final ItemAdapter adapterOf(AddressPOISearchActivity addressPOISearchActivity) {
        return addressPOISearchActivity.adapter;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This first read of the binding sets the content view, so it has to come before the view
        // lookups that follow.
        Mall2cAddressPoiSearchActivityBinding binding2 = getBinding();
        Intrinsics.checkExpressionValueIsNotNull(binding2, "binding");
        binding2.setViewModel(getViewModel());
        // The city row opens the city selector with request code 2003; the answer comes back in
        // onActivityResult.
        _$_findCachedViewById(ViewIds.id.clCity).setOnClickListener(CitySelectClickListener.INSTANCE);
        // Keeps the shown city name and the view model's city in step with the service's current
        // city.
        getCityService().getCurrentCityLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                String city = (String) o;
                TextView cityView = (TextView) AddressPOISearchActivity.this._$_findCachedViewById(ViewIds.id.city);
                Intrinsics.checkExpressionValueIsNotNull(cityView, "city");
                cityView.setText(city);
                AddressPOISearchActivity.viewModelOf(AddressPOISearchActivity.this).setCity(city);
            }
        });
        getBinding().back.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AddressPOISearchActivity.this.finish();
            }
        });
        initRecyclerView();
        // Any change to the search key starts a new search at once; no delay or batching is
        // applied here.
        this.searchKeyCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                AddressPOISearchActivity.viewModelOf(AddressPOISearchActivity.this).searchPoi();
            }
        };
        getViewModel().getSearchKey().addOnPropertyChangedCallback(this.searchKeyCallback);
        getViewModel().getPoiResults().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                List<? extends PoiInfo> results = (List<? extends PoiInfo>) o;
                // The list is rebuilt from scratch: cleared first, then one PoiSearchItem per
                // result, so three results give three rows and a null list leaves it empty.
                AddressPOISearchActivity.adapterOf(AddressPOISearchActivity.this).clear();
                if (results != null) {
                    for (PoiInfo info : results) {
                        AddressPOISearchActivity.adapterOf(AddressPOISearchActivity.this).addItem((AdapterItem) new PoiSearchItem(info));
                    }
                }
                // A single full refresh follows all the additions instead of one notification per
                // item.
                AddressPOISearchActivity.adapterOf(AddressPOISearchActivity.this).notifyDataSetChanged();
            }
        });
        // Only a status with a non-null result ends the activity; statuses without an address are
        // ignored.
        getViewModel().getPoiResult().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                UiStatus<AddressSource.Address> status = (UiStatus<AddressSource.Address>) o;
                if (status != null) {
                    AddressSource.Address address = status.getResult();
                    if (address != null) {
                        AddressPOISearchActivity.returnSelectedPoiOf(AddressPOISearchActivity.this, address);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String city;
        super.onActivityResult(requestCode, resultCode, data);
        // 2003 is the request code used by CitySelectClickListener, and the
        // picked city comes back in the "city" extra.
        if (resultCode == RESULT_OK && requestCode == 2003 && data != null && (city = data.getStringExtra("city")) != null) {
            // Updating the service lets the city observer refresh the label and the view model's
            // city; searchPoi then reruns the search for the current key.
            getCityService().setCurrentCity(city);
            getViewModel().searchPoi();
        }
    }

    @Override
    public void onDestroy() {
        // Null only if onCreate did not get as far as creating the callback.
        if (this.searchKeyCallback != null) {
            getViewModel().getSearchKey().removeOnPropertyChangedCallback(this.searchKeyCallback);
        }
        super.onDestroy();
    }

    private final void initRecyclerView() {
        RecyclerView recyclerView = getBinding().rv;
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "binding.rv");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Reports the click as handled only for PoiSearchItem rows; any other item type returns
        // false.
        this.adapter.addOnItemClickListener(new ItemAdapter.OnItemClickListener() {
            @Override
            public final boolean onItemClick(View view, int position) {
                AdapterItem item = AddressPOISearchActivity.adapterOf(AddressPOISearchActivity.this).getItem(position);
                if (item instanceof PoiSearchItem) {
                    // Passes the clicked PoiInfo to selectPoi; the activity closes only if the
                    // view model then posts an address on getPoiResult.
                    AddressSelectViewModel.selectPoi(AddressPOISearchActivity.viewModelOf(AddressPOISearchActivity.this), ((PoiSearchItem) item).getPoiInfo(), false, 2, null);
                    return true;
                }
                return false;
            }
        });
        RecyclerView recyclerView2 = getBinding().rv;
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "binding.rv");
        recyclerView2.setAdapter(this.adapter);
    }

    private final void returnSelectedPoi(AddressSource.Address address) {
        Intent intent = new Intent();
        // The cast throws at runtime unless the address is Parcelable; the caller reads it back
        // from the "address" extra.
        intent.putExtra("address", (Parcelable) address);
        setResult(RESULT_OK, intent);
        finish();
    }

    private final PoiSearchViewModel getViewModel() {
        Lazy lazy = this.viewModel;
        KProperty kProperty = delegatedProperties[0];
        return (PoiSearchViewModel) lazy.getValue();
    }

    private final Mall2cAddressPoiSearchActivityBinding getBinding() {
        Lazy lazy = this.binding;
        KProperty kProperty = delegatedProperties[1];
        return (Mall2cAddressPoiSearchActivityBinding) lazy.getValue();
    }

    private final CurrentCityService getCityService() {
        Lazy lazy = this.cityService;
        KProperty kProperty = delegatedProperties[2];
        return (CurrentCityService) lazy.getValue();
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }
}
