/*
 * Describes a delivery-time choice as sent by the server: a title, a detail line, the value chosen
 * by default, and the TimeItem options. The fields are set once through the constructors or JSON
 * and exposed unchanged through getters. equals and hashCode compare all four fields, with the
 * items list compared element by element in order.
 */
package com.telbevik.malltoc;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class DeliveryTime {
    /**
     * Kept as a string; this class never matches it against items, so whatever picks the initial
     * option must do that lookup and handle a value that is not among the items.
     */
    @SerializedName("default_selected_value")
    private final String defaultSelectedValue;
    @SerializedName("detail")
    private final String detail;
    @SerializedName("items")
    private final List<TimeItem> items;
    @SerializedName("title")
    private final String title;

    public DeliveryTime(String title, String detail, String defaultSelectedValue, List<TimeItem> items) {
        this.title = title;
        this.detail = detail;
        this.defaultSelectedValue = defaultSelectedValue;
        this.items = items;
    }

    // Each bit set in mask replaces the matching argument with null
    public DeliveryTime(String title, String detail, String defaultSelectedValue, List items, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : title, (mask & 2) != 0 ? null : detail, (mask & 4) != 0 ? null : defaultSelectedValue, (mask & 8) != 0 ? null : items);
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getDetail() {
        return this.detail;
    }

    public final String getDefaultSelectedValue() {
        return this.defaultSelectedValue;
    }

    public final List<TimeItem> getItems() {
        return this.items;
    }

    public DeliveryTime() {
        // 15 sets all four mask bits, so every field starts as null, including items.
        this(null, null, null, null, 15, null);
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof DeliveryTime) {
                DeliveryTime deliveryTime = (DeliveryTime) obj;
                if (!Intrinsics.areEqual(this.title, deliveryTime.title) || !Intrinsics.areEqual(this.detail, deliveryTime.detail) || !Intrinsics.areEqual(this.defaultSelectedValue, deliveryTime.defaultSelectedValue) || !Intrinsics.areEqual(this.items, deliveryTime.items)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Uses the field order of equals with multiplier 31 and 0 for null; all-null fields give 0,
     * and title = "a" alone gives 97 * 31^3 = 2,889,727.
     */
    public int hashCode() {
        String title = this.title;
        int i = 0;
        int result = (title != null ? title.hashCode() : 0) * 31;
        String detail = this.detail;
        result = (result + (detail != null ? detail.hashCode() : 0)) * 31;
        String defaultSelectedValue = this.defaultSelectedValue;
        result = (result + (defaultSelectedValue != null ? defaultSelectedValue.hashCode() : 0)) * 31;
        List<TimeItem> list = this.items;
        if (list != null) {
            i = list.hashCode();
        }
        return result + i;
    }

    public String toString() {
        return "DeliveryTime(title=" + this.title + ", detail=" + this.detail + ", default_selected_value=" + this.defaultSelectedValue + ", items=" + this.items + ")";
    }
}
