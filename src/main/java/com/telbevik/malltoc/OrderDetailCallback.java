/*
 * Receives the loaded order info, or an error message that may be empty.
 */
package com.telbevik.malltoc;

public interface OrderDetailCallback {
    void onDetailLoaded(OrderDetailResponse.OrderInfo info);
    void onDetailError(String error);
}
