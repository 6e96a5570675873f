package com.baidu.mapapi.search.district;

/**
 * Stand-in for the Baidu search SDK (not served by any registry here): receives the results of a {@link DistrictSearch}, on the main thread.
 */
public interface OnGetDistricSearchResultListener {
    void onGetDistrictResult(DistrictResult result);
}
