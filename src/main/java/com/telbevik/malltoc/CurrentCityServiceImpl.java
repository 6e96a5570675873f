/*
 * Works out a current city and stores a user-chosen one. getCurrentCity prefers the city of the
 * last device location, then the first entry of the loaded city list, then a fixed default name.
 * It does not read the chosen city, which lives only in the LiveData written by setCurrentCity.
 */
package com.telbevik.malltoc;

import androidx.lifecycle.LiveData;

import com.baidu.location.BDLocation;

import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.MutableLiveData;

public final class CurrentCityServiceImpl implements CurrentCityService {
    public static final Companion Companion = new Companion(null);
    private final CityRepository cityRepository;
    private final MutableLiveData<String> currentCityData = new MutableLiveData<>();
    private final LocationProvider locationService;

    public CurrentCityServiceImpl() {
        Object cityService = ServiceLocator.getService(CityRepository.class);
        cityRepository = (CityRepository) cityService;
        Object locationService = ServiceLocator.getService(LocationProvider.class);
        this.locationService = (LocationProvider) locationService;
    }

    @Override
    public LiveData<String> getCurrentCityLiveData() {
        return this.currentCityData;
    }

    @Override
    public String getCurrentCity() {
        AppLogger.logVerbose("CityService", "getDefaultCity");
        BDLocation lastLocation = this.locationService.getLastLocation();

        // Called before the location check, so a fetch may start even when the location city is
        // what gets returned.
        List<CityInfo> list = this.cityRepository.getCityList();
        if (lastLocation != null) {
            String currentLocationCity = lastLocation.getCity();
            if (currentLocationCity != null) {
                AppLogger.logVerbose("CityService", "存在定位 " + currentLocationCity);
                return currentLocationCity;
            }
        }
        if (list != null) {
            CityInfo firstCity = CollectionsKt.getOrNull(list, 0);
            if (firstCity != null) {
                AppLogger.logVerbose("CityService", "存在城市列表 并有第一个 " + firstCity.getName());
                return firstCity.getName();
            }
        }
        // Reached when there is no location city and the city list is null or empty.
        return "杭州市";
    }

    @Override
    public void setCurrentCity(String city) {
        Intrinsics.checkNotNullParameter(city, "city");
        AppLogger.logVerbose("CityService", "setCurrentCity currentSelectCity=" + this.currentCityData.getValue() + ",newCity=" + city);
        // setValue requires the main thread; calling this from another thread throws.
        this.currentCityData.setValue(city);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
