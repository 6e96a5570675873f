/*
 * Request body carrying a single action id, serialized as action_id, with equality based on that
 * id.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public final class CouponReceivedParam {

    @SerializedName("action_id")
    private final int actionId;

    public CouponReceivedParam(int actionId) {
        this.actionId = actionId;
    }

    @Override
    public boolean equals(Object o) {
        // Identity returns true at once; otherwise it is equal only to another CouponReceivedParam
        // with the same id.
        if (this != o) {
            return (o instanceof CouponReceivedParam)
                    && this.actionId == ((CouponReceivedParam) o).actionId;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.actionId;
    }

    @Override
    public String toString() {
        return "CouponReceivedParam(actionId=" + this.actionId + ")";
    }
}
