package com.caldefen.android;

public final class TimedRecord {
	public String label;
	public long startTime;
	public long endTime;
}
