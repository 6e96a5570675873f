/*
 * Reports one request's outcome as either parsed data or an error.
 */
package com.telbevik.malltoc;

public interface RequestCallback<T> {
    void onSuccess(T data);

    void onError(Throwable throwable);
}
