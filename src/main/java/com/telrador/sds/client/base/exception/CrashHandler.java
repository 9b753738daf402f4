/*
 * Process-wide handler for uncaught exceptions: init installs the one shared instance as the
 * default handler, and each crash is logged with its thread name before it is passed to whatever
 * handler was installed before.
 */
package com.telrador.sds.client.base.exception;

import android.content.Context;
import android.util.Log;

/**
 * 全局未捕获异常处理：记录异常信息后交给系统默认的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";
	private static CrashHandler instance;
	// 系统默认的异常处理器
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * 初始化，把自己设为程序的默认异常处理器
	 * 
	 * @param context
	 */
	public void init(Context context) {
		// 重复初始化时不把自己记成默认处理器
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			// Without the guard, a second init would store this instance as its own fallback, and
			// uncaughtException would then call itself without end.
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaughtException in " + thread.getName(), ex);
		// When there was no earlier handler, the exception is only logged.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

}
