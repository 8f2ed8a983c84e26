package com.lanterel.activity.money.business;

/**
 * Runs the activity's check for whether to show the packet.
 */
class RefreshRunnable implements Runnable {
	final EshopIndexActivity activity;
	RefreshRunnable(EshopIndexActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.showPacketIfNeeded();
	}
}
