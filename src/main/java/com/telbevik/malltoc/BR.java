package com.telbevik.malltoc;

/**
 * The app's data-binding field ids (what the data-binding compiler writes as BR): 0 stands for
 * every property of an observable at once.
 */
public class BR {
    public static final int _all = 0;
}
