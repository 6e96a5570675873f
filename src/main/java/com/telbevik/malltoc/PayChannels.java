/*
 * Gson-mapped wrapper around a list of PayChannelItem read from the "items" key. Equality, hash
 * and text form all depend only on that list, which may be null.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

public final class PayChannels {

    @SerializedName("items")
    private List<PayChannelItem> items;

    public final List<PayChannelItem> getItems() {
        return this.items;
    }

    public PayChannels(@Nullable List<PayChannelItem> items) {
        this.items = items;
    }

    // Default-argument constructor: a set bit in mask replaces that argument with its default.
    public PayChannels(List items, int mask, DefaultConstructorMarker marker) {
        // Bit 1 set means items becomes null. The no-arg constructor passes mask 1, so an empty
        // PayChannels holds a null list until Gson fills it.
        this((mask & 1) != 0 ? (List) null : items);
    }

    public PayChannels() {
        this((List) null, 1, (DefaultConstructorMarker) null);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PayChannels) {
                PayChannels that = (PayChannels) other;
                if (Intrinsics.areEqual(this.items, that.items)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        List<PayChannelItem> items = this.items;
        // A null list hashes to 0, the same as an empty List, since an empty list's hashCode is 1
        // only for… no, List.hashCode of an empty list is 1, so null and empty lists hash
        // differently.
        return items != null ? items.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "PayChannels(items=" + this.items + ")";
    }

}
