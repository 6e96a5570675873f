/*
 * JSON body for submitting an order's evaluation: the order id, one order-level rating and a list
 * of per-product ratings. Each rating is a star score with the picked tag ids. The nested entities
 * are the types returned by the rating rows' buildRequest methods. The outer object is filled only
 * through setters, and Gson writes the fields under their SerializedName keys.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StartEvaluateCommitRequest {

    @SerializedName("order_evaluate_info")
    private OrderEvaluateInfoEntity orderEvaluateInfo;
    @SerializedName("order_id")
    private String orderId;
    /**
     * Per-product entries. Each carries its own order item id, while the order id appears only
     * once, at the top level.
     */
    @SerializedName("ssu_evaluate_list")
    private List<SsuEvaluateListEntity> ssuEvaluateList;

    /**
     * Uses the JSON key names, so a printed request reads like the body that is sent.
     */
    @Override
    public String toString() {
        return "StartEvaluateCommitRequest{" +
                "order_evaluate_info=" + orderEvaluateInfo +
                ", order_id='" + orderId + '\'' +
                ", ssu_evaluate_list=" + ssuEvaluateList +
                '}';
    }

    public void setOrderEvaluateInfo(OrderEvaluateInfoEntity orderEvaluateInfo) {
        this.orderEvaluateInfo = orderEvaluateInfo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSsuEvaluateList(List<SsuEvaluateListEntity> ssuEvaluateList) {
        this.ssuEvaluateList = ssuEvaluateList;
    }

    public static class OrderEvaluateInfoEntity {

        @SerializedName("tag_ids")
        private List<Integer> tagIds;
        /**
         * In the shown rows, order scores run from 10 to 30 in steps of 5, while product scores
         * are 10 or 30.
         */
        @SerializedName("star_score")
        private int starScore;

        @Override
        public String toString() {
            return "OrderEvaluateInfoEntity{" +
                    "tag_ids=" + tagIds +
                    ", star_score=" + starScore +
                    '}';
        }

        public void setTagIds(List<Integer> tagIds) {
            this.tagIds = tagIds;
        }

        public void setStarScore(int starScore) {
            this.starScore = starScore;
        }
    }

    /**
     * One product's rating; order_item_id ties it to the line item being rated.
     */
    public static class SsuEvaluateListEntity {

        @SerializedName("order_item_id")
        private String orderItemId;
        @SerializedName("star_score")
        private int starScore;
        @SerializedName("tag_ids")
        private List<Integer> tagIds;

        @Override
        public String toString() {
            return "SsuEvaluateListEntity{" +
                    "order_item_id='" + orderItemId + '\'' +
                    ", tag_ids=" + tagIds +
                    ", star_score=" + starScore +
                    '}';
        }

        public void setOrderItemId(String orderItemId) {
            this.orderItemId = orderItemId;
        }

        public void setTagIds(List<Integer> tagIds) {
            this.tagIds = tagIds;
        }

        public void setStarScore(int starScore) {
            this.starScore = starScore;
        }
    }
}
