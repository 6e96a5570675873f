package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK (not served by any registry here): the result of a search for places inside a building (the app makes no such search).
 */
public class PoiIndoorResult extends SearchResult {
}
