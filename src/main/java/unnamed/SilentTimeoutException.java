/*
 * TimeoutException created with an empty stack trace, so it is cheap to build and throw
 * repeatedly.
 */
package unnamed;

import java.util.concurrent.TimeoutException;

public final class SilentTimeoutException extends TimeoutException {

	// Skips capturing the stack trace.
	@Override
	public final synchronized Throwable fillInStackTrace() {
		setStackTrace(new StackTraceElement[0]);
		return this;
	}

	public SilentTimeoutException(String message) {
		super(message);
	}

}
