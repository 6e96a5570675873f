package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Stand-in for the Baidu search SDK (not served by any registry here): the places a keyword search found; null, with error RESULT_NOT_FOUND, when there are none.
 */
public class PoiResult extends SearchResult {
    private final List<PoiInfo> allPoi;

    PoiResult(List<PoiInfo> allPoi) {
        if (allPoi == null || allPoi.isEmpty()) {
            this.allPoi = null;
            this.error = ERRORNO.RESULT_NOT_FOUND;
        } else {
            this.allPoi = allPoi;
        }
    }

    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }
}
