/*
 * One countdown tick, run on the scheduler thread: it lowers the activity's remaining seconds by
 * one and posts an empty message to CountdownHandler.
 */
package com.lanterel.activity.withdrawals;

class CountdownTask implements Runnable {
    private final CodeRequestCallback parent;

    CountdownTask(CodeRequestCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.countdownSeconds--;
        parent.activity.countdownHandler.obtainMessage().sendToTarget();
    }
}
