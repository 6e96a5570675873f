package com.telbevik.malltoc;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Receive addresses held in one shared LiveData; removeAddress takes a receiveId.
 */
public interface AddressRepository {
    LiveData<List<AddressInfo>> getAddressList();

    List<AddressInfo> getCurrentAddresses();

    void fetchAddresses();

    void addAddress(AddressInfo addressInfo);

    void updateAddress(AddressInfo addressInfo);

    void removeAddress(String receiveId);

    /** Drops the loaded list, so the next getAddressList loads it again. */
    void reset();
}
