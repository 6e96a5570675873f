package com.telbevik.malltoc;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * Backs the address picker with saved addresses, the device location and reverse-geocoded nearby
 * points. The geocoder lives as long as this view model.
 */
public final class AddressSelectViewModel extends AddressResolveViewModel implements OnGetGeoCoderResultListener {
    private final Lazy addressRepo$delegate = LazyKt.lazy((Function0) AddressRepoLocator.INSTANCE);
    private final Lazy locationService$delegate = LazyKt.lazy((Function0) LocationServiceLocator.INSTANCE);
    private final MutableLiveData<List<PoiInfo>> poiResults = new MutableLiveData<>();
    private final GeoCoder geoCoder = GeoCoder.newInstance();
    static final KProperty[] $$delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AddressSelectViewModel.class), "addressRepo", "getAddressRepo()Lcom/telbevik/malltoc/ui/address/AddressRepo;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AddressSelectViewModel.class), "locationService", "getLocationService()Lcom/telbevik/malltoc/service/LocationService;"))};

    public AddressSelectViewModel() {
        // Registered once here; results come back through onGetReverseGeoCodeResult.
        this.geoCoder.setOnGetGeoCodeResultListener(this);
    }

    public final MutableLiveData<List<PoiInfo>> getPoiResults() {
        return this.poiResults;
    }

    public final LiveData<List<AddressInfo>> getAddressLiveData() {
        // Observed only as a redraw trigger; the list itself is read through getAddresses.
        return getAddressRepo().getAddressList();
    }

    public final List<AddressInfo> getAddresses() {
        // Current snapshot of saved addresses, which may be null or empty.
        return getAddressRepo().getCurrentAddresses();
    }

    public final LiveData<BDLocation> getLocationLiveData() {
        return getLocationService().getLocationLiveData();
    }

    public final BDLocation getLocation() {
        return getLocationService().getLastLocation();
    }

    public final void requestLocation() {
        getLocationService().requestLocation();
    }

    public final void reverseGeocode(LatLng location) {
        Intrinsics.checkParameterIsNotNull(location, "location");
        // Asks for nearby points within radius 1500 around the fix, at most five per page.
        this.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(location).radius(1500).pageSize(5));
    }

    @Override // com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override // com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // postValue can be called from any thread and observers get the value on the main thread.
        // A null result posts null, which the list shows as a failed lookup.
        this.poiResults.postValue(result != null ? result.getPoiList() : null);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Frees the geocoder together with the view model; no lookup may be issued after this.
        this.geoCoder.destroy();
    }

    private final AddressRepository getAddressRepo() {
        Lazy lazy = this.addressRepo$delegate;
        KProperty kProperty = $$delegatedProperties[0];
        return (AddressRepository) lazy.getValue();
    }

    private final LocationProvider getLocationService() {
        Lazy lazy = this.locationService$delegate;
        KProperty kProperty = $$delegatedProperties[1];
        return (LocationProvider) lazy.getValue();
    }
}
