/*
 * Decides, for an address id, whether something is shown; implementations may record the decision.
 */
package com.telbevik.malltoc;

public interface AddressRouter {
    boolean shouldShow(String addressId);
}
