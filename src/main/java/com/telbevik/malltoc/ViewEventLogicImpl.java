/*
 * Stores a page on a view's tag, finds the page for any view by walking up its parents, and turns
 * view event builders into sent events. trackBuilder first runs per-view callbacks while findPage
 * climbs to the nearest tagged ancestor, then lets the global interceptor edit the builder, then
 * copies the builder's type, spm, params and extra into an event built from that page. An event
 * with no page anywhere up the tree is dropped.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.view.ViewParent;

/**
 * 页面与视图的绑定，以及视图事件的触发
 */
class ViewEventLogicImpl implements ViewEventTracker {
    /**
     * 视图事件拦截器
     */
    private final ViewEventListener interceptor;

    ViewEventLogicImpl(ViewEventListener interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public void bindEvent(View view, AnalysisEventPage analysisEventPage) {
        Logger.debug("AnalysisViewEventLogicCenter bindPage 页面%s", analysisEventPage);
        // getEvent and findPage read the same tag key, so a page bound to a root view is seen by
        // every descendant that has no tag of its own.
        view.setTag(ResourceIds.Id.mc_id_analysis_page, analysisEventPage);
    }

    @Override
    public void trackView(View view) {
        Logger.debug("AnalysisViewEventLogicCenter unbindPage");
        // Clearing sets the tag to null, which later lookups treat as no page, moving on to the
        // parent.
        view.setTag(ResourceIds.Id.mc_id_analysis_page, null);
    }

    @Override
    public AnalysisEventPage getEvent(View view) {
        //直接从View的tag中取
        Object tag = view.getTag(ResourceIds.Id.mc_id_analysis_page);
        // Example: a button in a fragment finds no tag on itself, climbs to the fragment root
        // bound with the fragment's page and returns that page; the activity decor view's page is
        // used only when no nearer view is tagged.
        if (tag instanceof AnalysisEventPage) {
            Logger.debug("AnalysisViewEventLogicCenter getAnalysisEventPage 设置了page=%s", tag);
            return (AnalysisEventPage) tag;
        }
        ViewParent parent = view.getParent();
        // Stops at the top view, whose parent is not a View, and returns null.
        if (parent instanceof View) {
            //向上查找父View
            Logger.debug("AnalysisViewEventLogicCenter getAnalysisEventPage 从parent=%s开始重新找", parent);
            return getEvent((View) parent);
        }
        //没找到
        Logger.debug("AnalysisViewEventLogicCenter getAnalysisEventPage 页面没找到");
        return null;
    }

    @Override
    public void setCallback(View view, ViewEventCallback viewInterceptor) {
        Logger.debug("AnalysisViewEventLogicCenter setViewInterceptor");
        view.setTag(ResourceIds.Id.mc_id_analysis_interceptor, viewInterceptor);
    }

    @Override
    public void trackBuilder(ViewEventBuilder builder) {
        long t0 = System.nanoTime();

        View view = builder.getView();
        AnalysisEventPage page = findPage(view, builder);
        if (page == null) {
            Logger.debug("AnalysisViewEventLogicCenter onViewEvent %s事件的页面没找到", builder);
            return;
        } else if (interceptor != null) {
            Logger.debug("AnalysisViewEventLogicCenter onViewEvent page=%s 拦截前%s", page, builder);
            interceptor.onViewEvent(page, builder);
            Logger.debug("AnalysisViewEventLogicCenter onViewEvent page=%s 拦截后%s", page, builder);
        }
        //填充事件并提交
        page.toEventBuilder()
                .setType(builder.getType())
                .setSpm(builder.getSpm())
                .setParams(builder.getParams())
                .setExtra(builder.getExtra())
                .send();

        Logger.debug("AnalysisViewEventLogicCenter onViewEvent %s事件已触发", builder);

        long t1 = System.nanoTime();
        Logger.debug("AnalysisViewEventLogicCenter onViewEvent 耗时%s(ns)", t1 - t0);
    }

    /**
     * 获取该view所在页面的信息
     *
     * @param view    事件控件视图
     * @param builder 视图事件构造器
     * @return 所在页面
     */
    private AnalysisEventPage findPage(View view, ViewEventBuilder builder) {
        if (view == null) {
            Logger.debug("AnalysisViewEventLogicCenter getPage view是空的");
            return null;
        } else {
            //若有拦截器，就拦截一下
            Object viewInterceptor = view.getTag(ResourceIds.Id.mc_id_analysis_interceptor);
            // A callback runs on each visited view, from the event view up to and including the
            // tagged one; views above the view that holds the page get no callback.
            if (viewInterceptor instanceof ViewEventCallback) {
                Logger.debug("AnalysisViewEventLogicCenter getPage 拦截前%s", builder);
                ((ViewEventCallback) viewInterceptor).onEventBuilt(builder);
                Logger.debug("AnalysisViewEventLogicCenter getPage 拦截后%s", builder);
            }
        }
        //直接从View的tag中取
        Object tag = view.getTag(ResourceIds.Id.mc_id_analysis_page);
        if (tag instanceof AnalysisEventPage) {

            Logger.debug("AnalysisViewEventLogicCenter getPage 设置了page=%s", tag);
            return (AnalysisEventPage) tag;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            //向上查找父View
            Logger.debug("AnalysisViewEventLogicCenter getPage 从parent=%s开始重新找", parent);
            return findPage((View) parent, builder);
        }
        //没找到
        Logger.debug("AnalysisViewEventLogicCenter getPage 页面没找到");
        return null;
    }
}
