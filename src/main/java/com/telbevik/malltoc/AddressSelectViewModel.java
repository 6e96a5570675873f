/*
 * Three selection calls send coordinates to the address API's locate endpoint on the io scheduler.
 * Each runs the response through ResponseUnwrapper with the caller's loading flag, then posts a
 * UiStatus holding either the built result or the error. The address list and device location are
 * not held here: reads pass straight to the lazily obtained address repository and location
 * provider. Reverse geocoding goes through the geocoder, which calls back into this object, and
 * its POI list is posted to poiResults. onCleared releases the geocoder and the disposable
 * container.
 */
package com.telbevik.malltoc;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * Resolves a LatLng, POI or stored address to a LocationInfo through the address API. Each entry
 * point reports to its own LiveData, so observers of one never see results meant for another.
 * Backs the address picker with saved addresses, the device location and reverse-geocoded nearby
 * points. The geocoder lives as long as this view model.
 */
public class AddressSelectViewModel extends ViewModel implements OnGetGeoCoderResultListener {
    /**
     * Resolved eagerly in the constructor, unlike the repository and location provider, which are
     * looked up on first use.
     */
    private final AddressApiService addressApi;
    /**
     * Each result LiveData holds the last UiStatus of its call. On success it carries a result and
     * no error; on failure it carries an error and no result.
     */
    private final MutableLiveData<UiStatus<AddressSource.Address>> addressResult = new MutableLiveData<>();
    private final MutableLiveData<UiStatus<AddressSource.Address>> poiResult = new MutableLiveData<>();
    private final MutableLiveData<UiStatus<LocationInfo>> latLngResult = new MutableLiveData<>();
    /**
     * Created on first access through the locator singletons and cached for this view model's
     * life.
     */
    private final Lazy addressRepo$delegate = LazyKt.lazy((Function0) AddressRepoLocator.INSTANCE);
    private final Lazy locationService$delegate = LazyKt.lazy((Function0) LocationServiceLocator.INSTANCE);
    /**
     * Written only by onGetReverseGeoCodeResult. It holds null when the geocoder reports no result
     * object.
     */
    private final MutableLiveData<List<PoiInfo>> poiResults = new MutableLiveData<>();
    private final GeoCoder geoCoder = GeoCoder.newInstance();
    /**
     * Holds subscriptions that onCleared disposes.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    static final KProperty[] $$delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AddressSelectViewModel.class), "addressRepo", "getAddressRepo()Lcom/telbevik/malltoc/ui/address/AddressRepo;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AddressSelectViewModel.class), "locationService", "getLocationService()Lcom/telbevik/malltoc/service/LocationService;"))};

    public AddressSelectViewModel() {
        super();
        addressApi = ServiceLocator.getService(NetManagerApi.class).getService(AddressApiService.class);
        // Registering this object as the listener routes reverse-geocode answers to
        // onGetReverseGeoCodeResult.
        this.geoCoder.setOnGetGeoCodeResultListener(this);
    }

    public final MutableLiveData<UiStatus<AddressSource.Address>> getAddressResult() {
        return addressResult;
    }

    public final MutableLiveData<UiStatus<AddressSource.Address>> getPoiResult() {
        return poiResult;
    }

    public final MutableLiveData<UiStatus<LocationInfo>> getLatLngResult() {
        return latLngResult;
    }


    public final void selectAddress(AddressSource.Address address, boolean loading) {
        Intrinsics.checkNotNullParameter(address, "address");
        // No observeOn follows subscribeOn, so the callbacks run on a background thread, which is
        // why results go out through postValue rather than setValue. The subscription is kept in
        // disposables so that onCleared cancels it.
        disposables.add(addressApi.locate(new LatLngParam(address.getLatitude(), address.getLongitude(), 0, 4, null))
                .subscribeOn(Schedulers.io())
                .flatMap(ResponseUnwrapper.createTransformer(loading))
                .doOnError(new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable t) {
                        handleError(t);
                    }


                    public final void handleError(Throwable it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        // Mask 2 forces the result to null, giving UiStatus(success=false,
                        // result=null, throwable=it).
                        AddressSelectViewModel.this.getAddressResult().postValue(new UiStatus(false, null, it, 2, null));
                    }
                })
                .subscribe(new Consumer<LocationInfo>() {

                    @Override
                    public void accept(LocationInfo t) {
                        handleResult(t);
                    }


                    public final void handleResult(LocationInfo it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        CharSequence location = address.getLocation();
                        // Only a blank location is filled from the response; a location already
                        // set on the address is kept. The passed address object itself is changed
                        // and then posted.
                        if (location == null || location.length() == 0) {
                            address.setLocation(it.getLocation());
                        }
                        CharSequence receiveId = address.getReceiveId();
                        if (receiveId == null || receiveId.length() == 0) {
                            address.setLocation(it.getLocation());
                        }
                        // Mask 4 forces the throwable to null, so this is UiStatus(true, address,
                        // null).
                        AddressSelectViewModel.this.getAddressResult().postValue(new UiStatus(true, address, null, 4, null));
                    }
                }));
    }

    /**
     * Default-argument bridge: bit 2 of mask makes loading default to true. For example, mask=2 gives
     * loading=true whatever the loading argument is, and mask=0 passes loading through. A non-null obj always throws.
     */
    public static void selectPoi(AddressSelectViewModel addressSelectViewModel, PoiInfo poiInfo, boolean loading, int mask, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: selectLocation");
        }
        addressSelectViewModel.selectPoi(poiInfo, (mask & 2) != 0 ? true : loading);
    }

    public final void selectPoi(PoiInfo poiInfo, boolean loading) {
        Intrinsics.checkNotNullParameter(poiInfo, "poiInfo");
        // Same locate pipeline as selectAddress, but it uses the POI's coordinates and reports to
        // poiResult.
        addressApi.locate(new LatLngParam(poiInfo.location.latitude, poiInfo.location.longitude, 0, 4, null))
                .subscribeOn(Schedulers.io())
                .flatMap(ResponseUnwrapper.createTransformer(loading))
                .doOnError(new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable t) {
                        handleError(t);
                    }


                    public final void handleError(Throwable it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        AddressSelectViewModel.this.getPoiResult().postValue(new UiStatus<>(false, null, it, 2, null));
                    }
                })
                .subscribe(new Consumer<LocationInfo>() {

                    @Override
                    public void accept(LocationInfo t) {
                        handleResult(t);
                    }


                    public final void handleResult(LocationInfo it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        MutableLiveData<UiStatus<AddressSource.Address>> poiResult = AddressSelectViewModel.this.getPoiResult();
                        String name = poiInfo.name;
                        Intrinsics.checkNotNullExpressionValue(name, "poiInfo.name");
                        double latitude = poiInfo.location.latitude;
                        double longitude = poiInfo.location.longitude;
                        String location = it.getLocation();
                        // Builds a fresh Address from the POI name and coordinates plus the
                        // location text returned by the API. The two remaining string fields are
                        // left empty.
                        AddressSource.Address address = new AddressSource.Address(name, "", latitude, longitude, "", location);
                        poiResult.postValue(new UiStatus<>(true, address, null, 4, null));
                    }
                });
    }

    public final void selectLatLng(LatLng latLng, boolean loading) {
        Intrinsics.checkNotNullParameter(latLng, "latLng");
        addressApi.locate(new LatLngParam(latLng.latitude, latLng.longitude, 0, 4, null))
                .subscribeOn(Schedulers.io())
                .flatMap(ResponseUnwrapper.createTransformer(loading))
                .doOnError(new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable t) {
                        handleError(t);
                    }

                    public final void handleError(Throwable it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        AddressSelectViewModel.this.getLatLngResult().postValue(new UiStatus<>(false, null, it, 2, null));
                    }
                })
                .subscribe(new Consumer<LocationInfo>() {

                    @Override
                    public void accept(LocationInfo t) {
                        handleResult(t);
                    }


                    public final void handleResult(LocationInfo it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        // Passes the API's LocationInfo through unchanged as the result.
                        AddressSelectViewModel.this.getLatLngResult().postValue(new UiStatus(true, it, null, 4, null));
                    }
                });
    }

    public MutableLiveData<List<PoiInfo>> getPoiResults() {
        return this.poiResults;
    }

    public final LiveData<List<AddressInfo>> getAddressLiveData() {
        // Reading through the repository starts a network load when its list has not been loaded
        // yet.
        return getAddressRepo().getAddressList();
    }

    public final List<AddressInfo> getAddresses() {
        // Snapshot only: null until the repository has loaded.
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
        // Asks for at most five nearby POIs within radius 1500 of the point. The answer arrives
        // asynchronously in onGetReverseGeoCodeResult.
        this.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(location).radius(1500).pageSize(5));
    }

    @Override // com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override // com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null result is posted as null, so observers must handle a null list.
        this.poiResults.postValue(result != null ? result.getPoiList() : null);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Releases the geocoder created with this view model, then cancels the subscriptions kept
        // in disposables.
        this.geoCoder.destroy();
        disposables.dispose();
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
