/*
 * Receives order trace items on success, or an error message that may be null.
 */
package com.telbevik.malltoc;

import java.util.List;

public interface LogisticsCallback {
    void onLoaded(List<OrderTraceResponse.TraceItem> items);
    void onError(String message);
}
