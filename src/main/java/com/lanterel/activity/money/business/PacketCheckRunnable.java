/*
 * Wraps the activity's showPacketIfNeeded call in a Runnable so it can be passed to anything that
 * takes one.
 */
package com.lanterel.activity.money.business;

class PacketCheckRunnable implements Runnable {
	final EshopIndexActivity activity;
	PacketCheckRunnable(EshopIndexActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.showPacketIfNeeded();
	}
}
