package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK (not served by any registry here): the map of a {@link MapView}. Nothing is drawn; the map keeps its state: centre and zoom
 * (within the zoom limits), the shapes added, the user's position, map type and gesture settings.
 * A status change tells the status listener at once: start, change, then finish.
 */
public final class BaiduMap {
    /** Where a new map looks first: the centre of Beijing at zoom 12, as the SDK does. */
    private static final LatLng DEFAULT_TARGET = new LatLng(39.914935, 116.403119);
    private static final float DEFAULT_ZOOM = 12f;

    public interface OnMapStatusChangeListener {
        /** The reason given when the app itself moves the map. */
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private MapStatus status = new MapStatus(DEFAULT_TARGET, DEFAULT_ZOOM);
    private final List<OverlayOptions> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private OnMapStatusChangeListener statusListener;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private int mapType = 1;
    private float maxZoom = 21f;
    private float minZoom = 4f;
    private boolean destroyed;

    BaiduMap() {
    }

    /** Removes every shape from the map. */
    public void clear() {
        overlays.clear();
    }

    public void addOverlays(List<OverlayOptions> options) {
        if (options != null) {
            overlays.addAll(options);
        }
    }

    public void animateMapStatus(MapStatusUpdate update) {
        if (destroyed || update == null) {
            return;
        }
        LatLng target = update.target != null ? update.target : status.target;
        MapStatus next = new MapStatus(target, clampZoom(update.zoom));
        OnMapStatusChangeListener listener = statusListener;
        if (listener != null) {
            listener.onMapStatusChangeStart(status);
            listener.onMapStatusChangeStart(status, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
        }
        status = next;
        if (listener != null) {
            listener.onMapStatusChange(next);
            listener.onMapStatusChangeFinish(next);
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.statusListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    /** The position is kept; it shows only while my-location is enabled. */
    public void setMyLocationData(MyLocationData data) {
        this.myLocationData = data;
    }

    /** 1 is the normal map, 2 the satellite map. */
    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Sets the zoom limits, the larger first; the current zoom is brought within them. */
    public void setMaxAndMinZoomLevel(float max, float min) {
        if (max < min) {
            return;
        }
        this.maxZoom = max;
        this.minZoom = min;
        status = new MapStatus(status.target, clampZoom(status.zoom));
    }

    void destroy() {
        destroyed = true;
        statusListener = null;
        overlays.clear();
    }

    private float clampZoom(float zoom) {
        return Math.max(minZoom, Math.min(maxZoom, zoom));
    }
}
