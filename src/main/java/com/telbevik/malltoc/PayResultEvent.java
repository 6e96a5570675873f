/*
 * Bus event whose Integer payload is the result code given to the constructor.
 */
package com.telbevik.malltoc;

public final class PayResultEvent extends BusEvent<Integer> {
    public PayResultEvent(int code) {
        super("BBo00Oo00oOo00oO", code);
    }
}
