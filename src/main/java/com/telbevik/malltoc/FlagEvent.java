/*
 * Bus event on a fixed channel carrying one boxed boolean flag.
 */
package com.telbevik.malltoc;

public final class FlagEvent extends BusEvent<Boolean> {
    public FlagEvent(boolean flag) {
        super("33o2oA0o000oOAo0", Boolean.valueOf(flag));
    }
}
