/*
 * Static helpers for a Baidu map. moveMapTo animates a MapView to a point and zoom level.
 * drawAreas replaces every overlay with filled polygons built from the border points of each area.
 * The class has a private constructor and a single static instance.
 */
package com.telbevik.malltoc;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class MapUtil {

    public final static MapUtil instance = new MapUtil();

    public final static void moveMapTo(final MapView mapView, final LatLng latLng, final float level) {
        Intrinsics.checkNotNullParameter(mapView, "mapView");
        Intrinsics.checkNotNullParameter(latLng, "latLng");
        AppLogger.logVerbose("MapUtil", "setMap2Point latLng=" + latLng + ", level=" + level);
        // The animation runs 200 ms later on the view's message queue rather than at once.
        mapView.postDelayed(new Runnable() {
            public final void run() {
                mapView.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, level));
            }
        }, 200);
    }

    // Each border point is a [longitude, latitude] pair of strings.
    public final static void drawAreas(BaiduMap baiduMap, List<AddressAreaInfo> list, int fillColor, int strokeColor) {
        ArrayList arrayList;
        Intrinsics.checkNotNullParameter(baiduMap, "baiduMap");
        // The map is cleared first, so a null or empty list, or a list whose areas have no
        // borders, leaves the map with no overlays.
        baiduMap.clear();
        ArrayList overlays = null;
        if (list != null) {
            for (AddressAreaInfo area : list) {
                List<List<String>> border = area.getBorder();
                // Areas with a null border are skipped. overlays is created only once some area
                // has a border, so addOverlays is called only when there is at least one polygon.
                if (border != null) {
                    if (overlays == null) {
                        overlays = new ArrayList();
                    }
                    List points = new ArrayList();
                    Iterator it = border.iterator();
                    while (it.hasNext()) {
                        List<String> point = (List) it.next();
                        // A point ["x", "y"] becomes LatLng(y, x). A point with fewer than two
                        // entries throws IndexOutOfBoundsException, and a non-numeric string
                        // throws NumberFormatException; either one stops the drawing after the map
                        // has already been cleared.
                        double latitude = Double.parseDouble(point.get(1));
                        points.add(new LatLng(latitude, Double.parseDouble(point.get(0))));
                    }
                    // Every polygon gets the same fill color and a stroke of width 1 in
                    // strokeColor.
                    PolygonOptions polygonOptions = new PolygonOptions().points(points).fillColor(fillColor).stroke(new Stroke(1, strokeColor));
                    if (overlays != null) {
                        Intrinsics.checkNotNullExpressionValue(polygonOptions, "polygonOptions");
                        overlays.add(polygonOptions);
                    }
                }
            }
            arrayList = overlays;
        } else {
            arrayList = null;
        }
        if (arrayList != null) {
            baiduMap.addOverlays(arrayList);
        }
    }

    private MapUtil() {
    }
}
