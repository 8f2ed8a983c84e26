package com.lanterel.activity.login;

/**
 * One pay-code countdown tick, run once a second on the scheduler thread.
 */
class PayCodeCountdownTask implements Runnable {
    final PayCodeCallback owner;

    PayCodeCountdownTask(PayCodeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        UpdatePayPasswordActivity updatePayPasswordActivity = owner.activity;
        // The counter changes off the UI thread; the view update is left to countdownHandler.
        updatePayPasswordActivity.countdown = updatePayPasswordActivity.countdown - 1;
        owner.activity.countdownHandler.obtainMessage().sendToTarget();
    }
}
