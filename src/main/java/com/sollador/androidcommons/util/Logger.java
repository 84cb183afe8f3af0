/*
 * Wraps android.util.Log in static methods. e and reportInfo also forward to Crashlytics, and
 * logContentView records a content-view event with Answers. Each forwarding call is caught, so a
 * reporting failure falls back to a local error log instead of reaching the caller.
 */
package com.sollador.androidcommons.util;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

/**
 * Class that emulates Log and presents a static interface.
 */
public class Logger {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg, Throwable th) {
		Log.e(tag, msg, th);
		try {
			// Any Throwable from the crash reporter is swallowed and written to Log with an empty
			// tag and message, so these methods never throw to the caller.
			Crashlytics.logException(th);
		} catch (Throwable ex) {
			Log.e("", "", ex);
		}
	}

	public static void reportInfo(String tag, String msg) {
		Log.i(tag, msg);
		try {
			Crashlytics.log(msg);
		} catch (Throwable ex) {
			Log.e("", "", ex);
		}
	}

	public static void logContentView(String contentId, String contentType, String contentName) {
		try {
			ContentViewEvent cve = new ContentViewEvent()
					.putContentName(contentName)
					.putContentType(contentType)
					.putContentId(contentId);
			Answers.getInstance().logContentView(cve);
		} catch (Throwable ex) {
			Log.e("", "", ex);
		}
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}
}
