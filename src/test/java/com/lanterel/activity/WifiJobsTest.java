package com.lanterel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytadex.woxiang.R;
import com.cytadex.woxiang.view.ConfirmAlertDialog;
import com.cytadex.woxiang.view.WifiPasswordDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.index.wifi.BoundWifiList;
import com.lanterel.activity.index.wifi.EShopBindWifi;
import com.lanterel.activity.index.wifi.WifiConnector;
import com.lanterel.activity.index.wifi.WifiFragment;
import com.lanterel.activity.money.business.EshopIndexActivity;
import com.lanterel.activity.money.business.MyEshop;
import com.lanterel.activity.profile.ProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * The Wi-Fi jobs from the app's start: the net tab's scan list with the shops behind the networks,
 * joining a network, and a seller sharing a network and binding it to a shop. The Wi-Fi hardware
 * is Robolectric's WifiManager, given scan results and connection state as a device would.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiJobsTest extends JobTestBase {
	/** The seed's shop network (stubs/server/seed.json "wifis"), bound to the seed user's shop. */
	static final String SHOP_SSID = "茶餐厅-Free";
	static final String SHOP_NAME = "福田茶餐厅";
	static final String SELLER_PASSWORD = "888888";
	static final String WPA = "[WPA2-PSK-CCMP][ESS]";
	static final String OPEN = "[ESS]";

	/**
	 * The connector and the tab are process-wide singletons: each test (and the tests after these)
	 * starts as a new process would, without the last test's WifiManager and fragment.
	 */
	@Before
	@After
	public void newProcess() throws Exception {
		// WifiConnector keeps its singleton in a private static field, so reflection clears it;
		// the null receiver is allowed because the field is static.
		Field instance = WifiConnector.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// Running this both before and after each test also keeps a stale fragment from leaking
		// into test classes that run later.
		WifiFragment.instance = null;
	}

	@Test
	public void netTabListsNetworksWithTheirShops() throws Exception {
		scanned(scan(SHOP_SSID, WPA, -50), scan("Net9-Locked", WPA, -60), scan("Net9-Open", OPEN, -80));
		IndexActivity index = startHome();
		ListView list = openNetTab(index);
		// The shop names arrive from the server after the scan list is shown, so this waits for
		// them.
		assertTrue("the shop of the network is shown", waitFor(() -> texts(row(list, SHOP_SSID)).contains(SHOP_NAME)));

		View shopRow = row(list, SHOP_SSID);
		assertEquals(View.VISIBLE, shopRow.findViewById(R.id.shop_coupon).getVisibility());
		assertEquals(View.VISIBLE, shopRow.findViewById(R.id.shop_packet).getVisibility());
		// The shop shared its password, so its network shows as free to join like an open one;
		// a locked network without a shared password shows the locked icons.
		assertEquals(openIcon(-50), icon(shopRow));
		assertEquals(lockedIcon(-60), icon(row(list, "Net9-Locked")));
		assertEquals(openIcon(-80), icon(row(list, "Net9-Open")));
		// A network with no shop behind it hides the shop strip.
		assertEquals(View.GONE, row(list, "Net9-Open").findViewById(R.id.shop_wifi_layout).getVisibility());

		// Tapping the shop strip opens the shop rather than joining the network.
		shopRow.findViewById(R.id.shop_wifi_layout).performClick();
		EshopIndexActivity shop = next(index, EshopIndexActivity.class);
		assertTrue(shows(shop, SHOP_NAME));
	}

	@Test
	public void netTabJoinsOpenAndLockedNetworks() throws Exception {
		scanned(scan("Net9-Locked", WPA, -60), scan("Net9-Open", OPEN, -70));
		IndexActivity index = startHome();
		ListView list = openNetTab(index);
		TextView state = (TextView) index.findViewById(R.id.wifi_connection);
		assertEquals("未连接WIFI", state.getText().toString());

		// A locked network asks for its password and joins with it.
		clickRow(list, position(list, "Net9-Locked"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof WifiPasswordDialog);
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("Net9-Locked"));
		((EditText) dialog.findViewById(R.id.pwd)).setText("secret99");
		dialog.findViewById(R.id.button1).performClick();
		WifiConfiguration locked = enabledNetwork();
		// WifiConfiguration stores the SSID and key inside double quotes.
		assertEquals("\"Net9-Locked\"", locked.SSID);
		assertEquals("\"secret99\"", locked.preSharedKey);
		assertEquals("正在连接：Net9-Locked", state.getText().toString());

		// The device joins it; the connection receiver reports it to the tab.
		deviceConnectedTo("Net9-Locked");
		assertEquals("已连接：Net9-Locked", state.getText().toString());

		// An open network joins at once, with no password asked.
		clickRow(list, position(list, "Net9-Open"));
		// The latest dialog being unchanged proves that no password dialog opened for the open
		// network.
		assertEquals(dialog, ShadowDialog.getLatestDialog());
		WifiConfiguration open = enabledNetwork();
		assertEquals("\"Net9-Open\"", open.SSID);
		// An open network is joined with no key management.
		assertTrue(open.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
		deviceConnectedTo("Net9-Open");
		assertEquals("已连接：Net9-Open", state.getText().toString());
	}

	@Test
	public void sharedAndSavedNetworksJoinWithoutAsking() throws Exception {
		WifiConfiguration saved = new WifiConfiguration();
		saved.SSID = "\"Net9-Saved\"";
		saved.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		saved.preSharedKey = "\"saved-pass\"";
		// The id comes from the system and is used later to check which network was enabled.
		int savedId = wifi().addNetwork(saved);
		scanned(scan(SHOP_SSID, WPA, -50), scan("Net9-Saved", WPA, -60));
		IndexActivity index = startHome();
		ListView list = openNetTab(index);
		assertTrue(waitFor(() -> texts(row(list, SHOP_SSID)).contains(SHOP_NAME)));
		Dialog before = ShadowDialog.getLatestDialog();

		// The shop shared its password on the server: it is used as it is.
		clickRow(list, position(list, SHOP_SSID));
		// The password is the one the shop shares on the server, quoted as WifiConfiguration
		// expects for a passphrase.
		assertEquals("\"12345678\"", enabledNetwork().preSharedKey);
		// A network the device has saved is joined with what it saved.
		clickRow(list, position(list, "Net9-Saved"));
		// The saved entry's own id is enabled, not a new configuration.
		assertEquals(savedId, shadowOf(wifi()).getLastEnabledNetwork().first.intValue());
		assertEquals("no password asked", before, ShadowDialog.getLatestDialog());
	}

	/** The shop's network saved with an old password joins with the password the shop shares now. */
	@Test
	public void sharedPasswordReplacesTheSavedOne() throws Exception {
		WifiConfiguration saved = new WifiConfiguration();
		saved.SSID = "\"" + SHOP_SSID + "\"";
		saved.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		saved.preSharedKey = "\"old-pass\"";
		int savedId = wifi().addNetwork(saved);
		scanned(scan(SHOP_SSID, WPA, -50));
		IndexActivity index = startHome();
		ListView list = openNetTab(index);
		assertTrue(waitFor(() -> texts(row(list, SHOP_SSID)).contains(SHOP_NAME)));
		clickRow(list, position(list, SHOP_SSID));
		// The old entry is updated in place: same id, new key.
		assertEquals(savedId, enabledNetwork().networkId);
		assertEquals("\"12345678\"", enabledNetwork().preSharedKey);
	}

	@Test
	public void sellerSharesTheConnectedNetworkAndBindsItToAShop() throws Exception {
		scanned(scan("Net9-Home", WPA, -55), scan("Net9-Other", WPA, -70));
		// The connection is set before the app starts and no broadcast is sent, so the app has to
		// read the state itself.
		deviceState("Net9-Home");
		IndexActivity index = startHome();
		BoundWifiList bound = openBoundWifiList(index);
		sellerLogin(bound, SELLER_PASSWORD);
		bound.findViewById(R.id.title_bind_wifi).performClick();
		EShopBindWifi bind = next(bound, EShopBindWifi.class);
		ListView list = ((PullToRefreshListView) bind.findViewById(R.id.wifi_list)).getRefreshableView();
		assertTrue(waitFor(() -> texts(list).contains("Net9-Home") && texts(list).contains("Net9-Other")));

		// Only the connected network can be shared.
		clickRow(list, rowWith(list, "Net9-Other"));
		// A network the device is not on is refused with a toast, and no password dialog opens.
		assertEquals("只能绑定当前连接WIFI", ShadowToast.getTextOfLatestToast());

		clickRow(list, rowWith(list, "Net9-Home"));
		ConfirmAlertDialog password = (ConfirmAlertDialog) ShadowDialog.getLatestDialog();
		((EditText) password.findViewById(R.id.pay_password_editText)).setText("home-pass");
		password.findViewById(R.id.alert_btn_ok).performClick();
		assertTrue("the seller's shops are offered", waitFor(() -> popupShops() != null));
		ListView shops = popupShops();
		// The seed seller has exactly one shop.
		assertEquals(Arrays.asList(SHOP_NAME), texts(shops));
		clickRow(shops, 0);
		ConfirmAlertDialog confirm = (ConfirmAlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(texts(confirm.getWindow().getDecorView()).contains("是否绑定店铺" + SHOP_NAME + "?"));
		confirm.findViewById(R.id.alert_btn_ok).performClick();
		assertTrue(waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast())));
		// After binding, the rescanned list marks the network with the bound suffix.
		assertTrue("the list is scanned again and shows the binding",
				waitFor(() -> texts(list).contains("Net9-Home（已绑定）")));
	}

	@Test
	public void boundWifiListAsksTheSellerPasswordFirst() throws Exception {
		IndexActivity index = startHome();
		BoundWifiList bound = openBoundWifiList(index);
		View loginForm = bound.findViewById(R.id.seller_login_layout);
		assertTrue(waitFor(() -> loginForm.getVisibility() == View.VISIBLE));
		// Bound networks stay hidden until the seller password is accepted.
		assertEquals(View.GONE, bound.findViewById(R.id.bound_wifi_list).getVisibility());

		((EditText) bound.findViewById(R.id.seller_password)).setText("000000");
		bound.findViewById(R.id.seller_login).performClick();
		assertTrue("a wrong password is refused", waitFor(() -> dialogShows("商家密码错误")));
		// Dismissing the error leaves the login form up for another try.
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_ok).performClick();
		assertEquals(View.VISIBLE, loginForm.getVisibility());

		sellerLogin(bound, SELLER_PASSWORD);
		ListView list = (ListView) bound.findViewById(R.id.bound_wifi_list);
		assertTrue(waitFor(() -> texts(list).contains(SHOP_SSID)));
	}

	// ------------------------------------------------------------------ the device

	static WifiManager wifi() {
		return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
	}

	static ScanResult scan(String ssid, String capabilities, int level) {
		ScanResult result = new ScanResult();
		result.SSID = ssid;
		// Only the low 8 bits of the SSID's hash go into the BSSID, and toHexString does not pad.
		// A low byte of 10 gives "02:00:00:00:a:01", and two SSIDs whose hashes share a low byte
		// get the same BSSID.
		result.BSSID = "02:00:00:00:" + Integer.toHexString(ssid.hashCode() & 0xff) + ":01";
		result.capabilities = capabilities;
		result.level = level;
		// 2412 MHz is 2.4 GHz channel 1, the same for every scanned network.
		result.frequency = 2412;
		return result;
	}

	static void scanned(ScanResult... results) {
		shadowOf(wifi()).setScanResults(Arrays.asList(results));
	}

	/** The device is on the network ssid, as the system reports it. */
	static void deviceState(String ssid) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setMacAddress("02:00:00:00:00:00");
		shadowOf(wifi()).setConnectionInfo(info);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED));
	}

	/** The device has joined ssid and the system broadcasts the connectivity change. */
	static void deviceConnectedTo(String ssid) throws Exception {
		deviceState(ssid);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The condition is never true, so this always waits out the whole timeout, giving the
		// connectivity receiver time to update the tab before the caller asserts.
		waitFor(() -> false, 1);
	}

	/** The network the app last asked the system to join. */
	static WifiConfiguration enabledNetwork() {
		int id = shadowOf(wifi()).getLastEnabledNetwork().first;
		for (WifiConfiguration conf : wifi().getConfiguredNetworks()) {
			if (conf.networkId == id) {
				return conf;
			}
		}
		// This is reached when no configured network carries the last enabled id.
		throw new AssertionError("no network enabled");
	}

	// ------------------------------------------------------------------ the screens

	static ListView openNetTab(IndexActivity index) throws Exception {
		index.findViewById(R.id.bottombar_note).performClick();
		// The tab's views are built after the click, so this waits up to 5 for the list to exist.
		waitFor(() -> index.findViewById(R.id.wifi_list) != null, 5);
		return ((PullToRefreshListView) index.findViewById(R.id.wifi_list)).getRefreshableView();
	}

	static int position(ListView list, String ssid) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Only ScanResult items are compared, by exact SSID; any other item in the adapter is
			// passed over.
			if (item instanceof ScanResult && ssid.equals(((ScanResult) item).SSID)) {
				return i;
			}
		}
		throw new AssertionError(ssid + " is not listed");
	}

	static View row(ListView list, String ssid) {
		// A null convertView makes the adapter build a fresh row from its current data, so
		// repeated calls see updates.
		return list.getAdapter().getView(position(list, ssid), null, list);
	}

	static int icon(View row) {
		ImageView level = (ImageView) row.findViewById(R.id.level);
		// Icons are compared by the resource id the drawable was created from, not by pixels.
		return shadowOf(level.getDrawable()).getCreatedFromResId();
	}

	static int openIcon(int level) {
		int[] icons = { R.drawable.small_wifi_signal_0, R.drawable.small_wifi_signal_1,
				R.drawable.small_wifi_signal_2, R.drawable.small_wifi_signal_3, R.drawable.small_wifi_signal_4 };
		// With five levels, calculateSignalLevel returns an index from 0 to 4, one per icon, so
		// this always stays inside the array.
		return icons[WifiManager.calculateSignalLevel(level, 5)];
	}

	static int lockedIcon(int level) {
		int[] icons = { R.drawable.bg_wifi_singal_p_00, R.drawable.bg_wifi_singal_p_01,
				R.drawable.bg_wifi_singal_p_02, R.drawable.bg_wifi_singal_p_03, R.drawable.bg_wifi_singal_p_04 };
		return icons[WifiManager.calculateSignalLevel(level, 5)];
	}

	/** The row of a plain list whose text starts with text. */
	static int rowWith(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			for (String t : texts(row)) {
				// A prefix match still finds a row after the binding suffix is added, as in
				// "Net9-Home（已绑定）". The first row that matches wins.
				if (t.startsWith(text)) {
					return i;
				}
			}
		}
		throw new AssertionError(text + " is not listed");
	}

	/** True when the dialog on top shows text. */
	static boolean dialogShows(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The isShowing check keeps a dismissed dialog from counting.
		return dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text);
	}

	/** The shop list of the bind popup, once it is showing. */
	static ListView popupShops() {
		android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// This is null until a popup exists and is showing.
		return popup == null || !popup.isShowing() ? null : (ListView) popup.getContentView().findViewById(R.id.shop_list);
	}

	/** Logged in from the drawer's header, then My shop from the drawer, then its bound Wi-Fi. */
	static BoundWifiList openBoundWifiList(IndexActivity index) throws Exception {
		((View) index.findViewById(R.id.profile_head_pic).getParent()).performClick();
		// Opening the drawer header requires a login first.
		login(index);
		// The header's login goes on to the profile; this job goes on from the drawer.
		next(index, ProfileActivity.class).finish();
		// Row 2 of the drawer list is My shop.
		clickRow((ListView) index.findViewById(R.id.listTab), 2);
		MyEshop myEshop = next(index, MyEshop.class);
		myEshop.findViewById(R.id.title_bind).performClick();
		return next(myEshop, BoundWifiList.class);
	}

	static void sellerLogin(BoundWifiList bound, String password) throws Exception {
		View loginForm = bound.findViewById(R.id.seller_login_layout);
		assertTrue(waitFor(() -> loginForm.getVisibility() == View.VISIBLE));
		((EditText) bound.findViewById(R.id.seller_password)).setText(password);
		bound.findViewById(R.id.seller_login).performClick();
		assertTrue("the seller is logged in", waitFor(() -> loginForm.getVisibility() == View.GONE));
	}
}
