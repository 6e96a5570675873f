package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK (not served by any registry here): the outline of a shape, its width in pixels and its colour.
 */
public final class Stroke {
    public final int strokeWidth;
    public final int color;

    public Stroke(int strokeWidth, int color) {
        this.strokeWidth = strokeWidth;
        this.color = color;
    }
}
