package com.lanterel.activity.login;

class CountdownTask implements Runnable {
	final SendCodeCallback task;

	CountdownTask(SendCodeCallback task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.pendingCount--;
		task.activity.resultHandler.obtainMessage().sendToTarget();
	}
}
