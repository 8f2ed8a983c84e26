/*
 * Handles a tap on a scanned network; only the network the device is currently connected to may be
 * picked. An unbound network opens a password dialog whose OK passes the password to the
 * activity's collectWifiInfo. A bound network goes straight to the shop popup, fetching the shop
 * list first when eshopList is empty or null.
 */
package com.lanterel.activity.index.wifi;

import android.net.wifi.WifiInfo;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lanterel.activity.model.ShopWifi;
import com.cytadex.woxiang.view.ConfirmAlertDialog;

class WifiItemClickListener implements AdapterView.OnItemClickListener {

	final EShopBindWifi activity;

	WifiItemClickListener(EShopBindWifi activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ShopWifi wifi = (ShopWifi) parent.getItemAtPosition(position);
		WifiInfo info = activity.wifiManager.getConnectionInfo();
		// 只能绑定当前连接的wifi
		String str = "\"" + wifi.ssid + "\"";
		if (!str.equals(info.getSSID())) {
			Toast.makeText(activity, "只能绑定当前连接WIFI", Toast.LENGTH_SHORT).show();
			return;
		}
		if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
		if (wifi.wifiId == null) {
			// wifi未绑定，弹出密码框
			ConfirmAlertDialog dialog = new ConfirmAlertDialog(activity);
			dialog.setPasswordMode(true);
			dialog.setShowCancel(true);
			dialog.setHint("请输入WIFI密码");
			dialog.setInputType(InputType.TYPE_CLASS_TEXT);
			dialog.setOkListener(new WifiPasswordConfirmListener(this, dialog));
			dialog.show();
		} else {
			// 已绑定wifi，显示商家列表
			if (activity.eshopList == null || activity.eshopList.size() == 0) {
				activity.loadEshopList(wifi.wifiId);
			} else {
				activity.showShopPopup(wifi.wifiId, activity.eshopList);
			}
		}
	}
}
