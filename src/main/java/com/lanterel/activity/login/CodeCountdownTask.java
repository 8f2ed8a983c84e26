/*
 * Runs once per second on ResetCodeCallback's scheduler, lowering ResetPasswordActivity's
 * countdown and posting an empty message so its handler updates the views.
 */
package com.lanterel.activity.login;

class CodeCountdownTask implements Runnable {
    final ResetCodeCallback owner;

    CodeCountdownTask(ResetCodeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.countdown = owner.activity.countdown - 1;
        owner.activity.countdownHandler.obtainMessage().sendToTarget();
    }
}
