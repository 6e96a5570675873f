/*
 * Receives a single result value; ApiFactory hands one to the response converters.
 */
package com.telbevik.malltoc;

public interface ResultCallback<T> {

    void onResult(T bean);
}
