package com.lanterel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cytadex.woxiang.R;
import com.cytadex.woxiang.receiver.MessageReceiver;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanterel.activity.account.AccountActivity;
import com.lanterel.activity.city.SwitchCity;
import com.lanterel.activity.coupon.UserCouponList;
import com.lanterel.activity.coupon.UserStaffActivity;
import com.lanterel.activity.index.GuideActivity;
import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.index.WelcomeActivity;
import com.lanterel.activity.index.wifi.WifiFragment;
import com.lanterel.activity.login.LoginActivity;
import com.lanterel.activity.model.Note;
import com.lanterel.activity.money.EarnMoneyFragment;
import com.lanterel.activity.money.business.MyEshop;
import com.lanterel.activity.more.FeedbackActivity;
import com.lanterel.activity.more.MoreActivity;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.note.UserNoteList;
import com.lanterel.activity.order.MyOrderActivity;
import com.lanterel.activity.order.O2OOrderDetailActivity;
import com.lanterel.activity.packet.UserDivideList;
import com.lanterel.activity.profile.ProfileActivity;
import com.lanterel.activity.shopping.ShoppingFragment;
import com.lanterel.activity.shopping.web.WebActivity;
import com.lanterel.common.AppSession;
import com.dtr.zxing.activity.CaptureActivity;
import com.tencent.android.tpush.XGPushTextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The home's jobs (issue 3): guide, tabs, location and city, drawer and its login gate, notices,
 * push messages, network changes and the More screen, each run from the app's start against the
 * API server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends JobTestBase {
	/** Seed users of this area only: one with notices, one without. */
	static final String NOTE_PHONE = "13800000031";
	/**
	 * Both seed users log in with the inherited PASSWORD.
	 */
	static final String EMPTY_PHONE = "13800000032";

	/**
	 * A fresh start: after three seconds the splash opens the guide. The start button shows only
	 * on the last of its three pages, and the stored "guide" value of 1 sends the next splash
	 * straight to the home.
	 */
	@Test
	public void guideIsShownOnceThenTheSplashGoesHome() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The splash's delay; idling any less would leave the guide unopened.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		GuideActivity guide = next(welcome, GuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		View start = guide.findViewById(R.id.textView);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, start.getVisibility());
		pager.setCurrentItem(2);
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		assertEquals(IndexActivity.class.getName(), opened(guide).getComponent().getClassName());
		assertTrue(guide.isFinishing());
		assertEquals(1, prefs().getInt("guide", -1));

		WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(IndexActivity.class.getName(), opened(again).getComponent().getClassName());
	}

	/** Back on the splash before its three seconds: no screen opens after it. */
	@Test
	public void splashLeftEarlyOpensNothing() throws Exception {
		org.robolectric.android.controller.ActivityController<WelcomeActivity> splash =
				Robolectric.buildActivity(WelcomeActivity.class).setup();
		splash.get().onBackPressed();
		// The activity is destroyed before its delay ends, and the idle after it runs anything
		// that was still posted.
		splash.pause().stop().destroy();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// Null: no screen was started, not even the guide.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** The home starts on the shop street tab, on a first start and on a later one. */
	@Test
	public void homeStartsOnShopStreet() throws Exception {
		// Run twice; the second pass is a later start, with whatever the first one stored.
		for (int start = 0; start < 2; start++) {
			IndexActivity home = startHome();
			assertTrue(shown(home, "shoppingFragment") instanceof ShoppingFragment);
			// The title uses the stored city, read here with the same 深圳 default.
			assertEquals(String.format(home.getString(R.string.index_title), prefs().getString("city", "深圳")),
					((TextView) home.findViewById(R.id.title_name)).getText().toString());
		}
	}

	@Test
	public void homeTabsShowTheirFragmentAndTitle() throws Exception {
		IndexActivity home = startHome();
		// the start's location chain ends on the shop street tab (see locationFix... below)
		assertTrue(waitFor(() -> prefs().getString("shopping_index_data", "").length() > 0));
		TextView title = (TextView) home.findViewById(R.id.title_name);
		tap(home.findViewById(R.id.bottombar_money));
		assertEquals(home.getString(R.string.want_earn), title.getText().toString());
		assertTrue(shown(home, "moneyFragment") instanceof EarnMoneyFragment);

		tap(home.findViewById(R.id.bottombar_shopstreet));
		assertTrue(shown(home, "shoppingFragment") instanceof ShoppingFragment);
		// The previous tab's fragment is hidden, not dropped: the field still holds it.
		assertFalse(((Fragment) field(home, "moneyFragment")).isVisible());
		assertEquals(String.format(home.getString(R.string.index_title), prefs().getString("city", "深圳")),
				title.getText().toString());

		tap(home.findViewById(R.id.bottombar_note));
		Fragment net = shown(home, "wifiFragment");
		assertTrue(net instanceof WifiFragment);
		assertEquals(home.getString(R.string.net), title.getText().toString());
		// The net tab has no title search.
		assertEquals(View.GONE, home.findViewById(R.id.title_search).getVisibility());

		// the current tab tapped again: nothing changes
		tap(home.findViewById(R.id.bottombar_note));
		// Same instance and still shown: a second tap neither recreates the fragment nor hides it.
		assertTrue(net == field(home, "wifiFragment") && net.isVisible());
		assertFalse(((Fragment) field(home, "shoppingFragment")).isVisible());
		assertEquals(home.getString(R.string.net), title.getText().toString());
	}

	@Test
	public void locationFixGivesTheCityIdAndIndexData() throws Exception {
		// the location stand-in's default fix is in the seed's Shenzhen, the app's default city
		IndexActivity home = startHome();
		assertTrue("cid stored", waitFor(() -> prefs().getString("shopping_index_data", "").contains("深圳")));
		// In the seed data Shenzhen's id is 1, Guangzhou's 2 and Beijing's 3, as the tests below
		// check.
		assertEquals("1", prefs().getString("cid", ""));
		assertEquals("深圳", prefs().getString("city", ""));
		assertTrue(prefs().getString("address", "").contains("深圳"));
		// No switch dialog, because the located city equals the stored one.
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	@Test
	public void locatedCityThatDiffersOffersTheSwitch() throws Exception {
		locatedInBeijing();
		IndexActivity home = startHome();
		// A located city unlike the stored one offers a switch instead of changing at once.
		assertTrue("switch offered", waitFor(() -> ShadowDialog.getLatestDialog() != null));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(String.format(home.getString(R.string.switch_city_tips), "北京"),
				((TextView) dialog.findViewById(R.id.alert_message)).getText().toString());
		// Accepting stores Beijing's id, 3, and reloads the shop street under its name.
		dialog.findViewById(R.id.alert_btn_ok).performClick();
		assertTrue(waitFor(() -> "北京".equals(prefs().getString("city", ""))));
		assertEquals("3", prefs().getString("cid", ""));
		assertEquals(String.format(home.getString(R.string.index_title), "北京"),
				((TextView) home.findViewById(R.id.title_name)).getText().toString());
		assertTrue(shown(home, "shoppingFragment") instanceof ShoppingFragment);
	}

	@Test
	public void switchCityFromTheTitle() throws Exception {
		IndexActivity home = startHome();
		tap(home.findViewById(R.id.bottombar_shopstreet));
		tap(home.findViewById(R.id.title_name_layout));
		SwitchCity screen = next(home, SwitchCity.class);
		final ListView list = (ListView) screen.findViewById(R.id.city_listView);
		// The hot-city group heads the list, followed by the letter groups in alphabetical order.
		assertTrue("cities listed", waitFor(() -> headers(list).contains("热门城市")));
		List<String> headers = headers(list);
		assertEquals("热门城市", headers.get(0));
		assertTrue(headers.containsAll(java.util.Arrays.asList("B", "G", "S")));
		assertTrue(headers.indexOf("B") < headers.indexOf("G") && headers.indexOf("G") < headers.indexOf("S"));
		// the next location fix, once the list is there, gives the located city
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue("located city shown", waitFor(() -> "深圳".equals(
				((TextView) screen.findViewById(R.id.current_city)).getText().toString())));

		// the search box filters by the start of the name; the letter bar hides meanwhile
		int all = list.getAdapter().getCount();
		EditText search = (EditText) screen.findViewById(R.id.search_city);
		search.setText("广");
		assertTrue(waitFor(() -> list.getAdapter().getCount() < all));
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			assertTrue(cityAt(list, i).startsWith("广"));
		}
		View letters = screen.findViewById(R.id.city_letterListView);
		assertEquals(View.GONE, letters.getVisibility());
		search.setText("");
		assertTrue(waitFor(() -> list.getAdapter().getCount() == all));
		assertEquals(View.VISIBLE, letters.getVisibility());

		// a touch on the letter bar jumps to the letter, whose hint shows for a moment
		float y = (19 + 0.5f) * letters.getHeight() / 27f; // "S"
		long now = SystemClock.uptimeMillis();
		letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		TextView hint = (TextView) screen.findViewById(R.id.select_initial);
		assertEquals("S", hint.getText().toString());
		assertEquals(View.VISIBLE, hint.getVisibility());
		// The hint is gone within 600 ms of the touch.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		assertEquals(View.GONE, hint.getVisibility());

		int guangzhou = -1;
		// The scan runs backwards without a break, so the row kept is the lowest-numbered 广州.
		for (int i = all - 1; i >= 0; i--) {
			if (cityAt(list, i).equals("广州")) {
				guangzhou = i;
			}
		}
		clickRow(list, guangzhou);
		assertTrue("city chosen", waitFor(screen::isFinishing));
		assertEquals("2", prefs().getString("cid", ""));
		assertEquals("广东", prefs().getString("province", ""));
		assertTrue(prefs().getString("shopping_index_data", "").contains("广州"));
		// The chosen city reaches the home only through its activity result, delivered here by
		// hand.
		returnResult(home, screen);
		assertEquals(String.format(home.getString(R.string.index_title), "广州"),
				((TextView) home.findViewById(R.id.title_name)).getText().toString());
		assertTrue(shown(home, "shoppingFragment") instanceof ShoppingFragment);
	}

	@Test
	public void drawerHeaderAndItems() throws Exception {
		IndexActivity home = startHome();
		ListView menu = (ListView) home.findViewById(R.id.listTab);
		// Eight rows, in the order of the screens array below.
		assertEquals(8, menu.getAdapter().getCount());
		View header = (View) home.findViewById(R.id.profile_head_pic).getParent();
		// logged out: the header opens the login screen, then the profile; the header shows the user
		tap(header);
		login(home);
		assertEquals(ProfileActivity.class.getName(), opened(home).getComponent().getClassName());
		assertTrue("nick in the header", waitFor(() -> "测试用户".equals(
				((TextView) home.findViewById(R.id.profile_nick)).getText().toString())));

		// an item that needs login opens the login screen, then its own screen
		loggedOut();
		// Row 1 leads to the orders screen, which needs login, so the login screen comes first.
		clickRow(menu, 1);
		login(home);
		assertEquals(MyOrderActivity.class.getName(), opened(home).getComponent().getClassName());

		// logged in: the header opens the profile, each item its screen
		tap(header);
		assertEquals(ProfileActivity.class.getName(), opened(home).getComponent().getClassName());
		// Row i opens screens[i]; row 7 is the More screen that the tests below use.
		Class<?>[] screens = { AccountActivity.class, MyOrderActivity.class, MyEshop.class,
				UserStaffActivity.class, UserCouponList.class, UserDivideList.class, CaptureActivity.class,
				MoreActivity.class };
		for (int i = 0; i < screens.length; i++) {
			clickRow(menu, i);
			assertEquals("item " + i, screens[i].getName(), opened(home).getComponent().getClassName());
		}
	}

	@Test
	public void drawerGateLogsInWithTheSavedAccount() throws Exception {
		// A saved account lets the drawer gate log in without showing the login screen.
		prefs().edit().putString("user_name", NOTE_PHONE).putString("password", PASSWORD).commit();
		IndexActivity home = startHome();
		// the start logs in quietly with the saved account and shows the user in the header
		assertTrue(waitFor(() -> "通知用户".equals(
				((TextView) home.findViewById(R.id.profile_nick)).getText().toString())));
		ListView menu = (ListView) home.findViewById(R.id.listTab);

		loggedOut();
		// Row 4 opens at once, because the saved account logs in again quietly.
		clickRow(menu, 4);
		assertEquals(UserCouponList.class.getName(), opened(home).getComponent().getClassName());
		assertTrue(AppSession.LoginManager.isLoggedIn());

		// a saved password the server refuses: the login screen opens for the item
		loggedOut();
		// Against a password the server refuses, row 5 falls back to the login screen and the user
		// stays logged out.
		prefs().edit().putString("password", "000000").commit();
		clickRow(menu, 5);
		Intent login = opened(home);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertFalse(AppSession.LoginManager.isLoggedIn());
	}

	@Test
	public void noticesFromTheServerStoredAndListed() throws Exception {
		IndexActivity home = startHome();
		tap(home.findViewById(R.id.title_notice));
		login(home, NOTE_PHONE);
		UserNoteList notes = next(home, UserNoteList.class);
		PullToRefreshListView pull = (PullToRefreshListView) notes.findViewById(R.id.note_list);
		final ListView list = pull.getRefreshableView();
		final android.widget.ArrayAdapter adapter = (android.widget.ArrayAdapter) field(notes, "adapter");
		// Pages are ten notices long, newest first.
		assertTrue("notices listed", waitFor(() -> adapter.getCount() == 10));
		assertEquals("请设置登录密码", ((Note) adapter.getItem(0)).msg);
		assertEquals("提现已受理 3", ((Note) adapter.getItem(9)).msg);
		// the end of the list pages from the database: nothing more yet
		lastItemVisible(pull);
		assertEquals(10, adapter.getCount());

		// a newer notice on the server (an order placed) comes with a pull to refresh
		final Object[] reply = new Object[1];
		// The order is placed directly through the API so that the server creates a newer notice.
		// The reply is kept as raw text.
		HttpUtil.callApi(notes, false, new ResponseCallback() {
			public Object parse(String s) {
				return s;
			}

			public void onSuccess(Object o) {
				reply[0] = o;
			}

			public void onError(Throwable t) {
				reply[0] = t;
			}
		}, "submit_orders", "103", "1", null);
		// The && keeps the contains check from running on a null reply when the wait times out.
		assertTrue(waitFor(() -> reply[0] != null) && reply[0].toString().contains("\"status\":true"));
		refresh(pull);
		assertTrue("newer notice", waitFor(() -> ((Note) adapter.getItem(0)).msg.startsWith("订单已提交")));
		// Worked number: with 11 notices stored, the refresh shows the newest 10, and the next
		// page adds the 11th, "提现已受理 3".
		assertEquals(10, adapter.getCount());
		lastItemVisible(pull);
		assertEquals(11, adapter.getCount());
		assertEquals("提现已受理 3", ((Note) adapter.getItem(10)).msg);
		assertEquals("请设置登录密码", ((Note) adapter.getItem(1)).msg);

		// a tap marks the notice read and opens the screen it names
		Note order = (Note) adapter.getItem(0);
		assertEquals(0, order.isRead);
		// Row positions include the pull list's header views, so the first notice sits at
		// getHeaderViewsCount().
		clickRow(list, list.getHeaderViewsCount());
		Intent detail = opened(notes);
		assertEquals(O2OOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, order.isRead);
		// The read flag is written to the local store as well; listNotes(1, 10) is its first page,
		// and its first row is the same newest notice.
		assertEquals(1, ((Note) new com.lanterel.activity.db.NoteStore(notes).listNotes(1, 10).get(0)).isRead);
	}

	@Test
	public void noticesEmptyListShowsItsText() throws Exception {
		IndexActivity home = startHome();
		tap(home.findViewById(R.id.title_notice));
		login(home, EMPTY_PHONE);
		UserNoteList notes = next(home, UserNoteList.class);
		final View empty = notes.findViewById(R.id.not_notice_textView);
		// With no notices, the list is hidden and the empty text takes its place.
		assertTrue("empty text", waitFor(() -> empty.getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, notes.findViewById(R.id.note_list).getVisibility());
		assertTrue(shows(notes, notes.getString(R.string.not_notice)));
	}

	@Test
	public void pushMessageNotifiesAndUpdateDownloads() throws Exception {
		startHome();
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		new MessageReceiver().onTextMessage(app, new XGPushTextMessage("订单通知", "您有新的订单",
				"{\"action\":\"order_create\",\"data\":{\"order_id\":\"77\",\"order_is_oso\":1}}"));
		ShadowLooper.idleMainLooper();
		List<Notification> all = shadowOf(manager).getAllNotifications();
		Notification order = all.get(all.size() - 1);
		assertEquals("您有新的订单", shadowOf(order).getContentText().toString());
		Intent open = shadowOf(order.contentIntent).getSavedIntent();
		assertEquals(O2OOrderDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("77", open.getStringExtra("order"));

		// an update whose data has no icon is offered all the same
		new MessageReceiver().onTextMessage(app, new XGPushTextMessage("新版本", "发现新版本",
				"{\"action\":\"update_android\",\"data\":{\"url\":\"http://api.service.example/app/woxiang-1.1.apk\"}}"));
		// Without an icon the update is still posted under this id, and the later update reuses
		// the same id, replacing it.
		assertNotNull(shadowOf(manager).getNotification(1412567601));
		new MessageReceiver().onTextMessage(app, new XGPushTextMessage("新版本", "发现新版本", "{\"action\":\"update_android\","
				+ "\"data\":{\"icon\":{\"64\":\"http://api.service.example/img/icon64.png\"},"
				+ "\"url\":\"http://api.service.example/app/woxiang-1.1.apk\"}}"));
		ShadowLooper.idleMainLooper();
		Notification update = shadowOf(manager).getNotification(1412567601);
		assertTrue(shadowOf(update.contentIntent).isBroadcastIntent());
		// Earlier starts are drained so that opened() below finds the install intent rather than a
		// leftover.
		drainStarted();
		// The broadcast starts the download; when it ends, the same notification's text turns to
		// 点击安装.
		update.contentIntent.send();
		final File apk = new File(AppSession.downloadDir, "woxiang-1.1.apk");
		assertTrue("downloaded", waitFor(() -> "点击安装".equals(String.valueOf(
				shadowOf(shadowOf(manager).getNotification(1412567601)).getContentText()))));
		// The whole file arrived: 65536 bytes, the same size the check-update test expects.
		assertEquals(65536, apk.length());
		shadowOf(manager).getNotification(1412567601).contentIntent.send();
		// The install is started outside any activity.
		Intent install = opened(null);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
	}

	@Test
	public void networkLossAndReturn() throws Exception {
		IndexActivity home = startHome();
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile and Wi-Fi both go down; the broadcast then announces the change as the system
		// would.
		network(cm, NetworkInfo.State.DISCONNECTED);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		assertFalse(HttpUtil.online);
		assertEquals(app.getString(R.string.net_unuseable), ShadowToast.getTextOfLatestToast());

		tap(home.findViewById(R.id.bottombar_shopstreet));
		tap(home.findViewById(R.id.title_name_layout));
		SwitchCity screen = next(home, SwitchCity.class);
		// Offline, the city screen only shows a toast and leaves its list empty.
		assertEquals(app.getString(R.string.net_disconnect), ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) screen.findViewById(R.id.city_listView)).getAdapter().getCount());

		network(cm, NetworkInfo.State.CONNECTED);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		assertTrue(HttpUtil.online);
	}

	@Test
	public void moreScreen() throws Exception {
		IndexActivity home = startHome();
		// A 3072-byte file keeps the cache from being empty, so its size cannot read 0B.
		FileOutputStream out = new FileOutputStream(new File(AppSession.cacheDir, "picture.png"));
		out.write(new byte[3072]);
		out.close();
		clickRow((ListView) home.findViewById(R.id.listTab), 7);
		MoreActivity more = next(home, MoreActivity.class);
		TextView size = (TextView) more.findViewById(R.id.more_cache_size);
		// the home's pictures are cached there too
		assertEquals(com.lanterel.activity.util.AppUtils.getPathSize(AppSession.cacheDir), size.getText().toString());
		assertFalse("0B".equals(size.getText().toString()));
		assertEquals(more.getString(R.string.version, "1.0"),
				((TextView) more.findViewById(R.id.more_current_version)).getText().toString());

		tap(more.findViewById(R.id.more_agreement_woxiang));
		Intent web = opened(more);
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		// Each agreement opens a bundled asset page in the web screen.
		assertEquals("file:///android_asset/b.html", web.getStringExtra("url"));
		tap(more.findViewById(R.id.more_agreement_goods_manager));
		assertEquals("file:///android_asset/a.html", opened(more).getStringExtra("url"));

		tap(more.findViewById(R.id.more_clear_cache));
		assertTrue("cache cleared", waitFor(() -> "0B".equals(size.getText().toString())));
		// Clearing empties the cache directory but keeps it, so list() returns an empty array, not
		// null.
		assertEquals(0, new File(AppSession.cacheDir).list().length);

		tap(more.findViewById(R.id.more_contact));
		PopupWindow popup = (PopupWindow) field(more, "contactPopup");
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.second_textview).performClick();
		Intent dial = opened(more);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The regex keeps only digits, "^" and "-", so spaces and brackets in the shown number are
		// dropped while dashes stay.
		assertEquals("tel:" + more.getString(R.string.work_phone).replaceAll("[^\\d^-]", ""),
				dial.getData().toString());
		// Choosing the number closes the popup.
		assertFalse(popup.isShowing());

		tap(more.findViewById(R.id.more_feedback));
		FeedbackActivity feedback = next(more, FeedbackActivity.class);
		feedback.findViewById(R.id.feedback_submit).performClick();
		// Empty content is refused with a toast, and the screen stays open.
		assertEquals(more.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.feedback_content)).setText("希望增加夜间模式");
		feedback.findViewById(R.id.feedback_submit).performClick();
		assertTrue("feedback sent", waitFor(feedback::isFinishing));
		assertEquals(more.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreCheckUpdateOffersTheNewerVersion() throws Exception {
		IndexActivity home = startHome();
		clickRow((ListView) home.findViewById(R.id.listTab), 7);
		MoreActivity more = next(home, MoreActivity.class);
		tap(more.findViewById(R.id.more_check_update));
		// An offer appears because the server's version 1.1 is newer than the app's 1.0.
		assertTrue("newer version offered", waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(offer).getTitle().toString().contains("1.1"));
		// Accepting downloads the 65536-byte apk and starts its install.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = opened(more);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(65536, new File(install.getData().getPath()).length());
	}

	// ------------------------------------------------------------------ helpers

	/** A user's tap: the app ignores a second click within half a second. */
	static void tap(View view) throws Exception {
		// 600 ms is longer than ClickUtils' 500 ms window, so no tap is dropped as a double tap.
		Thread.sleep(600);
		// performClick returns false when the view has no click listener, which fails the test
		// here.
		assertTrue(view.performClick());
		ShadowLooper.idleMainLooper();
	}

	/** The intent of the next screen opened (by any context), waiting for it. */
	static Intent opened(Activity from) throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		final Intent[] started = new Intent[1];
		// Only the first started intent is taken; any others stay queued for the next call.
		waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertNotNull("a screen was opened", started[0]);
		return started[0];
	}

	/**
	 * Empties the queue of started screens, so the next opened() sees only what follows.
	 */
	static void drainStarted() {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	/** Logs `phone` in on the login screen that `from` opened, and returns the result to `from`. */
	static void login(Activity from, String phone) throws Exception {
		LoginActivity login = next(from, LoginActivity.class);
		((EditText) login.findViewById(R.id.editText_phone_number)).setText(phone);
		((EditText) login.findViewById(R.id.editText_password)).setText(PASSWORD);
		login.findViewById(R.id.button_login).performClick();
		assertTrue("logged in", waitFor(login::isFinishing));
		// The login screen's result is handed to `from` by hand, since its finishing does not
		// deliver it.
		shadowOf(from).receiveResult(login.getIntent(), shadowOf(login).getResultCode(),
				shadowOf(login).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	/** The home's fragment in the named field, once it is the one shown. */
	static Fragment shown(IndexActivity home, String name) throws Exception {
		final Fragment[] f = new Fragment[1];
		// Right after a tap the field may still be null or hidden, so it is polled.
		waitFor(() -> (f[0] = (Fragment) field(home, name)) != null && f[0].isVisible());
		assertTrue(name + " shown", f[0] != null && f[0].isVisible());
		return f[0];
	}

	static Object field(Object owner, String name) throws Exception {
		// Walks up the class chain, because getDeclaredField sees only the class's own fields,
		// private ones included.
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** The group headers the city list shows, top to bottom. */
	static List<String> headers(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh, without a recycled view, so the header's visibility is that
			// row's own.
			TextView header = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.city_initial);
			// Only rows that start a group show their header, so the visible headers are the group
			// names.
			if (header.getVisibility() == View.VISIBLE) {
				out.add(header.getText().toString());
			}
		}
		return out;
	}

	static String cityAt(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.city_name))
				.getText().toString();
	}

	/** A pull to refresh on the list, as the library reports it. */
	static void refresh(PullToRefreshListView pull) throws Exception {
		((PullToRefreshBase.OnRefreshListener) field(pull, "mOnRefreshListener")).onRefresh(pull);
		// Runs on the main thread whatever the listener posted.
		ShadowLooper.idleMainLooper();
	}

	/** The list scrolled to its last row, as the library reports it. */
	static void lastItemVisible(PullToRefreshListView pull) throws Exception {
		((PullToRefreshBase.OnLastItemVisibleListener) field(pull, "mOnLastItemVisibleListener"))
				.onLastItemVisible();
		// Runs on the main thread whatever the listener posted.
		ShadowLooper.idleMainLooper();
	}

	static void network(ConnectivityManager cm, NetworkInfo.State state) {
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			// Only CONNECTED counts as connected; any other state is stored with a DISCONNECTED
			// detail.
			NetworkInfo.DetailedState detailed = state == NetworkInfo.State.CONNECTED
					? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(detailed, type, 0,
					state == NetworkInfo.State.CONNECTED, state));
		}
	}
}
