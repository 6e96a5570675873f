package com.telbevik.malltoc;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * a registry that stores and looks up data by a path.
 */
class KeyedRegistry<T> {

    private final HashMap<String, T> map = new HashMap<>();

    /**
     * An empty path or null data is ignored and returns null. Otherwise it returns the value it
     * replaced.
     */
    T put(String path, T data) {
        if (TextUtils.isEmpty(path) || data == null) {
            return null;
        }
        return map.put(PathUtils.normalize(path), data);
    }

    T get(String path) {
        // Normalized the same way as put, so equivalent path spellings find the same entry.
        return map.get(PathUtils.normalize(path));
    }

}
