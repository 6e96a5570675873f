package com.telbevik.malltoc;

import android.view.View;

public interface ViewEventTracker {

    /**
     * 控件跟踪
     *
     * @param view 根View
     */
    void trackView(View view);

    /**
     * Attaches page event data to a view. getEvent reads it back for that view.
     */
    void bindEvent(View view, AnalysisEventPage eventPage);


    /**
     * 控件跟踪 - 注册回调
     *
     * @param root     根View
     * @param callback {@link ViewEventCallback}
     */
    void setCallback(View root, ViewEventCallback callback);

    /**
     * 控件跟踪 - 快速发送埋点信息
     *
     * @param builder {@link ViewEventBuilder}
     */
    void trackBuilder(ViewEventBuilder builder);

    /**
     * 获取绑定View事件数据
     *
     * @param view 当前View
     * @return AnalysisEventPage
     */
    AnalysisEventPage getEvent(View view);
}
