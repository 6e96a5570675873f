/*
 * Forwards fragment lifecycle events to the page listener and ties each fragment's root view to
 * its page so that view-event lookup can find it. Creation calls onPageStart, start calls
 * onPageStop, stop calls onPageResume and destruction calls onPagePause. The view callbacks bind
 * the page to a new root view and clear it when the view is destroyed. Binding relies on
 * onFragmentCreated having run first, so that buildPageEvent has a page to return.
 */
package com.telbevik.malltoc;

import android.os.Bundle;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * 用于处理Fragment的关联
 */
class PageFragmentCallback extends FragmentManager.FragmentLifecycleCallbacks {
    /**
     * 页面生命周期实现
     */
    private final PageLifecycleListener pageLogic;
    /**
     * view点击事件实现逻辑
     * 可以为null，null表示什么都不做
     */
    private final ViewEventTracker viewLogic;

    PageFragmentCallback(PageLifecycleListener pageLogic, ViewEventTracker viewLogic) {
        this.pageLogic = pageLogic;
        this.viewLogic = viewLogic;
    }

    @Override
    public void onFragmentCreated(FragmentManager fm, Fragment fragment, Bundle savedInstanceState) {
        pageLogic.onPageStart(fragment);
    }

    /**
     * onFragmentViewCreated 拿到pageEvent 绑定到Fragment的视图
     *
     * @param fm               FragmentManager
     * @param fragment         当前页面
     * @param v                当前页面的视图
     * @param savedInstanceState 状态参数
     */
    @Override
    public void onFragmentViewCreated(FragmentManager fm, Fragment fragment, View v, Bundle savedInstanceState) {
        //null表示什么都不做，防止空指针异常
        if (viewLogic == null) {
            Logger.debug("AnalysisPageLogicFragmentCallback onFragmentViewCreated analysisViewEventLogic is null");
            return;
        }
        if (v == null) {
            Logger.debug("AnalysisPageLogicFragmentCallback onFragmentViewCreated view is null");
            return;
        }
        // This is null when no page was cached for this fragment, for example when the converter
        // had no config for it; the view then stays unbound and lookups climb to an ancestor's
        // page.
        AnalysisEventPage analysisEventPage = pageLogic.buildPageEvent(fragment);
        if (analysisEventPage == null) {
            Logger.debug("AnalysisPageLogicFragmentCallback onFragmentViewCreated analysisEventPage is null");
            return;
        }
        //给页面设置进去
        viewLogic.bindEvent(v, analysisEventPage);
    }

    @Override
    public void onFragmentStarted(FragmentManager fm, Fragment fragment) {
        // In PageLogicImpl, onPageStop sends the page's enterBuilder event, so the start of a
        // visible fragment is reported.
        pageLogic.onPageStop(fragment);
    }

    @Override
    public void onFragmentStopped(FragmentManager fm, Fragment fragment) {
        pageLogic.onPageResume(fragment);
    }

    /**
     * onFragmentViewDestroyed viewEvent onViewUnbind
     * 用于处理Fragment onDestroyView之后的数据清洗
     *
     * @param fm       FragmentManager
     * @param fragment 当前页面
     */
    @Override
    public void onFragmentViewDestroyed(FragmentManager fm, Fragment fragment) {
        //null表示什么都不做，防止空指针异常
        if (viewLogic == null) {
            Logger.debug("AnalysisPageLogicFragmentCallback onFragmentViewCreated analysisViewEventLogic is null");
            return;
        }
        // The view is read from the fragment rather than passed in, and when it is null the tag is
        // left as it is.
        View v = fragment.getView();
        if (v == null) {
            Logger.debug("AnalysisPageLogicFragmentCallback onFragmentViewCreated view is null");
            return;
        }
        viewLogic.trackView(v);
    }

    @Override
    public void onFragmentDestroyed(FragmentManager fm, Fragment fragment) {
        pageLogic.onPagePause(fragment);
    }

}
