package com.caldefen.android;

import com.caldefen.android.lorriro.AppInBackgroundFinder;

import java.util.TimerTask;

public final class BackgroundCheckTask2 extends TimerTask {
	private AppInBackgroundFinder finder;

	public BackgroundCheckTask2(AppInBackgroundFinder finder) {
		this.finder = finder;
	}

	@Override
	public final void run() {
		AppInBackgroundFinder.setInBackground(this.finder, true);
		final AppInBackgroundFinder finder = this.finder;
		AppInBackgroundFinder.notifyListener(finder, AppInBackgroundFinder.getListener(finder));
	}
}
