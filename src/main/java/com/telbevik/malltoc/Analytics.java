package com.telbevik.malltoc;

import android.annotation.SuppressLint;
import android.app.Application;
import android.view.View;

/**
 * 日志上传的门面,单例
 * 1. 持有事件缓存和更新
 * 2. 持有应用生命周期变化事件的监听
 * 3. 持有view变化的事件监听
 */
public class Analytics {
    private Analytics(Config config) {
        this.config = config;
        Application application = config.application;
        dispatcher = new EventDispatcher(config);
        application.registerActivityLifecycleCallbacks(activityObserver);
        addListener(dispatcher);
        viewTracker = new ViewEventLogicImpl(config.listener);
        sessionTracker = new PageLogicImpl(
                application,
                new CompositePageFactory(config.paramProvider)
                , viewTracker);
    }
    @SuppressLint("StaticFieldLeak")
    private static Analytics instance;

    /**
     * 初始化
     */
    public static void init(Config config) {
        if (instance == null) {
            synchronized (Analytics.class) {
                if (instance == null) {
                    instance = new Analytics(config);
                }
            }
        }
    }

    /**
     * 获取单例,未初始化时抛出异常
     */
    public static Analytics getInstance() {
        if (instance == null) {
            throw new IllegalArgumentException("必须先初始化,请先调用MCAnalysis.init");
        }
        return instance;
    }

    // 本身成员
    private final ForegroundCallbacks activityObserver = new ForegroundCallbacks();
    private final PageLifecycleListener sessionTracker;
    private final ViewEventTracker viewTracker;
    private final EventDispatcher dispatcher;
    private final Config config;

    void addListener(ForegroundListener listener) {
        activityObserver.addListener(listener);
    }

    /**
     * 当前环境
     */
    /* package */int getEnvironment() {
        return config.environment;
    }

    /**
     * 是否开启调试日志
     */
    public static void setDebug(boolean enable) {
        Logger.setEnabled(enable);
    }

    /**
     * 出错时是否抛出异常
     */
    public static void setThrowOnError(boolean enable) {
        Logger.setThrowOnError(enable);
    }

    /**
     * 对外提供业务打点能力
     */
    public PageLifecycleListener getSessionTracker() {
        return sessionTracker;
    }
    public ViewEventTracker getViewTracker() {
        return viewTracker;
    }
    public static AnalysisEvent.Builder newEventBuilder() {
        return new AnalysisEvent.Builder();
    }
    public static ViewEventBuilder view(View view) {
        return new ViewEventBuilder(view);
    }
    /* package */ void log(AnalysisEvent eventBuilder) {
        dispatcher.addEvent(eventBuilder);
    }
    /* package */void track(ViewEventBuilder eventBuilder) {
        viewTracker.trackBuilder(eventBuilder);
    }
}
