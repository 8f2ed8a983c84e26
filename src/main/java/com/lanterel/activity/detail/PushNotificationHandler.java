/*
 * Turns push payloads into screens to open, shows them as notifications and drives the app-update
 * download. buildIntent picks one private builder by the JSON action and falls back to the index
 * screen. handleMessage then posts the notification. An update intent is sent instead as a
 * token-bearing broadcast to DownloadReceiver, whose steps call back into showDownloadNotification
 * and installApk. notificationBuilder and the fixed notification id are shared, so progress
 * replaces the update notification in place.
 */
package com.lanterel.activity.detail;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.lanterel.activity.account.AccountActivity;
import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.login.UpdatePasswordActivity;
import com.lanterel.activity.order.O2OOrderDetailActivity;
import com.lanterel.activity.order.OrderDetailActivity;
import com.lanterel.activity.packet.PacketDetail_Full;
import com.lanterel.activity.packet.PacketDetail_NotFull;
import com.lanterel.activity.profile.UserSetEmail;
import com.lanterel.activity.profile.UserSetMobile;
import com.lanterel.common.AppSession;
import com.cytadex.woxiang.R;
import com.tencent.android.tpush.XGPushTextMessage;

import java.io.File;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationHandler {

	private NotificationCompat.Builder notificationBuilder;
	private Context context;
	private NotificationManager notificationManager;
	/**
	 * Read as String values: APK_PATH by installApk and APP_NAME by DownloadReceiver.
	 */
	HashMap settings = new HashMap();
	/**
	 * 130 random bits from SecureRandom, written in base 32 (up to 26 characters). Each broadcast
	 * this class sends carries it, and DownloadReceiver drops broadcasts that don't match.
	 */
	public final String broadcastToken = new BigInteger(130, new SecureRandom()).toString(32);
	private BroadcastReceiver receiver = new DownloadReceiver(this);

	public PushNotificationHandler(Context context) {
		this.context = context;
		IntentFilter filter = new IntentFilter();
		filter.addAction("download_action");
		filter.addAction("download_complete");
		// Registers on the live index activity. If none exists at construction, this handler's
		// broadcasts have no receiver.
		if (IndexActivity.getInstance() != null)
			IndexActivity.getInstance().registerReceiver(receiver, filter);
	}

	private Intent indexIntent() {
		return new Intent(context, IndexActivity.class);
	}

	/**
	 * Needs data with divide_id, or it returns null, which buildIntent turns into the index
	 * screen. types is the int 1 here, not a string.
	 */
	private Intent divideSplitIntent(JSONObject data) {
		Intent intent = null;
		if (data == null || !data.has("divide_id"))
			return intent;
		String divideID = data.optString("divide_id");
		intent = new Intent(context, PacketDetail_NotFull.class);
		intent.putExtra("divide_id", divideID);
		intent.putExtra("types", 1);
		return intent;
	}

	/**
	 * Same divide_id rule, but opens the full detail screen with divide_type from_xg.
	 */
	private Intent divideCreateIntent(JSONObject data) {
		Intent intent = null;
		if (data == null || !data.has("divide_id"))
			return intent;
		String divideID = data.optString("divide_id");
		intent = new Intent(context, PacketDetail_Full.class);
		intent.putExtra("divide_id", divideID);
		intent.putExtra("divide_type", "from_xg");
		return intent;
	}

	private Intent orderCreateIntent(JSONObject data) {
		Intent intent = null;
		if (data == null || !data.has("order_id"))
			return intent;
		String orderID = data.optString("order_id");
		// optInt gives 0 when order_is_oso is missing, so the regular order screen opens. Values
		// other than 0 and 1 leave intent null, which leads to the index screen.
		int isOso = data.optInt("order_is_oso");
		String orderGroupID = data.optString("order_group_id");
		if (isOso == 1) {
			intent = new Intent(context, O2OOrderDetailActivity.class);
			intent.putExtra("order", orderID);
			intent.putExtra("types", "from_xg");
		} else if (isOso == 0) {
			intent = new Intent(context, OrderDetailActivity.class);
			intent.putExtra("order", orderID);
			intent.putExtra("types", "from_xg");
		}
		return intent;
	}

	/**
	 * Opens the O2O detail whenever order_id is present, with no flag check.
	 */
	private Intent useCodeIntent(JSONObject data) {
		Intent intent = null;
		if (data == null || !data.has("order_id"))
			return intent;
		String orderID = data.optString("order_id");
		intent = new Intent(context, O2OOrderDetailActivity.class);
		intent.putExtra("order", orderID);
		intent.putExtra("types", "from_xg");
		return intent;
	}

	private Intent paySingleIntent(JSONObject data) {
		Intent intent = null;
		if (data == null || !data.has("order_id"))
			return intent;
		String orderID = data.optString("order_id");
		// order_is_o2o wins over is_o2o, and 0 is used if both are absent. For example, {order_id:
		// 5, is_o2o: 1} opens the O2O detail.
		int isO2O = 0;
		if (data.has("order_is_o2o"))
			isO2O = data.optInt("order_is_o2o");
		else if (data.has("is_o2o"))
			isO2O = data.optInt("is_o2o");
		if (isO2O == 1) {
			intent = new Intent(context, O2OOrderDetailActivity.class);
			intent.putExtra("order", orderID);
			intent.putExtra("types", "from_xg");
		} else if (isO2O == 0) {
			intent = new Intent(context, OrderDetailActivity.class);
			intent.putExtra("order", orderID);
			intent.putExtra("types", "from_xg");
		}
		return intent;
	}

	/**
	 * Free-post and post-order both open the regular order detail whenever order_id is present.
	 */
	private Intent orderFreePostIntent(JSONObject data) {
		Intent intent = null;
		if (data == null || !data.has("order_id"))
			return intent;
		String orderID = data.optString("order_id");
		intent = new Intent(context, OrderDetailActivity.class);
		intent.putExtra("order", orderID);
		intent.putExtra("types", "from_xg");
		return intent;
	}

	private Intent postOrderIntent(JSONObject data) {
		Intent intent = null;
		if (data == null || !data.has("order_id"))
			return intent;
		String orderID = data.optString("order_id");
		intent = new Intent(context, OrderDetailActivity.class);
		intent.putExtra("order", orderID);
		intent.putExtra("types", "from_xg");
		return intent;
	}

	private Intent modifyPriceIntent(JSONObject data) {
		Intent intent = null;
		if (data == null || !data.has("order_id"))
			return intent;
		String orderID = data.optString("order_id");
		int isO2O = 0;
		// Uses order_is_oso, as orderCreateIntent does.
		isO2O = data.optInt("order_is_oso");
		if (isO2O == 1) {
			intent = new Intent(context, O2OOrderDetailActivity.class);
			intent.putExtra("order", orderID);
			intent.putExtra("types", "from_xg");
		} else if (isO2O == 0) {
			intent = new Intent(context, OrderDetailActivity.class);
			intent.putExtra("order", orderID);
			intent.putExtra("types", "from_xg");
		}
		return intent;
	}

	/**
	 * Only requires data to be non-null; its content is not read.
	 */
	private Intent userWithdrawIntent(JSONObject data) {
		Intent intent = null;
		if (data == null) {
			return null;
		}
		intent = new Intent(context, AccountActivity.class);
		return intent;
	}

	/**
	 * The password, mobile and email builders ignore data.
	 */
	private Intent setPasswordIntent(JSONObject data) {
		return new Intent(context, UpdatePasswordActivity.class);
	}

	private Intent setMobileIntent(JSONObject data) {
		return new Intent(context, UserSetMobile.class);
	}

	private Intent setEmailIntent(JSONObject data) {
		return new Intent(context, UserSetEmail.class);
	}

	/**
	 * Builds an action-only download_action intent with no target class. The update_android extra
	 * marks it for handleMessage, and icon takes the icon object's "64" entry or an empty string.
	 */
	private Intent updateAndroidIntent(JSONObject data) {
		Intent nextIntent = null;
		if (data == null) {
			return nextIntent;
		}
		nextIntent = new Intent("download_action");
		nextIntent.putExtra("update_android", "update_android");
		JSONObject icon = data.optJSONObject("icon");
		nextIntent.putExtra("icon", icon == null ? "" : icon.optString("64"));
		nextIntent.putExtra("url", data.optString("url"));
		return nextIntent;
	}

	/**
	 * Never returns null: malformed JSON, an unknown action or a builder's null all yield the
	 * index intent.
	 */
	public Intent buildIntent(String jsonString) {
		Intent intent = null;
		try {
			JSONObject obj = new JSONObject(jsonString);
			// optString never returns null, so the inner test always holds and only a missing
			// action key returns early. An empty or "null" action reaches the fallback below.
			if (!(obj.has("action")
					&& (obj.optString("action") != null
							|| !obj.optString("action").equals("null") || obj
							.optString("action").length() != 0))) {
				return indexIntent();
			}
			String action = obj.optString("action");
			JSONObject data = obj.optJSONObject("data");
			// Kept if no action matches. It has neither component nor action, so it is replaced
			// below; the update intent passes that check through its action.
			intent = new Intent();
			if (action.equals("divide_split")) {
				intent = divideSplitIntent(data);
			} else if (action.equals("divide_create"))
				intent = divideCreateIntent(data);
			else if (action.equals("order_create"))
				intent = orderCreateIntent(data);
			else if (action.equals("use_code"))
				intent = useCodeIntent(data);
			else if (action.equals("pay_single"))
				intent = paySingleIntent(data);
			else if (action.equals("order_free_post"))
				intent = orderFreePostIntent(data);
			else if (action.equals("post_order"))
				intent = postOrderIntent(data);
			else if (action.equals("modify_price"))
				intent = modifyPriceIntent(data);
			else if (action.equals("user_withdraw"))
				intent = userWithdrawIntent(data);
			else if (action.equals("update_android"))
				intent = updateAndroidIntent(data);
			else if (action.equals("set_password"))
				intent = setPasswordIntent(data);
			else if (action.equals("set_mobile"))
				intent = setMobileIntent(data);
			else if (action.equals("set_email"))
				intent = setEmailIntent(data);
			// Unknown actions or incomplete data open the index screen
			if (intent == null
					|| intent.getComponent() == null && intent.getAction() == null) {
				intent = indexIntent();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			intent = indexIntent();
		}
		return intent;
	}

	/**
	 * Tapping this notification sends the intent as a broadcast instead of opening an activity, so
	 * DownloadReceiver starts the download.
	 */
	private void showPushNotification(Intent intent, XGPushTextMessage message) {
		if (null != context) {
			if (null == notificationManager)
				notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
			// setPackage keeps the broadcast inside this app, and the token lets DownloadReceiver
			// accept it.
			intent.setPackage(context.getPackageName());
			intent.putExtra("broadcast_token", broadcastToken);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
					0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// The builder is kept in a field so showDownloadNotification can restyle this same
			// notification. Because autoCancel is false, the notification stays after a tap.
			notificationBuilder = new NotificationCompat.Builder(context);
			notificationBuilder.setContentTitle(message.getTitle())
					.setContentText(message.getContent()).setAutoCancel(false)
					.setSmallIcon(R.drawable.ic_launcher).setTicker(message.getContent())
					.setContentIntent(pendingIntent);
			int id = 1412567601;
			notificationManager.notify(id, notificationBuilder.getNotification());
		}
	}

	/**
	 * Only changes the existing builder, so it needs notificationBuilder from an earlier
	 * showPushNotification or handleMessage call.
	 */
	void showDownloadNotification(int percent, String action) {
		if (null != context) {
			if (null == notificationManager)
				notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
			if (action.equals("download_action")) {
				// While downloading, the notification is ongoing, so it can't be swiped away.
				PendingIntent pendingIntent = PendingIntent.getActivity(
						context, 0, new Intent(),
						PendingIntent.FLAG_UPDATE_CURRENT);
				// support-v4 r7's builder has no setProgress: the percentage shows as the text.
				notificationBuilder.setContentTitle("我想").setContentText(percent + "%")
						.setOngoing(true).setAutoCancel(false)
						.setContentIntent(pendingIntent);
			} else if (action.equals("download_complete")) {
				// On completion, a tap sends a token-bearing download_complete broadcast, which
				// installs the file, and the notification then clears itself.
				Intent intent = new Intent("download_complete");
				intent.setPackage(context.getPackageName());
				intent.putExtra("broadcast_token", broadcastToken);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(
						context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				notificationBuilder.setContentTitle("我想").setContentText("点击安装")
						.setOngoing(false).setAutoCancel(true).setContentIntent(pendingIntent).setTicker("下载完成");
			}
			int id = 1412567601;
			notificationManager.notify(id, notificationBuilder.getNotification());
		}
	}

	/**
	 * Update intents, marked by download_action plus the update_android extra, go to
	 * showPushNotification. Any other intent is opened as an activity when tapped.
	 */
	public void handleMessage(Intent intent, XGPushTextMessage message) {
		if (intent.getAction() != null) {
			if (intent.getAction().equals("download_action")) {
				String isUpdated = intent.getStringExtra("update_android");
				if (isUpdated != null && isUpdated.equals("update_android")) {
					showPushNotification(intent, message);
					return;
				}
			}
		}
		Random random = new Random();
		if (null != context) {
			if (null == notificationManager)
				notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
			// The random id is both the request code and the notification id, so pushes about two
			// orders show separately and neither overwrites the other's extras.
			int id = random.nextInt();
			PendingIntent pendingIntent = PendingIntent.getActivity(context, id,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notificationBuilder = new NotificationCompat.Builder(context);
			notificationBuilder.setContentTitle(message.getTitle())
					.setContentText(message.getContent()).setAutoCancel(true)
					.setSmallIcon(R.drawable.ic_launcher).setTicker(message.getContent())
					.setContentIntent(pendingIntent);
			notificationManager.notify(id, notificationBuilder.getNotification());
		}
	}

	/**
	 * An empty apkName falls back to the APK_PATH setting as a full path; otherwise the name is
	 * looked up in AppSession.downloadDir. A missing file does nothing.
	 */
	void installApk(String apkName) {
		File file = null;
		if (TextUtils.isEmpty(apkName)) {
			file = new File((String) settings.get("APK_PATH"));
		} else {
			file = new File(AppSession.downloadDir + "/" + apkName);
		}
		if (file.exists()) {
			Intent intent = new Intent();
			// NEW_TASK is required to start an activity from a context that may not be an
			// Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("android.intent.action.VIEW");
			Uri uri = Uri.fromFile(file);
			intent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}
}
