package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK (not served by any registry here): the settings of a shape drawn over the map, added with {@link BaiduMap#addOverlays}.
 */
public abstract class OverlayOptions {
}
