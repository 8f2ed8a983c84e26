/*
 * Callback set on the letter index bar; its string is the key LetterScrollListener looks up in
 * initialIndex.
 */
package com.lanterel.activity.city;

public interface OnTouchingLetterChangedListener {
	public void onTouchingLetterChanged(String s);
}
