/*
 * Immutable result holder for a UI request: a success flag, an optional result and an optional
 * error, compared and hashed by all three fields. Callers in this package use the mask
 * constructor, for example mask 2 for failures and mask 4 for successes, so the field that does
 * not apply is null.
 */
package com.telbevik.malltoc;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UiStatus<Result> {
    private final Result result;
    private final Throwable throwable;
    private final boolean success;

    public UiStatus(boolean success, Result result, Throwable throwable) {
        this.success = success;
        this.result = result;
        this.throwable = throwable;
    }

    public final Result getResult() {
        return this.result;
    }

    public UiStatus() {
        // Mask 7 sets all three defaults, so this yields success=true with no result and no error,
        // despite the false argument.
        this(false, null, null, 7, null);
    }

    public final Throwable getThrowable() {
        return this.throwable;
    }

    // bit 1: success defaults to true, bit 2: result defaults to null, bit 4: throwable defaults to null
    public UiStatus(boolean success, Object result, Throwable throwable, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? true : success, (Result) ((mask & 2) != 0 ? null : result), (mask & 4) != 0 ? null : throwable);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof UiStatus) {
                UiStatus uiStatus = (UiStatus) obj;
                if (this.success == uiStatus.success && Intrinsics.areEqual(this.result, uiStatus.result) && Intrinsics.areEqual(this.throwable, uiStatus.throwable)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash over success, result and throwable; null fields contribute
        // 0.
        int i = (this.success ? 1 : 0) * 31;
        Object obj = this.result;
        int hashCode = (i + (obj != null ? obj.hashCode() : 0)) * 31;
        Throwable th = this.throwable;
        return hashCode + (th != null ? th.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "UIStatus(isSuccess=" + this.success + ", result=" + this.result + ", throwable=" + this.throwable + ")";
    }
}
