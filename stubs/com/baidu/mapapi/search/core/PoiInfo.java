package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu search SDK (not served by any registry here): a place found by a search, with its name, address and position.
 */
public class PoiInfo {
    public String name;
    public String address;
    public LatLng location;

    @Override
    public String toString() {
        return "PoiInfo(name=" + name + ", address=" + address + ", location=" + location + ")";
    }
}
