/*
 * Supplies a fresh holder object each time create is called.
 */
package com.telbevik.malltoc;

public interface HolderFactory<Holder> {
    Holder create();
}
