package com.caldefen.android.secure.net;

@Deprecated
public class UnsupportedDigestAlgorithmException extends RuntimeException {

	private static final long serialVersionUID = 319558534317118022L;

	public UnsupportedDigestAlgorithmException() {
		super();
	}

	public UnsupportedDigestAlgorithmException(String detailMessage) {
		super(detailMessage);
	}

	public UnsupportedDigestAlgorithmException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
