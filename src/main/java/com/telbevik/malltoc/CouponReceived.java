/*
 * Gson-mapped reply holding an int status and a msg string. It has no setters and only the
 * implicit constructor, so an instance built in code has status 0 and a null msg.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class CouponReceived {
    @SerializedName("msg")
    private String msg;
    @SerializedName("status")
    private int status;

    public final int getStatus() {
        return this.status;
    }

    public final String getMsg() {
        return this.msg;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CouponReceived)) {
            return false;
        }
        CouponReceived couponReceived = (CouponReceived) obj;
        if (!(this.status == couponReceived.status) || !Intrinsics.areEqual(this.msg, couponReceived.msg)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The status times 31 plus the msg hash, or 0 for a null msg, so status 1 with no msg
        // gives 31.
        int i = this.status * 31;
        String msg = this.msg;
        return i + (msg != null ? msg.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "CouponReceived(status=" + this.status + ", msg=" + this.msg + ")";
    }
}
