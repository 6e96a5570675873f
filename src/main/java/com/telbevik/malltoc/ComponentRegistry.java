package com.telbevik.malltoc;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps which implementation class stands for an interface under a key; ServiceLocator creates and
 * hands out the instances.
 */
public final class ComponentRegistry {
    static final class Entry {
        final Class<?> implClass;
        final boolean singleton;
        Object instance;

        Entry(Class<?> implClass, boolean singleton) {
            this.implClass = implClass;
            this.singleton = singleton;
        }
    }

    private static final Map<String, Entry> entries = new HashMap<>();

    private ComponentRegistry() {
    }

    public static synchronized void register(Class<?> type, String key, Class<?> implClass, boolean singleton) {
        entries.put(type.getName() + "#" + key, new Entry(implClass, singleton));
    }

    static synchronized Entry find(Class<?> type, String key) {
        return entries.get(type.getName() + "#" + key);
    }
}
