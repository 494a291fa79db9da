/*
 * Declares five logging levels, verbose through error, each as a pair of overloads. The message is
 * typed Object, not String, so a caller can pass any value.
 */
package net.brivibex.log;

/**
 * Logging methods by priority, each taking a message and optionally a throwable.
 */
public interface Category {

	void verbose(Object msg);

	void verbose(Object msg, Throwable throwable);

	void debug(Object msg);

	void debug(Object msg, Throwable throwable);

	void info(Object msg);

	void info(Object msg, Throwable throwable);

	void warn(Object msg);

	void warn(Object msg, Throwable throwable);

	void error(Object msg);

	void error(Object msg, Throwable throwable);
}
