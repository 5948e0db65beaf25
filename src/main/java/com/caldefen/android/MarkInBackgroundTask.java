package com.caldefen.android;

import com.caldefen.android.lorriro.AppInBackgroundFinder;

import java.util.TimerTask;

public final class MarkInBackgroundTask extends TimerTask {
	private AppInBackgroundFinder finder;

	public MarkInBackgroundTask(AppInBackgroundFinder finder) {
		this.finder = finder;
	}

	@Override
	public final void run() {
		AppInBackgroundFinder.setInBackground(this.finder, true);
		final AppInBackgroundFinder finder = this.finder;
		AppInBackgroundFinder.notifyListener(finder, AppInBackgroundFinder.getListener(finder));
	}
}
