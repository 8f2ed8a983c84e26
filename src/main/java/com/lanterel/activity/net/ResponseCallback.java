/*
 * parse runs in the background; onSuccess or onError then runs on the UI thread.
 */
package com.lanterel.activity.net;

public interface ResponseCallback {
	void onSuccess(Object result);

	void onError(Throwable th);

	Object parse(String body);
}
