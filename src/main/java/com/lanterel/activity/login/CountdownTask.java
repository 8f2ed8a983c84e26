/*
 * Each scheduled tick lowers the register screen's countdown by one and posts a message to its
 * countdownHandler.
 */
package com.lanterel.activity.login;

class CountdownTask implements Runnable {
	final SendCodeCallback owner;

	CountdownTask(SendCodeCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.countdown--;
		owner.activity.countdownHandler.obtainMessage().sendToTarget();
	}
}
