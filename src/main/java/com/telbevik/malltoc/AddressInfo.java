/*
 * Carries one delivery address, filled by Gson from the keys on its fields or rebuilt from a
 * Parcel so it can pass between Android components. writeToParcel and Creator.createFromParcel
 * must handle the same ten values in the same order: five strings, two doubles, two strings, then
 * an int. Equality and hashing cover all ten fields. location and isDefault can be changed after
 * construction, so changing them on an object already used as a hash key moves its hash.
 */
package com.telbevik.malltoc;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class AddressInfo implements Parcelable {
    /**
     * Android looks up this static field by name when it recreates instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new Creator();
    @SerializedName("receive_id")
    private final String receiveId;
    @SerializedName("person_name")
    private final String personName;
    @SerializedName("phone")
    private final String phone;
    /**
     * Gson maps the JSON key detail_head into address and detail_tail into detail.
     */
    @SerializedName("detail_head")
    private final String address;
    @SerializedName("detail_tail")
    private final String detail;
    @SerializedName("lat")
    private final double lat;
    @SerializedName("lng")
    private final double lng;
    @SerializedName("tag")
    private String tag;
    @SerializedName("location")
    private String location;
    @SerializedName("is_default")
    private int isDefault;

    public final String getReceiveId() {
        return this.receiveId;
    }

    public final String getPersonName() {
        return this.personName;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final String getAddress() {
        return this.address;
    }

    public final String getDetail() {
        return this.detail;
    }

    public final double getLat() {
        return this.lat;
    }

    public final double getLng() {
        return this.lng;
    }

    public final String getTag() {
        return this.tag;
    }

    public final void setLocation(String location) {
        this.location = location;
    }

    public final String getLocation() {
        return this.location;
    }

    public final void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public final int getIsDefault() {
        return this.isDefault;
    }

    /**
     * The username argument is stored in personName, and the argument order matches the order in
     * which Creator reads the parcel.
     */
    public AddressInfo(String receiveId, String username, String phone, String address, String detail, double lat, double lng, String tag, String location, int isDefault) {
        this.receiveId = receiveId;
        this.personName = username;
        this.phone = phone;
        this.address = address;
        this.detail = detail;
        this.lat = lat;
        this.lng = lng;
        this.tag = tag;
        this.location = location;
        this.isDefault = isDefault;
    }

    @Override
    public String toString() {
        // personName is printed under the label username.
        return "AddressInfo(receiveId=" + this.receiveId + ", username=" + this.personName + ", phone=" + this.phone + ", address=" + this.address + ", detail=" + this.detail + ", lat=" + this.lat + ", lng=" + this.lng + ", tag=" + this.tag + ", location=" + this.location + ", isDefault=" + this.isDefault + ")";
    }

    @Override
    public int hashCode() {
        String value = this.receiveId;
        // Each field folds in as (result + fieldHash) * 31, with null counting as 0; for example,
        // a receiveId of "a" gives 97 * 31 = 3007 before the next field is added.
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.personName;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.phone;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.address;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.detail;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        // Doubles are hashed as Double.hashCode does, by XORing the high and low 32 bits of the
        // raw bits, so 0.0 and -0.0 hash differently, in line with the Double.compare test in
        // equals.
        long bits = Double.doubleToLongBits(this.lat);
        int hash = (int) (bits ^ bits >>> 32);
        bits = Double.doubleToLongBits(this.lng);
        value = this.tag;
        hash = (((result + hash) * 31 + ((int) (bits ^ bits >>> 32))) * 31 + (value != null ? value.hashCode() : 0)) * 31;
        value = this.location;
        return ((hash + (value != null ? value.hashCode() : 0)) * 31 + this.isDefault);
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof AddressInfo) {
                AddressInfo other = (AddressInfo) o;
                // Using Double.compare instead of == makes NaN equal to NaN and keeps 0.0 and -0.0
                // apart.
                if (Intrinsics.areEqual(this.receiveId, other.receiveId) && Intrinsics.areEqual(this.personName, other.personName) && Intrinsics.areEqual(this.phone, other.phone) && Intrinsics.areEqual(this.address, other.address) && Intrinsics.areEqual(this.detail, other.detail) && Double.compare(this.lat, other.lat) == 0 && Double.compare(this.lng, other.lng) == 0 && Intrinsics.areEqual(this.tag, other.tag) && Intrinsics.areEqual(this.location, other.location) && this.isDefault == other.isDefault) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This write order is the contract that createFromParcel reads back, so adding a field
        // means changing both in step.
        parcel.writeString(this.receiveId);
        parcel.writeString(this.personName);
        parcel.writeString(this.phone);
        parcel.writeString(this.address);
        parcel.writeString(this.detail);
        parcel.writeDouble(this.lat);
        parcel.writeDouble(this.lng);
        parcel.writeString(this.tag);
        parcel.writeString(this.location);
        parcel.writeInt(this.isDefault);
    }


    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so each read consumes the next value in the
            // order writeToParcel wrote it.
            return new AddressInfo(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readDouble(), in.readDouble(), in.readString(), in.readString(), in.readInt());
        }

        @Override
        public final Object[] newArray(int size) {
            // The returned array holds only nulls, and the framework fills it.
            return new AddressInfo[size];
        }
    }
}
