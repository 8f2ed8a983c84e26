/*
 * Does nothing on click; being set makes the fragment's root clickable, so it consumes taps.
 */
package com.lanterel.activity.money;

import android.view.View;

class RootClickListener implements View.OnClickListener {
	
	final EarnMoneyFragment fragment;

	RootClickListener(EarnMoneyFragment f) {
		this.fragment = f;
	}

	@Override
	public void onClick(View v) {
		//拦截根布局的点击，不做处理
	}
}
