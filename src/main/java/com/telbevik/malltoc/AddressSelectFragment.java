/*
 * Fills one RecyclerView with a delivery-address picker: a header for the current address or an
 * out-of-area notice, the user's saved addresses, a row to locate nearby, POI search results and a
 * bottom spacer. loadItems clears the adapter and rebuilds the whole list each time it runs. It is
 * triggered by LiveData changes in the activity-scoped AddressSelectViewModel and by the "more
 * addresses" tap. Picking a saved address or a resolved POI stores it in AddressSource and
 * finishes the host activity. onViewCreated shows a non-cancelable loading indicator, and
 * loadItems or the location observer dismisses it.
 */
package com.telbevik.malltoc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class AddressSelectFragment extends Fragment {
    /**
     * Scoped to the host activity, so every fragment in the same activity gets the same view
     * model. Throws NullPointerException if the fragment is not attached when the value is first
     * read.
     */
    private final Lazy viewModel$delegate = LazyKt.lazy(new Function0<AddressSelectViewModel>() {
        @Override
        public final AddressSelectViewModel invoke() {
            FragmentActivity activity = AddressSelectFragment.this.getActivity();
            if (activity == null) {
                Intrinsics.throwNpe();
            }
            return ViewModelProviders.of(activity).get(AddressSelectViewModel.class);
        }
    });
    /**
     * One adapter instance lives as long as the fragment. loadItems clears and refills it instead
     * of replacing it.
     */
    private final FlexibleAdapter<IFlexible<? extends RecyclerView.ViewHolder>> adapter = new ItemAdapter(null);
    /**
     * Resolved through AddressServiceLocator on first use. It throws there if no AddressSource is
     * registered.
     */
    private final Lazy addressService$delegate = LazyKt.lazy((Function0) AddressServiceLocator.INSTANCE);
    /**
     * Only ever set to true in this class, and it persists across loadItems calls. Once the user
     * taps "more", the full address list stays shown for the life of the fragment.
     */
    private boolean expanded;
    /**
     * Map from view id to the found View. It is created on first findView and cleared in
     * onDestroyView.
     */
    private HashMap viewCache;
    /**
     * Entries 0 and 1 are read by getViewModel and getAddressService, in that order.
     */
    static final KProperty[] $$delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AddressSelectFragment.class), "viewModel", "getViewModel()Lcom/telbevik/malltoc/ui/address/select/AddressSelectViewModel;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AddressSelectFragment.class), "addressService", "getAddressService()Lcom/telbevik/malltoc/service/AddressService;"))};
    public static final Companion Companion = new Companion(null);

    public final FlexibleAdapter<IFlexible<? extends RecyclerView.ViewHolder>> getAdapter() {
        return this.adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(com.telbevik.malltoc.R.layout.mall2c_single_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        RecyclerView recyclerView = (RecyclerView) findView(R.id.rv);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv");
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Routes a tap by item type. Taps on other item types do nothing here, and the listener
        // always returns false.
        this.adapter.addListener(new FlexibleAdapter.OnItemClickListener() {
            @Override
            public final boolean onItemClick(View view, int position) {
                IFlexible<? extends RecyclerView.ViewHolder> item = AddressSelectFragment.this.getAdapter().getItem(position);
                if (item instanceof AddressItem) {
                    AddressInfo addressInfo = ((AddressItem) item).getAddressInfo();
                    // An address whose location is empty is not selected; a toast is shown
                    // instead.
                    if (TextUtils.isEmpty(addressInfo.getLocation())) {
                        Intrinsics.checkExpressionValueIsNotNull(view, "view");
                        ToastUtils.show(view.getContext(), "所选地址已不在配送区，可在“收货地址”中修改");
                    } else {
                        // Arguments are passed in this order: address, detail, lat, lng, receive
                        // id, location.
                        selectAddress(new AddressSource.Address(addressInfo.getAddress(), addressInfo.getDetail(), addressInfo.getLat(), addressInfo.getLng(), addressInfo.getReceiveId(), addressInfo.getLocation()));
                    }
                } else if (item instanceof PoiSearchItem) {
                    // The tapped POI goes to the view model. Its outcome comes back through the
                    // getPoiResult observer below, which calls selectAddress when a result is
                    // present.
                    AddressSelectViewModel.selectPoi(getViewModel(), ((PoiSearchItem) item).getPoiInfo(), false, 2, null);
                } else if (item instanceof MoreAddressItem) {
                    // Setting expanded and then rebuilding shows every address and drops the
                    // MoreAddressItem, because loadItems adds that item only while not expanded.
                    if (!expanded) {
                        expanded = true;
                    }
                    loadItems();
                }
                return false;
            }
        });
        RecyclerView recyclerView2 = (RecyclerView) findView(R.id.rv);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "rv");
        recyclerView2.setAdapter((RecyclerView.Adapter) this.adapter);
        // Each observer here rebuilds the list, except the POI-result and location observers,
        // which act on their value first.
        LiveData<List<AddressInfo>> observe = getViewModel().getAddressLiveData();
        LifecycleOwner lifecycleOwner = this;
        observe.observe(lifecycleOwner, new Observer<List<AddressInfo>>() {
            @Override
            public void onChanged(List<AddressInfo> list) {
                loadItems();
            }
        });
        getViewModel().getPoiResults().observe(lifecycleOwner, new Observer<List<PoiInfo>>() {
            @Override
            public void onChanged(List<PoiInfo> list) {
                loadItems();
            }
        });
        getViewModel().getPoiResult().observe(lifecycleOwner, new Observer<UiStatus<AddressSource.Address>>() {
            @Override
            public void onChanged(UiStatus<AddressSource.Address> status) {
                // Only a non-null status that carries a non-null address leads to selection;
                // loading and error states are ignored.
                if (status != null) {
                    AddressSource.Address address = status.getResult();
                    if (address != null) {
                        selectAddress(address);
                    }
                }
            }
        });
        getViewModel().getLatLngResult().observe(lifecycleOwner, new Observer<UiStatus<LocationInfo>>() {
            @Override
            public void onChanged(UiStatus<LocationInfo> status) {
                loadItems();
            }
        });
        getViewModel().getLocationLiveData().observe(lifecycleOwner, new Observer<BDLocation>() {
            @Override
            public void onChanged(BDLocation location) {
                // The loading indicator is dismissed on any location callback. A non-null location
                // starts reverse geocoding and selectLatLng, while a null one rebuilds the list
                // directly, which then shows the location-failure row if there are no POI results.
                LoadingUtils.dismiss();
                if (location != null) {
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    getViewModel().reverseGeocode(latLng);
                    getViewModel().selectLatLng(latLng, false);
                } else {
                    loadItems();
                }
            }
        });
        // A new location request is made only when the view model has none stored. The loading
        // indicator is shown in both cases.
        BDLocation location = getViewModel().getLocation();
        if (location == null) {
            getViewModel().requestLocation();
            Unit unit = Unit.INSTANCE;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
        }
        LoadingUtils.showNotCancelable((Activity) activity);
    }

    /**
     * Stores the address in AddressSource and then finishes the host activity. If the fragment is
     * detached, the address is still stored.
     */
    private final void selectAddress(AddressSource.Address address) {
        getAddressService().setAddress(address);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Reads the UserSession from ServiceLocator each time and throws NullPointerException if none
     * is registered.
     */
    private final boolean isLoggedIn() {
        Object obj = ServiceLocator.get(UserSession.class);
        if (obj == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(obj, "MCServiceManager.getServ…serService::class.java)!!");
        return ((UserSession) obj).isLoggedIn();
    }

    /**
     * Rebuilds the list in a fixed order: header, "my addresses" group title, the address rows or
     * an empty-state row, the locate-nearby row, POI rows with either a "more" row or a failure
     * row, then a 50-unit spacer. It ends with notifyDataSetChanged.
     */
    private final void loadItems() {
        LoadingUtils.dismiss();
        this.adapter.clear();
        AddressSource.Address address = getAddressService().getAddress();
        Throwable error = null;
        // With no current address head, the header slot is filled only when the last lat/lng
        // result failed with an ApiException whose error code is 3000001. Any other case adds no
        // header.
        if (address == null || address.getAddressHead() == null) {
            UiStatus<LocationInfo> value = getViewModel().getLatLngResult().getValue();
            if (value != null) {
                error = value.getThrowable();
            }
            if ((error instanceof ApiException) && ((ApiException) error).error != null) {
                BaseResponse baseResponse = ((ApiException) error).error;
                if (baseResponse.getCode() == 3000001) {
                    this.adapter.addItem((IFlexible) new OutOfAreaItem());
                }
            }
        } else {
            String addressTail = address.getAddressTail();
            // A null tail adds nothing, so head "X" with tail null gives the prefix followed by
            // "X".
            this.adapter.addItem((IFlexible) new TitleItem("配送至：" + address.getAddressHead() + (addressTail == null ? "" : addressTail)));
        }
        Context context = getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
        int color = context.getResources().getColor(com.telbevik.malltoc.R.color.color_F6F6F6);
        int i = 0;
        // A single spacer instance of height 1 in the F6F6F6 color is added after every address
        // row, so the same object appears in the adapter several times.
        FlexibleSpaceDelegate flexibleSpaceDelegate = new FlexibleSpaceDelegate(new SpaceConfig(1, color));
        this.adapter.addItem((IFlexible) new AddressSelectGroupItem("我的收货地址"));
        if (isLoggedIn()) {
            List<AddressInfo> addresses = getViewModel().getAddresses();
            Collection collection = addresses;
            // i becomes 1 for a null or empty address list, and that selects the empty-state row
            // below.
            if (collection == null || collection.isEmpty()) {
                i = 1;
            }
            if (i != 0) {
                this.adapter.addItem((IFlexible) new AddressSelectEmptyItem("您还没有设置地址", false, null, 4, null));
            } else {
                int size = addresses.size();
                // For example, with 5 addresses and the list collapsed, the first 3 are added,
                // each followed by the spacer, then a MoreAddressItem (7 rows). When expanded, all
                // 5 are added (10 rows) with no "more" row. With exactly 3 addresses, the else
                // branch adds all of them and no "more" row.
                if (size > 3) {
                    for (AddressInfo addressInfo : this.expanded ? addresses : addresses.subList(0, 3)) {
                        this.adapter.addItem((IFlexible) new AddressItem(addressInfo));
                        this.adapter.addItem((IFlexible) flexibleSpaceDelegate);
                    }
                    if (!this.expanded) {
                        this.adapter.addItem((IFlexible) new MoreAddressItem(this.expanded));
                    }
                } else {
                    for (AddressInfo addressInfo2 : addresses) {
                        this.adapter.addItem((IFlexible) new AddressItem(addressInfo2));
                        this.adapter.addItem((IFlexible) flexibleSpaceDelegate);
                    }
                }
            }
        } else {
            // Signed-out users get an empty-state row whose click opens the login route.
            this.adapter.addItem((IFlexible) new AddressSelectEmptyItem("登录后显示您的收货地址", true, LoginClickListener.INSTANCE));
        }
        // Tapping this row shows a loading indicator and requests the location again. The answer
        // arrives through the location observer above.
        this.adapter.addItem((IFlexible) new AddressSelectNearItem(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FragmentActivity activity = AddressSelectFragment.this.getActivity();
                if (activity == null) {
                    Intrinsics.throwNpe();
                }
                LoadingUtils.show((Activity) activity);
                AddressSelectFragment.this.getViewModel().requestLocation();
            }
        }));
        List<PoiInfo> value2 = getViewModel().getPoiResults().getValue();
        if (value2 != null) {
            for (PoiInfo poiInfo : value2) {
                this.adapter.addItem((IFlexible) new PoiSearchItem(poiInfo));
            }
        }
        // A "more" row follows when there is at least one POI result; otherwise a location-failure
        // row is shown, including when the LiveData value is null.
        int size2 = value2 != null ? value2.size() : 0;
        if (size2 > 0) {
            this.adapter.addItem((IFlexible) new PoiMoreItem());
        } else {
            this.adapter.addItem((IFlexible) new AddressSelectEmptyItem("获取定位失败", false, null, 6, null));
        }
        this.adapter.addItem((IFlexible) new FlexibleSpaceDelegate(new SpaceConfig(50, 0, 2, null)));
        this.adapter.notifyDataSetChanged();
    }

    private final AddressSelectViewModel getViewModel() {
        Lazy lazy = this.viewModel$delegate;
        KProperty kProperty = $$delegatedProperties[0];
        return (AddressSelectViewModel) lazy.getValue();
    }

    private final AddressSource getAddressService() {
        Lazy lazy = this.addressService$delegate;
        KProperty kProperty = $$delegatedProperties[1];
        return (AddressSource) lazy.getValue();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Returns null without caching when the fragment has no view. A null result from findViewById
     * is stored, but it is looked up again on the next call because a null entry counts as a miss.
     */
    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public void clearViews() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Clearing the cache here stops views from the destroyed hierarchy being returned after the
     * view is created again.
     */
    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }
}
