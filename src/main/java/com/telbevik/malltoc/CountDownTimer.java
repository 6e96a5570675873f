package com.telbevik.malltoc;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * The resend countdown of the code screens. The end time of each phone's countdown is kept for
 * the process, so a screen opened again resumes a countdown that is still running:
 * canSendTo(phone) is true while that phone's countdown has time left. The order detail uses it too,
 * keyed by order id, for the time left to pay.
 */
public class CountDownTimer {
    private static final Map<String, Long> endTimes = new HashMap<>();
    private final long interval;
    private final long duration;
    private android.os.CountDownTimer timer;

    public CountDownTimer(long interval, long duration) {
        this.interval = interval;
        this.duration = duration;
    }

    public boolean canSendTo(String phone) {
        Long end = endTimes.get(phone);
        return end != null && end > SystemClock.elapsedRealtime();
    }

    /**
     * Starts the countdown for phone, or resumes the one still running for it.
     */
    public void startCountDown(final String phone, final int type, int unused, final CountDownListener listener) {
        cancel();
        long now = SystemClock.elapsedRealtime();
        long left;
        if (canSendTo(phone)) {
            left = endTimes.get(phone) - now;
        } else {
            left = duration;
            endTimes.put(phone, now + duration);
        }
        timer = new android.os.CountDownTimer(left, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                long left = millisUntilFinished / 1000;
                listener.onTick(phone, (int) (left / 86400), left % 86400 / 3600, left % 3600 / 60, left % 60);
            }

            @Override
            public void onFinish() {
                endTimes.remove(phone);
                listener.onFinish(phone);
            }
        };
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
