/*
 * Single-method callback that takes one value of type T.
 */
package com.telbevik.malltoc;

public interface Consumer<T> {

    /**
     * 将指定的值应用于Consumer。
     */
    void accept(final T value);

}
