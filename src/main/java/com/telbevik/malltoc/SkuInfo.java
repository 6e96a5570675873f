/*
 * Groups the spec list and description images from GoodsDetailResponse types; the constructor
 * stores both references as passed with no copying, so changes to those objects show through the
 * getters.
 */
package com.telbevik.malltoc;

import java.util.List;

public class SkuInfo {
    private List<GoodsDetailResponse.SkuLevel> skuLevels;
    private GoodsDetailResponse.SkuImageDesc skuImageDesc;

    public SkuInfo(List<GoodsDetailResponse.SkuLevel> skuLevels, GoodsDetailResponse.SkuImageDesc skuImageDesc) {
        this.skuLevels = skuLevels;
        this.skuImageDesc = skuImageDesc;
    }

    public List<GoodsDetailResponse.SkuLevel> getSkuLevels() {
        return skuLevels;
    }

    public GoodsDetailResponse.SkuImageDesc getSkuImageDesc() {
        return skuImageDesc;
    }
}
