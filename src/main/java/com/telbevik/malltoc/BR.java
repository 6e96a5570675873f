package com.telbevik.malltoc;

/**
 * Field ids of the app's data bindings, as the data-binding compiler numbers them: _all is the
 * notice that every field of an observed object changed.
 */
public class BR {
    public static final int _all = 0;
}
