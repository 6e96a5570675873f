/*
 * Shows a Baidu map of service areas. onCreate sets the layout and configures the map once through
 * initMap, then observes two streams: device fixes from the shared LocationProvider recenter the
 * camera, and area lists from a lazily created MapGisViewModel are drawn with two colour
 * resources. Each time the user finishes moving the map, its new center is sent back to the view
 * model. The MapView receives the activity's resume, pause and destroy calls, and every view
 * lookup goes through a per-activity id cache.
 */
package com.telbevik.malltoc.ui.address.mapArea;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.telbevik.malltoc.AddressAreaInfo;
import com.telbevik.malltoc.DoubleBackExitActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;
import com.telbevik.malltoc.LocationProvider;
import com.telbevik.malltoc.MapGisViewModel;
import com.telbevik.malltoc.MapUtil;
import androidx.lifecycle.Observer;
import kotlin.jvm.internal.PropertyReference1Impl;
import com.telbevik.malltoc.R;
import kotlin.jvm.internal.Reflection;
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.ViewIds;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.ViewModelStoreOwner;

import java.util.HashMap;
import java.util.List;
import androidx.fragment.app.FragmentActivity;

public final class AddressMapAreaActivity extends DoubleBackExitActivity {
    /**
     * Reflective description of the mapGisViewModel property; getMapGisViewModel reads its single
     * entry next to the Lazy.
     */
    static final KProperty[] delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AddressMapAreaActivity.class), "mapGisViewModel", "getMapGisViewModel()Lcom/telbevik/malltoc/ui/address/map/MapGisViewModel;"))};
    /**
     * Resolved once at construction; the constructor throws a NullPointerException if the service
     * locator has no LocationProvider, so the activity cannot be created without one.
     */
    private final LocationProvider locationProvider;
    /**
     * Defers creating the view model until first access, because ViewModelProviders needs the
     * activity instance; the result is scoped to this activity and survives configuration changes.
     */
    private final Lazy mapGisViewModelLazy;
    /**
     * Maps view ids to views already found; created on the first lookup.
     */
    private HashMap viewCache;

    public AddressMapAreaActivity() {
        Object service = ServiceLocator.getService(LocationProvider.class);
        if (service == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(service, "MCServiceManager.getServ\u2026ionService::class.java)!!");
        this.locationProvider = (LocationProvider) service;
        // Runs when the Lazy is first read, yielding the one view model this activity uses from
        // then on.
        final class MapGisViewModelProvider extends Lambda<MapGisViewModel> implements Function0<MapGisViewModel> {
            MapGisViewModelProvider() {
                super(0);
            }

            @Override
            public final MapGisViewModel invoke() {
                return ViewModelProviders.of((FragmentActivity) AddressMapAreaActivity.this).get(MapGisViewModel.class);
            }
        }
        this.mapGisViewModelLazy = LazyKt.lazy((Function0) new MapGisViewModelProvider());
    }

    /**
     * Static accessor that lets the map listener reach the private getter.
     */
    public static final MapGisViewModel mapGisViewModelOf(AddressMapAreaActivity addressMapAreaActivity) {
        return addressMapAreaActivity.getMapGisViewModel();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must come before any view lookup, since findViewById finds nothing until the layout is
        // set.
        setContentView(R.layout.mall2c_address_map_area_activity);
        ((TextView) _$_findCachedViewById(ViewIds.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AddressMapAreaActivity.this.finish();
            }
        });
        initMap();
        // Location updates only move the camera; the my-location data is set through
        // updateMyLocation, which this observer does not call.
        this.locationProvider.getLocationLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                BDLocation location = (BDLocation) o;
                MapView mapView = (MapView) AddressMapAreaActivity.this._$_findCachedViewById(ViewIds.id.mapView);
                Intrinsics.checkExpressionValueIsNotNull(mapView, "mapView");
                if (location != null) {
                    // For example, a fix at 31.23, 121.47 centers the map there at zoom 11, which
                    // is the widest view allowed by the 11 to 18 range set in initMap.
                    MapUtil.moveMapTo(mapView, new LatLng(location.getLatitude(), location.getLongitude()), 11.0f);
                } else {
                    // Default center when no location is available
                    MapUtil.moveMapTo(mapView, new LatLng(39.914492, 116.405419), 11.0f);
                }
            }
        });
        // Every emitted list goes whole to MapUtil.drawAreas with the two colour resources in this
        // order; no comparison with the previous list is made here.
        getMapGisViewModel().getAreas().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                List<AddressAreaInfo> areas = (List<AddressAreaInfo>) o;
                MapView mapView = (MapView) AddressMapAreaActivity.this._$_findCachedViewById(ViewIds.id.mapView);
                Intrinsics.checkExpressionValueIsNotNull(mapView, "mapView");
                BaiduMap map = mapView.getMap();
                Intrinsics.checkExpressionValueIsNotNull(map, "mapView.map");
                MapUtil.drawAreas(map, areas,
                        AddressMapAreaActivity.this.getResources().getColor(R.color.color_1F0DAF52),
                        AddressMapAreaActivity.this.getResources().getColor(R.color.color_5B0DAF52));
            }
        });
        // A cached fix sets the my-location data at once; without one a fresh request is made, and
        // its answer reaches only the location observer above, which recenters the camera.
        BDLocation lastLocation = this.locationProvider.getLastLocation();
        if (lastLocation != null) {
            updateMyLocation(lastLocation);
        } else {
            this.locationProvider.requestLocation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MapView) _$_findCachedViewById(ViewIds.id.mapView)).onResume();
    }

    @Override
    public void onPause() {
        ((MapView) _$_findCachedViewById(ViewIds.id.mapView)).onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        MapView mapView = (MapView) _$_findCachedViewById(ViewIds.id.mapView);
        // Location display is switched off while the map still exists, before mapView.onDestroy
        // tears it down.
        mapView.getMap().setMyLocationEnabled(false);
        mapView.onDestroy();
        super.onDestroy();
    }

    private final void updateMyLocation(BDLocation bDLocation) {
        MapView mapView = (MapView) _$_findCachedViewById(ViewIds.id.mapView);
        Intrinsics.checkExpressionValueIsNotNull(mapView, "mapView");
        // The fix's radius becomes the accuracy value of the location data, alongside its latitude
        // and longitude.
        mapView.getMap().setMyLocationData(new MyLocationData.Builder().accuracy(bDLocation.getRadius()).latitude(bDLocation.getLatitude()).longitude(bDLocation.getLongitude()).build());
    }

    private final void initMap() {
        MapView mapView = (MapView) _$_findCachedViewById(ViewIds.id.mapView);
        Intrinsics.checkExpressionValueIsNotNull(mapView, "mapView");
        BaiduMap map = mapView.getMap();
        // Removes any existing overlays before the map is configured.
        map.clear();
        Intrinsics.checkExpressionValueIsNotNull(map, "baiduMap");
        map.setMyLocationEnabled(true);
        // Only the finished state is reported, so the view model receives one center per pan or
        // zoom instead of a stream during the gesture; the other three callbacks do nothing.
        map.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                MapGisViewModel viewModel = AddressMapAreaActivity.mapGisViewModelOf(AddressMapAreaActivity.this);
                LatLng target = mapStatus.target;
                Intrinsics.checkExpressionValueIsNotNull(target, "mapStatus.target");
                viewModel.onMapStatusChanged(target);
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
            }
        });
        map.setMapType(1);
        UiSettings uiSettings = map.getUiSettings();
        // The null check skips gesture setup when the map has no settings object; otherwise users
        // cannot tilt or rotate the map.
        if (uiSettings != null) {
            uiSettings.setOverlookingGesturesEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
        }
        MapView mapView2 = (MapView) _$_findCachedViewById(ViewIds.id.mapView);
        Intrinsics.checkExpressionValueIsNotNull(mapView2, "mapView");
        mapView2.setLogoPosition(LogoPosition.logoPostionleftBottom);
        ((MapView) _$_findCachedViewById(ViewIds.id.mapView)).showScaleControl(false);
        ((MapView) _$_findCachedViewById(ViewIds.id.mapView)).showZoomControls(false);
        // Clamps zoom between 11 and 18; both recentering calls in onCreate use 11, the lower
        // bound.
        map.setMaxAndMinZoomLevel(18.0f, 11.0f);
    }

    private final MapGisViewModel getMapGisViewModel() {
        Lazy lazy = this.mapGisViewModelLazy;
        KProperty kProperty = delegatedProperties[0];
        return (MapGisViewModel) lazy.getValue();
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }
}
