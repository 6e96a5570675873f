/*
 * Keeps one AnalysisEventPage for each live Activity or Fragment and, when a configured page
 * starts, sends its enterBuilder event with the previously sent page's url as referrer.
 * Construction registers PageLifecycleCallbacks on the application, which with its fragment
 * callback then calls onPageStart on create, onPageStop on start, onPageResume on stop and
 * onPagePause on destroy. Pages come from the converter at creation, are read back by
 * buildPageEvent for view binding, and are removed on destroy.
 */
package com.telbevik.malltoc;

import android.app.Application;

import java.util.LinkedHashMap;
import java.util.Map;
import androidx.fragment.app.Fragment;

/**
 * 已架设好了Activity的生命周期回调
 */
class PageLogicImpl implements PageLifecycleListener {

    /**
     * 页面配置工厂
     */
    private EventConverter pageFactory;

    /**
     * 页面url缓存，其中包含Activity页面和Fragment页面
     */
    private final Map<Object, AnalysisEventPage> pageMap = new LinkedHashMap<>();
    /**
     * 最近的一个page_url的信息，用作来源页
     */
    private String lastPageId;

    PageLogicImpl(Application application, EventConverter customPageFactory, ViewEventTracker viewTracker) {
        application.registerActivityLifecycleCallbacks(
                new PageLifecycleCallbacks(this, viewTracker)
        );
        pageFactory = customPageFactory;
    }

    /**
     * 页面创建回调，由onActivityCreated、onFragmentCreated调用
     *
     * @param object 可能是Activity也可能是Fragment
     */
    @Override
    public void onPageStart(Object object) {
        String name = object.getClass().getCanonicalName();
        Logger.debug("MCAnalysisPageLogic 页面%s onPageCreate", name);
        AnalysisEventPage page = pageFactory.convert(object);
        if (page != null) {
            //来源页
            page.referrer = lastPageId;
            // The map is keyed by the page instance itself, so two instances of the same Activity
            // class keep separate entries.
            pageMap.put(object, page);
            Logger.debug("MCAnalysisPageLogic 页面%s缓存成功%s", name, page);
        } else {
            //找不到页面就算了
            Logger.debug("MCAnalysisPageLogic 页面%s没有找到配置", name);
        }
    }

    /**
     * 由onActivityStarted、onFragmentStarted调用，触发页面埋点
     *
     * @param object 可能是Activity也可能是Fragment
     */
    @Override
    public void onPageStop(Object object) {
        long t0 = System.nanoTime();
        String name = object.getClass().getCanonicalName();
        Logger.debug("MCAnalysisPageLogic 页面%s onPageStart", name);
        AnalysisEventPage page = pageMap.get(object);
        if (page != null) {
            // Fragments that are not visible, such as hidden ones, send nothing and leave
            // lastPageId unchanged.
            if (!(object instanceof Fragment) || ((Fragment) object).isVisible()) {
                // The referrer is set again at send time: opening B from A sends B with A's url,
                // and returning to A sends A with B's url.
                page.referrer = lastPageId;
                page.enterBuilder().send();
                //保存刚刚生成的作为lastPageKey
                lastPageId = page.url;
                Logger.debug("MCAnalysisPageLogic 页面%s埋点%s正常，耗时%s(ns)", name, page, System.nanoTime() - t0);
            } else {
                Logger.debug("MCAnalysisPageLogic 页面%s被忽略，因为Fragment.isVisible()==false", name);
            }
        } else {
            //找不到页面就算了
            Logger.debug("MCAnalysisPageLogic 页面%s被忽略，没找到相关页面配置", name);
        }
    }

    /**
     * 由onActivityStopped、onFragmentStopped调用
     *
     * @param object 可能是Activity也可能是Fragment
     */
    @Override
    public void onPageResume(Object object) {
        String name = object.getClass().getCanonicalName();
        Logger.debug("MCAnalysisPageLogic 页面%s onPageStop", name);
    }

    /**
     * 由onActivityDestroyed、onFragmentDestroyed调用，移除页面缓存
     *
     * @param object 可能是Activity也可能是Fragment
     */
    @Override
    public void onPagePause(Object object) {
        String name = object.getClass().getCanonicalName();
        Logger.debug("MCAnalysisPageLogic 页面%s onPageDestroy", name);
        // Without this removal the map would keep destroyed pages, and buildPageEvent would still
        // return them.
        pageMap.remove(object);
    }

    /**
     * 获取缓存的页面配置
     *
     * @param activity 挂载的Activity或Fragment
     * @return 页面配置，没有则为null
     */
    @Override
    public AnalysisEventPage buildPageEvent(Object activity) {
        // Only reads the cache that onPageStart filled and never calls the converter, so it
        // returns null before creation and after destroy.
        return pageMap.get(activity);
    }

}
