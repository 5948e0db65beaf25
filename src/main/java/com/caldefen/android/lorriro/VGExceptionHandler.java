package com.caldefen.android.lorriro;

/**
 * VG exception event listener.
 */

public interface VGExceptionHandler {

	/**
	 * Handle the exceptions caught.
	 * You can use {@link Exception#printStackTrace()} to get the stack trace
	 *     or use {@link Exception#getCause()} to get the cause of the problem.
	 * @param	ex	The exception.
	 */
	void handleException(final Exception ex);
}
