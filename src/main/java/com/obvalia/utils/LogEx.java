/*
 * Writes app log lines under one fixed tag, cutting messages longer than MAX_LEGNTH characters
 * into consecutive chunks, each sent as its own log call. debug and verbose write only after
 * setEnabled(true), and they prefix each chunk with the calling class and method. info, warn and
 * error always write, without a prefix. Null or empty messages are dropped, and the one-letter
 * methods delegate to these.
 */
package com.obvalia.utils;

import android.util.Log;

public class LogEx {
	private static String TAG = "RendaVelLog";
	private static boolean enabled = false;

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean newValue) {
		enabled = newValue;
	}

	public LogEx() {
	}

	public static void debug(String value) {
		if (!enabled) {
			return;
		}
		if (value == null || value.length() == 0) {
			return;
		}

		// The tag is taken here, while the public caller is still two frames up. A 7000-character
		// message then goes out as chunks of 3072, 3072 and 856 characters, each with the same
		// prefix.
		String caller = getCallerTag();
		if (value.length() <= MAX_LEGNTH) {
			Log.d(TAG, caller + value);
		} else {
			while (value.length() > MAX_LEGNTH) {
				String logContent = value.substring(0, MAX_LEGNTH);
				value = value.substring(MAX_LEGNTH);
				Log.d(TAG, caller + logContent);
			}
			Log.d(TAG, caller + value);
		}
	}

	public static void info(String value) {
		if (value == null || value.length() == 0) {
			return;
		}

		if (value.length() <= MAX_LEGNTH) {
			Log.i(TAG, value);
		} else {
			while (value.length() > MAX_LEGNTH) {
				String logContent = value.substring(0, MAX_LEGNTH);
				value = value.substring(MAX_LEGNTH);
				Log.i(TAG, logContent);
			}
			Log.i(TAG, value);
		}
	}

	public static void error(String value) {
		if (value == null || value.length() == 0) {
			return;
		}

		if (value.length() <= MAX_LEGNTH) {
			Log.e(TAG, value);
		} else {
			while (value.length() > MAX_LEGNTH) {
				String logContent = value.substring(0, MAX_LEGNTH);
				value = value.substring(MAX_LEGNTH);
				Log.e(TAG, logContent);
			}
			Log.e(TAG, value);
		}
	}

	public static void verbose(String value) {
		if (!enabled) {
			return;
		}
		if (value == null || value.length() == 0) {
			return;
		}

		String caller = getCallerTag();
		if (value.length() <= MAX_LEGNTH) {
			Log.v(TAG, caller + value);
		} else {
			while (value.length() > MAX_LEGNTH) {
				String logContent = value.substring(0, MAX_LEGNTH);
				value = value.substring(MAX_LEGNTH);
				Log.v(TAG, caller + logContent);
			}
			Log.v(TAG, caller + value);
		}
	}

	public static void warn(String value) {
		if (value == null || value.length() == 0) {
			return;
		}

		if (value.length() <= MAX_LEGNTH) {
			Log.w(TAG, value);
		} else {
			while (value.length() > MAX_LEGNTH) {
				String logContent = value.substring(0, MAX_LEGNTH);
				value = value.substring(MAX_LEGNTH);
				Log.w(TAG, logContent);
			}
			Log.w(TAG, value);
		}
	}

	private static String getCallerTag() {
		// A fresh Exception captures the current stack: frame 0 is this method, frame 1 is debug
		// or verbose, and frame 2 is their caller. A call from method bar of pkg.Foo therefore
		// yields "[Foo.bar]".
		Exception error = new Exception();
		StackTraceElement caller[] = error.getStackTrace();

		String callerTag = "";
		if (caller != null && caller.length > 2) {
			StackTraceElement c = caller[2];
			String className = c.getClassName();
			int index = className.lastIndexOf('.');
			if (index > 0) {
				className = className.substring(index + 1);
			}
			callerTag = "[" + className + "." + c.getMethodName() + "]";
		}
		return callerTag;
	}

	/**
	 * Short names: d and log write like debug, w like warn, e like error, wtf like info.
	 */
	public static void d(String value) {
		// Called through d or log, frame 2 is this wrapper, so the prefix reads "[LogEx.d]" or
		// "[LogEx.log]" rather than the real caller.
		debug(value);
	}

	public static void log(String value) {
		debug(value);
	}

	public static void w(String value) {
		warn(value);
	}

	public static void e(String value) {
		error(value);
	}

	/**
	 * Writes at info level, not as a WTF report.
	 */
	public static void wtf(String value) {
		info(value);
	}

	private static final int MAX_LEGNTH = 3072;
}
