package com.telbevik.malltoc;

/**
 * Receives the countdown of CountDownTimer: the time left split into days, hours, minutes and
 * seconds (a countdown under a minute, like the code screens' resend, is all in seconds).
 */
public interface CountDownListener {
    void onTick(String key, int days, long hours, long minutes, long seconds);

    void onFinish(String key);
}
