/*
 * Collects one analytics record, whose annotated fields give the names Gson serializes, and hands
 * it to Analytics after checks. Callers fill it through the nested Builder, which wraps a single
 * event created in the Builder's constructor. They then call send on the event or on the builder.
 * send refuses any record that lacks a positive pageId, a non-empty url or a non-zero type.
 * AnalysisEventPage and AnalysisParams supply the page identity and the parameter maps.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import static com.telbevik.malltoc.Logger.debug;
import static com.telbevik.malltoc.Logger.wtf;
import static com.telbevik.malltoc.DeviceInfo.isEmpty;
import static com.telbevik.malltoc.DeviceInfo.isNotEmpty;

public class AnalysisEvent {

    @SerializedName("ts_offset")
    long tsOffset;
    /**
     * The timestamp is taken when the object is created, which happens when a Builder is
     * constructed, not when send runs.
     */
    @SerializedName("ts")
    final long timestamp = System.currentTimeMillis();
    @SerializedName("event")
    final int event = 1;
    @SerializedName("page_id")
    int pageId;
    @SerializedName("url")
    String url;
    @SerializedName("referrer")
    String referrer;
    @SerializedName("type")
    int type;
    @SerializedName("spm")
    String spm;
    @SerializedName("params")
    Map<String, Object> params;
    @SerializedName("extra")
    Map<String, Object> extra;

    @SerializedName("net")
    String net;
    @SerializedName("mno")
    String mno;
    @SerializedName("os")
    String os;
    @SerializedName("os_version")
    String osVersion;
    @SerializedName("city_id")
    int cityId;
    @SerializedName("area_id")
    int areaId;
    @SerializedName("latitude")
    String latitude;
    @SerializedName("longitude")
    String longitude;
    @SerializedName("uid")
    long uid;
    @SerializedName("passport_id")
    long passportId;
    @SerializedName("open_id")
    String openId;
    @SerializedName("app_id")
    int appId;
    @SerializedName("app_version")
    String appVersion;
    @SerializedName("app_runtime")
    String appRuntime;
    @SerializedName("app_system")
    String appSystem;
    @SerializedName("device_id")
    String deviceId;
    @SerializedName("sdk_ver")
    String sdkVer;
    @SerializedName("sn")
    String sn;

    /**
     * The constructor is private, so instances come only from Builder.
     */
    private AnalysisEvent() {

    }

    @Override
    public String toString() {
        return "MCAnalysisEvent{" +
                "pageId=" + pageId +
                ", url='" + url + '\'' +
                ", referrer='" + referrer + '\'' +
                ", type=" + type +
                ", spm='" + spm + '\'' +
                ", params=" + params +
                ", extra=" + extra +
                '}';

    }

    /**
     * Each failed check logs through wtf and returns without logging the event, so an incomplete
     * record is dropped. For example, a builder given pageId 3 and a url but no setType keeps type
     * 0 and stops at the third check.
     */
    public void send() {
        if (pageId <= 0) {
            wtf("埋点必须配置pageId参数");
            return;
        }

        if (isEmpty(url)) {
            wtf("埋点必须配置url参数");
            return;
        }

        if (type == 0) {
            wtf("埋点必须配置type参数");
            return;
        }
        Analytics.getInstance().log(this);
    }

    public static class Builder {
        private final AnalysisEvent event;

        public Builder() {
            event = new AnalysisEvent();
        }

        /**
         * The first positive value wins: setPageId(5) then setPageId(7) keeps 5 and logs the
         * ignored 7. Zero or negative values are rejected with wtf and change nothing.
         */
        public Builder setPageId(int pageId) {
            if (pageId <= 0) {
                wtf("pageId 必须大于0");
                return this;
            }
            if (event.pageId > 0) {
                debug("pageId=%s被忽略。pageId已经设置为%s", pageId, event.pageId);
            } else {
                event.pageId = pageId;
            }
            return this;
        }

        /**
         * Keeps the first non-empty url; an earlier null or empty value does not block a later
         * one.
         */
        public Builder setUrl(String url) {
            if (isNotEmpty(event.url)) {
                debug("url=%s被忽略。当前url已经设置为%s", url, event.url);
            } else {
                event.url = url;
            }
            return this;
        }

        public Builder setReferrer(String referrer) {
            event.referrer = referrer;
            return this;
        }

        public Builder setType(int type) {
            event.type = type;
            return this;
        }

        public Builder setSpm(String spm) {
            event.spm = spm;
            return this;
        }

        /**
         * Stores the AnalysisParams map by reference, so later puts on that AnalysisParams still
         * change this event. A null argument keeps the current map.
         */
        public Builder setParams(AnalysisParams builder) {
            if (builder != null) {
                event.params = builder.params;
            }
            return this;
        }

        public Builder setExtra(AnalysisParams builder) {
            if (builder != null) {
                event.extra = builder.params;
            }
            return this;
        }

        /**
         * Returns the same event every time, so setters called after build still change it.
         */
        public AnalysisEvent build() {
            return event;
        }

        public void send() {
            build().send();
        }
    }
}
