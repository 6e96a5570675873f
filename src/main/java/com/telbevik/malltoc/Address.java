/*
 * Holds one shipping address as eleven nullable strings, filled from JSON through the
 * @SerializedName keys and passed between Android components as a Parcelable. writeToParcel and
 * AddressCreator.createFromParcel form a pair that must list the fields in the same order, because
 * a Parcel stores values by position, not by name. equals, hashCode and toString cover all eleven
 * fields, so two addresses match only when every string is equal or both are null. Only seven
 * fields have getters; isDefault, detailHead, detailTail and address can be reached only through
 * equality, toString and the parcel.
 */
package com.telbevik.malltoc;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Address implements Parcelable {
    @SerializedName("address")
    private final String address;
    @SerializedName("address_detail")
    private final String addressDetail;
    @SerializedName("city")
    private final String city;
    /**
     * Android looks up this public static field by name when it rebuilds an Address from a Parcel,
     * so renaming or removing it breaks unmarshalling.
     */
    public static final Parcelable.Creator CREATOR = new AddressCreator();
    @SerializedName("detail_head")
    private final String detailHead;
    @SerializedName("detail_tail")
    private final String detailTail;
    @SerializedName("id")
    private final String id;

    /**
     * Kept as the raw JSON string, not a boolean; nothing in this class parses it or offers a
     * getter for it.
     */
    @SerializedName("is_default")
    private final String isDefault;
    @SerializedName("name")
    private final String name;
    @SerializedName("phone")
    private final String phone;
    @SerializedName("province")
    private final String province;
    @SerializedName("region")
    private final String region;

    /**
     * Zero declares that the flattened form holds no special objects such as file descriptors,
     * since every field is a plain string.
     */
    public int describeContents() {
        return 0;
    }

    public static final class AddressCreator implements Parcelable.Creator {
        public final Object createFromParcel(Parcel parcel) {
            // Java evaluates these eleven arguments left to right, so the first string read
            // becomes id and the last becomes addressDetail, matching the order writeToParcel
            // uses; a null written with writeString comes back as null.
            return new Address(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
        }

        public final Object[] newArray(int size) {
            return new Address[size];
        }
    }

    /**
     * Takes the fields in the same order the parcel stores them, which createFromParcel relies on.
     */
    public Address(String id, String phone, String name, String isDefault, String province, String city, String region, String detailHead, String detailTail, String address, String addressDetail) {
        this.id = id;
        this.phone = phone;
        this.name = name;
        this.isDefault = isDefault;
        this.province = province;
        this.city = city;
        this.region = region;
        this.detailHead = detailHead;
        this.detailTail = detailTail;
        this.address = address;
        this.addressDetail = addressDetail;
    }

    // Each bit set in mask replaces the matching argument with null
    public Address(String id, String phone, String name, String isDefault, String province, String city, String region, String detailHead, String detailTail, String address, String addressDetail, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : id, (mask & 2) != 0 ? null : phone, (mask & 4) != 0 ? null : name, (mask & 8) != 0 ? null : isDefault, (mask & 16) != 0 ? null : province, (mask & 32) != 0 ? null : city, (mask & 64) != 0 ? null : region, (mask & 128) != 0 ? null : detailHead, (mask & 256) != 0 ? null : detailTail, (mask & 512) != 0 ? null : address, (mask & 1024) != 0 ? null : addressDetail);
    }

    public final String getId() {
        return this.id;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final String getName() {
        return this.name;
    }

    public final String getProvince() {
        return this.province;
    }

    public final String getCity() {
        return this.city;
    }

    public final String getRegion() {
        return this.region;
    }

    public final String getAddressDetail() {
        return this.addressDetail;
    }

    public Address() {
        // 2047 is 2^11 - 1, so all eleven mask bits are set and every field starts as null, giving
        // callers and JSON deserializers a no-argument constructor.
        this(null, null, null, null, null, null, null, null, null, null, null, 2047, null);
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Address) {
                Address other = (Address) obj;
                // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so an
                // address with a null city matches another only if that one's city is also null.
                if (!Intrinsics.areEqual(this.id, other.id) || !Intrinsics.areEqual(this.phone, other.phone) || !Intrinsics.areEqual(this.name, other.name) || !Intrinsics.areEqual(this.isDefault, other.isDefault) || !Intrinsics.areEqual(this.province, other.province) || !Intrinsics.areEqual(this.city, other.city) || !Intrinsics.areEqual(this.region, other.region) || !Intrinsics.areEqual(this.detailHead, other.detailHead) || !Intrinsics.areEqual(this.detailTail, other.detailTail) || !Intrinsics.areEqual(this.address, other.address) || !Intrinsics.areEqual(this.addressDetail, other.addressDetail)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Builds the usual multiplier-31 polynomial over the same eleven fields equals uses, counting
     * a null field as 0 and letting int overflow wrap; an address with all fields null hashes to
     * 0, and one whose only non-null field is addressDetail = "a" hashes to 97.
     */
    public int hashCode() {
        String id = this.id;
        int i = 0;
        int result = (id != null ? id.hashCode() : 0) * 31;
        String phone = this.phone;
        result = (result + (phone != null ? phone.hashCode() : 0)) * 31;
        String name = this.name;
        result = (result + (name != null ? name.hashCode() : 0)) * 31;
        String isDefault = this.isDefault;
        result = (result + (isDefault != null ? isDefault.hashCode() : 0)) * 31;
        String province = this.province;
        result = (result + (province != null ? province.hashCode() : 0)) * 31;
        String city = this.city;
        result = (result + (city != null ? city.hashCode() : 0)) * 31;
        String region = this.region;
        result = (result + (region != null ? region.hashCode() : 0)) * 31;
        String detailHead = this.detailHead;
        result = (result + (detailHead != null ? detailHead.hashCode() : 0)) * 31;
        String detailTail = this.detailTail;
        result = (result + (detailTail != null ? detailTail.hashCode() : 0)) * 31;
        String address = this.address;
        result = (result + (address != null ? address.hashCode() : 0)) * 31;
        String addressDetail = this.addressDetail;
        if (addressDetail != null) {
            i = addressDetail.hashCode();
        }
        return result + i;
    }

    public String toString() {
        return "Address(id=" + this.id + ", phone=" + this.phone + ", name=" + this.name + ", is_default=" + this.isDefault + ", province=" + this.province + ", city=" + this.city + ", region=" + this.region + ", detail_head=" + this.detailHead + ", detail_tail=" + this.detailTail + ", address=" + this.address + ", addressDetail=" + this.addressDetail + ")";
    }

    /**
     * The write order here is the contract createFromParcel reads back, so a new field has to go
     * in at the same position in both places.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.id);
        parcel.writeString(this.phone);
        parcel.writeString(this.name);
        parcel.writeString(this.isDefault);
        parcel.writeString(this.province);
        parcel.writeString(this.city);
        parcel.writeString(this.region);
        parcel.writeString(this.detailHead);
        parcel.writeString(this.detailTail);
        parcel.writeString(this.address);
        parcel.writeString(this.addressDetail);
    }
}
