/*
 * Opens a similar-goods list for a non-effective cart entry. Each tap logs an analytics event,
 * then routes to the goods-list route with the entry's unique id as ssu_id and a fixed title. When
 * the entry is null it passes a null id.
 */
package com.telbevik.malltoc;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

final class SimilarGoodsClickListener implements View.OnClickListener {
    final CartData.NonEffectiveGoods nonEffectiveGoods;

    @Override
    public final void onClick(View view) {
        Analytics.view(view).setTag("在购物车点击点击找相似").send();
        Intrinsics.checkNotNullExpressionValue(view, "it");
        Router.route(view.getContext(), "mall2c:///GoodList").param("ssu_id", this.nonEffectiveGoods != null ? nonEffectiveGoods.uniqueId : null).param("title", "相似商品").start();
    }

   SimilarGoodsClickListener(CartData.NonEffectiveGoods nonEffectiveGoods) {
        this.nonEffectiveGoods = nonEffectiveGoods;
    }
}
