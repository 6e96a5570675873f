/*
 * Gson model of one order in a list: its id, status name and color, total price, a time text, an
 * item count with images, action buttons and tracking data. There are no setters or constructors,
 * so fields are filled only by deserialization. Any getter returns null or 0 when the JSON omits
 * its key. The nested OrderComponents holds the buttons, each with its own colors, and
 * TrackingInfo holds the delivery phone.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderInfo {
    @SerializedName("order_id")
    private String orderId;

    @SerializedName("order_status_name")
    private String orderStatusName;

    /**
     * The color stays as the raw JSON string, and converting it is left to whatever displays it.
     */
    @SerializedName("order_status_color")
    private String orderStatusColor;

    /**
     * The price is kept as a string, so it is shown as sent rather than used in arithmetic.
     */
    @SerializedName("total_price")
    private String totalPrice;

    @SerializedName("time_column")
    private String timeColumn;

    /**
     * Stays 0 when the key is missing from the JSON.
     */
    @SerializedName("ssu_num")
    private int ssuNum;

    /**
     * Null rather than empty when the key is absent, so callers must check before iterating.
     */
    @SerializedName("ssu_img")
    private List<ProductImage> ssuImages;

    @SerializedName("components")
    private OrderComponents components;

    @SerializedName("tracking_info")
    private TrackingInfo trackingInfo;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public String getOrderStatusColor() {
        return orderStatusColor;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getTimeColumn() {
        return timeColumn;
    }

    public int getSsuNum() {
        return ssuNum;
    }

    public List<ProductImage> getSsuImages() {
        return ssuImages;
    }

    public OrderComponents getComponents() {
        return components;
    }

    public TrackingInfo getTrackingInfo() {
        return trackingInfo;
    }

    /**
     * Wraps the "button" array found under "components"; getButtons returns null when that array
     * is absent.
     */
    public static class OrderComponents {
        @SerializedName("button")
        private List<ActionButton> buttons;

        public List<ActionButton> getButtons() {
            return buttons;
        }

        /**
         * One action button from the order; its three colors are raw strings taken from the JSON,
         * like the status color.
         */
        public static class ActionButton {
            @SerializedName("id")
            private String id;

            @SerializedName("text")
            private String text;

            @SerializedName("background_color")
            private String backgroundColor;

            @SerializedName("font_color")
            private String fontColor;

            @SerializedName("border_color")
            private String borderColor;

            public String getId() {
                return id;
            }

            public String getText() {
                return text;
            }

            public String getBackgroundColor() {
                return backgroundColor;
            }

            public String getFontColor() {
                return fontColor;
            }

            public String getBorderColor() {
                return borderColor;
            }
        }
    }

    /**
     * Holds the delivery phone read from "tracking_info"; the whole object is null when that key
     * is absent.
     */
    public static class TrackingInfo {
        @SerializedName("delivery_phone")
        private String deliveryPhone;

        public String getDeliveryPhone() {
            return deliveryPhone;
        }
    }
}
