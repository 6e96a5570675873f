/*
 * Holds the data for an after-sale application as Gson parses it: the order lines that can be
 * returned, the reasons a user may pick and the business types on offer. Each nested class maps
 * one JSON object through SerializedName. Every value, including prices and counts, stays a
 * String. The toString methods print the JSON field names for logging.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 售后申请信息
 */
public class AfterSaleDetail {
    /**
     * Gson leaves this null when the key is absent from the reply.
     */
    @SerializedName("items")
    public List<GoodsItem> items;
    /**
     * ReasonAdapter shows these, displaying each reason's name.
     */
    @SerializedName("reasons")
    public List<Reason> reasons;
    @SerializedName("business_types")
    public List<BusinessType> businessTypes;

    /**
     * 商品详情
     */
    public static class GoodsItem {
        @SerializedName("order_item_id")
        public String orderItemId;//子订单号
        @SerializedName("ssu_img")
        public String ssuImg;//图片
        @SerializedName("ssu_name")
        public String ssuName;//sku名字
        @SerializedName("format")
        public String format;//规格
        @SerializedName("unit")
        public String unit;//单位
        @SerializedName("ssu_price")
        public String ssuPrice;//商品价格
        @SerializedName("unit_price")
        public String unitPrice;//商品单位价格
        @SerializedName("ssu_num")
        public String ssuNum;//数量
        /**
         * Kept as text like ssuNum, so any numeric check must parse it first.
         */
        @SerializedName("allow_return_num")
        public String allowReturnNum;//可退货数量

        @Override
        public String toString() {
            return "Goods{" +
                    "order_item_id='" + orderItemId + '\'' +
                    ", ssu_img='" + ssuImg + '\'' +
                    ", ssu_name='" + ssuName + '\'' +
                    ", format='" + format + '\'' +
                    ", unit='" + unit + '\'' +
                    ", ssu_price='" + ssuPrice + '\'' +
                    ", unit_price='" + unitPrice + '\'' +
                    ", ssu_num='" + ssuNum + '\'' +
                    ", allow_return_num='" + allowReturnNum + '\'' +
                    '}';
        }
    }

    /**
     * Id and display name of one after-sale business type.
     */
    public static class BusinessType {
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;

        @Override
        public String toString() {
            return "BusinessType{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    /**
     * Id and display name of one return reason; ReasonAdapter shows only the name.
     */
    public static class Reason {
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;

        @Override
        public String toString() {
            return "Reason{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }
}
