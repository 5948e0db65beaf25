/*
 * Checked exception for the SDK, with constructors for a message, a message with a cause, and a
 * cause alone.
 */
package com.caldefen.android.lorriro;

/**
 * Exception type of the LorriRo SDK.
 */

public class VGException extends Exception {

	private static final long serialVersionUID = 5514629851329770786L;

	public VGException(final String msg) {
		super(msg);
	}

	public VGException(final String msg, final Throwable cause) {
		super(msg, cause);
	}

	public VGException(final Throwable cause) {
		super(cause);
	}
}
