/*
 * Keeps the session token and user id as process-wide mutable static strings.
 */
package com.telbevik.malltoc;

public class SessionStore {
    public static String token = "";
    public static String userId = "";
}
