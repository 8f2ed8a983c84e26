/*
 * Declares a single callback through which entered password text is delivered.
 */
package com.lanterel.activity.index.wifi;

public interface PasswordInputCallback {
	public void onInput(String password);
}
