/*
 * Shows one packet's details and lets the user show its share link as a QR code popup or pass it
 * to a share dialog. The intent's divide_type picks the source: "get" and "send" read a parcelable
 * item and bind it at once. "from_xg" fetches the packet by id and binds it later from
 * DivideSendCallback. initViews must run before any bind call, because binding uses its views and
 * date format.
 */
package com.lanterel.activity.packet;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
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

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PacketDetail_Full extends BaseActivity {

	private View contentView;
	private SimpleDateFormat dateFormat;
	private ImageView avatarView;
	private TextView priceView, packetTypeView, invalidDateView, getDateView, eshopView, goodsView;
	/**
	 * Package-visible so DivideSendCallback can fill it. On the "from_xg" path it stays null until
	 * that response arrives.
	 */
	UserDivideSend divideSend;
	private UserDivideGet divideGet;
	private String divideType;
	private DisplayMetrics metrics;
	/**
	 * Created by showQrCode and read by the dismiss listener and onBackPressed; it is null until
	 * the first QR code is shown.
	 */
	PopupWindow popupWindow;

	private void initViews() {
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText(getString(R.string.packet_detail));
		avatarView = (ImageView) findViewById(R.id.avatar);
		priceView = (TextView) findViewById(R.id.price);
		packetTypeView = (TextView) findViewById(R.id.packet_type);
		invalidDateView = (TextView) findViewById(R.id.invalid_date);
		getDateView = (TextView) findViewById(R.id.get_date);
		eshopView = (TextView) findViewById(R.id.eshop);
		goodsView = (TextView) findViewById(R.id.goods);
	}

	/**
	 * The amount is the user's own money, while type, dates and share data come from the nested
	 * divide. Times are stored in seconds and multiplied by 1000L for Date.
	 */
	private void bindGetDivide() {
		JSONObject avatar = AppSession.LoginManager.json.optJSONObject("avatar_url");
		String avatarSrc = avatar == null ? null : avatar.optString("105");
		if (avatarSrc != null) {
			AppUtils.loadCachedImage(avatarSrc, avatarView);
		}

		priceView.setText(divideGet.money + "");
		packetTypeView.setText("礼金类型：" + divideGet.divide.packetType);
		invalidDateView.setText("过期时间：" + dateFormat.format(new Date(divideGet.divide.expireTime * 1000L)));
		getDateView.setText("获得时间：" + dateFormat
				.format(new Date(divideGet.divide.getTime * 1000L)));
		eshopView.setText("赞助商家：" + divideGet.eshop.name);
		goodsView.setVisibility(View.GONE);
	}

	/**
	 * Packs the link, title, an empty summary and a fixed icon address into the JSON string that
	 * ShareDialog receives. A JSONException only logs and keeps the fields added so far.
	 */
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

	/**
	 * Fills the same views as bindGetDivide but shows divideSend's total money. Called from
	 * onCreate on the "send" path and from DivideSendCallback on the "from_xg" path.
	 */
	final void bindSendDivide() {
		JSONObject avatar = AppSession.LoginManager.json.optJSONObject("avatar_url");
		String avatarSrc = avatar == null ? null : avatar.optString("105");
		if (avatarSrc != null) {
			AppUtils.loadCachedImage(avatarSrc, avatarView);
		}

		priceView.setText(divideSend.totalMoney + "");
		packetTypeView.setText("礼金类型：" + divideSend.packetType);
		invalidDateView.setText("过期时间：" + dateFormat.format(new Date(divideSend.expireTime * 1000L)));
		getDateView.setText("获得时间：" + dateFormat.format(new Date(divideSend.getTime * 1000L)));
		eshopView.setText("赞助商家：" + divideSend.eshop.name);
		goodsView.setVisibility(View.GONE);
	}

	/**
	 * Each call builds a new full-screen popup and replaces popupWindow; a tap anywhere on its
	 * view dismisses it.
	 */
	private void showQrCode(String shareUrl) {
		contentView = findViewById(R.id.packet_detail_full);
		View view = View.inflate(PacketDetail_Full.this, R.layout.only_qrcode, null);
		// 全屏弹窗
		popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		popupWindow.setOutsideTouchable(true);
		ImageView imageView = (ImageView) view.findViewById(R.id.qrcode_imageView);
		Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.qrcode_logo);
		// The QR code is drawn square with the logo bitmap, at the size returned by
		// getQrCodeWidth.
		QrCodeUtil.createQrCode(shareUrl, imageView, logo, getQrCodeWidth(), getQrCodeWidth());
		popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
		Animation animation = AnimationUtils.loadAnimation(PacketDetail_Full.this, R.anim.popup_enter);
		imageView.startAnimation(animation);
		view.setOnClickListener(new PacketDetailFullDismissListener(this));
	}

	/**
	 * Four fifths of the screen width, with the multiply done before the integer divide: 1080
	 * pixels gives 864.
	 */
	private int getQrCodeWidth() {
		int width = metrics.widthPixels;
		return width * 4 / 5;
	}

	private void loadDivide(String divideId) {
		// An empty or missing id sends no request, so the screen stays unbound.
		if (!TextUtils.isEmpty(divideId)) {
			HttpUtil.callApi(this, true, new DivideSendCallback(this), "user_divide_private", divideId);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open QR popup and leaves the screen only when no popup is showing.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// The share button shows the QR code and the split button opens the share dialog; both use
		// the same link.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.share:
			// divideType comes from the intent. For "from_xg", divideSend stays null until the
			// server response has arrived, and a tap before then does nothing.
			if (divideType.equals("get")) {
				showQrCode(divideGet.divide.shareUrl);
			} else if ((divideType.equals("send") || divideType.equals("from_xg")) && divideSend != null) {
				showQrCode(divideSend.shareUrl);
			}
			break;
		case R.id.split:
			if (divideType.equals("get")) {
				shareDivide(divideGet.divide.shareUrl);
			} else if ((divideType.equals("send") || divideType.equals("from_xg")) && divideSend != null) {
				shareDivide(divideSend.shareUrl);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.packet_detail_full);
		// 红包类型：send、get、from_xg
		divideType = getIntent().getStringExtra("divide_type");
		initViews();
		// Any other divide_type binds nothing and leaves both packet fields null.
		if (divideType.equals("get")) {
			divideGet = getIntent().getParcelableExtra("divide");
			bindGetDivide();
		} else if (divideType.equals("send")) {
			divideSend = getIntent().getParcelableExtra("divide");
			bindSendDivide();
		} else if (divideType.equals("from_xg")) {
			String divideId = getIntent().getStringExtra("divide_id");
			loadDivide(divideId);
		}
	}
}
