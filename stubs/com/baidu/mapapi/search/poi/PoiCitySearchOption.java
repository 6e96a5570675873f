package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu search SDK (not served by any registry here): what a keyword search in a city asks for: the city, the keyword, whether only that city's
 * places count (default no) and how many places to give at most (default 10).
 */
public final class PoiCitySearchOption {
    String city;
    String keyword;
    boolean cityLimit;
    int pageCapacity = 10;

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiCitySearchOption cityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
        return this;
    }

    public PoiCitySearchOption pageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
        return this;
    }
}
