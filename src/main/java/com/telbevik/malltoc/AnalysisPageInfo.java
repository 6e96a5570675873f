/*
 * Runtime-retained annotation whose two elements have no defaults, so every use must supply both
 * pageId and pageUrl.
 */
package com.telbevik.malltoc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注在页面类上的埋点页面信息（pageId 与页面 url）。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AnalysisPageInfo {
    int pageId();

    String pageUrl();
}
