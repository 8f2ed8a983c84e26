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
        LoginActivity loginactivity = owner.activity;
        // Lowered off the UI thread; resultHandler updates the views.
        loginactivity.retryCount = loginactivity.retryCount - 1;
        owner.activity.resultHandler.obtainMessage().sendToTarget();
    }
}
