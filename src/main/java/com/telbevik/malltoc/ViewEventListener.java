package com.telbevik.malltoc;

public interface ViewEventListener {
    /**
     * 所有View的埋点统一回调
     * @param eventPage 页面基本信息
     * @param builder 当前View的埋点基本信息
     */
    void onViewEvent(AnalysisEventPage eventPage, ViewEventBuilder builder);

}
