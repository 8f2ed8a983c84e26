/*
 * Shows a packet that is not yet fully claimed: the sender line, the shop, the logged-in user's
 * total from the packet and the list of claim records. It also offers QR code and share actions
 * for the packet's link. onCreate reads the id and share flag, builds the views and list adapter,
 * then requests the data. DivideNotFullCallback fills sendDivide and divideList and then calls
 * bindDivide.
 */
package com.lanterel.activity.packet;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.model.UserDivideGet;
import com.lanterel.activity.model.UserDivideSend;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.util.AppUtils;
import com.lanterel.activity.util.QrCodeUtil;
import com.lanterel.common.AppSession;
import com.cytadex.woxiang.R;
import com.cytadex.woxiang.view.ShareDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PacketDetail_NotFull extends BaseActivity {
	private String divideId;
	DivideRecordAdapter divideAdapter;
	ListView listView;
	/**
	 * Backing list for divideAdapter. DivideNotFullCallback appends to it and getTotalPrice sums
	 * it, so it must stay the same list object.
	 */
	ArrayList divideList = new ArrayList();
	// 0：隐藏分享区域，1：显示分享区域
	private int types;
	private ImageView avatarView;
	private TextView userView, sourceEshopView, priceView;
	/**
	 * Starts as an empty object and is filled in place by DivideNotFullCallback.parse, so its
	 * fields hold defaults until the response arrives.
	 */
	UserDivideSend sendDivide = new UserDivideSend();
	private View shareLayout, qrContentView;
	ScrollView scrollView;
	private DisplayMetrics metrics;
	PopupWindow popupWindow;

	private void initViews() {
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText(getString(R.string.packet_detail));
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		scrollView = (ScrollView) findViewById(R.id.scrollView);
		avatarView = (ImageView) findViewById(R.id.avatar);
		userView = (TextView) findViewById(R.id.source_user);
		sourceEshopView = (TextView) findViewById(R.id.source_eshop);
		priceView = (TextView) findViewById(R.id.price);
		listView = (ListView) findViewById(R.id.listView);
		divideAdapter = new DivideRecordAdapter(this, R.layout.packet_detail_list_item, divideList);
		listView.setAdapter(divideAdapter);

		shareLayout = findViewById(R.id.share_layout);
		// types is read from the intent before initViews runs. Any value other than 0 or 1,
		// including the default of -1 for a missing extra, leaves the share area as the layout
		// sets it.
		if (types == 0) {
			shareLayout.setVisibility(View.GONE);
		} else if (types == 1) {
			shareLayout.setVisibility(View.VISIBLE);
		}
	}

	final void bindDivide() {
		JSONObject avatar = AppSession.LoginManager.json.optJSONObject("avatar_url");
		// This screen reads the session avatar under "source", not the "105" key the other screens
		// use.
		String avatarSrc = avatar == null ? null : avatar.optString("source");
		if (avatarSrc != null) {
			AppUtils.loadCachedImage(avatarSrc, avatarView);
		}

		userView.setText("来自 " + AppSession.LoginManager.json.optString("show_username") + " 的礼金");
		sourceEshopView.setText("从 " + sendDivide.eshop.name + " 派发");
		priceView.setText(getTotalPrice());
	}

	private void showQrCode(String shareUrl) {
		qrContentView = findViewById(R.id.packet_detail_not_full);
		View view = View.inflate(PacketDetail_NotFull.this, R.layout.only_qrcode, null);
		// 全屏弹窗
		popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		popupWindow.setOutsideTouchable(true);
		ImageView imageView = (ImageView) view.findViewById(R.id.qrcode_imageView);
		Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.qrcode_logo);
		QrCodeUtil.createQrCode(shareUrl, imageView, logo, getQrCodeWidth(), getQrCodeWidth());
		popupWindow.showAtLocation(qrContentView, Gravity.CENTER, 0, 0);
		Animation animation = AnimationUtils.loadAnimation(PacketDetail_NotFull.this, R.anim.popup_enter);
		imageView.startAnimation(animation);
		view.setOnClickListener(new PacketDetailNotFullDismissListener(this));
	}

	/**
	 * Adds the money of each record whose userId equals the session's "id" and formats it to two
	 * decimals. Records of 1.5 and 0.25 for this user give "1.75"; no matching record gives
	 * "0.00".
	 */
	private String getTotalPrice() {
		String userId = AppSession.LoginManager.json.optString("id");
		double totalMoney = 0;
		for (int i = 0; i < divideList.size(); i++) {
			if (userId.equals(((UserDivideGet) divideList.get(i)).userId)) {
				totalMoney += ((UserDivideGet) divideList.get(i)).money;
			}
		}
		return String.format("%.2f", totalMoney);
	}

	private void shareDivide(String shareUrl) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("url", shareUrl);
			obj.put("title", getString(R.string.share_packet));
			obj.put("summary", "");

			String url = "http://api.packetapp.example/assets/wap_image/divide_icon.png";
			obj.put("pic", url);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonStr = obj.toString();
		final ShareDialog dialog = new ShareDialog(this, jsonStr, true);
		dialog.setCancelable(true);
		dialog.show();
	}

	private void loadDivideList() {
		HttpUtil.callApi(this, true, new DivideNotFullCallback(this), "user_show_divide", divideId);
	}

	/**
	 * The QR side is four fifths of the screen width, so 720 pixels gives 576.
	 */
	private int getQrCodeWidth() {
		int width = metrics.widthPixels;
		return width * 4 / 5;
	}

	@Override
	public void onBackPressed() {
		// As in PacketDetail_Full, back closes a showing QR popup before leaving the screen.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// Both actions use sendDivide.shareUrl, which is set only after the list response has been
		// parsed.
		case R.id.qrcode:
			showQrCode(sendDivide.shareUrl);
			break;
		case R.id.share:
			shareDivide(sendDivide.shareUrl);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.packet_detail_not_full);

		divideId = getIntent().getStringExtra("divide_id");
		types = getIntent().getIntExtra("types", -1);
		initViews();
		loadDivideList();
	}
}
