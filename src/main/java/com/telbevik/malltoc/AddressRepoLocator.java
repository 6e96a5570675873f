/*
 * A single shared Kotlin Function0 that, when invoked, fetches the registered AddressRepository
 * from ServiceLocator. It throws a NullPointerException if none is registered.
 */
package com.telbevik.malltoc;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AddressRepoLocator extends Lambda<AddressRepository> implements Function0<AddressRepository> {
    public static final AddressRepoLocator INSTANCE = new AddressRepoLocator();

    AddressRepoLocator() {
        super(0);
    }

    @Override
    public final AddressRepository invoke() {
        Object obj = ServiceLocator.get(AddressRepository.class);
        if (obj == null) {
            Intrinsics.throwNpe();
        }
        return (AddressRepository) obj;
    }
}
