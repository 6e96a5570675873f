/*
 * Reports the current city as a value and as LiveData, and lets callers set it.
 */
package com.telbevik.malltoc;

import androidx.lifecycle.LiveData;

public interface CurrentCityService {
    String getCurrentCity();

    LiveData<String> getCurrentCityLiveData();

    void setCurrentCity(String city);
}
