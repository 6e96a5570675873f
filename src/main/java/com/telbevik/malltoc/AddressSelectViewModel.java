package com.telbevik.malltoc;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

/**
 * Resolves a LatLng, POI or stored address to a LocationInfo through the address API. Each entry
 * point reports to its own LiveData, so observers of one never see results meant for another.
 */
public class AddressSelectViewModel extends BaseViewModel {
    private final AddressApiService addressApi;
    private final LiveData2<UiStatus<AddressSource.Address>> addressResult = new LiveData2<>();
    private final LiveData2<UiStatus<AddressSource.Address>> poiResult = new LiveData2<>();
    private final LiveData2<UiStatus<LocationInfo>> latLngResult = new LiveData2<>();

    public AddressSelectViewModel() {
        super();
        addressApi = ServiceLocator.getService(NetManagerApi.class).getService(AddressApiService.class);
    }

    public final LiveData2<UiStatus<AddressSource.Address>> getAddressResult() {
        return addressResult;
    }

    public final LiveData2<UiStatus<AddressSource.Address>> getPoiResult() {
        return poiResult;
    }

    public final LiveData2<UiStatus<LocationInfo>> getLatLngResult() {
        return latLngResult;
    }


    /**
     * Locates the address's coordinates and posts the same Address instance back through
     * addressResult. The caller's object is mutated in place, not copied.
     */
    public final void selectAddress(AddressSource.Address address, boolean loading) {
        Intrinsics.checkNotNullParameter(address, "address");
        // The request runs on the IO scheduler. This chain adds no observeOn of its own, so
        // results are delivered with postValue, which accepts any thread.
        addressApi.locate(new LatLngParam(address.getLatitude(), address.getLongitude(), 0, 4, null))
                .subscribeOn(IoScheduler.get())
                .compose(ResponseTransformer2.createTransformer(loading))
                .doOnError(new Consumer2<Throwable>() {

                    @Override
                    public void accept(Throwable t) {
                        handleError(t);
                    }


                    public final void handleError(Throwable it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        // Mask 2 leaves result null while keeping success=false and the throwable,
                        // so observers can tell a failure from an empty success.
                        AddressSelectViewModel.this.getAddressResult().postValue(new UiStatus(false, null, it, 2, null));
                    }
                })
                .subscribe(new Consumer2<LocationInfo>() {

                    @Override
                    public void accept(LocationInfo t) {
                        handleResult(t);
                    }


                    public final void handleResult(LocationInfo it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        // An existing non-empty location is kept; only a null or empty one is
                        // filled from the server result.
                        CharSequence location = address.getLocation();
                        if (location == null || location.length() == 0) {
                            address.setLocation(it.getLocation());
                        }
                        CharSequence receiveId = address.getReceiveId();
                        if (receiveId == null || receiveId.length() == 0) {
                            address.setLocation(it.getLocation());
                        }
                        // Mask 4 defaults only the throwable to null, so this is success=true
                        // carrying the possibly updated address.
                        AddressSelectViewModel.this.getAddressResult().postValue(new UiStatus(true, address, null, 4, null));
                    }
                });
    }

    /**
     * Default-argument bridge: bit 2 of i makes loading default to true. For example, i=2 gives
     * loading=true whatever z is, and i=0 passes z through. A non-null obj always throws.
     */
    public static void selectPoi(AddressSelectViewModel addressSelectViewModel, PoiInfo poiInfo, boolean z, int i, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: selectLocation");
        }
        addressSelectViewModel.selectPoi(poiInfo, (i & 2) != 0 ? true : z);
    }

    /**
     * Turns a map POI into a fresh Address for poiResult. poiInfo.location must be non-null, or
     * reading latitude fails before any request is made.
     */
    public final void selectPoi(PoiInfo poiInfo, boolean loading) {
        Intrinsics.checkNotNullParameter(poiInfo, "poiInfo");
        addressApi.locate(new LatLngParam(poiInfo.location.latitude, poiInfo.location.longitude, 0, 4, null))
                .subscribeOn(IoScheduler.get())
                .compose(ResponseTransformer2.createTransformer(loading))
                .doOnError(new Consumer2<Throwable>() {

                    @Override
                    public void accept(Throwable t) {
                        handleError(t);
                    }


                    public final void handleError(Throwable it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        AddressSelectViewModel.this.getPoiResult().postValue(new UiStatus<>(false, null, it, 2, null));
                    }
                })
                .subscribe(new Consumer2<LocationInfo>() {

                    @Override
                    public void accept(LocationInfo t) {
                        handleResult(t);
                    }


                    public final void handleResult(LocationInfo it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        LiveData2<UiStatus<AddressSource.Address>> poiResult = AddressSelectViewModel.this.getPoiResult();
                        String name = poiInfo.name;
                        // A null POI name throws here, inside the success callback, instead of
                        // producing an Address with a null name.
                        Intrinsics.checkNotNullExpressionValue(name, "poiInfo.name");
                        double latitude = poiInfo.location.latitude;
                        double longitude = poiInfo.location.longitude;
                        String location = it.getLocation();
                        // Only the name, coordinates and server location come from the POI and
                        // response; the second and fifth fields are always empty strings.
                        AddressSource.Address address = new AddressSource.Address(name, "", latitude, longitude, "", location);
                        poiResult.postValue(new UiStatus<>(true, address, null, 4, null));
                    }
                });
    }

    /**
     * Same lookup for a raw map point. The unmodified LocationInfo is posted rather than an
     * Address.
     */
    public final void selectLatLng(LatLng latLng, boolean loading) {
        Intrinsics.checkNotNullParameter(latLng, "latLng");
        addressApi.locate(new LatLngParam(latLng.latitude, latLng.longitude, 0, 4, null))
                .subscribeOn(IoScheduler.get())
                .compose(ResponseTransformer2.createTransformer(loading))
                .doOnError(new Consumer2<Throwable>() {

                    @Override
                    public void accept(Throwable t) {
                        handleError(t);
                    }

                    public final void handleError(Throwable it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        AddressSelectViewModel.this.getLatLngResult().postValue(new UiStatus<>(false, null, it, 2, null));
                    }
                })
                .subscribe(new Consumer2<LocationInfo>() {

                    @Override
                    public void accept(LocationInfo t) {
                        handleResult(t);
                    }


                    public final void handleResult(LocationInfo it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        AddressSelectViewModel.this.getLatLngResult().postValue(new UiStatus(true, it, null, 4, null));
                    }
                });
    }
}
