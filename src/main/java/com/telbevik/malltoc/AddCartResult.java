/*
 * Holds the outcome of an add-to-cart request as three nullable values: a count, an error message
 * and a success value. It is the payload type an AddCartEvent carries. Equality, hashing and the
 * text form all cover the same three fields, and two nulls count as equal.
 */
package com.telbevik.malltoc;

import kotlin.jvm.internal.Intrinsics;

public final class AddCartResult {
    private final Integer count;
    private final String errorMsg;
    private final Integer success;

    public final Integer getCount() {
        return this.count;
    }

    public final String getErrorMsg() {
        return this.errorMsg;
    }

    public final Integer getSuccess() {
        return this.success;
    }

    public AddCartResult(Integer count2, String errorMsg2, Integer success2) {
        this.count = count2;
        this.errorMsg = errorMsg2;
        this.success = success2;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AddCartResult)) {
            return false;
        }
        AddCartResult addCartResult = (AddCartResult) obj;
        return Intrinsics.areEqual(this.count, addCartResult.count) && Intrinsics.areEqual(this.errorMsg, addCartResult.errorMsg) && Intrinsics.areEqual(this.success, addCartResult.success);
    }

    @Override
    public int hashCode() {
        Integer count = this.count;
        int i = 0;
        // A null field hashes as 0, and the running total is multiplied by 31 before each next
        // field is added. With count 2, a null errorMsg and success 1 the result is (2*31+0)*31+1
        // = 1923.
        int hashCode = (count != null ? count.hashCode() : 0) * 31;
        String errorMsg = this.errorMsg;
        int hashCode2 = (hashCode + (errorMsg != null ? errorMsg.hashCode() : 0)) * 31;
        Integer success = this.success;
        if (success != null) {
            i = success.hashCode();
        }
        return hashCode2 + i;
    }

    @Override
    public String toString() {
        return "AddCartResult(count=" + this.count + ", errorMsg=" + this.errorMsg + ", success=" + this.success + ")";
    }
}
