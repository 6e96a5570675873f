package com.telbevik.malltoc;

/**
 * Receives the resend countdown of CountDownTimer. millisUntil carries the whole seconds left.
 */
public interface CountDownListener {
    void onTick(String phone, int type, long duration, long interval, long millisUntil);

    void onFinish(String phone);
}
