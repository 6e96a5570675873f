/*
 * Runtime-retained class annotation, readable by reflection, with exposure tracking off and
 * autoTrack on unless a class overrides them.
 */
package com.telbevik.malltoc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 该注解作用于类。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AnalysisOptions {
    boolean trackExposure() default false;//true -- 跟踪View的曝光

    boolean autoTrack() default true;
}
