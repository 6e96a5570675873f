/*
 * Supplies the CurrentCityService from ServiceLocator when the activity's cityService lazy
 * property is first read. A single shared INSTANCE serves as the lazy initializer.
 */
package com.telbevik.malltoc.ui.address.citySelect;

import com.telbevik.malltoc.CurrentCityService;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.telbevik.malltoc.ServiceLocator;

final class CityServiceProvider extends Lambda<CurrentCityService> implements Function0<CurrentCityService> {
    public static final CityServiceProvider INSTANCE = new CityServiceProvider();

    @Override
    public final CurrentCityService invoke() {
        Object service = ServiceLocator.getService(CurrentCityService.class);
        // An unregistered service throws a NullPointerException here, at that first read.
        if (service == null) {
            Intrinsics.throwNpe();
        }

        return (CurrentCityService) service;
    }

    CityServiceProvider() {
        super(0);
    }
}
