/*
 * Describes one tracked view event, with its view, tag, type, spm and parameters, and passes
 * itself to Analytics.track on send. The constructor fills defaults: empty tag and spm, type 2 and
 * spmLast "0". Only tag, spm and params have setters.
 */
package com.telbevik.malltoc;

import android.view.View;

public class ViewEventBuilder {
    private final View view;
    private String tag;
    private int type;
    private String spm;
    private String spmLast;
    private AnalysisParams params;
    private AnalysisParams extra;

    public ViewEventBuilder(View view) {
        this.view = view;
        this.tag = "";
        this.type = 2;
        this.spm = "";
        this.spmLast = "0";
    }

    public ViewEventBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public ViewEventBuilder setSpm(String spm) {
        this.spm = spm;
        return this;
    }

    public ViewEventBuilder setParams(AnalysisParams params) {
        this.params = params;
        return this;
    }

    public int getType() {
        return type;
    }

    public String getSpm() {
        return spm;
    }

    public String getSpmLast() {
        return spmLast;
    }

    public View getView() {
        return view;
    }

    public String getTag() {
        return tag;
    }

    public AnalysisParams getParams() {
        return params;
    }

    public AnalysisParams getExtra() {
        return extra;
    }

    /**
     * When params is null this returns a new AnalysisParams that is not stored, so values put into
     * it are lost. Call setParams to keep them.
     */
    public AnalysisParams getParamsOrEmpty() {
        return params == null ? new AnalysisParams() : params;
    }

    public void send() {
        Analytics.getInstance().track(this);
    }

    @Override
    public String toString() {
        return "MCAnalysisViewEventBuilder{" +
                "tag='" + tag + '\'' +
                ", type=" + type +
                ", spm='" + spm + '\'' +
                ", spmLast='" + spmLast + '\'' +
                ", params=" + params +
                ", extra=" + extra +
                '}';
    }
}
