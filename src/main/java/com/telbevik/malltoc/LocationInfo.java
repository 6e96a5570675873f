/*
 * Holds a single location string from the location key, with equality and hashing based on that
 * string alone.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class LocationInfo {
    @SerializedName("location")
    private String location;

    public final String getLocation() {
        return this.location;
    }

    @Override
    public String toString() {
        return "LocationInfo(location=" + this.location + ")";
    }

    @Override
    public int hashCode() {
        String value = this.location;
        // A null location hashes to 0, and Intrinsics.areEqual in equals treats two nulls as
        // equal, so the two methods agree.
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof LocationInfo) {
                LocationInfo other = (LocationInfo) o;
                if (Intrinsics.areEqual(this.location, other.location)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
