/*
 * Bus event with no payload, built through BusEvent's no-argument constructor.
 */
package com.telbevik.malltoc;

public class AfterSaleSuccessEvent extends BusEvent {

    public AfterSaleSuccessEvent() {
        super();
    }
}
