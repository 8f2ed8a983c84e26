/*
 * Opens the link stored as a view's tag. Goods-detail URLs go to the native detail screen,
 * anything else goes to WebActivity, and a null or empty tag does nothing.
 */
package com.lanterel.activity.money.business;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanterel.activity.shopping.web.WebActivity;
import com.lanterel.activity.util.AppUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class EshopLinkClickListener implements View.OnClickListener {
	final Activity activity;
	
	EshopLinkClickListener(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		String link = (String) v.getTag();

		if (link != null && link.length() > 0) {
			// 判断是否商品详情
			Pattern p = Pattern.compile("/eshop-[^/]+/(\\d+)\\.html$");
			Matcher m = p.matcher(link);

			if (m.find()) {
				// 商品详情
				AppUtils.openGoodsDetail(m.group(1), activity);
			} else {
				// 打开链接
				Intent intent = new Intent(activity, WebActivity.class);
				intent.putExtra("url", link);
				activity.startActivity(intent);
			}
		}
	}
}
