/*
 * Shows a searchable list of cities and returns the chosen city name to the calling activity.
 * onCreate binds the header to a lazily created view model and fills the RecyclerView from the
 * view model's city list through CityListObserver. It re-filters the adapter whenever the search
 * text changes, and it shows the city service's current city as the search hint. A city is chosen
 * by tapping a city row or by the view model's selected city becoming non-empty. Both paths go
 * through selectCity, which sets RESULT_OK with a "city" extra and finishes the activity.
 */
package com.telbevik.malltoc.ui.address.citySelect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevik.malltoc.AdapterItem;
import com.telbevik.malltoc.CitySelectViewModel;
import com.telbevik.malltoc.AnalysisPageInfo;
import com.telbevik.malltoc.CityAdapterItem;
import com.telbevik.malltoc.CurrentCityService;
import com.telbevik.malltoc.DoubleBackExitActivity;
import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.functions.Function0;
import com.telbevik.malltoc.ItemAdapter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;
import com.telbevik.malltoc.AppLogger;
import androidx.databinding.Observable;
import androidx.lifecycle.Observer;
import kotlin.jvm.internal.PropertyReference1Impl;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.ReferenceEditBinding;
import androidx.databinding.DataBindingUtil;
import kotlin.jvm.internal.Reflection;
import com.telbevik.malltoc.ViewIds;
import androidx.lifecycle.ViewModelProviders;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

@AnalysisPageInfo(pageId = 708, pageUrl = "http://mall.example/choose_city")
public final class AddressCitySelectActivity extends DoubleBackExitActivity {

    /**
     * Created on the first getViewModel call, which is in onCreate. ViewModelProviders scopes the
     * view model to this activity, so its city list and search text outlive configuration changes.
     */
    private final Lazy viewModel$delegate = LazyKt.lazy((Function0) new ViewModelInitializer());
    /**
     * Resolved through ServiceLocator on first use, so a missing service fails at that call rather
     * than at construction.
     */
    private final Lazy cityService$delegate = LazyKt.lazy((Function0) CityServiceProvider.INSTANCE);

    /**
     * Holds one property reference for each lazy delegate, in the order viewModel then
     * cityService. The getters read these entries but take their values only from the Lazy fields.
     */
    static final KProperty[] propertyDelegates
            = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AddressCitySelectActivity.class), "viewModel", "getViewModel()Lcom/telbevik/malltoc/ui/address/citySelect/AddressCitySelectViewModel;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AddressCitySelectActivity.class), "cityService", "getCityService()Lcom/telbevik/malltoc/ui/address/CityService;"))};
    /**
     * Caches views by id for _$_findCachedViewById and is created on the first lookup.
     */
    private HashMap viewCache3;

    /**
     * Builds the view model for the viewModel lazy delegate, keyed by its class in this activity's
     * ViewModel store.
     */
    private final class ViewModelInitializer extends Lambda<CitySelectViewModel> implements Function0<CitySelectViewModel> {
        @Override
        public final CitySelectViewModel invoke() {
            return (CitySelectViewModel) ViewModelProviders.of((FragmentActivity) AddressCitySelectActivity.this).get(CitySelectViewModel.class);
        }

        ViewModelInitializer() {
            super(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall2c_address_city_select_activity);
        // The search header is bound to the view model: its field writes the search text the list
        // filters by, and it shows the current city as the hint.
        ReferenceEditBinding header = DataBindingUtil.bind(_$_findCachedViewById(R.id.header));
        header.setViewModel(getViewModel());
        ((TextView) _$_findCachedViewById(ViewIds.ContentIds.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AddressCitySelectActivity.this.finish();
            }
        });
        RecyclerView rv = (RecyclerView) this._$_findCachedViewById(ViewIds.ContentIds.rv);
        Intrinsics.checkExpressionValueIsNotNull(rv, "rv");
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty. Rows arrive only when CityListObserver receives the view model's city
        // list.
        ItemAdapter adapter = new ItemAdapter((List) null);
        adapter.setItemClickListener(new ItemAdapter.ItemClickListener() {
            @Override
            public final boolean onItemClick(View view, int position) {
                AdapterItem item = adapter.getItem(position);
                if (item instanceof CityAdapterItem) {
                    String cityName = ((CityAdapterItem) item).getCity().getName();
                    selectCity(AddressCitySelectActivity.this, cityName);
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Comes back from the view cache filled by the lookup above.
        rv = (RecyclerView) this._$_findCachedViewById(ViewIds.ContentIds.rv);
        Intrinsics.checkExpressionValueIsNotNull(rv, "rv");
        rv.setAdapter((RecyclerView.Adapter) adapter);
        // Observed with this activity as lifecycle owner, so hint updates stop once the activity
        // is destroyed.
        this.getCityService().getCurrentCityLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                update((String) o);
            }

            public void update(String it) {
                viewModelOf(AddressCitySelectActivity.this).getSearchHint().set(it);
            }
        });
        this.getViewModel().getCityList().observe(this, new CityListObserver<>(adapter));
        this.getViewModel().getSelectedCity().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                update((String) o);
            }

            public void update(String t) {
                // Null or empty values are ignored. Any other value returns that city name as the
                // result and finishes the activity at once.
                if (!(t != null && t.length() != 0 ? false : true)) {
                    selectCity(AddressCitySelectActivity.this, t);
                }
            }
        });
        this.getViewModel().getSearchText().addOnPropertyChangedCallback((Observable.OnPropertyChangedCallback) (new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Runs on each search-text change. The adapter is filtered by the raw text, which
                // may be null, and refreshed so the visible rows match.
                String searchText = (String) viewModelOf(AddressCitySelectActivity.this).getSearchText().get();
                adapter.filter((Serializable) searchText);
                adapter.refresh();
            }
        }));
    }

    /**
     * Ends the screen with RESULT_OK and the name under the "city" extra. The caller reads the
     * name from that key.
     */
    private final void returnCityResult(String cityName) {
        AppLogger.logDebug("城市选择结果->" + cityName);
        Intent intent = new Intent();
        intent.putExtra("city", cityName);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private final CitySelectViewModel getViewModel() {
        Lazy lazy = viewModel$delegate;
        KProperty property = propertyDelegates[0];
        return (CitySelectViewModel) lazy.getValue();
    }

    private final CurrentCityService getCityService() {
        Lazy lazy = cityService$delegate;
        KProperty property = propertyDelegates[1];
        return (CurrentCityService) lazy.getValue();
    }

    /**
     * Static bridge used by the anonymous listeners to reach the private returnCityResult.
     */
    public static final void selectCity(AddressCitySelectActivity $this, String cityName) {
        $this.returnCityResult(cityName);
    }

    /**
     * Static bridge used by the listeners to read the lazily created view model.
     */
    public static final CitySelectViewModel viewModelOf(AddressCitySelectActivity $this) {
        return $this.getViewModel();
    }

    /**
     * Looks up each id with findViewById only once while the result is non-null. A missing view is
     * stored as null, so it is looked up again on the next call.
     */
    @Override
    public View _$_findCachedViewById(int id) {
        if (this.viewCache3 == null) {
            this.viewCache3 = new HashMap();
        }

        View view = (View) this.viewCache3.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache3.put(id, view);
        }

        return view;
    }
}
