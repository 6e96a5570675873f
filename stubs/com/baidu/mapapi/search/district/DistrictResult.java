package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK (not served by any registry here): a city's centre point; null, with error RESULT_NOT_FOUND, for a city not known.
 */
public class DistrictResult extends SearchResult {
    private final LatLng centerPt;

    DistrictResult(LatLng centerPt) {
        this.centerPt = centerPt;
        if (centerPt == null) {
            this.error = ERRORNO.RESULT_NOT_FOUND;
        }
    }

    public LatLng getCenterPt() {
        return centerPt;
    }
}
