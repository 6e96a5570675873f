package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for the Baidu search SDK (not served by any registry here): receives the results of a {@link GeoCoder}, on the main thread.
 */
public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
