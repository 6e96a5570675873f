/*
 * Carries an after-sale application to /afs/create as Gson serializes it: the order, the total
 * refund, the business type and one ApplyItem per order line being returned. Amounts and counts
 * are Strings and are sent under the snake_case names given in SerializedName. toString prints
 * those names for logging.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 申请售后请求参数
 */
public class ApplyForRequest {

    @SerializedName("order_id")
    public String orderId;
    @SerializedName("return_total_amount")
    public String returnTotalAmount;
    @SerializedName("business_type")
    public String businessType;
    /**
     * When this is null, toString prints "null" for it.
     */
    @SerializedName("items")
    public List<ApplyItem> items;

    @Override
    public String toString() {
        return "UploadApplyForRequest{" +
                "order_id='" + orderId + '\'' +
                ", return_total_amount='" + returnTotalAmount + '\'' +
                ", business_type='" + businessType + '\'' +
                ", items=" + items +
                '}';
    }

    /**
     * One returned order line: how many units, the reason and remark, the picture references and
     * the refund for that line.
     */
    public static class ApplyItem {
        @SerializedName("order_item_id")
        public String orderItemId;
        @SerializedName("return_num")
        public String returnNum;
        @SerializedName("apply_reason")
        public String applyReason;
        @SerializedName("company_remark")
        public String companyRemark;
        @SerializedName("pics")
        public List<String> pics;
        @SerializedName("return_amount")
        public String returnAmount;

        @Override
        public String toString() {
            return "ApplyForData{" +
                    "order_item_id='" + orderItemId + '\'' +
                    ", return_num='" + returnNum + '\'' +
                    ", apply_reason='" + applyReason + '\'' +
                    ", company_remark='" + companyRemark + '\'' +
                    ", pics=" + pics +
                    ", return_amount='" + returnAmount + '\'' +
                    '}';
        }
    }
}
