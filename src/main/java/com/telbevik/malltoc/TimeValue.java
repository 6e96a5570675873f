/*
 * Gson-mapped time slot with three texts: a value from "time_value", a message from "time_msg" and
 * a message from "selected_time_msg". All three are nullable, and equality, hash and text form use
 * all of them. TimeItem holds these in its list and compares them through this equals.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

public final class TimeValue {

    @SerializedName("time_value")
    private String timeValue;
    @SerializedName("time_msg")
    private String timeMsg;
    @SerializedName("selected_time_msg")
    private String selectedTimeMsg;

    public final String getTimeValue() {
        return this.timeValue;
    }

    public final String getTimeMsg() {
        return this.timeMsg;
    }

    public final String getSelectedTimeMsg() {
        return this.selectedTimeMsg;
    }

    public TimeValue(@Nullable String timeValue, @Nullable String timeMsg, @Nullable String selectedTimeMsg) {
        this.timeValue = timeValue;
        this.timeMsg = timeMsg;
        this.selectedTimeMsg = selectedTimeMsg;
    }

    // Default-argument constructor: a set bit in mask replaces that argument with its default.
    public TimeValue(String timeValue, String timeMsg, String selectedTimeMsg, int mask, DefaultConstructorMarker marker) {
        // Bits 1, 2 and 4 null timeValue, timeMsg and selectedTimeMsg respectively.
        this((mask & 1) != 0 ? (String) null : timeValue,
                (mask & 2) != 0 ? (String) null : timeMsg,
                (mask & 4) != 0 ? (String) null : selectedTimeMsg);
    }

    public TimeValue() {
        // Mask 7 sets all three bits, so every field starts null until Gson or a caller sets it.
        this((String) null, (String) null, (String) null, 7, (DefaultConstructorMarker) null);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof TimeValue) {
                TimeValue that = (TimeValue) other;
                // All three strings must match, with two nulls counting as equal.
                if (Intrinsics.areEqual(this.timeValue, that.timeValue) && Intrinsics.areEqual(this.timeMsg, that.timeMsg) && Intrinsics.areEqual(this.selectedTimeMsg, that.selectedTimeMsg)) {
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
        // The local text first holds timeValue and is later reused for selectedTimeMsg. The chain
        // is (timeValue*31 + timeMsg)*31 + selectedTimeMsg, with nulls as 0.
        String text = this.timeValue;
        int result = (text != null ? text.hashCode() : 0) * 31;
        String timeMsg = this.timeMsg;
        int partial = (result + (timeMsg != null ? timeMsg.hashCode() : 0)) * 31;
        text = this.selectedTimeMsg;
        // For example, timeValue "a" (97) with the others null gives (97*31+0)*31+0 = 93217.
        return partial + (text != null ? text.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The labels use the JSON keys rather than the field names.
        return "TimeValue(time_value=" + this.timeValue + ", time_msg=" + this.timeMsg + ", selected_time_msg=" + this.selectedTimeMsg + ")";
    }
}
