/*
 * Carries the parsed JS arguments to a native method and lets it reply: resolve passes a response
 * to the callback and finish signals completion.
 */
package com.telbevik.malltoc;

/**
 * JS 向 Android 发起请求
 */
public class Request<Args> {

    /**
     * JS 中传递过来的参数
     */
    public final Args args;

    private final Callback callback;

    public Request(Args args, Callback callback) {
        this.args = args;
        this.callback = callback;
    }

    public void resolve(final Object response) {
        callback.onResponse(response);
    }

    public void finish() {
        callback.onComplete();
    }
}
