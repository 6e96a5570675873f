/*
 * Checks whether the cached address or the current location lies in the delivery range before the
 * main screen is used. onStart starts the check. With no network it shows a settings and retry
 * dialog. Otherwise it shows a blocking progress dialog, then either sends the cached address to
 * the activity-scoped MainViewModel or waits for a location fix and sends it as a POI. Two
 * LiveData observers receive the results. On success the address is stored in the address service
 * and the view model is marked verified; on failure an error or out-of-range dialog opens. All
 * dialogs share one field, so each new dialog replaces the last.
 */
package com.telbevik.malltoc;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.HashMap;
import java.util.List;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class LocationCheckFragment extends Fragment implements LocationManager.OnLocationListener {

    /**
     * Property descriptors for the two lazy fields, in the order viewModel then addressService;
     * the getters read index 0 and index 1 to match.
     */
    static final /* synthetic */ KProperty[] propertyDelegates = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LocationCheckFragment.class), "viewModel", "getViewModel()Lcom/telbevik/malltoc/ui/main/MainViewModel;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LocationCheckFragment.class), "addressService", "getAddressService()Lcom/telbevik/malltoc/service/AddressService;"))};
    public static final Companion Companion = new Companion(null);
    private HashMap viewCache;
    /**
     * The one dialog on screen. Every method that opens a dialog dismisses this one first, and
     * onDestroy dismisses whatever is left.
     */
    private Dialog dialog;

    /**
     * Both dependencies are lazy, so nothing is looked up until the first getter call; the
     * fragment must be attached by the time the view model is first read.
     */
    public LocationCheckFragment() {
        // Lazily obtains the view model from the hosting activity
        final class ViewModelInitializer extends Lambda<MainViewModel> implements Function0<MainViewModel> {
            ViewModelInitializer() {
                super(0);
            }

            @Override
            public final MainViewModel invoke() {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    Intrinsics.throwNpe();
                }
                // Scoped to the host activity, so this fragment and the activity share one
                // MainViewModel instance; before attachment getActivity is null and the line above
                // throws.
                return ViewModelProviders.of(activity).get(MainViewModel.class);
            }
        }
        ViewModelInitializer viewModelInitializer = new ViewModelInitializer();
        this.viewModel = LazyKt.lazy((Function0) viewModelInitializer);
        // The address service comes from the shared CacheServiceInitializer, which throws if
        // ServiceLocator has none registered.
        this.addressService = LazyKt.lazy((Function0) CacheServiceInitializer.INSTANCE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(com.telbevik.malltoc.R.layout.mall2c_address_location_check, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        final Context context = view.getContext();
        // Handles results posted to addressResult, logged here as the cached-address check.
        // Observing with the view lifecycle owner removes the observer when the view is destroyed,
        // so a recreated view does not stack duplicate observers.
        getViewModel().getAddressResult().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object obj) {
                handleStatus((UiStatus) obj);
            }

            public final void handleStatus(UiStatus<AddressSource.Address> status) {
                // A null status, or a status without a result, counts as failure; the status's
                // throwable, if there is one, decides which error dialog appears.
                if (status == null || status.getResult() == null) {
                    AppLogger.logVerbose("LocationCheckFragment", "缓存地址 校验失败");
                    LocationCheckFragment locationCheckFragment = LocationCheckFragment.this;
                    Intrinsics.checkExpressionValueIsNotNull(context, "context");
                    locationCheckFragment.showVerifyError(context, status != null ? status.getThrowable() : null);
                    Unit unit = Unit.INSTANCE;
                    return;
                }
                AppLogger.logVerbose("LocationCheckFragment", "缓存地址 校验成功，进入首页");
                // The address is stored before verified is set; since setVerified posts its value,
                // observers of verified run on a later main-thread pass and find the address
                // already stored.
                LocationCheckFragment.this.getAddressService().setAddress((AddressSource.Address) status.getResult());
                LocationCheckFragment.this.getViewModel().setVerified(true);
            }
        });
        // Same handling for poiResult, logged as the located-address check; this is the path where
        // onLocationReceived passes a POI to selectPoi.
        getViewModel().getPoiResult().observe(getViewLifecycleOwner(), new Observer() {
            public final void handleStatus(UiStatus<AddressSource.Address> status) {
                if (status == null || status.getResult() == null) {
                    AppLogger.logVerbose("LocationCheckFragment", "定位地址 校验失败");
                    LocationCheckFragment locationCheckFragment = LocationCheckFragment.this;
                    Intrinsics.checkExpressionValueIsNotNull(context, "context");
                    locationCheckFragment.showVerifyError(context, status != null ? status.getThrowable() : null);
                    Unit unit = Unit.INSTANCE;
                    return;
                }
                AppLogger.logVerbose("LocationCheckFragment", "定位地址 校验成功，进入首页");
                LocationCheckFragment.this.getAddressService().setAddress((AddressSource.Address) status.getResult());
                LocationCheckFragment.this.getViewModel().setVerified(true);
            }

            @Override
            public void onChanged(Object obj) {
                handleStatus((UiStatus) obj);
            }
        });
    }

    /**
     * Chooses the dialog from the API error carried by the throwable. Code 3000001 opens the
     * out-of-range dialog. Any other code, or no extractable error, opens the network-error dialog
     * with the server message or a default text.
     */
    private final void showVerifyError(Context context, Throwable throwable) {
        BaseResponse apiError = ErrorUtil.extractApiError(throwable);
        if (apiError == null || apiError.getCode() != 3000001) {
            AppLogger.logVerbose("LocationCheckFragment", "校验位置 其他错误");
            showNetworkError(context, apiError != null ? apiError.getMsg() : null);
            return;
        }
        AppLogger.logVerbose("LocationCheckFragment", "校验位置 超出售卖范围");
        showOutOfRangeDialog(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning from system settings or from another screen repeats
        // the whole check.
        startLocationCheck();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the last dialog so that it does not outlive the fragment.
        Dialog dialog2 = this.dialog;
        if (dialog2 != null) {
            dialog2.dismiss();
        }
    }

    /**
     * Entry point of the check, also called by both retry buttons; it needs an attached activity.
     */
    private final void startLocationCheck() {
        AppLogger.logVerbose("LocationCheckFragment", "位置校验开始");
        FragmentActivity activity = getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
        }
        Context context = (Context) activity;
        // Without a network, no progress dialog opens and no location is requested; the user gets
        // the settings and retry dialog instead.
        if (!AppUtils.isNetworkAvailable(context)) {
            showNetworkUnavailable(context);
            return;
        }
        if (this.dialog != null) {
            Dialog dialog2 = this.dialog;
            if (dialog2 != null) {
                dialog2.dismiss();
            }
        }
        DialogBuilder builder = DialogBuilder.with(context);
        // The dialog is not cancelable, so the user cannot back out of the progress dialog while
        // the check runs.
        this.dialog = builder.setMessage(TextStyles.createSubtitleStyle().setText("正在检查当前地址是否在配送范围")).setCancelable(false).show();
        // A missing LocationProvider throws a NullPointerException. A missing AddressSource, by
        // contrast, is tolerated below and is treated the same as having no cached address.
        Object service = ServiceLocator.getService(LocationProvider.class);
        if (service == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(service, "MCServiceManager.getServ…ionService::class.java)!!");
        LocationProvider locationProvider = (LocationProvider) service;
        AddressSource addressSource = (AddressSource) ServiceLocator.getService(AddressSource.class);
        AddressSource.Address address = addressSource != null ? addressSource.getAddress() : null;
        // Example: an address saved earlier goes straight to selectAddress. Only when no address
        // is cached does the fragment register itself for location updates.
        if (address != null) {
            AppLogger.logVerbose("LocationCheckFragment", "存在地址缓存, 开始校验缓存地址");
            getViewModel().selectAddress(address, false);
            locationProvider.addListener(null);
            return;
        }
        AppLogger.logVerbose("LocationCheckFragment", "不存在地址缓存，定位");
        // Registers this fragment, whose onLocationReceived or onLocationFailed then continues the
        // check.
        locationProvider.addListener(this);
    }

    /**
     * Turns a location fix into a PoiInfo that holds a display name and the coordinates, and sends
     * it to the view model for verification.
     */
    @Override
    public void onLocationReceived(BDLocation bdLocation) {
        Intrinsics.checkParameterIsNotNull(bdLocation, "bdLocation");
        AppLogger.logVerbose("LocationCheckFragment", "定位成功，校验地址");
        PoiInfo poiInfo = new PoiInfo();
        List<Poi> poiList = bdLocation.getPoiList();
        Poi poi;
        String name;
        // Prefer the first POI's name, fall back to the address string
        if (poiList == null || (poi = CollectionsKt.getOrNull(poiList, 0)) == null || (name = poi.getName()) == null) {
            // Example: a null or empty POI list, or a first POI with no name, falls back to the
            // address string; a null address string becomes the text "null".
            name = String.valueOf(bdLocation.getAddrStr());
        }
        poiInfo.name = name;
        poiInfo.location = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
        getViewModel().selectPoi(poiInfo, false);
    }

    @Override
    public void onLocationFailed() {
        AppLogger.logVerbose("LocationCheckFragment", "定位失败");
        // Replaces the progress dialog with a failure dialog that offers to open the location
        // settings or to pick an address by hand.
        if (this.dialog != null) {
            Dialog dialog2 = this.dialog;
            if (dialog2 != null) {
                dialog2.dismiss();
            }
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
        }
        DialogBuilder builder = DialogBuilder.with((Context) activity);
        this.dialog = builder.add(TextStyles.createTitleStyle().setText("获取实时位置失败"))
                .setMessage(TextStyles.createSubtitleStyle().setText("确认开启系统定位，或手动选择地址"))
                .add(TextStyles.createRedPriceStyle().setText("开启定位").setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        openLocationSettings();
                    }
                }))
                .add(TextStyles.createDarkTextStyle().setText("手动选地").setOnClickListener(new AddressSelectListener(activity)))
                .show();
    }

    /**
     * Shows msg, or a default text when msg is null, with a retry button that restarts the whole
     * check, including the network test.
     */
    private final void showNetworkError(Context context, String msg) {
        if (this.dialog != null) {
            Dialog dialog2 = this.dialog;
            if (dialog2 != null) {
                dialog2.dismiss();
            }
        }
        DialogBuilder builder = DialogBuilder.with(context);
        this.dialog = builder.add(TextStyles.createTitleStyle().setText("网络异常"))
                .setMessage(TextStyles.createSubtitleStyle().setText(msg == null ? "出现点小问题" : msg))
                .add(TextStyles.createRedPriceStyle().setText("重新尝试").setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        startLocationCheck();
                    }
                }))
                .show();
    }

    /**
     * Offers to open the wireless settings or to retry. Coming back from the settings screen also
     * triggers onStart, which runs the check again.
     */
    private final void showNetworkUnavailable(Context context) {
        if (this.dialog != null) {
            Dialog dialog2 = this.dialog;
            if (dialog2 != null) {
                dialog2.dismiss();
            }
        }
        DialogBuilder builder = DialogBuilder.with(context);
        this.dialog = builder.add(TextStyles.createTitleStyle().setText("网络不可用"))
                .setMessage(TextStyles.createSubtitleStyle().setText("无法校验当前位置是否在示例商城配送范围内"))
                .add(TextStyles.createRedPriceStyle().setText("去开启").setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        openWirelessSettings();
                    }
                }))
                .add(TextStyles.createRedPriceStyle().setText("重试").setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        startLocationCheck();
                    }
                }))
                .show();
    }

    /**
     * Has a single button, which routes to address selection through ModifyLocationListener so the
     * user can choose another address.
     */
    private final void showOutOfRangeDialog(Context context) {
        if (this.dialog != null) {
            Dialog dialog2 = this.dialog;
            if (dialog2 != null) {
                dialog2.dismiss();
            }
        }
        DialogBuilder builder = DialogBuilder.with(context);
        this.dialog = builder.add(TextStyles.createTitleStyle().setText("超出配送范围"))
                .setMessage(TextStyles.createSubtitleStyle().setText("您当前位置超出示例商城配送范围，我们正在努力建设更多的配送网点，敬请期待！"))
                .add(TextStyles.createRedPriceStyle().setText("修改位置").setOnClickListener(new ModifyLocationListener(context)))
                .show();
    }

    /**
     * Opens the system location-source settings screen; startActivity needs the fragment to be
     * attached.
     */
    private final void openLocationSettings() {
        startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
    }

    private final void openWirelessSettings() {
        startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
    }

    /**
     * The first call runs ViewModelInitializer, and later calls return the same instance; the
     * descriptor lookup does not affect the result.
     */
    private final MainViewModel getViewModel() {
        Lazy lazy = this.viewModel;
        KProperty kProperty = propertyDelegates[0];
        return (MainViewModel) lazy.getValue();
    }

    /**
     * Same pattern as the view model: the first call runs CacheServiceInitializer.
     */
    private final AddressSource getAddressService() {
        Lazy lazy = this.addressService;
        KProperty kProperty = propertyDelegates[1];
        return (AddressSource) lazy.getValue();
    }

    /**
     * Null-safe: it clears the cache only if one has been created.
     */
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view cache together with the view, after the superclass has torn the view
        // down.
        clearViewCache();
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    private final Lazy viewModel;

    private final Lazy addressService;
}
