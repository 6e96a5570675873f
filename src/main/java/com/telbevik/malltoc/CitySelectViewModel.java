/*
 * Backs city selection. It exposes the repository's city LiveData, a selected-city LiveData and
 * two data-binding fields for the search box. Both collaborators are fetched from ServiceLocator
 * in the constructor.
 */
package com.telbevik.malltoc;

import androidx.lifecycle.LiveData;

import java.util.List;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

public final class CitySelectViewModel extends BaseViewModel {
    private final CityRepository cityRepository;
    private final LocationProvider locationService;
    private final MutableLiveData<String> selectedCity = new MutableLiveData<>();
    /**
     * ObservableField lets layouts bind the search text and hint directly.
     */
    private final ObservableField<String> searchText = new ObservableField<>();
    private final ObservableField<String> searchHint = new ObservableField<>();

    public final MutableLiveData<String> getSelectedCity() {
        return this.selectedCity;
    }

    public final ObservableField<String> getSearchText() {
        return this.searchText;
    }

    public final ObservableField<String> getSearchHint() {
        return this.searchHint;
    }

    public CitySelectViewModel() {
        super();
        Object locationService = ServiceLocator.getService(LocationProvider.class);
        this.locationService = (LocationProvider) locationService;
        Object cityRepo = ServiceLocator.getService(CityRepository.class);
        this.cityRepository = (CityRepository) cityRepo;
    }

    public final LiveData<List<CityInfo>> getCityList() {
        // Each call starts another network fetch in the repository, so observe the result once
        // rather than calling this repeatedly.
        return this.cityRepository.getCityLiveData();
    }

    public final void reset() {
    }

    public final void clearCurrentCity() {
        this.locationService.addListener(null);
    }
}
