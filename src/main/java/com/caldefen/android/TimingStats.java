package com.caldefen.android;

public final class TimingStats {
	public long startMillis, endMillis, durationMillis;
}
