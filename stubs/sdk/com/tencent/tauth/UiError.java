// Stand-in for the QQ SDK: sign-in and share answer "cancelled" unless a caller set the answer.
package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's error report: a code, a message and a detail.
 */
public class UiError {
	public int errorCode;
	public String errorMessage;
	public String errorDetail;

	public UiError(int errorCode, String errorMessage, String errorDetail) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.errorDetail = errorDetail;
	}

	@Override
	public String toString() {
		return "errorCode: " + errorCode + ", errorMsg: " + errorMessage + ", errorDetail: " + errorDetail;
	}
}
