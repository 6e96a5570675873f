/*
 * Writes messages to Android logcat, each prefixed with the calling code's file name, method name
 * and line number in brackets. printChunked splits string messages into entries of at most 2500
 * characters. The varargs and exception variants print one entry whatever the length. logVerbose
 * takes its tag from the caller and the others use the fixed TAG. Null input is ignored, and the
 * static enabled flag gates every method.
 */
package com.telbevik.malltoc;

import android.util.Log;

public class AppLogger {

	private static String TAG = "telbevik_mall2c";
	/**
	 * When false, every public method returns before building the stack trace or the message.
	 */
	private static boolean enabled = true;
	private static long logStartTime = 0;

	public static void logVerbose(String tag, String text) {
		if (text == null) {
			return;
		}
		if (enabled) {
			// Index 0 is this logging method, so index 1 is whoever called the logger. Logging
			// through another helper method would report that helper's frame instead.
			StackTraceElement element = new Throwable().getStackTrace()[1];
			// The leading newline puts the message below the prefix, e.g.
			// [MainActivity.java][onCreate][42] on one line and the text on the next.
			String log = String.format("[%s][%s][%s]%s",
					element.getFileName(),
					element.getMethodName(),
					element.getLineNumber(),
					"\n" + text.toString());
			printChunked(Log.VERBOSE, tag, log);
		}
	}

	public static void logDebug(String text) {
		if (text == null) {
			return;
		}
		if (enabled) {
			StackTraceElement element = new Throwable().getStackTrace()[1];
			String log = String.format("[%s][%s][%s]%s",
					element.getFileName(),
					element.getMethodName(),
					element.getLineNumber(),
					"\n" + text.toString());
			printChunked(Log.DEBUG, TAG, log);
		}
	}

	public static void logDebugAll(Object... object) {
		if (object == null) {
			return;
		}
		if (enabled) {
			StackTraceElement element = new Throwable().getStackTrace()[1];
			StringBuffer stringBuffer = new StringBuffer();
			if (object.length > 0) {
				for (int i = 0; i < object.length; i++) {
					// String.valueOf prints null elements as "null". Every element, including the
					// last, is followed by a space.
					stringBuffer.append(String.valueOf(object[i])).append(" ");
				}
			}
			String log = String.format("[%s][%s][%s]%s",
					element.getFileName(),
					element.getMethodName(),
					element.getLineNumber(),
					stringBuffer.toString());
			Log.println(Log.DEBUG, TAG, log);
		}
	}


	public static void logInfo(String text) {
		if (text == null) {
			return;
		}
		if (enabled) {
			StackTraceElement element = new Throwable().getStackTrace()[1];
			String log = String.format("[%s][%s][%s]%s",
					element.getFileName(),
					element.getMethodName(),
					element.getLineNumber(),
					"\n" + text.toString());
			printChunked(Log.INFO, TAG, log);
		}
	}

	public static void logError(String text) {
		if (text == null) {
			return;
		}
		if (enabled) {
			StackTraceElement element = new Throwable().getStackTrace()[1];
			String log = String.format("[%s][%s][%s]%s",
					element.getFileName(),
					element.getMethodName(),
					element.getLineNumber(),
					"\n" + text.toString());
			printChunked(Log.ERROR, TAG, log);
		}
	}

	public static void logErrorAll(Object... object) {
		if (object == null) {
			return;
		}
		if (enabled) {
			StackTraceElement element = new Throwable().getStackTrace()[1];
			StringBuffer stringBuffer = new StringBuffer();
			if (object.length > 0) {
				for (int i = 0; i < object.length; i++) {

					stringBuffer.append(String.valueOf(object[i])).append(" ");
				}

			}
			String log = String.format("[%s][%s][%s]%s",
					element.getFileName(),
					element.getMethodName(),
					element.getLineNumber(),
					stringBuffer.toString());
			Log.println(Log.ERROR, TAG, log);
		}
	}

	public static void logException(Throwable e) {
		if (e == null) {
			return;
		}

		if (enabled) {
			StackTraceElement element = new Throwable().getStackTrace()[1];
			String text = String.format(
					"%1$s\n%2$s",
					e.getMessage(),
					Log.getStackTraceString(e));

			String log = String.format("[%s][%s][%s]%s",
					element.getFileName(),
					element.getMethodName(),
					element.getLineNumber(),
					text.toString());
			Log.println(Log.ERROR, TAG, log);
		}
	}


	/**
	 * Text of 2500 characters or fewer is printed once, unchanged. For example, a 6000-character
	 * text prints 2500, then 2500, then the remaining 1000 characters, and each of those entries
	 * is headed by the ExceedTheLimit marker.
	 */
	private static void printChunked(int level, String tag, String text) {
		int ll = text.length();
		if (ll <= 2500) {
			Log.println(level, tag, text);
		} else {
			String chunk = text;
			int last = 2500;

			while (chunk.length() > last) {
				String st = chunk.substring(0, last);
				chunk = chunk.substring(last);
				Log.println(level, tag, "ExceedTheLimit： \n" + st);
			}

			Log.println(level, tag, "ExceedTheLimit： \n" + chunk);
		}
	}
}
