package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK (not served by any registry here): the result of looking up an address's position (the app makes no such lookup).
 */
public class GeoCodeResult extends SearchResult {
}
