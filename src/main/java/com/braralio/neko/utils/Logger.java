/*
 * Static wrappers over android.util.Log at debug, info and error level, each writing under the one
 * fixed tag.
 */
package com.braralio.neko.utils;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class Logger {
	private static final String TAG = "Neko";

	public static void d(String message) {
		Log.d(TAG, message);
	}

	public static void i(String message) {
		Log.i(TAG, message);
	}

	public static void e(String message) {
		Log.e(TAG, message);
	}
}
