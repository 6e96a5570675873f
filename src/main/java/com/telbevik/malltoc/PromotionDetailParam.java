/*
 * Immutable request body naming a promotion activity, an optional SSU id and a page number, with
 * value equality over all three fields.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PromotionDetailParam {
    @SerializedName("activity_id")
    private final String activityId;
    @Nullable
    @SerializedName("ssu_id")
    private final String ssuId;
    @SerializedName("page")
    private final int page;

    /**
     * ssuId may be null, and Gson with its default settings leaves a null field out of the JSON.
     */
    public PromotionDetailParam(@NotNull String activityId, @Nullable String ssuId, int page) {
        super();
        this.activityId = activityId;
        this.ssuId = ssuId;
        this.page = page;
    }

    // mask 第2位为1时 ssuId 取默认值 null
    public PromotionDetailParam(String activityId, String ssuId, int page, int mask, DefaultConstructorMarker marker) {
        // Only the bit of value 2 matters: mask 2 or 3 replaces the given ssuId with null, mask 0
        // or 1 keeps it.
        this(activityId, (mask & 2) != 0 ? null : ssuId, page);
    }

    @NotNull
    public String toString() {
        return "PromotionDetailParam(activityId=" + this.activityId + ", ssuId=" + this.ssuId + ", page=" + this.page + ")";
    }

    public int hashCode() {
        String activityId = this.activityId;
        // Null fields count as 0, so with both ids null the hash equals the page, e.g. 3 for page
        // 3.
        int hashCode = (activityId != null ? activityId.hashCode() : 0) * 31;
        String ssuId = this.ssuId;
        return (hashCode + (ssuId != null ? ssuId.hashCode() : 0)) * 31 + this.page;
    }

    public boolean equals(@Nullable Object obj) {
        if (this != obj) {
            if (obj instanceof PromotionDetailParam) {
                PromotionDetailParam other = (PromotionDetailParam)obj;
                // Intrinsics.areEqual treats two nulls as equal, so params without an SSU id can
                // still match.
                if (Intrinsics.areEqual(this.activityId, other.activityId)
                        && Intrinsics.areEqual(this.ssuId, other.ssuId)
                        && this.page == other.page) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }
}
