/*
 * Contract for setting up networking once and then getting typed API implementations.
 */
package com.telbevik.malltoc;

import okhttp3.logging.HttpLoggingInterceptor;

public interface NetManagerApi {
    void init(boolean debug, HttpLoggingInterceptor.Level level);

    <T> T getService(Class<T> type);
}
