/*
 * A single shared Kotlin Function0 that, when invoked, fetches the registered LocationProvider
 * from ServiceLocator. It throws a NullPointerException if none is registered.
 */
package com.telbevik.malltoc;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class LocationServiceLocator extends Lambda<LocationProvider> implements Function0<LocationProvider> {
    public static final LocationServiceLocator INSTANCE = new LocationServiceLocator();

    LocationServiceLocator() {
        super(0);
    }

    @Override
    public final LocationProvider invoke() {
        Object obj = ServiceLocator.get(LocationProvider.class);
        if (obj == null) {
            Intrinsics.throwNpe();
        }
        return (LocationProvider) obj;
    }
}
