package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu search SDK (not served by any registry here): receives the results of a {@link PoiSearch}, on the main thread.
 */
public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiDetailResult(PoiDetailSearchResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
