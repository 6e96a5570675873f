/*
 * Picks the generated binding class to build for an inflated layout. The data-binding runtime
 * passes a layout resource id, and layoutIdMap turns it into a local case number from 1 to 25.
 * getDataBinder then checks the root view's tag before constructing the binding for that case.
 * getLayoutId works the other way, turning a tag string into a resource id through
 * InnerLayoutIdLookup.sKeys. Both tables and the switch cover the same 25 layouts, so adding a
 * layout means a new entry in each plus a new case number. collectDependencies hands the runtime
 * one further mapper to consult.
 */
package com.telbevik.malltoc;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LayoutIdMapper extends DataBinderMapper {

    /**
     * Keys are R.layout ids and values are the case numbers used by the switch in getDataBinder;
     * 25 is the initial capacity and equals the number of entries. SparseIntArray.get returns 0
     * for an absent key, so case numbers start at 1 and 0 means the layout is not handled here.
     */
    private static final SparseIntArray layoutIdMap = new SparseIntArray(25);

    static {
        // The order of these puts does not matter; only the number given to each layout must match
        // its case label below, and each number is used once.
        layoutIdMap.put(R.layout.activity_address, 1);
        layoutIdMap.put(R.layout.activity_after_sale, 2);
        layoutIdMap.put(R.layout.activity_after_sales_progress, 3);
        layoutIdMap.put(R.layout.activity_dish_list, 4);
        layoutIdMap.put(R.layout.activity_evaluate_complete, 5);
        layoutIdMap.put(R.layout.activity_goods_detail, 6);
        layoutIdMap.put(R.layout.activity_invite, 7);
        layoutIdMap.put(R.layout.activity_login, 8);
        layoutIdMap.put(R.layout.activity_login_bind_we_chat_activity, 9);
        layoutIdMap.put(R.layout.activity_setting, 10);
        layoutIdMap.put(R.layout.fragment_coupons, 11);
        layoutIdMap.put(R.layout.fragment_mine, 12);
        layoutIdMap.put(R.layout.fragment_orders, 13);
        layoutIdMap.put(R.layout.goods_detail_title_bar, 14);
        layoutIdMap.put(R.layout.item_footer_evaluate_complete, 15);
        layoutIdMap.put(R.layout.item_header_evaluate_complete, 16);
        layoutIdMap.put(R.layout.item_view_coupon, 17);
        layoutIdMap.put(R.layout.item_view_order, 18);
        layoutIdMap.put(R.layout.layout_address_list_item, 19);
        layoutIdMap.put(R.layout.layout_invite_header, 20);
        layoutIdMap.put(R.layout.layout_invite_item, 21);
        layoutIdMap.put(R.layout.layout_load_more_mvvm, 22);
        layoutIdMap.put(R.layout.mall2c_address_city_select_header, 23);
        layoutIdMap.put(R.layout.mall2c_address_create_activity, 24);
        layoutIdMap.put(R.layout.mall2c_address_poi_search_activity, 25);
    }

    /**
     * Single-root path: returns a new binding only when the layout id is in layoutIdMap and the
     * root view carries exactly the expected tag.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: R.layout.activity_setting gives 10 and selects case 10, while an id absent from
        // the map gives 0, skips the whole block and reaches the final return null.
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read only after the id is known, so unknown layouts never need a tag.
            final Object tag = view.getTag();
            // A known layout whose root has no tag throws at once rather than returning null,
            // because the tag is the only check that the view really came from that layout.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    // Each case accepts exactly one tag, the layout path with the _0 suffix,
                    // compared with equals so a non-String tag also fails. Any other tag for a
                    // known id throws IllegalArgumentException naming the layout and the tag
                    // received.
                    if("layout/activity_address_0".equals(tag)) {
                        return new AddressBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_address is invalid. Received: " + tag);
                }
                case  2: {
                    if("layout/activity_after_sale_0".equals(tag)) {
                        return new ActivityAfterSaleBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_after_sale is invalid. Received: " + tag);
                }
                case  3: {
                    if("layout/activity_after_sales_progress_0".equals(tag)) {
                        return new ActivityAfterSalesProgressBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_after_sales_progress is invalid. Received: " + tag);
                }
                case  4: {
                    if("layout/activity_dish_list_0".equals(tag)) {
                        return new ActivityDishListBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_dish_list is invalid. Received: " + tag);
                }
                case  5: {
                    if("layout/activity_evaluate_complete_0".equals(tag)) {
                        return new ActivityEvaluateCompleteBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_evaluate_complete is invalid. Received: " + tag);
                }
                case  6: {
                    if("layout/activity_goods_detail_0".equals(tag)) {
                        // The switch alone decides which class each layout gets, and the class
                        // name need not echo the layout name. For example, activity_goods_detail
                        // builds GoodsDetailCartBinding and fragment_coupons builds
                        // ExceptionRecyclerBinding.
                        return new GoodsDetailCartBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_goods_detail is invalid. Received: " + tag);
                }
                case  7: {
                    if("layout/activity_invite_0".equals(tag)) {
                        return new InviteBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_invite is invalid. Received: " + tag);
                }
                case  8: {
                    if("layout/activity_login_0".equals(tag)) {
                        return new LoginPhoneBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
                }
                case  9: {
                    if("layout/activity_login_bind_we_chat_activity_0".equals(tag)) {
                        return new BindPhoneBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_login_bind_we_chat_activity is invalid. Received: " + tag);
                }
                case  10: {
                    if("layout/activity_setting_0".equals(tag)) {
                        return new SettingsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
                }
                case  11: {
                    if("layout/fragment_coupons_0".equals(tag)) {
                        return new ExceptionRecyclerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_coupons is invalid. Received: " + tag);
                }
                case  12: {
                    if("layout/fragment_mine_0".equals(tag)) {
                        return new FragmentMineBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
                }
                case  13: {
                    if("layout/fragment_orders_0".equals(tag)) {
                        return new FragmentOrdersBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_orders is invalid. Received: " + tag);
                }
                case  14: {
                    if("layout/goods_detail_title_bar_0".equals(tag)) {
                        return new GoodsDetailTitleBarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for goods_detail_title_bar is invalid. Received: " + tag);
                }
                case  15: {
                    if("layout/item_footer_evaluate_complete_0".equals(tag)) {
                        return new ItemFooterEvaluateCompleteBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_footer_evaluate_complete is invalid. Received: " + tag);
                }
                case  16: {
                    if("layout/item_header_evaluate_complete_0".equals(tag)) {
                        return new ItemHeaderEvaluateCompleteBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_header_evaluate_complete is invalid. Received: " + tag);
                }
                case  17: {
                    if("layout/item_view_coupon_0".equals(tag)) {
                        return new ItemViewCouponBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_view_coupon is invalid. Received: " + tag);
                }
                case  18: {
                    if("layout/item_view_order_0".equals(tag)) {
                        return new OrderInfoBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_view_order is invalid. Received: " + tag);
                }
                case  19: {
                    if("layout/layout_address_list_item_0".equals(tag)) {
                        return new AddressItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_address_list_item is invalid. Received: " + tag);
                }
                case  20: {
                    if("layout/layout_invite_header_0".equals(tag)) {
                        return new InviteActivityBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_invite_header is invalid. Received: " + tag);
                }
                case  21: {
                    if("layout/layout_invite_item_0".equals(tag)) {
                        return new MessageItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_invite_item is invalid. Received: " + tag);
                }
                case  22: {
                    if("layout/layout_load_more_mvvm_0".equals(tag)) {
                        return new ProgressBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_load_more_mvvm is invalid. Received: " + tag);
                }
                case  23: {
                    if("layout/mall2c_address_city_select_header_0".equals(tag)) {
                        return new ReferenceEditBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for mall2c_address_city_select_header is invalid. Received: " + tag);
                }
                case  24: {
                    if("layout/mall2c_address_create_activity_0".equals(tag)) {
                        return new Mall2cAddressCreateActivityBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for mall2c_address_create_activity is invalid. Received: " + tag);
                }
                case  25: {
                    if("layout/mall2c_address_poi_search_activity_0".equals(tag)) {
                        return new Mall2cAddressPoiSearchActivityBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for mall2c_address_poi_search_activity is invalid. Received: " + tag);
                }
            }
        }
        // Null tells the caller that this mapper has no binding for the id; it is never returned
        // for a known id, since every case either returns or throws.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Multi-root variant: a null or empty array yields null before any lookup, so views[0]
        // below is always present.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first root's tag is checked. A known layout with an untagged first root
            // still throws, but a tagged one falls through to null, since the 25 layouts here are
            // bound only through the single-view method.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // No merged (multi-root) layouts are mapped here
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0, the same result as an unrecognised tag, so callers cannot tell the
        // two cases apart.
        if (tag == null) {
            return 0;
        }
        // Exact string match. For example, "layout/fragment_mine_0" returns
        // R.layout.fragment_mine, while "layout/fragment_mine_1" or "fragment_mine" is absent and
        // returns 0. A missing key gives null from the map, which is turned into 0 rather than
        // unboxed.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Any id other than BR._all yields null, so no other binding variable name can be resolved
     * through this mapper.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // BR holds only _all.
        return localId == BR._all ? "_all" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 1 because exactly one dependency is added: the DataBinderMapperImpl from the
        // androidx baseAdapters package. A fresh instance is created on every call.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new DataBinderMapperImpl());
        return result;
    }

    /**
     * Nested so that sKeys is built when getLayoutId first touches this class rather than when
     * LayoutIdMapper itself is loaded.
     */
    static class InnerLayoutIdLookup {
        /**
         * Inverse of layoutIdMap's key set, mapping a tag string to an R.layout id. Every key must
         * equal the tag that the matching case in getDataBinder accepts, or a layout found by tag
         * would then be rejected when it is bound.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(25);

        static {
            sKeys.put("layout/activity_address_0", R.layout.activity_address);
            sKeys.put("layout/activity_after_sale_0", R.layout.activity_after_sale);
            sKeys.put("layout/activity_after_sales_progress_0", R.layout.activity_after_sales_progress);
            sKeys.put("layout/activity_dish_list_0", R.layout.activity_dish_list);
            sKeys.put("layout/activity_evaluate_complete_0", R.layout.activity_evaluate_complete);
            sKeys.put("layout/activity_goods_detail_0", R.layout.activity_goods_detail);
            sKeys.put("layout/activity_invite_0", R.layout.activity_invite);
            sKeys.put("layout/activity_login_0", R.layout.activity_login);
            sKeys.put("layout/activity_login_bind_we_chat_activity_0", R.layout.activity_login_bind_we_chat_activity);
            sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
            sKeys.put("layout/fragment_coupons_0", R.layout.fragment_coupons);
            sKeys.put("layout/fragment_mine_0", R.layout.fragment_mine);
            sKeys.put("layout/fragment_orders_0", R.layout.fragment_orders);
            sKeys.put("layout/goods_detail_title_bar_0", R.layout.goods_detail_title_bar);
            sKeys.put("layout/item_footer_evaluate_complete_0", R.layout.item_footer_evaluate_complete);
            sKeys.put("layout/item_header_evaluate_complete_0", R.layout.item_header_evaluate_complete);
            sKeys.put("layout/item_view_coupon_0", R.layout.item_view_coupon);
            sKeys.put("layout/item_view_order_0", R.layout.item_view_order);
            sKeys.put("layout/layout_address_list_item_0", R.layout.layout_address_list_item);
            sKeys.put("layout/layout_invite_header_0", R.layout.layout_invite_header);
            sKeys.put("layout/layout_invite_item_0", R.layout.layout_invite_item);
            sKeys.put("layout/layout_load_more_mvvm_0", R.layout.layout_load_more_mvvm);
            sKeys.put("layout/mall2c_address_city_select_header_0", R.layout.mall2c_address_city_select_header);
            sKeys.put("layout/mall2c_address_create_activity_0", R.layout.mall2c_address_create_activity);
            sKeys.put("layout/mall2c_address_poi_search_activity_0", R.layout.mall2c_address_poi_search_activity);
        }
    }
}
