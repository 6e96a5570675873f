/*
 * Lets the user pick a delivery address on a map. It either centers on a coordinate passed in the
 * intent or locates the device, and each time a camera move finishes it reverse-geocodes the new
 * center into a list of nearby POIs and asks MapGisViewModel to refresh the delivery areas drawn
 * over the map. Tapping a POI row goes through AddressSelectViewModel. Any address that arrives in
 * its POI result, or comes back from the POI search screen, is returned to the caller and closes
 * the activity. The current city is shared through CurrentCityService: a later change to it
 * recenters the map on that city's district, and a failed location fix falls back to the city
 * shown in the header.
 */
package com.telbevik.malltoc.ui.address.map;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.telbevik.malltoc.AddressAreaInfo;
import com.telbevik.malltoc.AddressSelectViewModel;
import com.telbevik.malltoc.AddressMapItem;
import com.telbevik.malltoc.AddressSource;
import com.telbevik.malltoc.AdapterItem;
import kotlin.collections.CollectionsKt;
import com.telbevik.malltoc.CurrentCityService;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.telbevik.malltoc.DoubleBackExitActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import com.telbevik.malltoc.ItemAdapter;
import kotlin.reflect.KProperty;
import kotlin.Lazy;
import kotlin.LazyKt;
import com.telbevik.malltoc.LocationManager;
import com.telbevik.malltoc.LocationProvider;
import com.telbevik.malltoc.AppLogger;
import com.telbevik.malltoc.MapGisViewModel;
import com.telbevik.malltoc.MapUtil;
import androidx.lifecycle.Observer;
import kotlin.jvm.internal.PropertyReference1Impl;
import com.telbevik.malltoc.R;
import kotlin.jvm.internal.Reflection;
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.StatusBarHelper;
import com.telbevik.malltoc.UiStatus;
import com.telbevik.malltoc.ViewIds;
import androidx.lifecycle.ViewModelProviders;

import java.util.HashMap;
import java.util.List;

/**
 * 显示GIS配送范围，选取收货地址
 */
