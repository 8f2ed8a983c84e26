package com.lanterel.activity.profile;

import android.view.View;

class BindAccountClickListener implements View.OnClickListener {
	final UserBindExternal activity;
	
	private final Object provider;
	
	BindAccountClickListener(UserBindExternal activity, Object provider) {
		this.activity = activity;
		this.provider = provider;
	}

	@Override
	public void onClick(View v) {
		activity.unbind((String) provider);
	}
}
