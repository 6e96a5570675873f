/*
 * A page implements this to supply its own AnalysisEventPage for tracking.
 */
package com.telbevik.malltoc;

/**
 * 页面自定义埋点
 */
public interface PageEventProvider {
        AnalysisEventPage createPageEvent();
}
