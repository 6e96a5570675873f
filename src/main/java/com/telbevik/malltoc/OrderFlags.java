/*
 * Holds one process-wide mutable boolean flag in a static field.
 */
package com.telbevik.malltoc;

public class OrderFlags {
    public static boolean enabled;
}
