package com.baidu.location;

import java.util.List;

/**
 * Stand-in for the Baidu location SDK (not served by any registry here): one location fix made by
 * {@link LocationClient}. A failed fix has latitude and longitude {@link Double#MIN_VALUE}, as the
 * SDK reports it. City, address and nearby places are only filled when the client's option asks
 * for them.
 */
public final class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String city;
    private final String addrStr;
    private final List<Poi> poiList;

    BDLocation(double latitude, double longitude, float radius, String city, String addrStr, List<Poi> poiList) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.city = city;
        this.addrStr = addrStr;
        this.poiList = poiList;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy of the fix in metres. */
    public float getRadius() {
        return radius;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }

    @Override
    public String toString() {
        return "BDLocation(latitude=" + latitude + ", longitude=" + longitude + ", radius=" + radius
                + ", city=" + city + ", addrStr=" + addrStr + ")";
    }
}
