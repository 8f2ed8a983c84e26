/*
 * Opens EShopCouponList for the current shop behind a loading dialog. onPreExecute shows the
 * dialog, doInBackground builds an Intent carrying the shop id, ref id and staff id, and
 * onPostExecute starts the activity and dismisses the dialog. launch uses the dialog created in
 * onPreExecute.
 */
package com.lanterel.activity.money.business;

import android.content.Intent;
import android.os.AsyncTask;

import com.lanterel.activity.net.LoadingDialog;

class CouponListLaunchTask extends AsyncTask {

	private LoadingDialog dialog;
	final EshopIndexActivity activity;

	CouponListLaunchTask(EshopIndexActivity activity) {
		this.activity = activity;
	}

	protected Intent buildIntent(Void... params) {
		Intent intent = new Intent(activity,
				EShopCouponList.class);
		intent.putExtra("eshop_id", activity.shop.shopId);
		intent.putExtra("ref_id", activity.refId);
		intent.putExtra("staff_id", activity.staffId);

		return intent;
	}
	
	protected void launch(Intent intent) {
		activity.startActivity(intent);
		dialog.dismiss();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return buildIntent();
	}

	@Override
	protected void onPostExecute(Object result) {
		launch((Intent)result);
	}

	@Override
	protected void onPreExecute() {
		dialog = new LoadingDialog(activity);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
