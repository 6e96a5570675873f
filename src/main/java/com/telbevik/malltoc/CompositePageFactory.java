/*
 * Resolves a page object to its AnalysisEventPage: the custom converter's result if it is
 * non-null, otherwise a page built from the class annotation, otherwise whatever the
 * PageEventProvider interface returns, and null when none applies. The annotation and interface
 * checks are reached only when the custom converter is absent or returns null.
 */
package com.telbevik.malltoc;

/**
 * 复合的页面生成工厂
 */
class CompositePageFactory implements EventConverter {

    /**
     * May be null, in which case lookup starts at the annotation.
     */
    private EventConverter customFactory;

    CompositePageFactory(EventConverter customFactory) {
        this.customFactory = customFactory;
    }

    /**
     * page must not be null, because every path, including the logging after a custom hit, calls
     * page.getClass().
     */
    @Override
    public AnalysisEventPage convert(Object page) {
        //url 的配置优先级：自定义的最高，其次 Annotation ,其次才是 Activity/Fragment
        //流程：先从自定义的返回，没有则从 Annotation 找
        //流程：最后才是从 Activity/Fragment 找

        //优先从自定义的找 url
        if (customFactory != null) {
            AnalysisEventPage pageEvent = customFactory.convert(page);
            if (pageEvent != null) {
                Logger.debug("MCAnalysisPageFactory 页面%s从自定义工厂构造", page.getClass().getCanonicalName());
                return pageEvent;
            }
        }

        //其次从注解找 url
        AnalysisPageInfo annotation = page.getClass().getAnnotation(AnalysisPageInfo.class);
        if (annotation != null) {
            Logger.debug("MCAnalysisPageFactory 页面%s从注解%s构造",
                    page.getClass().getCanonicalName(),
                    AnalysisPageInfo.class.getSimpleName()
            );
            return new AnalysisEventPage(annotation.pageId(), annotation.pageUrl());
        }

        //最后才是从 Activity/Fragment 找
        if (page instanceof PageEventProvider) {
            Logger.debug("MCAnalysisPageFactory 页面%s从接口%s构造",
                    page.getClass().getCanonicalName(),
                    PageEventProvider.class.getSimpleName()
            );
            return ((PageEventProvider) page).createPageEvent();
        }

        return null;
    }
}
