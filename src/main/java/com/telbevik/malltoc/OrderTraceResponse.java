/*
 * Gson model of the get-trace-info reply: a list of trace entries, each pairing a datetime string
 * with a note. The list is null when order_trace is absent.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderTraceResponse {

    @SerializedName("order_trace")
    private List<TraceItem> orderTrace;

    public List<TraceItem> getOrderTrace() {
        return orderTrace;
    }

    public static class TraceItem {
        @SerializedName("datetime")
        private String datetime;//时间

        @SerializedName("note")
        private String note;//状态信息

        public String getDatetime() {
            return datetime;
        }

        public String getNote() {
            return note;
        }
    }
}
