package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK (not served by any registry here): a place near a fix, as
 * listed by {@link BDLocation#getPoiList()}.
 */
public final class Poi {
    private final String name;

    Poi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
