/*
 * Gson model of one after-sales progress step as the server sends it, read by
 * AfterSalesProgressDelegate to fill a timeline row. Fields map from snake_case JSON keys. A key
 * missing from the JSON leaves its string or applyInfo field null and its number zero.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class AfterSalesProgressNode {

    @SerializedName("apply_desc")
    private String applyDesc;

    @SerializedName("node_name")
    private String nodeName;

    /**
     * Passed to TimeFormatter.formatTimeSeconds by the delegate.
     */
    @SerializedName("operation_time")
    private long operationTime;

    @SerializedName("return_id")
    private String returnId;

    @SerializedName("apply_info")
    private ApplyInfo applyInfo;

    @SerializedName("reason")
    private String reason;

    @SerializedName("message")
    private String message;

    public String getReturnId() {
        return returnId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public String getReason() {
        return reason;
    }

    public String getMessage() {
        return message;
    }

    public String getApplyDesc() {
        return applyDesc;
    }

    public ApplyInfo getApplyInfo() {
        return applyInfo;
    }

    public long getOperationTime() {
        return operationTime;
    }

    /**
     * Nested apply details. A returnNum of 0, including when the key is absent, hides the return
     * count row.
     */
    public static class ApplyInfo {
        @SerializedName("apply_reason")
        private String applyReason;

        @SerializedName("return_num")
        private int returnNum;

        public String getApplyReason() {
            return applyReason;
        }

        public int getReturnNum() {
            return returnNum;
        }
    }

}
