/*
 * Bus event that carries a changed address plus a boolean that isFlag returns.
 */
package com.telbevik.malltoc;

public class AddressChangeEvent extends BusEvent<AddressSource.Address> {
    private final boolean flag;

    public AddressChangeEvent(AddressSource.Address address, boolean flag) {
        super("0Oo0oOBo000oOBo0", address);
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }
}
