/*
 * Runs once per scheduler tick, decrementing the activity's countdown and posting a message so its
 * handler updates the button.
 */
package com.lanterel.activity.profile;

class CountdownTask implements Runnable {
	final SendCodeCallback owner;
	
	CountdownTask(SendCodeCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.activity.countdown--;
		owner.activity.handler.obtainMessage().sendToTarget();
	}
}
