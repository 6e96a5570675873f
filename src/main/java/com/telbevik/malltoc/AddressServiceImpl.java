/*
 * Holds the global selected address in memory and in a preferences store as JSON, and announces
 * each change on the LiveDataBus. setAddress reads the previous address, writes the new one to
 * both places, then posts an AddressChangeEvent saying whether the location text changed.
 * getAddress serves the in-memory value when present and otherwise loads it from preferences,
 * caching what it parses.
 */
package com.telbevik.malltoc;

import com.telbevik.malltoc.ui.address.AddressSp;

import java.lang.reflect.Type;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class AddressServiceImpl implements AddressSource {
    static final KProperty[] delegates = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AddressServiceImpl.class), "addressSp", "getAddressSp()Lcom/telbevik/malltoc/ui/address/AddressSp;"))};
    public static final Companion Companion = new Companion(null);
    private Address cachedAddress;
    private final Lazy addressSpDelegate = LazyKt.lazy(AddressSpProvider.INSTANCE);

    @Override
    public void setAddress(Address address) {
        Intrinsics.checkNotNullParameter(address, "address");
        // needNotify is true only when a previous address exists and its location differs. For
        // example, a null previous address gives false, and a change from "A" to "B" gives true.
        boolean needNotify = false;
        Address previous = getAddress();
        if (previous != null) {
            needNotify = !Intrinsics.areEqual(previous.getLocation(), address.getLocation());
        }
        // Stored before posting, so listeners that read getAddress see the new address.
        storeAddress(address);
        AppLogger.logVerbose("AddressService", "全局地址变更通知 -> needNotifyLocationChange=" + needNotify + ", address = " + address);
        LiveDataBus.getInstance().post(new AddressChangeEvent(address, needNotify));
    }

    private final void storeAddress(Address address) {
        this.cachedAddress = address;
        getAddressSp().address().set(SharedGsonUtil.toJson2(address));
    }

    @Override
    public AddressSource.Address getAddress() {
        if (this.cachedAddress != null) {
            Address address = this.cachedAddress;
            if (address != null) {
                return Address.copy$default(address, null, null, 0.0d, 0.0d, null, null, 63, null);
            }
            Intrinsics.throwNpe();
            throw null;
        }
        try {
            // A parse failure returns null and leaves the cache empty, so the next call tries
            // preferences again.
            Address address2 = (Address) SharedGsonUtil.fromJson2((String) getAddressSp().address().get(""), Address.class, new Type[0]);
            this.cachedAddress = address2;
            return address2;
        } catch (Exception unused) {
            return null;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    private final AddressSp getAddressSp() {
        Lazy lazy = this.addressSpDelegate;
        KProperty kProperty = delegates[0];
        return (AddressSp) lazy.getValue();
    }
}
