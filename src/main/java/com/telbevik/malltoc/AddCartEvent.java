package com.telbevik.malltoc;

import kotlin.jvm.internal.Intrinsics;

public final class AddCartEvent extends BusEvent<AddCartResult> {
    /**
     * Java runs super first, so a null argument reaches BusEvent before these checks throw.
     */
    public AddCartEvent(String channel, AddCartResult addCartResult) {
        super(channel, addCartResult);
        Intrinsics.checkNotNullParameter(channel, "channel");
        Intrinsics.checkNotNullParameter(addCartResult, "result");
    }

    /**
     * The result this event carries (its value); Kotlin callers read it as result.
     */
    public final AddCartResult getResult() {
        return getValue();
    }
}
