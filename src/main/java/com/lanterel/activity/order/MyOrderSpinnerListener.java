package com.lanterel.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MyOrderSpinnerListener implements AdapterView.OnItemSelectedListener {

	final MyOrderActivity activity;

	MyOrderSpinnerListener(MyOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Every selection opens the detail screen with no order extra, so its onCreate reads a
		// null order.
		Intent intent = new Intent(activity, OrderDetailActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}


}
