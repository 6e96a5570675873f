/*
 * Contract for a source of BDLocation values: trigger a request, register listeners, observe
 * results through LiveData, or read the value from getLastLocation.
 */
package com.telbevik.malltoc;

import androidx.lifecycle.LiveData;

import com.baidu.location.BDLocation;

public interface LocationProvider {
    void requestLocation();

    void addListener(LocationManager.OnLocationListener listener);

    LiveData<BDLocation> getLocationLiveData();

    BDLocation getLastLocation();
}
