/*
 * Describes one goods line in an order settlement as a Parcelable that Gson can also fill: an ssu
 * id, unit price, format, quantity, name, image and an integer gift flag. Price and quantity stay
 * as text, exactly as received. writeToParcel and SettlementGoodsInfoCreator.createFromParcel
 * share one field order (six strings, then the int), and any field added to one must be added to
 * the other at the same position. Equality, hash and text form cover all seven fields, including
 * ssuId, which has no getter.
 */
package com.telbevik.malltoc;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SettlementGoodsInfo implements Parcelable {
    public static final Parcelable.Creator CREATOR = new SettlementGoodsInfoCreator();

    @SerializedName("ssu_id")
    private String ssuId;
    @SerializedName("unit_ssu_price")
    private String unitSsuPrice;
    @SerializedName("format")
    private String format;
    @SerializedName("num")
    private String num;
    @SerializedName("name")
    private String name;
    @SerializedName("img")
    private String img;
    @SerializedName("is_gift")
    private int isGift;

    public final String getUnitSsuPrice() {
        return this.unitSsuPrice;
    }

    public final String getFormat() {
        return this.format;
    }

    public final String getNum() {
        return this.num;
    }

    public final String getName() {
        return this.name;
    }

    public final String getImg() {
        return this.img;
    }

    public final int getIsGift() {
        return this.isGift;
    }

    public SettlementGoodsInfo(@Nullable String ssuId, @Nullable String unitSsuPrice, @Nullable String format, @Nullable String num, @Nullable String name, @Nullable String img, int isGift) {
        this.ssuId = ssuId;
        this.unitSsuPrice = unitSsuPrice;
        this.format = format;
        this.num = num;
        this.name = name;
        this.img = img;
        this.isGift = isGift;
    }

    // Default-argument constructor: a set bit in mask replaces that argument with its default.
    public SettlementGoodsInfo(String ssuId, String unitSsuPrice, String format, String num, String name, String img, int isGift, int mask, DefaultConstructorMarker marker) {
        // Bits 1 to 32 null the six strings in declaration order, and bit 64 sets isGift to 0.
        this((mask & 1) != 0 ? (String) null : ssuId,
                (mask & 2) != 0 ? (String) null : unitSsuPrice,
                (mask & 4) != 0 ? (String) null : format,
                (mask & 8) != 0 ? (String) null : num,
                (mask & 16) != 0 ? (String) null : name,
                (mask & 32) != 0 ? (String) null : img,
                (mask & 64) != 0 ? 0 : isGift);
    }

    public SettlementGoodsInfo() {
        // Mask 127 is 1+2+4+8+16+32+64, so all seven arguments take their defaults: null strings
        // and isGift 0.
        this((String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, 127, (DefaultConstructorMarker) null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SettlementGoodsInfo) {
                SettlementGoodsInfo that = (SettlementGoodsInfo) other;
                // Intrinsics.areEqual compares each string null-safely. isGift is compared as an
                // int.
                if (Intrinsics.areEqual(this.ssuId, that.ssuId) && Intrinsics.areEqual(this.unitSsuPrice, that.unitSsuPrice)
                        && Intrinsics.areEqual(this.format, that.format) && Intrinsics.areEqual(this.num, that.num)
                        && Intrinsics.areEqual(this.name, that.name) && Intrinsics.areEqual(this.img, that.img)
                        && this.isGift == that.isGift) {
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
        String ssuId = this.ssuId;
        int result = (ssuId != null ? ssuId.hashCode() : 0) * 31;
        String unitSsuPrice = this.unitSsuPrice;
        result = (result + (unitSsuPrice != null ? unitSsuPrice.hashCode() : 0)) * 31;
        String format = this.format;
        result = (result + (format != null ? format.hashCode() : 0)) * 31;
        String num = this.num;
        result = (result + (num != null ? num.hashCode() : 0)) * 31;
        String name = this.name;
        result = (result + (name != null ? name.hashCode() : 0)) * 31;
        String img = this.img;
        // Each field is folded in as result*31 plus its hash, with null as 0 and int overflow
        // wrapping. For example, all strings null and isGift 1 give 1.
        return (result + (img != null ? img.hashCode() : 0)) * 31 + this.isGift;
    }

    @Override
    public String toString() {
        return "SettlementGoodsInfo(ssu_id=" + this.ssuId + ", unit_ssu_price=" + this.unitSsuPrice + ", format=" + this.format
                + ", num=" + this.num + ", name=" + this.name + ", img=" + this.img + ", isGift=" + this.isGift + ")";
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        // Written in declaration order. createFromParcel below must read the same six strings and
        // then the int.
        parcel.writeString(this.ssuId);
        parcel.writeString(this.unitSsuPrice);
        parcel.writeString(this.format);
        parcel.writeString(this.num);
        parcel.writeString(this.name);
        parcel.writeString(this.img);
        parcel.writeInt(this.isGift);
    }

    public static final class SettlementGoodsInfoCreator implements Creator {
        @NotNull
        @Override
        public final SettlementGoodsInfo createFromParcel(@NotNull Parcel in) {
            // Arguments are evaluated left to right, so the six readString calls land on ssuId
            // through img in write order, and readInt lands on isGift.
            Object created = new SettlementGoodsInfo(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readInt());
            return (SettlementGoodsInfo) created;
        }

        @NotNull
        @Override
        public final SettlementGoodsInfo[] newArray(int size) {
            return new SettlementGoodsInfo[size];
        }
    }
}
