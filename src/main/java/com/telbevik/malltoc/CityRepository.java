/*
 * Supplies cities as observable LiveData or as an immediate snapshot list.
 */
package com.telbevik.malltoc;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface CityRepository {
    LiveData<List<CityInfo>> getCityLiveData();

    List<CityInfo> getCityList();
}
