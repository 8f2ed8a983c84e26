// Stand-in for the QQ SDK: sign-in and share answer "cancelled" unless a caller set the answer.
package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's answer listener: sign-in and share end in exactly one of these.
 */
public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
