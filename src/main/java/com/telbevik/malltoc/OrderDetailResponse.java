/*
 * Gson model of the order/detail reply, wrapping a single order_info object. That object nests the
 * goods list, the amount breakdown, delivery contact and action-button components, each field
 * mapped by SerializedName. Classes expose getters only, so values come from deserialization. A
 * key missing from the JSON leaves objects, lists and strings null and ints at 0.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderDetailResponse {
    /**
     * Null when order_info is absent, so callers check it before reading any nested value.
     */
    @SerializedName("order_info")
    private OrderInfo orderInfo;

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public static class OrderInfo {
        @SerializedName("order_id")
        private String orderId;//订单号

        /**
         * May be null or empty; GoodsItemHolder binds one element at a time.
         */
        @SerializedName("goods_info")
        private List<GoodsItem> goodsInfo;//商品列表

        @SerializedName("order_time")
        private String orderTime;//下单时间

        @SerializedName("order_status_name")
        private String orderStatusName;//订单状态名称

        @SerializedName("order_status_msg")
        private String orderStatusMsg;//订单状态信息

        @SerializedName("pay_end_time")
        private String payEndTime;//支付截至时间

        /**
         * Amounts are kept as strings, so no numeric parsing or rounding happens in this model.
         */
        @SerializedName("order_amount")
        private OrderAmount orderAmount;//支付金额

        @SerializedName("tracking_info")
        private TrackingInfo trackingInfo;//配送信息

        /**
         * Holds order-level buttons; item-level buttons use the same ButtonInfo type inside
         * GoodsItem.
         */
        @SerializedName("components")
        private OrderComponents components;//order组件，存放button信息

        @SerializedName("remarks")
        private String remarks;//备注

        @SerializedName("expected_delivery_time")
        private String expectedDeliveryTime;//预计送达时间

        @SerializedName("view_order_status")
        private String viewOrderStatus;

        @SerializedName("afs_rule_msg")
        private String afsRuleMsg;//售后规则说明

        public String getAfsRuleMsg() {
            return afsRuleMsg;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getExpectedDeliveryTime() {
            return expectedDeliveryTime;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getPayEndTime() {
            return payEndTime;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public String getViewOrderStatus() {
            return viewOrderStatus;
        }

        public String getOrderStatusName() {
            return orderStatusName;
        }

        public String getOrderStatusMsg() {
            return orderStatusMsg;
        }

        public OrderAmount getOrderAmount() {
            return orderAmount;
        }

        public TrackingInfo getTrackingInfo() {
            return trackingInfo;
        }

        public OrderComponents getComponents() {
            return components;
        }

        public List<GoodsItem> getGoodsInfo() {
            return goodsInfo;
        }

        /**
         * One goods line; GoodsItemHolder reads every field here to fill its row.
         */
        public static class GoodsItem {
            /**
             * Integer id that stays 0 when missing; GoodsItemHolder passes it to the router as the
             * goods page id.
             */
            @SerializedName("ssu_id")
            private int ssuId;//商品ID

            @SerializedName("img")
            private String img;//商图标

            @SerializedName("unit_ssu_price")
            private String unitSsuPrice;//商品单价

            //商品信息
            @SerializedName("num")
            private int num;//商品数量

            @SerializedName("name")
            private String name;//商品名称

            @SerializedName("format")
            private String format;//商品规格

            // 是否是赠品，is_gift=1表示赠品
            @SerializedName("is_gift")
            private int isGift = 0;

            /**
             * Shares the JSON key button with OrderComponents; GoodsItemHolder renders one action
             * per entry, and a null or empty list shows none.
             */
            @SerializedName("button")
            private List<OrderComponents.ButtonInfo> buttons;

            public List<OrderComponents.ButtonInfo> getButtons() {
                return buttons;
            }

            /**
             * GoodsItemHolder shows the gift tag only for exactly 1, so any other value, including
             * a missing key, hides it.
             */
            public int getIsGift() {
                return isGift;
            }

            public int getSsuId() {
                return ssuId;
            }

            /**
             * Returned as text and set straight into the price view, so the displayed format is
             * whatever the JSON carries.
             */
            public String getUnitSsuPrice() {
                return unitSsuPrice;
            }

            public String getFormat() {
                return format;
            }

            public int getNum() {
                return num;
            }

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }
        }

        /**
         * Delivery contact and address; the whole object is null when tracking_info is missing.
         */
        public static class TrackingInfo {
            @SerializedName("deliverer")
            private String deliverer;//配送员姓名

            @SerializedName("delivery_phone")
            private String deliveryPhone;//配送员电话

            @SerializedName("receive_address")
            private String receiveAddress;//收货地址

            public String getDeliverer() {
                return deliverer;
            }

            public String getDeliveryPhone() {
                return deliveryPhone;
            }

            public String getReceiveAddress() {
                return receiveAddress;
            }
        }

        /**
         * Breakdown of the order amount; all four values are strings, and none is derived from the
         * others here.
         */
        public static class OrderAmount {
            @SerializedName("discount_amount")
            private String discountAmount;//优惠金额

            @SerializedName("total_money")
            private String totalMoney;//实际支付金额

            @SerializedName("order_goods_amount")
            private String orderGoodsAmount;//商品金额

            @SerializedName("freight")
            private String freight;//运费

            public String getFreight() {
                return freight;
            }

            public String getOrderGoodsAmount() {
                return orderGoodsAmount;
            }

            public String getDiscountAmount() {
                return discountAmount;
            }

            public String getTotalMoney() {
                return totalMoney;
            }
        }

        /**
         * Wraps the order-level button list; each ButtonInfo carries display text, colors and an
         * optional ext reference.
         */
        public static class OrderComponents {
            @SerializedName("button")
            private List<ButtonInfo> buttons;

            public static class ButtonInfo {
                @SerializedName("id")
                private String id; /*button id*/

                @SerializedName("text")
                private String text;/* button文本*/

                /**
                 * Colors stay raw strings; nothing in this model parses them.
                 */
                @SerializedName("font_color")
                private String fontColor;/* button文本颜色*/

                @SerializedName("border_color")
                private String borderColor;/* button边框颜色*/

                @SerializedName("background_color")
                private String backgroundColor;/* button背景颜色*/

                /**
                 * Optional extra ids; null when the button JSON has no ext object.
                 */
                @SerializedName("ext")
                private ReturnRef ext; /* 附加信息*/

                public ReturnRef getExt() {
                    return ext;
                }

                public String getId() {
                    return id;
                }

                public String getText() {
                    return text;
                }

                public String getFontColor() {
                    return fontColor;
                }

                public String getBorderColor() {
                    return borderColor;
                }

                public String getBackgroundColor() {
                    return backgroundColor;
                }
            }

            /**
             * Ids tied to a button, all kept as strings; the fields are public and have no
             * getters.
             */
            public static class ReturnRef {
                @SerializedName("return_id")
                public String returnId;

                @SerializedName("order_id")
                public String orderId;

                @SerializedName("order_item_id")
                public String orderItemId;
            }

            /**
             * Null when the components object has no button key.
             */
            public List<ButtonInfo> getButtons() {
                return buttons;
            }
        }

    }
}
