/*
 * Lazy initializer used by AddressRepositoryImpl. It looks up NetManagerApi in ServiceLocator and
 * asks it for the AddressApiService once per Lazy that holds it.
 */
package com.telbevik.malltoc;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ApiServiceLoader extends Lambda<AddressApiService> implements Function0<AddressApiService> {
    public static final ApiServiceLoader INSTANCE = new ApiServiceLoader();

    @Override
    public final AddressApiService invoke() {
        Object service = ServiceLocator.getService(NetManagerApi.class);
        return ((NetManagerApi) service).getService(AddressApiService.class);
    }

    ApiServiceLoader() {
        super(0);
    }
}
