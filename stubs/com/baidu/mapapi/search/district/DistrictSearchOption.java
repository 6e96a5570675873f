package com.baidu.mapapi.search.district;

/**
 * Stand-in for the Baidu search SDK (not served by any registry here): which city a district search is for.
 */
public final class DistrictSearchOption {
    String cityName;

    public DistrictSearchOption cityName(String cityName) {
        this.cityName = cityName;
        return this;
    }
}
