package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request bodies of the cart calls (CartApi). Gson sends the fields by the JSON keys named here,
 * in the server's spelling of the cart data (CartData): unique_id, num, selected, goods_list.
 */
public final class CartRequestParam {
    private CartRequestParam() {
    }

    /**
     * A list of cart entries, sent as "goods_list".
     */
    public static class GoodsList<T> {
        @SerializedName("goods_list")
        private final List<T> goodsList;

        public GoodsList(List<T> goodsList) {
            this.goodsList = goodsList;
        }
    }

    /**
     * One goods entry of the cart, known by its unique_id.
     */
    public static class CartItem {
        @SerializedName("unique_id")
        private final String uniqueId;

        public CartItem(String uniqueId) {
            this.uniqueId = uniqueId;
        }
    }

    /**
     * Sets the count of one goods entry (adding it when it is not in the cart yet).
     */
    public static class Modify extends CartItem {
        @SerializedName("num")
        private final int num;

        public Modify(String uniqueId, int num) {
            super(uniqueId);
            this.num = num;
        }
    }

    /**
     * Checks ("1") or unchecks ("0") one goods entry.
     */
    public static class SelectItem extends CartItem {
        @SerializedName("selected")
        private final String selected;

        public SelectItem(String uniqueId, String selected) {
            super(uniqueId);
            this.selected = selected;
        }
    }

    /**
     * The order that "buy again" and the order cancel call name, sent as "order_id".
     */
    public static class OrderCancelParam {
        @SerializedName("order_id")
        private final String orderId;

        public OrderCancelParam(String orderId) {
            this.orderId = orderId;
        }
    }

    // The bodies below are named by CartApi and the cart events. SelectedGoods and CountParam are
    // built by no caller yet, so they carry no fields.

    public static class SelectedGoods {
    }

    /**
     * Checks ("1") or unchecks ("0") every goods entry of the cart at once.
     */
    public static class BatchSelectParam {
        @SerializedName("selected")
        private final String selected;

        public BatchSelectParam(String selected) {
            this.selected = selected;
        }
    }

    /**
     * One goods entry to take out of the cart.
     */
    public static class RemoveParam extends CartItem {
        public RemoveParam(String uniqueId) {
            super(uniqueId);
        }
    }

    /**
     * What to clear: type 1 takes out the invalid goods only, any other type the whole cart.
     */
    public static class ClearParam {
        @SerializedName("type")
        private final int type;

        public ClearParam(int type) {
            this.type = type;
        }
    }

    public static class CountParam {
    }
}
