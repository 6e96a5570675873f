/*
 * Gson model of one after-sales application's detail, filled from snake_case JSON keys through the
 * @SerializedName annotations. The top level holds status text, amounts and a deadline, and nests
 * a list of ReturnItem lines plus one RefundInfo block. ReturnItemDelegate renders each ReturnItem
 * into a list row and RefundInfoDelegate renders the RefundInfo. Fields are set only by
 * deserialization, and the class has getters but no setters.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AfterSalesDetail {

    /**
     * The numeric status and its display name arrive as two separate keys; nothing here derives
     * one from the other.
     */
    @SerializedName("apply_status")
    private int applyStatus;
    @SerializedName("apply_status_name")
    private String applyStatusName;
    @SerializedName("status_desc")
    private String statusDesc;
    @SerializedName("company_remark")
    private String companyRemark;
    /**
     * The amount is kept as a string, like the price and count fields below, so values reach the
     * views exactly as sent and no arithmetic is done on them.
     */
    @SerializedName("return_total_amount")
    private String returnTotalAmount;
    @SerializedName("items")
    private List<ReturnItem> items;
    @SerializedName("refund_info")
    private RefundInfo refundInfo;
    /**
     * Read into a primitive long; when the key is absent Gson leaves it at 0, as it does with the
     * int flags.
     */
    @SerializedName("apply_deadline_time")
    private long applyDeadlineTime;

    /**
     * An integer flag rather than a boolean, so callers must compare it against numbers.
     */
    @SerializedName("can_reapply")
    private int canReapply;

    public long getApplyDeadlineTime() {
        return applyDeadlineTime;
    }

    public int getCanReapply() {
        return canReapply;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public String getApplyStatusName() {
        return applyStatusName;
    }

    public String getCompanyRemark() {
        return companyRemark;
    }

    public String getReturnTotalAmount() {
        return returnTotalAmount;
    }

    public List<ReturnItem> getItems() {
        return items;
    }

    public RefundInfo getRefundInfo() {
        return refundInfo;
    }

    /**
     * One returned goods line; ReturnItemDelegate shows its image, name, price, spec, count,
     * applied quantity and returned quantity.
     */
    public static class ReturnItem {
        @SerializedName("order_item_id")
        private String orderItemId;
        @SerializedName("ssu_price")
        private String ssuPrice;
        @SerializedName("ssu_name")
        private String ssuName;
        @SerializedName("ssu_img")
        private String ssuImg;
        @SerializedName("apply_num")
        private String applyNum;
        @SerializedName("ssu_num")
        private String ssuNum;
        @SerializedName("return_num")
        private String returnNum;
        @SerializedName("format")
        private String format;
        @SerializedName("unit")
        private String unit;
        /**
         * Read through getNumChange; ReturnItemDelegate hides the returned-quantity row when this
         * is 0 and shows returnNum otherwise.
         */
        @SerializedName("is_num_change")
        private int isNumChange;

        public int getNumChange() {
            return isNumChange;
        }

        public String getUnit() {
            return unit;
        }

        public String getOrderItemId() {
            return orderItemId;
        }

        public String getSsuPrice() {
            return ssuPrice;
        }

        public String getSsuName() {
            return ssuName;
        }

        public String getSsuImg() {
            return ssuImg;
        }

        public String getApplyNum() {
            return applyNum;
        }

        public String getSsuNum() {
            return ssuNum;
        }

        public String getReturnNum() {
            return returnNum;
        }

        public String getFormat() {
            return format;
        }
    }


    /**
     * Refund summary shown by RefundInfoDelegate; the orderId shown there is also what its copy
     * button puts on the clipboard.
     */
    public static class RefundInfo {
        @SerializedName("return_id")
        private String returnId;
        @SerializedName("order_id")
        private String orderId;
        @SerializedName("apply_reason")
        private String applyReason;
        @SerializedName("payment_type_name")
        private String paymentTypeName;
        @SerializedName("business_type_name")
        private String businessTypeName;

        public String getReturnId() {
            return returnId;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getApplyReason() {
            return applyReason;
        }

        public String getPaymentTypeName() {
            return paymentTypeName;
        }

        public String getBusinessTypeName() {
            return businessTypeName;
        }
    }
}
