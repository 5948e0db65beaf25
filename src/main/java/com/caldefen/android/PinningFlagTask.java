package com.caldefen.android;

final class PinningFlagTask implements Runnable {
	private boolean value;

	PinningFlagTask(boolean arg) {
		value = arg;
	}

	@Override
	public final void run() {
		PinnedTrustManager2.pinningDisabled = value;
	}
}
