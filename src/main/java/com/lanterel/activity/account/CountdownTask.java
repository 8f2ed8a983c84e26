package com.lanterel.activity.account;

/**
 * Counts one tick down, then has the handler update the button.
 */
class CountdownTask implements Runnable {
	final UpdatePhoneActivity activity;

	CountdownTask(UpdatePhoneActivity activity) {
		this.activity = activity;
	}

	// Counts one tick down and lets the handler update the button
	@Override
	public void run() {
		activity.countdown--;
		// The view is not changed here but through the handler.
		activity.handler.obtainMessage().sendToTarget();
	}
}
