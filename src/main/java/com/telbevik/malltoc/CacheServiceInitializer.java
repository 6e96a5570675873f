/*
 * A shared zero-argument function, reached through INSTANCE, that fetches the registered
 * AddressSource from ServiceLocator; LocationCheckFragment uses it as the lazy initializer of its
 * address service.
 */
package com.telbevik.malltoc;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CacheServiceInitializer extends Lambda<AddressSource> implements Function0<AddressSource> {
    public static final CacheServiceInitializer INSTANCE = new CacheServiceInitializer();

    CacheServiceInitializer() {
        super(0);
    }

    @Override
    public final AddressSource invoke() {
        Object service = ServiceLocator.getService(AddressSource.class);
        // If no AddressSource is registered, this throws a NullPointerException instead of
        // returning null.
        if (service == null) {
            Intrinsics.throwNpe();
        }
        return (AddressSource) service;
    }
}
