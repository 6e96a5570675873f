/*
 * Posts runnables to the main looper through a static Handler created on the first call.
 * Handler.post always queues, so a runnable runs later on the main thread even when the caller is
 * already on it.
 */
package com.telbevik.malltoc;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadPoster {
	public static final MainThreadPoster INSTANCE;
	private static Handler mainHandler;
	private static final Object lock;

	private MainThreadPoster() {
	}

	static {
		INSTANCE = new MainThreadPoster();
		lock = new Object();
	}

	public final void runOnMainThread(Runnable runnable) {
		if (mainHandler == null) {
			synchronized (lock) {
				mainHandler = new Handler(Looper.getMainLooper());
				Handler handler = mainHandler;
				if (handler != null) {
					handler.post(runnable);
				}
			}
		} else {
			Handler handler = mainHandler;
			if (handler != null) {
				handler.post(runnable);
			}
		}
	}
}
