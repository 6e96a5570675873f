package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Baidu map SDK (not served by any registry here): a plain view that draws no map tiles, only a map-like background, and holds its
 * {@link BaiduMap}, which keeps the map's state, together with the view's own settings (logo
 * position, scale and zoom controls) and where it is in its life (resumed, paused, destroyed).
 */
public class MapView extends View {
    private final BaiduMap map = new BaiduMap();
    private LogoPosition logoPosition = LogoPosition.logoPostionleftBottom;
    private boolean scaleControlShown = true;
    private boolean zoomControlsShown = true;
    private boolean resumed;
    private boolean destroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(0xFFE8E4DC);
    }

    public final BaiduMap getMap() {
        return map;
    }

    public void setLogoPosition(LogoPosition position) {
        this.logoPosition = position;
    }

    public void showScaleControl(boolean show) {
        this.scaleControlShown = show;
    }

    public void showZoomControls(boolean show) {
        this.zoomControlsShown = show;
    }

    public void onResume() {
        if (!destroyed) {
            resumed = true;
        }
    }

    public void onPause() {
        resumed = false;
    }

    /** After this the map takes no more changes. */
    public void onDestroy() {
        resumed = false;
        destroyed = true;
        map.destroy();
    }
}
