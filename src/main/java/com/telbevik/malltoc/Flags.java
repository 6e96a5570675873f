/*
 * Holds one global mutable switch, off by default, that any code can read or set.
 */
package com.telbevik.malltoc;

public class Flags {

    public static boolean enabled = false;

}
