/*
 * Runs when a shop is picked from the activity's shop popup and turns the pick into a confirmation
 * dialog. Only the dialog's OK button, through ShopBindConfirmListener, issues the bind, using the
 * shop's id and the wifiId this listener was built with.
 */
package com.lanterel.activity.index.wifi;

import android.view.View;
import android.widget.AdapterView;

import com.lanterel.activity.model.EShop;
import com.cytadex.woxiang.view.ConfirmAlertDialog;

/**
 * Shop picked from the popup: asks to confirm binding that shop to the network wifiId.
 */
class ShopClickListener implements AdapterView.OnItemClickListener {

	final EShopBindWifi activity;
	private final String wifiId;

	ShopClickListener(EShopBindWifi eShopBindWifi, String wifiId) {
		super();
		this.activity = eShopBindWifi;
		this.wifiId = wifiId;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The popup is closed before the dialog opens, so cancelling the dialog leaves nothing
		// open.
		activity.popupWindow.dismiss();
		EShop shop = (EShop) parent.getItemAtPosition(position);
		ConfirmAlertDialog dialog = new ConfirmAlertDialog(activity);
		dialog.setMessage("是否绑定店铺" + shop.name + "?");
		dialog.setShowCancel(true);
		dialog.setOkListener(new ShopBindConfirmListener(this, shop, wifiId));
		dialog.show();
	}
}
