/*
 * Gson-mapped pair of a date message and its list of TimeValue entries. Both fields are nullable.
 * Equality, hash and text form compare the message and the whole list, so two TimeItem objects are
 * equal only when every TimeValue in order is equal.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TimeItem {

    @SerializedName("date_msg")
    private String dateMsg;
    @SerializedName("times")
    private List<TimeValue> times;

    public final String getDateMsg() {
        return this.dateMsg;
    }

    public final List<TimeValue> getTimes() {
        return this.times;
    }

    public TimeItem(@Nullable String dateMsg, @Nullable List<TimeValue> times) {
        this.dateMsg = dateMsg;
        this.times = times;
    }

    // Default-argument constructor: a set bit in mask replaces that argument with its default.
    public TimeItem(String dateMsg, List times, int mask, DefaultConstructorMarker marker) {
        // Bit 1 nulls dateMsg and bit 2 nulls times.
        this((mask & 1) != 0 ? (String) null : dateMsg,
                (mask & 2) != 0 ? (List) null : times);
    }

    public TimeItem() {
        // Mask 3 sets both bits, so a new TimeItem starts with a null message and a null list.
        this((String) null, (List) null, 3, (DefaultConstructorMarker) null);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof TimeItem) {
                TimeItem that = (TimeItem) other;
                // The list comparison uses List.equals, which checks size and each element in
                // order.
                if (Intrinsics.areEqual(this.dateMsg, that.dateMsg) && Intrinsics.areEqual(this.times, that.times)) {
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
        String dateMsg = this.dateMsg;
        int result = (dateMsg != null ? dateMsg.hashCode() : 0) * 31;
        List times = this.times;
        // For example, dateMsg null and times null give 0*31+0 = 0, while a null list and an empty
        // list hash differently, since an empty list hashes to 1.
        return result + (times != null ? times.hashCode() : 0);
    }

    @NotNull
    @Override
    public String toString() {
        return "TimeItem(date_msg=" + this.dateMsg + ", times=" + this.times + ")";
    }
}
