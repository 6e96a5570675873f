/*
 * Runtime-retained method annotation that gives the name JS uses to call a native method, so
 * reflection can find the method by that name.
 */
package com.telbevik.malltoc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注明 JS 想要调用的 Native 方法名
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BridgeMethod {

    String name();

}
