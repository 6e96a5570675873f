/*
 * Hooks every activity's lifecycle to the page listener and the optional view tracker, and
 * attaches a shared fragment callback to each FragmentActivity. On create it registers the
 * fragment callback when the activity's AnalysisOptions allow it, records the page, then binds the
 * page to the window's decor view. On destroy it unregisters, drops the page and clears the decor
 * view's binding. Start and stop are forwarded as onPageStop and onPageResume, and pause, resume
 * and state saving are ignored.
 */
package com.telbevik.malltoc;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import androidx.fragment.app.FragmentActivity;

/**
 * Activity监听回调拓展
 */
class PageLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Fragment监听回调接口实现
     */
    private final PageFragmentCallback fragmentCallbacks;
    /**
     * 页面生命周期事件
     */
    private final PageLifecycleListener pageLogic;
    /**
     * 视图点击监听回调
     * 可以为null，null表示什么都不做
     */
    private final ViewEventTracker viewLogic;

    PageLifecycleCallbacks(PageLifecycleListener pageLogic, ViewEventTracker viewLogic) {
        // One fragment callback instance is reused and registered with each FragmentActivity's own
        // fragment manager.
        fragmentCallbacks = new PageFragmentCallback(pageLogic, viewLogic);
        this.pageLogic = pageLogic;
        this.viewLogic = viewLogic;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (activity instanceof FragmentActivity) {
            AnalysisOptions analysisOptions = activity.getClass().getAnnotation(AnalysisOptions.class);
            boolean needRegisterFragmentCallback = needsFragmentCallback(analysisOptions);
            Logger.debug("AnalysisPageLogicActivityCallback onActivityCreated needRegisterFragmentCallback=%s", needRegisterFragmentCallback);
            // The second argument of registerFragmentLifecycleCallbacks is the recursive flag, so
            // autoTrack decides whether child fragments nested inside other fragments are reported
            // too.
            if (needRegisterFragmentCallback) {
                //注册上内部Fragment回调
                ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentCallbacks, isFragmentTracked(analysisOptions));
            }
        }
        //写数据，那个页面启动了
        pageLogic.onPageStart(activity);

        // onPageStart has already run above, so buildPageEvent below can find the page it cached;
        // with the steps swapped, the decor view would stay unbound.
        if (viewLogic == null) {
            Logger.debug("AnalysisPageLogicActivityCallback onActivityCreated analysisViewEventLogic is null, page=%s", activity.getClass().getCanonicalName());
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            Logger.debug("AnalysisPageLogicActivityCallback onActivityCreated window is null, page=%s", activity.getClass().getCanonicalName());
            return;
        }
        View decorView = window.getDecorView();
        if (decorView == null) {
            Logger.debug("AnalysisPageLogicActivityCallback onActivityCreated decorView is null, page=%s", activity.getClass().getCanonicalName());
            return;
        }
        AnalysisEventPage analysisEventPage = pageLogic.buildPageEvent(activity);
        if (analysisEventPage == null) {
            Logger.debug("AnalysisPageLogicActivityCallback onActivityCreated analysisEventPage is null, page=%s", activity.getClass().getCanonicalName());
            return;
        }
        //给页面设置进去
        viewLogic.bindEvent(decorView, analysisEventPage);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // In PageLogicImpl, onPageStop sends the page's enterBuilder event, so each start of a
        // configured activity is reported.
        pageLogic.onPageStop(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        pageLogic.onPageResume(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof FragmentActivity) {
            // The annotation is read again so that the same rule as in onActivityCreated decides
            // whether to unregister.
            AnalysisOptions analysisOptions = activity.getClass().getAnnotation(AnalysisOptions.class);
            boolean needRegisterFragmentCallback = needsFragmentCallback(analysisOptions);
            Logger.debug("AnalysisPageLogicActivityCallback onActivityDestroyed needRegisterFragmentCallback=%s", needRegisterFragmentCallback);
            if (needRegisterFragmentCallback) {
                //取消注册内部Fragment回调
                ((FragmentActivity) activity).getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentCallbacks);
            }
        }
        // This runs before the view checks, so the cached page is dropped even when there is no
        // view tracker or window.
        pageLogic.onPagePause(activity);
        //null表示什么都不做，防止空指针异常
        if (viewLogic == null) {
            Logger.debug("AnalysisPageLogicActivityCallback onActivityDestroyed analysisViewEventLogic is null");
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            Logger.debug("AnalysisPageLogicActivityCallback onActivityDestroyed window is null");
            return;
        }
        View decorView = window.getDecorView();
        if (decorView == null) {
            Logger.debug("AnalysisPageLogicActivityCallback onActivityDestroyed decorView is null");
            return;
        }
        viewLogic.trackView(decorView);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    /**
     * AnalysisOptions的作用
     *
     * @return 是否需要注册内部的Fragment的回调
     */
    private boolean needsFragmentCallback(AnalysisOptions analysisOptions) {
        // Example: no annotation gives true, while an annotation with trackExposure true gives
        // false, so no fragment callback is registered for that activity.
        return analysisOptions == null || !analysisOptions.trackExposure();
    }

    /**
     * 是否记录当前Activity的内部的FragmentViewCreate的埋点
     *
     * @return 默认记录
     */
    private boolean isFragmentTracked(AnalysisOptions analysisOptions) {
        // Used only when needsFragmentCallback is true; autoTrack false limits reporting to
        // fragments held directly by the activity's fragment manager.
        return analysisOptions == null || analysisOptions.autoTrack();
    }

}
