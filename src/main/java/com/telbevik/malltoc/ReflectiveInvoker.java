/*
 * Calls one reflected method on a fixed target, either with no arguments or with a single Request
 * built from the JS data string, the stored argument type and the callback.
 */
package com.telbevik.malltoc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

/**
 * 根据指定 BridgeMethod 生成的简单的反射调用
 */

public class ReflectiveInvoker implements Invoker {
    private Object target;
    private Method method;

    /**
     * 标识是否有入参
     */
    private boolean passArgs;
    private Type argType;

    public ReflectiveInvoker(Object target, Method method, boolean passArgs, Type argType) {
        this.target = target;
        this.method = method;
        this.passArgs = passArgs;
        this.argType = argType;
    }

    @Override
    public Object invoke(String data, Callback callback) throws IllegalAccessException, InvocationTargetException {
        // setAccessible lets non-public bridge methods be called; an exception thrown inside the
        // method arrives wrapped in InvocationTargetException.
        method.setAccessible(true);
        if (passArgs) {
            return method.invoke(target, RequestFactory.create(data, argType, callback));
        }
        return method.invoke(target);
    }
}
