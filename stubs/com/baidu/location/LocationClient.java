package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.Places;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK (not served by any registry here). There is no positioning:
 * the fix reported is the one the settings give, read anew for every fix from these Java system
 * properties:
 * <ul>
 * <li>{@code malltoc.location.latitude} and {@code malltoc.location.longitude} (default 39.9152,
 * 116.4561, in Beijing's Chaoyang district);</li>
 * <li>{@code malltoc.location.city} (default 北京市) and {@code malltoc.location.address} (default
 * 北京市朝阳区建国路88号);</li>
 * <li>{@code malltoc.location.radius}, the accuracy in metres (default 30);</li>
 * <li>{@code malltoc.location.available}: {@code false} makes every fix fail (latitude and
 * longitude {@link Double#MIN_VALUE}, no address).</li>
 * </ul>
 * {@link #start()} asks for a fix; it reaches the registered listeners on the main thread. With a
 * scan span of 1000 ms or more a new fix follows at that interval until {@link #stop()}. The
 * nearby places of a fix are the stand-in search data's places within 1000 m.
 */
public final class LocationClient {
    static final String DEFAULT_LATITUDE = "39.9152";
    static final String DEFAULT_LONGITUDE = "116.4561";
    static final String DEFAULT_CITY = "北京市";
    static final String DEFAULT_ADDRESS = "北京市朝阳区建国路88号";
    static final String DEFAULT_RADIUS = "30";
    /** How far from the fix the places listed with it may lie, in metres, and how many at most. */
    private static final int POI_RADIUS = 1000;
    private static final int POI_COUNT = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = makeLocation(option);
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /** The context is not needed: the fix comes from the settings, not from the device. */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(locate);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(locate);
    }

    static BDLocation makeLocation(LocationClientOption option) {
        if ("false".equalsIgnoreCase(System.getProperty("malltoc.location.available", "true"))) {
            return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, 0f, null, null, null);
        }
        double latitude = Double.parseDouble(System.getProperty("malltoc.location.latitude", DEFAULT_LATITUDE));
        double longitude = Double.parseDouble(System.getProperty("malltoc.location.longitude", DEFAULT_LONGITUDE));
        float radius = Float.parseFloat(System.getProperty("malltoc.location.radius", DEFAULT_RADIUS));
        String city = null;
        String address = null;
        if (option.isNeedAddress) {
            city = System.getProperty("malltoc.location.city", DEFAULT_CITY);
            address = System.getProperty("malltoc.location.address", DEFAULT_ADDRESS);
        }
        List<Poi> pois = null;
        if (option.isNeedLocationPoiList) {
            pois = new ArrayList<>();
            for (PoiInfo place : Places.near(new LatLng(latitude, longitude), POI_RADIUS, POI_COUNT)) {
                pois.add(new Poi(place.name));
            }
        }
        return new BDLocation(latitude, longitude, radius, city, address, pois);
    }
}
