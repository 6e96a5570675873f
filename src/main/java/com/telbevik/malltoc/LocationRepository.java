/*
 * Exposes location through LiveData on top of the shared LocationManager, which is obtained at
 * construction with the Context from ServiceLocator and the default option. Each addListener call
 * queues a wrapper that posts the result to locationLiveData and then forwards it to the caller's
 * listener, which may be null.
 */
package com.telbevik.malltoc;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.baidu.location.BDLocation;
import androidx.lifecycle.MutableLiveData;

public class LocationRepository implements LocationProvider {
	private MutableLiveData<BDLocation> locationLiveData = new MutableLiveData<>();
	private final LocationManager locationManager =
			LocationManager.requestLocation((Context) ServiceLocator.get(Context.class), null);

	@Override
	public void addListener(LocationManager.OnLocationListener listener) {
		// A new wrapper is created on each call, so LocationManager's duplicate check never merges
		// repeated calls that pass the same listener.
		locationManager.addListener(new LocationManager.OnLocationListener() {
			@Override
			public void onLocationReceived(BDLocation bdLocation) {
				locationLiveData.postValue(bdLocation);
				if (listener != null) {
					listener.onLocationReceived(bdLocation);
				}
			}

			@Override
			public void onLocationFailed() {
				// Reposts the current value on failure, so observers are notified and still see
				// the last known location.
				locationLiveData.postValue(locationLiveData.getValue());
				if (listener != null) {
					listener.onLocationFailed();
				}
			}
		});
	}

	@Override
	public LiveData<BDLocation> getLocationLiveData() {
		return locationLiveData;
	}

	@Override
	public BDLocation getLastLocation() {
		return locationLiveData.getValue();
	}

	@Override
	public void requestLocation() {
		addListener(null);
	}
}
