package com.telbevik.malltoc;

/**
 * Spells a route path one way, so that "HOME", "/HOME" and "//HOME/" name the same entry.
 */
final class PathUtils {
    private PathUtils() {
    }

    static String normalize(String path) {
        return "/" + (path == null ? "" : path.trim()).replaceAll("/+", "/").replaceAll("^/|/$", "");
    }
}
