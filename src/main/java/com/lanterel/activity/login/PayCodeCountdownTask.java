/*
 * Runs once per second on PayCodeCallback's scheduler, lowering UpdatePayPasswordActivity's
 * countdown and posting a message for CountdownMessageHandler to display.
 */
package com.lanterel.activity.login;

class PayCodeCountdownTask implements Runnable {
    final PayCodeCallback owner;

    PayCodeCountdownTask(PayCodeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.countdown = owner.activity.countdown - 1;
        owner.activity.countdownHandler.obtainMessage().sendToTarget();
    }
}
