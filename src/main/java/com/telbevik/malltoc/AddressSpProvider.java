/*
 * Lazy initializer that builds the AddressSp preferences accessor through PrefsFactory, using the
 * Context registered in ServiceLocator. AddressServiceImpl uses its single INSTANCE.
 */
package com.telbevik.malltoc;

import android.content.Context;

import com.telbevik.malltoc.ui.address.AddressSp;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AddressSpProvider extends Lambda<AddressSp> implements Function0<AddressSp> {
    public static final AddressSpProvider INSTANCE = new AddressSpProvider();

    @Override
    public final AddressSp invoke() {
        return (AddressSp) PrefsFactory.create((Context) ServiceLocator.getService(Context.class), AddressSp.class);
    }

    AddressSpProvider() {
        super(0);
    }
}
