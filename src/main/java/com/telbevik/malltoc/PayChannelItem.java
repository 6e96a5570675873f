/*
 * Describes one payment channel option: an int value, a display name, tips text, and two int flags
 * for recommended and selected, all filled from the matching JSON keys. Only value, name and
 * isSelected have getters, but equals and hashCode cover all five fields.
 */
package com.telbevik.malltoc;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

public final class PayChannelItem {
    @SerializedName("is_recommend")
    private int isRecommend;
    @SerializedName("is_selected")
    private int isSelected;
    @SerializedName("name")
    private String name;
    @SerializedName("tips")
    private String tips;
    @SerializedName("value")
    private int value;

    public final int getValue() {
        return this.value;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Returns the raw int flag, not a boolean, so callers compare it against the server's numbers
     * themselves.
     */
    public final int getSelected() {
        return this.isSelected;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PayChannelItem) {
                PayChannelItem payChannelItem = (PayChannelItem) obj;
                if (this.value != payChannelItem.value || !Intrinsics.areEqual(this.name, payChannelItem.name) || !Intrinsics.areEqual(this.tips, payChannelItem.tips) || this.isRecommend != payChannelItem.isRecommend || this.isSelected != payChannelItem.isSelected) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * For value 2 with every other field null or 0, the steps give 62, then 1922, then 1922 * 31 *
     * 31 = 1,847,042.
     */
    public int hashCode() {
        int i = this.value * 31;
        String name = this.name;
        int tipsHash = 0;
        int result = (i + (name != null ? name.hashCode() : 0)) * 31;
        String tips = this.tips;
        if (tips != null) {
            tipsHash = tips.hashCode();
        }
        return ((((result + tipsHash) * 31) + this.isRecommend) * 31) + this.isSelected;
    }

    public String toString() {
        return "PayChannelItem(value=" + this.value + ", name=" + this.name + ", tips=" + this.tips + ", is_recommend=" + this.isRecommend + ", is_selected=" + this.isSelected + ")";
    }
}
