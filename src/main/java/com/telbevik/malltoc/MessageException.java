/*
 * Checked exception whose message ErrorUtil shows as a toast when it reaches the RxJava error
 * handler.
 */
package com.telbevik.malltoc;

/**
 * 异常类
 */
public class MessageException extends Exception {

    public MessageException(String msg) {
        super(msg);
    }

}
