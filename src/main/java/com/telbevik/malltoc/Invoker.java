/*
 * Runs one bridged native call from its raw data string and callback, and returns the call's
 * result.
 */
package com.telbevik.malltoc;

import java.lang.reflect.InvocationTargetException;

public interface Invoker {
    Object invoke(String data, Callback callback) throws IllegalAccessException, InvocationTargetException;
}