public final class AddressMapActivity extends DoubleBackExitActivity implements OnGetDistricSearchResultListener,
        OnGetGeoCoderResultListener, LocationManager.OnLocationListener {
    /**
     * Both searchers are created once per activity, get this activity as their result listener in
     * setupMap, and are destroyed in onDestroy, so no search may be started after that.
     */
    private final DistrictSearch districtSearch = DistrictSearch.newInstance();
    private final GeoCoder geoCoder = GeoCoder.newInstance();
    /**
     * Holds the POI rows from the latest reverse-geocode result; the list is rebuilt from scratch
     * on every result and runs in single-select mode.
     */
    private final ItemAdapter<AdapterItem<? extends RecyclerView.ViewHolder>> adapter = new ItemAdapter<>(null);

    /**
     * Resolved on first access; ViewModelProviders scopes the instance to this activity, so every
     * later call returns the same AddressSelectViewModel.
     */
    private final Lazy viewModelDelegate$delegate = LazyKt.lazy(new Function0<AddressSelectViewModel>() {
        @Override
        public final AddressSelectViewModel invoke() {
            return ViewModelProviders.of(AddressMapActivity.this).get(AddressSelectViewModel.class);
        }
    });

    /**
     * These static accessors let the anonymous listeners in this class reach private members; each
     * one just forwards to the given instance.
     */
    public static final AddressSelectViewModel viewModelOf(AddressMapActivity activity) {
        return activity.getViewModel();
    }

    /**
     * Reads the lazy delegate; index 0 of delegatedProperties is its matching property reference.
     */
    private final AddressSelectViewModel getViewModel() {
        Lazy delegate = this.viewModelDelegate$delegate;
        KProperty property = delegatedProperties[0];
        return (AddressSelectViewModel) delegate.getValue();
    }

    /**
     * Same activity-scoped lazy lookup as the address view model; this one supplies the delivery
     * areas that are drawn on the map.
     */
    private final Lazy mapGisViewModelDelegate$delegate = LazyKt.lazy(new Function0<MapGisViewModel>() {
        @Override
        public final MapGisViewModel invoke() {
            return ViewModelProviders.of(AddressMapActivity.this).get(MapGisViewModel.class);
        }
    });

    public static final MapGisViewModel mapGisViewModelOf(AddressMapActivity activity) {
        return activity.getMapGisViewModel();
    }

    /**
     * The city service is fetched from ServiceLocator on first use through CityServiceFactory,
     * which throws if no service is registered.
     */
    private final Lazy cityServiceDelegate$delegate = LazyKt.lazy(CityServiceFactory.INSTANCE);

    private final MapGisViewModel getMapGisViewModel() {
        Lazy delegate = this.mapGisViewModelDelegate$delegate;
        KProperty property = delegatedProperties[1];
        return (MapGisViewModel) delegate.getValue();
    }

    private final CurrentCityService getCityService() {
        Lazy delegate = this.cityServiceDelegate$delegate;
        KProperty property = delegatedProperties[2];
        return (CurrentCityService) delegate.getValue();
    }

    /**
     * Location source; the activity registers itself as a listener to receive onLocationReceived
     * or onLocationFailed.
     */
    private final LocationProvider addressService;
    /**
     * Lazily created cache of views keyed by id, used by _$_findCachedViewById.
     */
    private HashMap _$_findViewCache;

    /**
     * The location provider is looked up while the object is constructed, before onCreate runs; a
     * missing registration throws NullPointerException here, so the activity cannot be created.
     */
    public AddressMapActivity() {
        Object obj = ServiceLocator.getService(LocationProvider.class);
        if (obj == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkNotNullExpressionValue(obj, "MCServiceManager.getServ\u2026ionService::class.java)!!");
        this.addressService = (LocationProvider) obj;
    }

    public static final LocationProvider getAddressService(AddressMapActivity activity) {
        return activity.addressService;
    }

    public static final void reverseGeocodeCenter(AddressMapActivity activity, LatLng latLng) {
        activity.reverseGeocode(latLng);
    }

    public static final void deliverAddress(AddressMapActivity activity, AddressSource.Address address) {
        activity.finishWithAddress(address);
    }

    public static final void searchDistrict(AddressMapActivity activity, String city) {
        activity.searchDistrictByCity(city);
    }

    public static final void setMapReady(AddressMapActivity activity, boolean ready) {
        activity.mapReady = ready;
    }

    public static final boolean isMapReady(AddressMapActivity activity) {
        return activity.mapReady;
    }

    public static final ItemAdapter getAdapterOf(AddressMapActivity activity) {
        return activity.adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setupMap runs before any location request or intent-driven move, so the map-status
        // listener is already attached when the camera first moves.
        super.onCreate(savedInstanceState);
        AddressMapActivity addressMapActivity = this;
        StatusBarHelper.setStatusBar(addressMapActivity, R.color.color_00000000, R.color.color_A7A7A7, true);
        setContentView(R.layout.mall2c_address_map_activity);
        // Only on Lollipop and later, and only with a non-zero height, the top spacer grows by the
        // status bar height; for example, a 48 px spacer with a 24 px bar becomes 72 px.
        int statusBarHeight = StatusBarHelper.getStatusBarHeight(addressMapActivity);
        if (statusBarHeight != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Space space = (Space) _$_findCachedViewById(ViewIds.ContentIds.space);
            Intrinsics.checkNotNullExpressionValue(space, "space");
            ViewGroup.LayoutParams layoutParams = space.getLayoutParams();
            layoutParams.height += statusBarHeight;
            Space space2 = (Space) _$_findCachedViewById(ViewIds.ContentIds.space);
            Intrinsics.checkNotNullExpressionValue(space2, "space");
            // Assigning the changed params back is what makes the spacer re-layout at its new
            // height.
            space2.setLayoutParams(layoutParams);
        }
        setupMap();
        setupRecyclerView();
        ((TextView) _$_findCachedViewById(ViewIds.ContentIds.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AddressMapActivity.this.finish();
            }
        });
        ((TextView) _$_findCachedViewById(ViewIds.ContentIds.reLocate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Each tap registers the activity with the location provider again to ask for a
                // fresh fix.
                AddressMapActivity.getAddressService(AddressMapActivity.this).addListener(AddressMapActivity.this);
            }
        });
        // The header starts from the city the service already holds; the observer below keeps it
        // in sync afterwards.
        String initCity = getCityService().getCurrentCity();
        TextView textView = (TextView) _$_findCachedViewById(ViewIds.ContentIds.currentCity);
        Intrinsics.checkNotNullExpressionValue(textView, "currentCity");
        textView.setText(initCity);
        getCityService().getCurrentCityLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String city) {
                // 首次回调只标记就绪，不触发区域搜索
                if (!AddressMapActivity.isMapReady(AddressMapActivity.this)) {
                    // mapReady starts false, so the first delivered city value only flips the
                    // flag. Without this, that value would start a district search and recenter
                    // the map away from the initial coordinate or location fix.
                    AddressMapActivity.setMapReady(AddressMapActivity.this, true);
                    return;
                }
                TextView currentCity = (TextView) AddressMapActivity.this._$_findCachedViewById(ViewIds.ContentIds.currentCity);
                Intrinsics.checkNotNullExpressionValue(currentCity, "currentCity");
                // A city equal to the text already shown is ignored, so setting the same city
                // again does not recenter the map.
                if (Intrinsics.areEqual(currentCity.getText().toString(), city)) {
                    return;
                }
                TextView cityView = (TextView) AddressMapActivity.this._$_findCachedViewById(ViewIds.ContentIds.currentCity);
                Intrinsics.checkNotNullExpressionValue(cityView, "currentCity");
                cityView.setText(city);
                // A null city throws here instead of starting a search, after the header text has
                // already been changed.
                if (city == null) {
                    Intrinsics.throwNpe();
                }
                AddressMapActivity.searchDistrict(AddressMapActivity.this, city);
            }
        });

        ((TextView) _$_findCachedViewById(ViewIds.ContentIds.currentCity)).setOnClickListener(CitySelectClickListener.INSTANCE);

        ((TextView) _$_findCachedViewById(ViewIds.ContentIds.search)).setOnClickListener(PoiSearchClickListener.INSTANCE);
        // Any status that carries a non-null address ends the screen with that address; a null
        // status or a status without a result does nothing.
        getViewModel().getPoiResult().observe(this, new Observer<UiStatus<AddressSource.Address>>() {
            @Override
            public void onChanged(UiStatus<AddressSource.Address> status) {
                if (status != null) {
                    AddressSource.Address address = status.getResult();
                    if (address != null) {
                        AddressMapActivity.deliverAddress(AddressMapActivity.this, address);
                    }
                }
            }
        });

        // Each new area list is drawn onto the map with two colors taken from resources.
        getMapGisViewModel().getAreas().observe(this, new Observer<List<AddressAreaInfo>>() {
            @Override
            public void onChanged(List<AddressAreaInfo> areas) {
                MapView mapView = (MapView) AddressMapActivity.this._$_findCachedViewById(ViewIds.ContentIds.mapView);
                Intrinsics.checkNotNullExpressionValue(mapView, "mapView");
                BaiduMap baiduMap = mapView.getMap();
                Intrinsics.checkNotNullExpressionValue(baiduMap, "mapView.map");
                MapUtil.drawAreas(baiduMap, areas,
                        AddressMapActivity.this.getResources().getColor(R.color.color_1F0DAF52),
                        AddressMapActivity.this.getResources().getColor(R.color.color_5B0DAF52));
            }
        });
        //读取传入的坐标latLng
        Intent intent = getIntent();
        // A coordinate passed as the latLng extra takes priority: the map jumps there at zoom 18,
        // and the return skips the automatic location request below.
        if (intent != null) {
            LatLng latLng = intent.getParcelableExtra("latLng");
            if (latLng != null) {

                LatLng it = latLng;
                MapView mapView = (MapView) _$_findCachedViewById(ViewIds.ContentIds.mapView);
                Intrinsics.checkNotNullExpressionValue(mapView, "mapView");
                MapUtil.moveMapTo(mapView, it, 18.0f);
                return;
            }
        }
        //直接打开地图的定位
        ((MapView) _$_findCachedViewById(ViewIds.ContentIds.mapView)).postDelayed(new Runnable() {
            @Override
            public final void run() {
                AddressMapActivity.getAddressService(AddressMapActivity.this).addListener(AddressMapActivity.this);
            }
        }, 200);
    }

    /**
     * Rows are single-select; a tap marks that row selected and, for POI rows, hands its PoiInfo
     * to the address view model.
     */
    private final void setupRecyclerView() {
        RecyclerView rv = (RecyclerView) _$_findCachedViewById(ViewIds.ContentIds.rv);
        Intrinsics.checkNotNullExpressionValue(rv, "rv");
        rv.setLayoutManager(new LinearLayoutManager(this));
        this.adapter.setSelectMode(ItemAdapter.Mode.SINGLE);
        this.adapter.setItemClickListener(new ItemAdapter.ItemClickListener() {
            @Override
            public final boolean onItemClick(View view, int position) {
                AddressMapActivity.getAdapterOf(AddressMapActivity.this).select(position);
                AdapterItem item = AddressMapActivity.getAdapterOf(AddressMapActivity.this).getItem(position);
                // Only AddressMapItem rows carry a POI; a row of any other type is marked selected
                // but passes nothing on.
                if (item instanceof AddressMapItem) {
                    AddressSelectViewModel.selectPoi(AddressMapActivity.viewModelOf(AddressMapActivity.this), ((AddressMapItem) item).getPoiInfo(), false, 2, null);
                }
                return true;
            }
        });
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(ViewIds.ContentIds.rv);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rv");
        recyclerView.setAdapter((RecyclerView.Adapter) this.adapter);
    }

    /**
     * Sets up the map once: listeners for search results and camera moves, no tilt or rotate
     * gestures, no scale or zoom controls, the logo at bottom-left, and zoom limited to between 11
     * and 18.
     */
    private final void setupMap() {
        this.geoCoder.setOnGetGeoCodeResultListener(this);
        this.districtSearch.setOnDistrictSearchListener(this);
        MapView mapView = (MapView) _$_findCachedViewById(ViewIds.ContentIds.mapView);
        Intrinsics.checkNotNullExpressionValue(mapView, "mapView");
        BaiduMap baiduMap = mapView.getMap();
        baiduMap.clear();
        Intrinsics.checkNotNullExpressionValue(baiduMap, "baiduMap");
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            // The start and in-progress callbacks only check their argument, so work runs once per
            // finished move rather than while the map is moving.
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                Intrinsics.checkNotNullParameter(mapStatus, "mapStatus");
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
                Intrinsics.checkNotNullParameter(mapStatus, "mapStatus");
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                Intrinsics.checkNotNullParameter(mapStatus, "mapStatus");
            }

            // Runs whenever a pan, zoom or animated move ends. The settled center feeds both the
            // reverse geocode, which refreshes the POI list, and the GIS view model, which
            // refreshes the areas, so every position the map stops at updates both.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                Intrinsics.checkNotNullParameter(mapStatus, "mapStatus");
                LatLng targetLatLng = mapStatus.target;
                AddressMapActivity addressMapActivity = AddressMapActivity.this;
                Intrinsics.checkNotNullExpressionValue(targetLatLng, "targetLatLng");
                AddressMapActivity.reverseGeocodeCenter(addressMapActivity, targetLatLng);
                AddressMapActivity.mapGisViewModelOf(AddressMapActivity.this).onMapStatusChanged(targetLatLng);
            }
        });
        baiduMap.setMapType(1);
        UiSettings settings = baiduMap.getUiSettings();
        // Gesture settings are changed only when the map returns a UiSettings object.
        if (settings != null) {
            UiSettings pickUpPointUiSetting = settings;
            pickUpPointUiSetting.setOverlookingGesturesEnabled(false);
            pickUpPointUiSetting.setRotateGesturesEnabled(false);
        }
        MapView mapView2 = (MapView) _$_findCachedViewById(ViewIds.ContentIds.mapView);
        Intrinsics.checkNotNullExpressionValue(mapView2, "mapView");
        mapView2.setLogoPosition(LogoPosition.logoPostionleftBottom);
        ((MapView) _$_findCachedViewById(ViewIds.ContentIds.mapView)).showScaleControl(false);
        ((MapView) _$_findCachedViewById(ViewIds.ContentIds.mapView)).showZoomControls(false);
        // The max is 18 and the min is 11; the fixed zoom of 18 used for every programmatic move
        // is the top of this range.
        baiduMap.setMaxAndMinZoomLevel(18.0f, 11.0f);
    }

    /**
     * Asks for POIs around the given point with radius 1500 and up to 20 per page; the answer
     * arrives later in onGetReverseGeoCodeResult.
     */
    private final void reverseGeocode(LatLng latLng) {
        this.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng).radius(1500).pageSize(20));
    }

    /**
     * Hides any earlier error, shows the fix with its accuracy radius as the my-location data,
     * stores the fix's city in the city service, and animates the camera to the fix at zoom 18.
     * When the animation ends, onMapStatusChangeFinish refreshes the POIs and areas for the new
     * center.
     */
    @Override
    public void onLocationReceived(BDLocation bdLocation) {
        Intrinsics.checkNotNullParameter(bdLocation, "bdLocation");
        TextView errorInfo = (TextView) _$_findCachedViewById(ViewIds.ContentIds.errorInfo);
        // The cached lookup can return null, so the error view is only touched when it was found.
        if (errorInfo != null) {
            errorInfo.setVisibility(View.INVISIBLE);
        }
        MapView mapView = (MapView) _$_findCachedViewById(ViewIds.ContentIds.mapView);
        Intrinsics.checkNotNullExpressionValue(mapView, "mapView");
        BaiduMap baiduMap = mapView.getMap();
        baiduMap.setMyLocationData(new MyLocationData.Builder().accuracy(bdLocation.getRadius()).latitude(bdLocation.getLatitude()).longitude(bdLocation.getLongitude()).build());
        CurrentCityService cityService = getCityService();
        String city = bdLocation.getCity();

        // A fix that has no city throws here, before the camera moves.
        Intrinsics.checkNotNullExpressionValue(city, "bdLocation.city");
        cityService.setCurrentCity(city);
        LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
        AppLogger.logVerbose("AddressMap", "onReceiveLocation latLng=" + latLng);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 18.0f));
    }

    /**
     * Shows the error and falls back to whichever city the header currently shows, centering on it
     * through a district search.
     */
    @Override
    public void onLocationFailed() {
        TextView errorInfo = (TextView) _$_findCachedViewById(ViewIds.ContentIds.errorInfo);
        if (errorInfo != null) {
            errorInfo.setVisibility(View.VISIBLE);
        }
        AppLogger.logVerbose("AddressMap", "onReceiveLocationError");
        TextView textView = (TextView) _$_findCachedViewById(ViewIds.ContentIds.currentCity);
        Intrinsics.checkNotNullExpressionValue(textView, "currentCity");
        searchDistrictByCity(textView.getText().toString());
    }

    /**
     * Runs asynchronously; the result comes back in onGetDistrictResult.
     */
    private final void searchDistrictByCity(String city) {
        AppLogger.logVerbose("AddressMap", "searchDistrictWithCity city=" + city);
        this.districtSearch.searchDistrict(new DistrictSearchOption().cityName(city));
    }

    @Override
    public void onGetDistrictResult(DistrictResult result) {
        // Only a non-null result with NO_ERROR recenters the map, at zoom 18 on the district's
        // center point; a null result or any error code leaves the map where it is and shows the
        // error text.
        if ((result != null ? result.error : null) == SearchResult.ERRORNO.NO_ERROR) {
            MapView mapView = (MapView) _$_findCachedViewById(ViewIds.ContentIds.mapView);
            Intrinsics.checkNotNullExpressionValue(mapView, "mapView");
            LatLng centerPt = result.getCenterPt();
            Intrinsics.checkNotNullExpressionValue(centerPt, "result.getCenterPt()");
            MapUtil.moveMapTo(mapView, centerPt, 18.0f);
            return;
        }
        TextView errorInfo = (TextView) _$_findCachedViewById(ViewIds.ContentIds.errorInfo);
        if (errorInfo != null) {
            errorInfo.setVisibility(View.VISIBLE);
        }
        AppLogger.logVerbose("AddressMap", "onGetDistrictResult error");
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        AppLogger.logVerbose("AddressMap", "onGetGeoCodeResult");
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        AppLogger.logVerbose("AddressMap", "onGetReverseGeoCodeResult");
        // The list is cleared and refilled between beginBatch and endBatch; a null result or a
        // null POI list leaves it empty.
        this.adapter.clear();
        this.adapter.beginBatch();
        if (result != null) {
            List<PoiInfo> poiList = result.getPoiList();
            if (poiList != null) {
                int index = 0;
                // Only the POI at index 0 is created with true as its second argument; for
                // example, three POIs give true, false, false.
                for (Object poiInfo : poiList) {
                    int index2 = index + 1;
                    // Throws if the counter ever wraps to a negative value.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                    }
                    PoiInfo poiInfo2 = (PoiInfo) poiInfo;
                    ItemAdapter<AdapterItem<? extends RecyclerView.ViewHolder>> itemAdapter = this.adapter;
                    Intrinsics.checkNotNullExpressionValue(poiInfo2, "poiInfo");
                    itemAdapter.addItem(new AddressMapItem(poiInfo2, index == 0));
                    index = index2;
                }
            }
        }
        this.adapter.endBatch();
    }

    /**
     * Reached both from a POI result in the address view model and from an address returned by the
     * POI search screen; the address must be Parcelable, or the cast throws ClassCastException.
     */
    private final void finishWithAddress(AddressSource.Address address) {
        Intent data = new Intent();
        data.putExtra("address", (Parcelable) address);
        // RESULT_OK is the code the caller needs to see in order to read "address".
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Handles results from the screens opened by the city and search listeners. Code 2003 returns
     * a city string that becomes the current city, and code 2004 returns an address that closes
     * this screen with it. A result that is not RESULT_OK, has no data or no matching extra, or
     * uses any other code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2003:
                    String stringExtra;
                    if (data != null && (stringExtra = data.getStringExtra("city")) != null) {
                        getCityService().setCurrentCity(stringExtra);
                        return;
                    }
                    return;
                case 2004:
                    if (data != null) {
                        AddressSource.Address address = (AddressSource.Address) data.getParcelableExtra("address");
                        if (address != null) {
                            finishWithAddress(address);
                            return;
                        }
                        return;
                    }
                    return;
                default:
            }
        }
    }

    /**
     * False until the first city value is observed; only city changes after that point start
     * district searches.
     */
    private boolean mapReady;

    /**
     * The map view has to follow the activity lifecycle, so resume and pause are forwarded to it.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MapView) _$_findCachedViewById(ViewIds.ContentIds.mapView)).onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MapView) _$_findCachedViewById(ViewIds.ContentIds.mapView)).onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the map view first, then the geocoder and district search; their listeners are
        // this activity, which is going away.
        super.onDestroy();
        ((MapView) _$_findCachedViewById(ViewIds.ContentIds.mapView)).onDestroy();
        this.geoCoder.destroy();
        this.districtSearch.destroy();
    }

    /**
     * An empty holder; nothing is declared in it.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    public static final Companion Companion = new Companion(null);
    /**
     * Property references for the three lazy delegates, in the order viewModel, mapGisViewModel,
     * cityService; the getters read indices 0, 1 and 2.
     */
    static final KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AddressMapActivity.class), "viewModel", "getViewModel()Lcom/telbevik/malltoc/ui/address/AddressSelectViewModel;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AddressMapActivity.class), "mapGisViewModel", "getMapGisViewModel()Lcom/telbevik/malltoc/ui/address/map/MapGisViewModel;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AddressMapActivity.class), "cityService", "getCityService()Lcom/telbevik/malltoc/ui/address/CityService;"))};

    /**
     * Finds each view once and caches it by id. A view that is not found is stored as null, which
     * reads as a miss, so it is looked up again on the next call.
     */
    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
