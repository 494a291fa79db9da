/*
 * Caches one logger per tag and writes each message to the Android log at the priority of the
 * method called. Variants taking a Throwable append its stack trace, and at error priority they
 * also report the exception to the EasyTracker analytics tracker. Getting a logger by class uses
 * the class's simple name as the tag, so classes with the same simple name share one logger.
 */
package net.brivibex.log;

import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.HashMap;
import java.util.Map;

public class Logger implements Category {
	
	/**
	 * Filled lazily by getLogger. Entries are never removed, so each tag keeps one instance for
	 * the life of the process.
	 */
	private static final Map<String, Logger> LOGGERS = new HashMap<String, Logger>();
	
	private String tag;
	
	private Logger(String tag) {
		this.tag = tag;
	}
	
	public static Logger getLogger(String tag) {
		Logger log = LOGGERS.get(tag);
		if(log == null) {
			log = new Logger(tag);
			LOGGERS.put(tag, log);
		}
		return log;
	}
	
	public static Logger getLogger(Class<?> clazz) {
		return getLogger(clazz.getSimpleName());
	}
	
	private void log(int priority, Object msg) {
		// String.valueOf turns a null message into the text "null" instead of throwing.
		Log.println(priority, tag, String.valueOf(msg));
	}
	
	private void log(int priority, Object msg, Throwable throwable) {
		Log.println(priority, tag, String.valueOf(msg) + '\n' + Log.getStackTraceString(throwable));
		// Only error priority goes to analytics, described by the exception's simple class name;
		// false marks it non-fatal.
		if(priority == Log.ERROR) {
			EasyTracker.getTracker().trackException(
					String.valueOf(throwable.getClass().getSimpleName()), 
					throwable, false);
		}
	}
	
	@Override
	public void verbose(Object msg) {
		log(Log.VERBOSE, msg);
	}

	@Override
	public void verbose(Object msg, Throwable throwable) {
		log(Log.VERBOSE, msg, throwable);
	}

	@Override
	public void debug(Object msg) {
		log(Log.DEBUG, msg);
	}

	@Override
	public void debug(Object msg, Throwable throwable) {
		log(Log.DEBUG, msg, throwable);
	}

	@Override
	public void info(Object msg) {
		log(Log.INFO, msg);
	}

	@Override
	public void info(Object msg, Throwable throwable) {
		log(Log.INFO, msg, throwable);
	}

	@Override
	public void warn(Object msg) {
		log(Log.WARN, msg);
	}

	@Override
	public void warn(Object msg, Throwable throwable) {
		log(Log.WARN, msg, throwable);
	}

	@Override
	public void error(Object msg) {
		log(Log.ERROR, msg);
	}

	@Override
	public void error(Object msg, Throwable throwable) {
		log(Log.ERROR, msg, throwable);
	}
}
