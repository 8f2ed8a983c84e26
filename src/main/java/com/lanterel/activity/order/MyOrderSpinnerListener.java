package com.lanterel.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanterel.activity.model.UserOrder;

class MyOrderSpinnerListener implements AdapterView.OnItemSelectedListener {

	final MyOrderActivity activity;

	MyOrderSpinnerListener(MyOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The selected order goes to the detail screen as its "user_order" extra; a row with no
		// order opens nothing.
		UserOrder order = (UserOrder) parent.getItemAtPosition(position);
		if (order == null)
			return;
		Intent intent = new Intent(activity, OrderDetailActivity.class);
		intent.putExtra("user_order", order);
		activity.startActivity(intent);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}


}
