/*
 * Loads the city list from the address API and keeps it in one MutableLiveData. getCityLiveData
 * always starts a fetch. getCityList fetches only when nothing is loaded yet, but returns the
 * current value at once, so its first call usually returns null and the list arrives later through
 * the LiveData.
 */
package com.telbevik.malltoc;

import androidx.lifecycle.LiveData;

import java.util.List;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;

public final class CityRepositoryImpl implements CityRepository {
    public static final Companion Companion = new Companion(null);
    private final AddressApiService cityApi;
    private final MutableLiveData<List<CityInfo>> cityData = new MutableLiveData<>();

    public CityRepositoryImpl() {
        Object service = ServiceLocator.getService(NetManagerApi.class);
        cityApi = ((NetManagerApi) service).getService(AddressApiService.class);
    }

    @Override
    public LiveData<List<CityInfo>> getCityLiveData() {
        AppLogger.logVerbose("CityRepo", "获取城市列表LiveData 请求网络加载");
        // Each call starts a new request. There is no in-flight check, so repeated calls send
        // repeated requests.
        fetchCities();
        return this.cityData;
    }

    @Override
    public List<CityInfo> getCityList() {
        List<CityInfo> list = this.cityData.getValue();
        if (list == null || list.isEmpty()) {
            AppLogger.logVerbose("CityRepo", "获取城市列表 请求网络加载");
            fetchCities();
        }
        // Returns the snapshot taken before the fetch; a fetch started here never changes this
        // return value.
        return list;
    }

    public void fetchCities() {
        // Runs on the io scheduler and switches to the main thread before the callbacks.
        cityApi.getCities().flatMap(ResponseUnwrapper.createTransformer(false)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                handleError(throwable);
            }

            public final void handleError(Throwable it) {
                Intrinsics.checkNotNullParameter(it, "it");
                AppLogger.logVerbose("CityRepo", "请求网络加载 加载失败");
                // Re-posting the current value tells observers that the request ended, even though
                // the data is unchanged.
                Object list = CityRepositoryImpl.getCityData(CityRepositoryImpl.this).getValue();
                CityRepositoryImpl.getCityData(CityRepositoryImpl.this).postValue(list);
            }
        }).subscribe(new Consumer<List<? extends CityInfo>>() {
            @Override
            public void accept(List<? extends CityInfo> list) {
                handleSuccess(list);
            }

            public final void handleSuccess(List<? extends CityInfo> it) {
                Intrinsics.checkNotNullParameter(it, "it");
                AppLogger.logVerbose("CityRepo", "请求网络加载 加载成功");
                CityRepositoryImpl.getCityData(CityRepositoryImpl.this).postValue(it);
            }
        });
    }

    public static final MutableLiveData getCityData(CityRepositoryImpl cityRepositoryImpl) {
        return cityRepositoryImpl.cityData;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
