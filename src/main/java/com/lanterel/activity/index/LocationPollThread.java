package com.lanterel.activity.index;

/**
 * While the home screen is alive, lets the next location fix be reverse-geocoded again every
 * updateInterval (2 minutes).
 */
class LocationPollThread extends Thread {
	final IndexActivity activity;

	LocationPollThread(IndexActivity indexActivity) {
		this.activity = indexActivity;
		// A background poll must not keep the process alive.
		setDaemon(true);
	}

	@Override
	public void run() {
		// active is checked only after each sleep, so the thread can outlive the screen by up to
		// one interval.
		while (activity.active) {
			try {
				Thread.sleep(activity.updateInterval);
			} catch (InterruptedException e) {
				return;
			}
			activity.geocodeNextFix = true;
		}
	}
}
