package com.telbevik.malltoc;

public final class AddCartEvent extends BusEvent<AddCartResult> {
    /**
     * Java runs super first, so a null argument reaches BusEvent before these checks throw.
     */
    public AddCartEvent(String channel, AddCartResult addCartResult) {
        super(channel, addCartResult);
        Checks.checkNotNullParameter(channel, "channel");
        Checks.checkNotNullParameter(addCartResult, "result");
    }
}
