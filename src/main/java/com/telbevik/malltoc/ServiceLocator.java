package com.telbevik.malltoc;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Hands out the implementation that ComponentRegistry binds to an interface: under "default", or
 * under a name. A class with a static getInstance() is taken from there (the application);
 * others are made with their no-argument constructor, once when registered as a singleton.
 */
public final class ServiceLocator {
    private static final String DEFAULT = "default";

    private ServiceLocator() {
    }

    public static <T> T get(Class<T> type) {
        return getNamedService(type, DEFAULT);
    }

    public static <T> T getService(Class<T> type) {
        return getNamedService(type, DEFAULT);
    }

    public static <T> T getNamedService(Class<T> type, String name) {
        ComponentRegistry.Entry entry = ComponentRegistry.find(type, name);
        if (entry == null) {
            return null;
        }
        synchronized (entry) {
            if (entry.instance != null) {
                return type.cast(entry.instance);
            }
            Object created = create(entry.implClass);
            if (entry.singleton) {
                entry.instance = created;
            }
            return type.cast(created);
        }
    }

    private static Object create(Class<?> implClass) {
        try {
            try {
                Method getInstance = implClass.getMethod("getInstance");
                if (Modifier.isStatic(getInstance.getModifiers())) {
                    return getInstance.invoke(null);
                }
            } catch (NoSuchMethodException ignored) {
                // made with its constructor below
            }
            java.lang.reflect.Constructor<?> constructor = implClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + implClass.getName(), e);
        }
    }
}
