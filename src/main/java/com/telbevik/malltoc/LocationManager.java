/*
 * Shares one Baidu LocationClient, created on the first requestLocation call with the application
 * context and a single LocationReceiver. requestLocation also installs the given option, or a new
 * default one when null, and returns the stateless singleton. It must therefore run before
 * addListener, which queues a listener and starts the client if it is stopped. The receiver hands
 * each result to the receivers list and to the queued listeners, which are one-shot. It reports
 * failure when the location is null or its latitude equals Double.MIN_VALUE. Both lists are only
 * touched while holding the class lock.
 */
package com.telbevik.malltoc;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

public class LocationManager {
	private static LocationManager INSTANCE = new LocationManager();
	private static LocationClient locationClient;
	private static LocationClientOption locationOption;

	private static final List<OnLocationListener> receivers = new ArrayList<>();
	private static final List<OnLocationListener> pendingListeners = new ArrayList<>();

	private LocationManager() {
	}

	public interface OnLocationListener {
		void onLocationReceived(BDLocation bdLocation);

		void onLocationFailed();
	}

	public static LocationManager requestLocation(Context context, LocationClientOption option) {
		if (locationClient == null) {
			synchronized (LocationManager.class) {
				// Later calls reuse the first client, so the context they pass is not used for it.
				if (locationClient == null) {//double check
					locationClient = new LocationClient(context.getApplicationContext());
					locationClient.registerLocationListener(new LocationReceiver());
				}
			}
		}

		locationOption = option;
		if (locationOption == null) {
			locationOption = createDefaultOption();
		}
		// Compared by reference. A null option builds a new default object every time, so
		// setLocOption runs again. Passing the same option object twice skips the call.
		if (locationOption != locationClient.getLocOption()) {
			locationClient.setLocOption(locationOption);
		}

		return INSTANCE;
	}

	public void addListener(OnLocationListener listener) {
		synchronized (LocationManager.class) {
			// contains uses equals, so a listener that is already queued is not added twice and
			// gets one callback per result.
			if (!pendingListeners.contains(listener)) {
				pendingListeners.add(listener);
			}
			if (!locationClient.isStarted()) {
				locationClient.start();
			}
		}
	}

	private static LocationClientOption createDefaultOption() {
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");//设置返回的定位结果坐标系
		option.setScanSpan(1000);//设置发起定位请求的间隔
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式，高精度模式
		option.setIsNeedAddress(true);//需要地址信息
		option.setOpenGps(true);//使用gps
		option.setLocationNotify(true);
		option.setIsNeedLocationPoiList(true);//需要周围poi信息
		option.setProdName("通过GPS定位我当前的位置");//设置产品线名称

		return option;
	}


	public static class LocationReceiver extends BDAbstractLocationListener {
		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			synchronized (LocationManager.class) {
				// The snapshot is taken and cleared before any callback runs. A listener that
				// calls addListener from its callback is therefore queued for the next result, not
				// this one. The lock is reentrant, so that call does not block.
				List<OnLocationListener> listeners = new ArrayList<>(pendingListeners);
				pendingListeners.clear();
				if (bdLocation != null && bdLocation.getLatitude() != Double.MIN_VALUE) {
					for (OnLocationListener listener : receivers) {
						listener.onLocationReceived(bdLocation);
					}
					for (OnLocationListener listener : listeners) {
						listener.onLocationReceived(bdLocation);
					}
				} else {
					for (OnLocationListener listener : receivers) {
						listener.onLocationFailed();
					}
					for (OnLocationListener listener : listeners) {
						listener.onLocationFailed();
					}
				}
				// Pending listeners are dropped after each result. The client is stopped when no
				// receivers or pending listeners remain, so one request does not keep polling.
				if (receivers.size() == 0 && pendingListeners.isEmpty()) {
					if (locationClient != null) {
						locationClient.stop();
					}
				}
			}
		}
	}
}
