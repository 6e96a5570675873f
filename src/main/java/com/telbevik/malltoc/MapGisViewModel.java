/*
 * Loads the sale areas around the map center when the map has moved far enough and publishes them
 * through areas. onMapStatusChanged passes each new center to isFarFrom, which compares it with
 * the center of the last successful load. reloadSaleArea then sends at most one request at a time,
 * guarded by loading.
 */
package com.telbevik.malltoc;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class MapGisViewModel extends BaseViewModel {

    public final static class Companion {
        private Companion() {
        }
    }

    public static final Companion Companion = new Companion();
    private final AddressApiService saleAreaApi;

    private final MutableLiveData<List<AddressAreaInfo>> areas = new MutableLiveData<>();
    /**
     * Center of the last successful load; it is null until then, so the first status change always
     * loads.
     */
    private LatLng lastLatLng;
    /**
     * Guards against overlapping requests: a status change that arrives while a request is running
     * is dropped, not queued.
     */
    private boolean loading;

    public final MutableLiveData<List<AddressAreaInfo>> getAreas() {
        return areas;
    }

    public final void onMapStatusChanged(LatLng latLng) {
        Intrinsics.checkNotNullParameter(latLng, "targetLatLng");
        if (isFarFrom(latLng)) {
            reloadSaleArea(latLng);
        }
    }

    // True when nothing was loaded yet or the point is 50000 m or more from the last loaded one.
    private final boolean isFarFrom(LatLng latLng) {
        boolean near;
        LatLng latLng2 = this.lastLatLng;
        if (latLng2 != null) {
            // The distance in meters is cut to an int. A point 30000 m away counts as near and
            // gives false; a point 60000 m away gives true. A negative result also counts as far.
            int distance = (int) DistanceUtil.getDistance(latLng, latLng2);
            near = false;
            if (distance >= 0 && 50000 > distance) {
                near = true;
            }
            if (near) {
                return false;
            }
        }
        return true;
    }

    private final void reloadSaleArea(final LatLng latLng) {
        if (!this.loading) {
            AppLogger.logVerbose("MapGisViewModel", "reloadSaleAdrea latLng=" + latLng);
            this.loading = true;
            this.saleAreaApi.getAreaInfo(new LatLngParam(latLng.latitude, latLng.longitude, 0, 4, null)).flatMap(ResponseUnwrapper.createTransformer(false, 1, null)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                @Override
                public void accept(Object o) {
                    onSuccess((List) o);
                }

                public final void onSuccess(List<AddressAreaInfo> it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    // The anchor moves only on success, so after a failure the next status change
                    // far from the old anchor retries the load.
                    lastLatLng = latLng;
                    // setValue can be used here because results are observed on
                    // AndroidSchedulers.mainThread().
                    MapGisViewModel.this.getAreas().setValue(it);
                    loading = false;
                }
            }, new Consumer() {
                @Override
                public void accept(Object o) {
                    onError((Throwable) o);
                }

                public final void onError(Throwable it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    // The flag is cleared on failure too, so a failed request does not block later
                    // loads.
                    loading = false;
                }
            });
        }
    }

    public MapGisViewModel() {
        Object service = ServiceLocator.getService(NetManagerApi.class);
        if (service == null) {
            Intrinsics.throwNpe();
        }
        this.saleAreaApi = ((NetManagerApi) service).getService(AddressApiService.class);
    }
}
