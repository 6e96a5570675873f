/*
 * A single shared Kotlin Function0 that fetches the registered AddressSource from ServiceLocator.
 * It throws a NullPointerException if none is registered, and AddressSelectFragment uses it for
 * its lazy addressService.
 */
package com.telbevik.malltoc;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AddressServiceLocator extends Lambda<AddressSource> implements Function0<AddressSource> {
    public static final AddressServiceLocator INSTANCE = new AddressServiceLocator();

    AddressServiceLocator() {
        super(0);
    }

    @Override
    public final AddressSource invoke() {
        Object obj = ServiceLocator.get(AddressSource.class);
        if (obj == null) {
            Intrinsics.throwNpe();
        }
        return (AddressSource) obj;
    }
}
