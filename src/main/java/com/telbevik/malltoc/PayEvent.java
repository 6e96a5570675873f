/*
 * Bus event whose Integer payload is the code given to the constructor.
 */
package com.telbevik.malltoc;

public final class PayEvent extends BusEvent<Integer> {
    public PayEvent(int code) {
        super("Bo00oOBo00Oo00oO", code);
    }
}
