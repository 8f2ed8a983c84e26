package com.lanterel.activity.login;

/**
 * One login-code countdown tick.
 */
class LoginCountdownTask implements Runnable {
    final LoginCodeCallback owner;

    LoginCountdownTask(LoginCodeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Lowered off the UI thread; countdownHandler updates the views.
        owner.activity.countdown = owner.activity.countdown - 1;
        owner.activity.countdownHandler.obtainMessage().sendToTarget();
    }
}
