package com.telbevik.malltoc;

/**
 * 页面自定义生命周期
 */
public interface PageLifecycleListener {
    /**
     * 页面开始时回调
     *
     * @param page 页面（Activity or Fragment）
     */
    void onPageStart(Object page);

    /**
     * 页面结束时回调
     *
     * @param page 页面（Activity or Fragment）
     */
    void onPageStop(Object page);

    /**
     * 页面恢复时回调
     *
     * @param page 页面（Activity or Fragment）
     */
    void onPageResume(Object page);

    /**
     * 页面停止是回调
     *
     * @param page 页面（Activity or Fragment）
     */
    void onPagePause(Object page);

    /**
     * 页面加载时构造页面的埋点事件
     *
     * @param page 页面（Activity or Fragment）
     * @return {@link AnalysisEventPage 埋点Event数据}
     */
    AnalysisEventPage buildPageEvent(Object page);
}
