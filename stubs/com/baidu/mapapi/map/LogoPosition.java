package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK (not served by any registry here): where a {@link MapView} puts the map logo.
 */
public enum LogoPosition {
    logoPostionleftBottom
}
