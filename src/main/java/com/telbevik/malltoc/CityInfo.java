/*
 * Describes a city that Gson reads from name, short_name, district_id and city_id, with value
 * equality over all four fields; only the name has a getter.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class CityInfo {
    @SerializedName("name")
    private String name;
    @SerializedName("short_name")
    private String shortName;
    @SerializedName("district_id")
    private int districtId;
    @SerializedName("city_id")
    private int cityId;

    public final String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        return "CityInfo(name=" + this.name + ", shortName=" + this.shortName + ", districtId=" + this.districtId + ", cityId=" + this.cityId + ")";
    }

    @Override
    public int hashCode() {
        String value = this.name;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.shortName;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        // Fields fold in as (result + value) * 31, with null strings counting as 0; with both
        // names null, districtId 1 and cityId 2, the hash is (0 + 1) * 31 + 2 = 33.
        return ((result + this.districtId) * 31 + this.cityId);
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof CityInfo) {
                CityInfo other = (CityInfo) o;
                if (Intrinsics.areEqual(this.name, other.name) && Intrinsics.areEqual(this.shortName, other.shortName) && this.districtId == other.districtId && this.cityId == other.cityId) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
