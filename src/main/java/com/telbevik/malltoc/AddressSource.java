/*
 * Declares a source that can store and return an Address, and defines the Address value itself:
 * head and tail text, latitude and longitude, a receive id and a location string. Address is
 * serialized by Gson under the listed keys and is also a BusEvent. It crosses Android component
 * boundaries as a Parcelable: writeToParcel flattens it and CREATOR rebuilds it. The head and both
 * coordinates are final, while receive id and location can be changed through setters. Modified
 * copies come from copy, or from copy$default, which fills in chosen fields from an existing
 * instance.
 */
package com.telbevik.malltoc;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public interface AddressSource {
    void setAddress(AddressSource.Address address);

    AddressSource.Address getAddress();

    /**
     * equals and hashCode cover all six fields, so changing receiveId or location through a setter
     * changes the hash of an instance already stored in a hash-based collection.
     */
    public final static class Address extends BusEvent<Object> implements Parcelable {
        @SerializedName("address")
        private final String addressHead;
        @SerializedName("address_tail")
        private String addressTail;
        @SerializedName("latitude")
        private final double latitude;
        @SerializedName("longitude")
        private final double longitude;
        @SerializedName("receive_id")
        private String receiveId;
        @SerializedName("location")
        private String location;
        /**
         * Android uses this creator to rebuild Address instances from a Parcel, so its read order
         * must match the write order in writeToParcel.
         */
        public static final Parcelable.Creator CREATOR = new AddressSource.Address.AddressCreator();

        public final String getAddressHead() {
            return this.addressHead;
        }

        public final String getAddressTail() {
            return this.addressTail;
        }

        public final double getLatitude() {
            return this.latitude;
        }

        public final double getLongitude() {
            return this.longitude;
        }

        public final void setReceiveId(String receiveId) {
            this.receiveId = receiveId;
        }

        public final String getReceiveId() {
            return this.receiveId;
        }

        public final void setLocation(String location) {
            this.location = location;
        }

        public final String getLocation() {
            return this.location;
        }

        public Address(String addressHead, String addressTail, double latitude, double longitude, String receiveId, String location) {
            super();
            this.addressHead = addressHead;
            this.addressTail = addressTail;
            this.latitude = latitude;
            this.longitude = longitude;
            this.receiveId = receiveId;
            this.location = location;
        }

        // Copies the address, taking each field flagged in the mask from the source.
        public static AddressSource.Address copy$default(AddressSource.Address source, String addressHead, String addressTail, double latitude, double longitude, String receiveId, String location, int mask, Object unused) {
            // Bits 1, 2, 4, 8, 16 and 32 select head, tail, latitude, longitude, receiveId and
            // location in that order. For example, mask 62 keeps the passed head and takes every
            // other field from source. The trailing Object parameter is never read.
            if ((mask & 1) != 0) {
                addressHead = source.addressHead;
            }

            if ((mask & 2) != 0) {
                addressTail = source.addressTail;
            }

            if ((mask & 4) != 0) {
                latitude = source.latitude;
            }

            if ((mask & 8) != 0) {
                longitude = source.longitude;
            }

            if ((mask & 16) != 0) {
                receiveId = source.receiveId;
            }

            if ((mask & 32) != 0) {
                location = source.location;
            }

            // Always builds a new instance; source itself is left unchanged.
            return source.copy(addressHead, addressTail, latitude, longitude, receiveId, location);
        }

        public final AddressSource.Address copy(String addressHead, String addressTail, double latitude, double longitude, String receiveId, String location) {
            return new AddressSource.Address(addressHead, addressTail, latitude, longitude, receiveId, location);
        }

        public String toString() {
            return "Address(addressHead=" + this.addressHead + ", addressTail=" + this.addressTail + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ", receiveId=" + this.receiveId + ", location=" + this.location + ")";
        }

        public int hashCode() {
            String head = this.addressHead;
            // Each step multiplies by 31 before adding the next field, and a null string
            // contributes 0.
            int result = (head != null ? head.hashCode() : 0) * 31;
            String tail = this.addressTail;
            result = (result + (tail != null ? tail.hashCode() : 0)) * 31;
            // Each double is folded to an int by XORing the upper and lower 32 bits of its bit
            // pattern. This matches equals, which compares coordinates with Double.compare.
            long latitudeBits = Double.doubleToLongBits(this.latitude);
            long longitudeBits = Double.doubleToLongBits(this.longitude);
            String id = this.receiveId;
            result = (((result + (int) (latitudeBits ^ latitudeBits >>> 32)) * 31
                    + (int) (longitudeBits ^ longitudeBits >>> 32)) * 31 + (id != null ? id.hashCode() : 0)) * 31;
            String loc = this.location;
            return result + (loc != null ? loc.hashCode() : 0);
        }

        

        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof AddressSource.Address) {
                    AddressSource.Address address = (AddressSource.Address)other;
                    // Coordinates are compared with Double.compare instead of ==, so NaN equals
                    // NaN and 0.0 differs from -0.0, in line with the bit-pattern hashing.
                    if (Objects.equals(this.addressHead, address.addressHead) && Objects.equals(this.addressTail, address.addressTail) && Double.compare(this.latitude, address.latitude) == 0 && Double.compare(this.longitude, address.longitude) == 0 && Objects.equals(this.receiveId, address.receiveId) && Objects.equals(this.location, address.location)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public int describeContents() {
            return 0;
        }

        /**
         * Writes the fields in constructor order: two strings, two doubles, two strings. A new
         * field must be added at the same position here and in createFromParcel.
         */
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(this.addressHead);
            parcel.writeString(this.addressTail);
            parcel.writeDouble(this.latitude);
            parcel.writeDouble(this.longitude);
            parcel.writeString(this.receiveId);
            parcel.writeString(this.location);
        }

        public static final class AddressCreator implements Parcelable.Creator {
            @Override
            public final Object createFromParcel(Parcel in) {
                // Java evaluates arguments left to right, so the reads happen in constructor
                // parameter order, which matches writeToParcel.
                return new AddressSource.Address(in.readString(), in.readString(), in.readDouble(), in.readDouble(), in.readString(), in.readString());
            }

            @Override
            public final Object[] newArray(int size) {
                // Returns an Address[] so that Parcel fills it with Address elements.
                return new AddressSource.Address[size];
            }
        }
    }
}
