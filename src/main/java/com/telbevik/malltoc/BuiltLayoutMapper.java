package com.telbevik.malltoc;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.HashMap;

/**
 * Maps the app's data-bound layouts to their bindings while LayoutIdMapper, which lists every
 * layout, cannot be built yet (some of its bindings belong to parts still left out). It holds the
 * layouts whose bindings are in the build; each layout's root carries the tag "layout/NAME_0".
 */
public class BuiltLayoutMapper extends DataBinderMapper {
    private static final HashMap<String, Integer> layoutIds = new HashMap<>();

    static {
        layoutIds.put("layout/activity_login_0", R.layout.activity_login);
        layoutIds.put("layout/activity_login_bind_we_chat_activity_0", R.layout.activity_login_bind_we_chat_activity);
        layoutIds.put("layout/fragment_mine_0", R.layout.fragment_mine);
        layoutIds.put("layout/activity_setting_0", R.layout.activity_setting);
        layoutIds.put("layout/activity_address_0", R.layout.activity_address);
        layoutIds.put("layout/mall2c_address_create_activity_0", R.layout.mall2c_address_create_activity);
        layoutIds.put("layout/mall2c_address_city_select_header_0", R.layout.mall2c_address_city_select_header);
        layoutIds.put("layout/mall2c_address_poi_search_activity_0", R.layout.mall2c_address_poi_search_activity);
        layoutIds.put("layout/activity_invite_0", R.layout.activity_invite);
        layoutIds.put("layout/layout_invite_header_0", R.layout.layout_invite_header);
        layoutIds.put("layout/layout_invite_item_0", R.layout.layout_invite_item);
        layoutIds.put("layout/activity_after_sale_0", R.layout.activity_after_sale);
        layoutIds.put("layout/activity_after_sales_progress_0", R.layout.activity_after_sales_progress);
        layoutIds.put("layout/layout_load_more_mvvm_0", R.layout.layout_load_more_mvvm);
        layoutIds.put("layout/fragment_orders_0", R.layout.fragment_orders);
        layoutIds.put("layout/item_view_order_0", R.layout.item_view_order);
        layoutIds.put("layout/fragment_coupons_0", R.layout.fragment_coupons);
        layoutIds.put("layout/item_view_coupon_0", R.layout.item_view_coupon);
        layoutIds.put("layout/activity_evaluate_complete_0", R.layout.activity_evaluate_complete);
        layoutIds.put("layout/item_header_evaluate_complete_0", R.layout.item_header_evaluate_complete);
        layoutIds.put("layout/item_footer_evaluate_complete_0", R.layout.item_footer_evaluate_complete);
        layoutIds.put("layout/activity_goods_detail_0", R.layout.activity_goods_detail);
        layoutIds.put("layout/goods_detail_title_bar_0", R.layout.goods_detail_title_bar);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        if (tag == null || !Integer.valueOf(layoutId).equals(layoutIds.get(tag))) {
            return null;
        }
        if (layoutId == R.layout.activity_login) {
            return new LoginPhoneBinding(component, view);
        }
        if (layoutId == R.layout.activity_login_bind_we_chat_activity) {
            return new BindPhoneBinding(component, view);
        }
        if (layoutId == R.layout.activity_setting) {
            return new SettingsBinding(component, view);
        }
        if (layoutId == R.layout.fragment_mine) {
            return new FragmentMineBinding(component, view);
        }
        if (layoutId == R.layout.activity_address) {
            return new AddressBinding(component, view);
        }
        if (layoutId == R.layout.mall2c_address_create_activity) {
            return new Mall2cAddressCreateActivityBinding(component, view);
        }
        if (layoutId == R.layout.mall2c_address_city_select_header) {
            return new ReferenceEditBinding(component, view);
        }
        if (layoutId == R.layout.mall2c_address_poi_search_activity) {
            return new Mall2cAddressPoiSearchActivityBinding(component, view);
        }
        if (layoutId == R.layout.activity_invite) {
            return new InviteBinding(component, view);
        }
        if (layoutId == R.layout.layout_invite_header) {
            return new InviteActivityBinding(component, view);
        }
        if (layoutId == R.layout.layout_invite_item) {
            return new MessageItemBinding(component, view);
        }
        if (layoutId == R.layout.activity_after_sale) {
            return new ActivityAfterSaleBinding2(component, view);
        }
        if (layoutId == R.layout.activity_after_sales_progress) {
            return new ActivityAfterSalesProgressBinding(component, view);
        }
        if (layoutId == R.layout.layout_load_more_mvvm) {
            return new ProgressBinding(component, view);
        }
        if (layoutId == R.layout.fragment_orders) {
            return new FragmentOrdersBinding(component, view);
        }
        if (layoutId == R.layout.item_view_order) {
            return new OrderInfoBinding(component, view);
        }
        if (layoutId == R.layout.fragment_coupons) {
            return new ExceptionRecyclerBinding(component, view);
        }
        if (layoutId == R.layout.item_view_coupon) {
            return new ItemViewCouponBinding(component, view);
        }
        if (layoutId == R.layout.activity_evaluate_complete) {
            return new TillBarBinding(component, view);
        }
        if (layoutId == R.layout.item_header_evaluate_complete) {
            return new ItemHeaderEvaluateCompleteBinding(component, view);
        }
        if (layoutId == R.layout.item_footer_evaluate_complete) {
            return new ItemFooterEvaluateCompleteBinding(component, view);
        }
        if (layoutId == R.layout.activity_goods_detail) {
            return new GoodsDetailCartBinding(component, view);
        }
        if (layoutId == R.layout.goods_detail_title_bar) {
            return new GoodsDetailTitleBarBinding2(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        Integer id = tag == null ? null : layoutIds.get(tag);
        return id == null ? 0 : id;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
