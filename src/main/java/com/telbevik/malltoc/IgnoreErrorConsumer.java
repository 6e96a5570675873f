/*
 * Shared RxJava Consumer: accept casts its value to Throwable and passes it to ignoreError, which
 * does nothing; INSTANCE is built statically.
 */
package com.telbevik.malltoc;

final class IgnoreErrorConsumer implements io.reactivex.functions.Consumer {
    public static final IgnoreErrorConsumer INSTANCE;

    public final void ignoreError(Throwable it) {
        // the error is ignored
    }

    static {
        IgnoreErrorConsumer instance = new IgnoreErrorConsumer();
        INSTANCE = instance;
    }

    public void accept(Object o) {
        this.ignoreError((Throwable) o);
    }
}
