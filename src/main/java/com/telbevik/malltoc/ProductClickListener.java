/*
 * Opens the goods detail page for a cart row. Each tap logs an analytics event, then routes to the
 * detail route with the entry's unique id, or a null id when the entry is null.
 */
package com.telbevik.malltoc;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

final class ProductClickListener implements View.OnClickListener {
    final CartData.GoodsItem cartGood;

    ProductClickListener(CartData.GoodsItem cartGood) {
        this.cartGood = cartGood;
    }

    @Override
    public final void onClick(View view) {
        Analytics.view(view).setTag("在购物车点击product点击跳转详情").send();
        Intrinsics.checkNotNullExpressionValue(view, "it");
        Router.route(view.getContext(), "mall2c:///GOODS_DETAIL").param("id", this.cartGood != null ? this.cartGood.uniqueId : null).start();
    }
}
