/*
 * Adds a verified flag to the address-selecting view model; LocationCheckFragment sets it to true
 * once an address passes the check.
 */
package com.telbevik.malltoc;

import androidx.lifecycle.MutableLiveData;

public final class MainViewModel extends AddressSelectViewModel {
    private final MutableLiveData<Boolean> verified = new MutableLiveData<>();

    public final MutableLiveData<Boolean> getVerified() {
        return this.verified;
    }

    public final void setVerified(boolean value) {
        this.verified.postValue(Boolean.valueOf(value));
    }
}
