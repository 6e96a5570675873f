/*
 * Holds a border that Gson reads from the "border" key as a list of string lists, with value
 * equality over that one field; the no-argument constructor leaves the border null.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AddressAreaInfo {
    @SerializedName("border")
    private List<? extends List<String>> border;

    /**
     * The unchecked cast only narrows the wildcard type, and the same list object is returned.
     */
    public final List<List<String>> getBorder() {
        return (List<List<String>>) (List) border;
    }

    public AddressAreaInfo(List<? extends List<String>> border) {
        this.border = border;
    }

    /**
     * Bit 1 of mask selects the default, so any odd mask discards the passed border and stores
     * null; the marker is never read.
     */
    public AddressAreaInfo(List border, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? (List) null : border);
    }

    public AddressAreaInfo() {
        this(null, 1, null);
    }

    @Override
    public String toString() {
        return "AddressAreaInfo(border=" + this.border + ")";
    }

    @Override
    public int hashCode() {
        List border = (List) this.border;
        // A null border hashes to 0, which agrees with equals treating two null borders as equal.
        return border != null ? border.hashCode() : 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof AddressAreaInfo) {
                AddressAreaInfo other = (AddressAreaInfo) o;
                if (Intrinsics.areEqual(this.border, other.border)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
