/*
 * Request body of latitude, longitude and radius, serialized by Gson under those key names. The
 * mask constructor follows the Kotlin default-argument pattern and substitutes a radius of 100000
 * when bit 4 is set. Equality and hashing cover all three fields.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LatLngParam {
    @SerializedName("latitude")
    private final double latitude;
    @SerializedName("longitude")
    private final double longitude;
    @SerializedName("radius")
    private final int radius;

    public LatLngParam(double latitude, double longitude, int radius) {
        super();
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    // Uses a radius of 100000 when flag 4 is set in the mask.
    public LatLngParam(double latitude, double longitude, int radius, int mask, DefaultConstructorMarker marker) {

        // With mask 4 and radius 0 the result has radius 100000; with mask 0 the passed radius is
        // kept. Other mask bits are ignored and the marker is never used.
        this(latitude, longitude, (mask & 4) != 0 ? 100000 : radius);
    }

    public String toString() {
        return "LatLngParam(latitude=" + this.latitude + ", longitude=" + this.longitude + ", radius=" + this.radius + ")";
    }

    public int hashCode() {

        // Each double is folded by XORing the upper and lower halves of its bit pattern,
        // consistent with equals using Double.compare. The radius is added last, unchanged.
        long latitudeBits = Double.doubleToLongBits(this.latitude);
        long longitudeBits = Double.doubleToLongBits(this.longitude);
        return ((int) (latitudeBits ^ latitudeBits >>> 32) * 31
                + (int) (longitudeBits >>> 32 ^ longitudeBits)) * 31 + this.radius;
    }

    

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof LatLngParam) {
                LatLngParam param = (LatLngParam)other;
                // Double.compare makes NaN equal to itself and keeps 0.0 distinct from -0.0.
                if (Double.compare(this.latitude, param.latitude) == 0 && Double.compare(this.longitude, param.longitude) == 0 && this.radius == param.radius) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
