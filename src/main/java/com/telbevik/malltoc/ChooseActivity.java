package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

/**
 * Payload item representing which activity is selected for a SKU.
 */
public final class ChooseActivity {

    /**
     * Gson writes the SKU id under the JSON key unique_id, while toString labels the same value
     * ssuId.
     */
    @SerializedName("unique_id")
    private final String uniqueId;

    @SerializedName("activity_id")
    private final String activityId;

    /**
     * @param ssuId      SKU identifier
     * @param activityId activity identifier
     */
    public ChooseActivity(String ssuId, String activityId) {
        // Both ids are passed through Intrinsics.checkNotNullParameter with their names before they are stored.
        Intrinsics.checkNotNullParameter(ssuId, "ssuId");
        Intrinsics.checkNotNullParameter(activityId, "activityId");
        uniqueId = ssuId;
        this.activityId = activityId;
    }

    /**
     * Two items are equal when both the SKU id and the activity id match, so one SKU under two
     * activities gives two distinct items.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof ChooseActivity) {
            ChooseActivity other = (ChooseActivity) o;
            return Intrinsics.areEqual(uniqueId, other.uniqueId)
                    && Intrinsics.areEqual(activityId, other.activityId);
        }
        return false;
    }

    /**
     * hash = 31 * hash(uniqueId) + hash(activityId), with null counted as 0, so it stays
     * consistent with equals.
     */
    @Override
    public int hashCode() {
        String uniqueId = this.uniqueId;
        int result = (uniqueId != null ? uniqueId.hashCode() : 0) * 31;
        String activityId = this.activityId;
        return result + (activityId != null ? activityId.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ChooseActivity(ssuId=" + uniqueId + ", activityId=" + activityId + ")";
    }
}
