/*
 * Drives the wallet, withdrawal, address, coupon, staff card and red packet screens under
 * Robolectric. Each test starts from the home screen or from an intent built by
 * PushNotificationHandler, logs in as a seed user, and checks what the server's data puts on
 * screen. Results that arrive later are awaited with waitFor from the base class. The helpers at
 * the end fake finger input on the lists, find the app's own dialogs by the views inside them, and
 * read private popups by reflection. Expected counts and texts come from the server's seed data,
 * and steps that change server state, such as a withdrawal or a merge, are checked right after
 * they happen.
 */
package com.lanterel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cytadex.woxiang.R;
import com.cytadex.woxiang.view.ShareDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanterel.activity.account.AccountActivity;
import com.lanterel.activity.address.AddressActivity;
import com.lanterel.activity.address.NewAddresActivity;
import com.lanterel.activity.coupon.UserCouponList;
import com.lanterel.activity.coupon.UserCouponMerge;
import com.lanterel.activity.coupon.UserStaffActivity;
import com.lanterel.activity.detail.PushNotificationHandler;
import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.login.LoginActivity;
import com.lanterel.activity.login.UpdatePayPasswordActivity;
import com.lanterel.activity.money.business.EShopCouponList;
import com.lanterel.activity.money.business.EshopIndexActivity;
import com.lanterel.activity.packet.PacketDetail_Full;
import com.lanterel.activity.packet.PacketDetail_NotFull;
import com.lanterel.activity.packet.UserDivideList;
import com.lanterel.activity.profile.ProfileActivity;
import com.lanterel.activity.withdrawals.WithdrawalsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Wallet, withdrawals, addresses, coupons, staff coupons and red packets, each from the app's
 * start against the API server. The seed user 81 (13800000081) holds this area's wallet records,
 * addresses, coupons, staff card and red packets; user 82 (13800000082) is the one who withdraws.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest extends JobTestBase {
	/**
	 * Login phones used through loginAs and smsCode. The two users are kept apart so that a
	 * withdrawal, which holds money from the balance, cannot change the balance the other wallet
	 * tests expect.
	 */
	static final String WALLET_PHONE = "13800000081";
	static final String WITHDRAW_PHONE = "13800000082";

	/**
	 * The record tabs page through the same list view. All records: a first page of 15, then a
	 * short page of 2, giving 17. Incoming: 13 rows. Outgoing: 4 rows. 13 + 4 also makes 17.
	 */
	@Test
	public void walletShowsBalanceAndRecordTabs() throws Exception {
		AccountActivity account = walletAs(WALLET_PHONE);
		assertTrue(shows(account, "钱包用户"));
		final TextView balance = (TextView) account.findViewById(R.id.textView_blance_value);
		assertTrue(waitFor(() -> "¥320.00".equals(balance.getText().toString())));
		// The pending-request line is hidden because this user has no withdrawal waiting.
		assertFalse(account.findViewById(R.id.textView_request_value).isShown());

		final PullToRefreshListView list = (PullToRefreshListView) account.findViewById(R.id.listView_account);
		assertTrue("first page of all records", waitFor(() -> rows(list) == 15));
		scrollToEnd(list);
		assertTrue("the next page is added", waitFor(() -> rows(list) == 17));
		scrollToEnd(list);
		// The condition never holds and the result is ignored, so the limit of 1 simply runs out.
		// A third page, if the list asked for one, would have arrived before the count is checked.
		waitFor(() -> false, 1);
		assertEquals("no page after a short one", 17, rows(list));

		pull(list);
		assertTrue("a refresh gives the first page again", waitFor(() -> rows(list) == 15));

		account.findViewById(R.id.textView_account_middle).performClick();
		assertTrue("in", waitFor(() -> rows(list) == 13));
		account.findViewById(R.id.textView_account_right).performClick();
		assertTrue("out", waitFor(() -> rows(list) == 4));
		assertTrue(shows(account, "购物 16"));
	}

	/**
	 * The push intent opens the wallet with no one logged in. Each gated action then must land on
	 * the login screen first.
	 */
	@Test
	public void walletLoggedOutAsksForLogin() throws Exception {
		IndexActivity home = startHome();
		Intent push = new PushNotificationHandler(home).buildIntent(
				"{\"action\":\"user_withdraw\",\"data\":{\"money\":10}}");
		AccountActivity account = Robolectric.buildActivity(AccountActivity.class, push).setup().get();
		assertTrue(shows(account, "请登录"));
		assertEquals("", ((TextView) account.findViewById(R.id.textView_blance_value)).getText().toString());
		// pulling the list goes through the login gate
		final PullToRefreshListView list = (PullToRefreshListView) account.findViewById(R.id.listView_account);
		// Pulling while logged out must start LoginActivity, not a reload. next checks that, so it
		// has to come before the withdraw tap below.
		pull(list);
		next(account, LoginActivity.class);
		// so does withdraw; after the login the wallet shows the user and records, then withdrawals open
		account.findViewById(R.id.btn_withdrawals).performClick();
		// This logs in from the wallet itself. The pending withdraw tap is then expected to carry
		// on into WithdrawalsActivity once the balance and first page have loaded.
		loginAs(account, WALLET_PHONE);
		final TextView balance = (TextView) account.findViewById(R.id.textView_blance_value);
		assertTrue(waitFor(() -> "¥320.00".equals(balance.getText().toString())));
		assertTrue(shows(account, "钱包用户"));
		assertTrue(waitFor(() -> rows(list) == 15));
		next(account, WithdrawalsActivity.class);
	}

	/**
	 * This runs as the withdrawing user, because it leaves a pending request on the server that
	 * lowers that user's shown balance by 20.
	 */
	@Test
	public void withdrawSetsPayPasswordThenRequests() throws Exception {
		AccountActivity account = walletAs(WITHDRAW_PHONE);
		final TextView balance = (TextView) account.findViewById(R.id.textView_blance_value);
		assertTrue(waitFor(() -> balance.getText().length() > 0));
		// substring(1) drops the currency sign before parsing, so "¥320.00" becomes 320.0. This
		// number is the base for the held-amount check at the end.
		double before = Double.parseDouble(balance.getText().toString().substring(1));
		account.findViewById(R.id.btn_withdrawals).performClick();
		WithdrawalsActivity withdraw = next(account, WithdrawalsActivity.class);
		assertTrue(shows(withdraw, "最低提现10元"));
		assertTrue(shows(withdraw, String.format("%.2f元", before)));

		// the checks: an amount under the minimum or over the balance, then a missing account
		((EditText) withdraw.findViewById(R.id.editText_money_get)).setText("5");
		withdraw.findViewById(R.id.btn_withdrawals).performClick();
		// 5 is below the minimum the screen shows, so the first check refuses it before any
		// account is looked at.
		assertEquals("提取金额无效", dismissMessage());
		// The quick-amount views write their amount into the field. money_textView3 gives 100 and
		// money_textView1 gives 20. The 20 is what the request at the end asks for.
		withdraw.findViewById(R.id.money_textView3).performClick();
		assertEquals("100", ((EditText) withdraw.findViewById(R.id.editText_money_get)).getText().toString());
		((EditText) withdraw.findViewById(R.id.editText_money_get)).setText("100000");
		withdraw.findViewById(R.id.btn_withdrawals).performClick();
		// 100000 is over the balance and gets the same refusal as the amount under the minimum.
		assertEquals("提取金额无效", dismissMessage());
		withdraw.findViewById(R.id.money_textView1).performClick();
		assertEquals("20", ((EditText) withdraw.findViewById(R.id.editText_money_get)).getText().toString());
		withdraw.findViewById(R.id.btn_withdrawals).performClick();
		// With a valid amount of 20, the next check is the empty account field.
		assertEquals("请输入账号", dismissMessage());

		// the type popup: pick the second type
		withdraw.findViewById(R.id.textView_money_type_val).performClick();
		// The popup is created when the type field is tapped, so the looper is idled before the
		// private field is read.
		ShadowLooper.idleMainLooper();
		PopupWindow types = ReflectionHelpers.getField(withdraw, "typePopup");
		ViewGroup typeList = (ViewGroup) types.getContentView().findViewById(R.id.withdrawals_layout);
		assertEquals("支付宝", ((TextView) typeList.getChildAt(0)).getText().toString());
		// Child 2 of the popup's layout is tapped. The assertion after it checks that the popup
		// closed and that the chosen type's text was copied into the field.
		typeList.getChildAt(2).performClick();
		assertFalse(types.isShowing());
		assertEquals("银行卡", ((TextView) withdraw.findViewById(R.id.textView_money_type_val)).getText().toString());

		((EditText) withdraw.findViewById(R.id.editText_money_account_val)).setText("6222000011112222");
		((EditText) withdraw.findViewById(R.id.editText_money_name_val)).setText("提现用户");
		withdraw.findViewById(R.id.button_get_code).performClick();
		// old is null, so any six-digit code in the inbox is taken. This needs button_get_code to
		// have made the server send a fresh SMS.
		final String code = smsCode(WITHDRAW_PHONE, null);
		((EditText) withdraw.findViewById(R.id.editText_money_code)).setText(code);
		// The button staying disabled shows the code request was accepted. The assertion waits for
		// it before the withdraw tap.
		assertTrue(waitFor(() -> !withdraw.findViewById(R.id.button_get_code).isEnabled()));

		// no pay password yet: the app leads to setting one, then goes on by itself
		withdraw.findViewById(R.id.btn_withdrawals).performClick();
		// The OK here confirms the prompt that leads to setting a pay password, which is why
		// UpdatePayPasswordActivity is expected next.
		clickOk();
		// Passing the withdrawal code as old makes smsCode wait for a second SMS. Without it, the
		// earlier code still in the inbox would be typed.
		UpdatePayPasswordActivity setPay = next(withdraw, UpdatePayPasswordActivity.class);
		setPay.findViewById(R.id.button_get_code).performClick();
		((EditText) setPay.findViewById(R.id.editText_code)).setText(smsCode(WITHDRAW_PHONE, code));
		((EditText) setPay.findViewById(R.id.editText_pay_password)).setText("654321");
		((EditText) setPay.findViewById(R.id.editText_pay_password_again)).setText("654321");
		setPay.findViewById(R.id.set_pay_password_btn).performClick();
		assertTrue(waitFor(setPay::isFinishing));
		// Hands the finished setPay screen's result to the withdrawal screen. The app then opens
		// the pay password dialog by itself, which payPassword waits for.
		returnResult(withdraw, setPay);

		// the pay password dialog: a wrong one is refused, the right one goes through
		payPassword("000000");
		// After a wrong password the dialog is gone, so the withdraw button is tapped again to get
		// a new one.
		assertEquals("支付密码错误", dismissMessage());
		withdraw.findViewById(R.id.btn_withdrawals).performClick();
		payPassword("654321");
		assertTrue(waitFor(() -> "提现申请已提交".equals(message())));
		// Confirming the success message finishes the withdrawal screen, and its result goes back
		// to the wallet so that the wallet reloads.
		clickOk();
		assertTrue(withdraw.isFinishing());
		returnResult(account, withdraw);

		// The held amount is the 20 chosen above. With a starting balance of 320.00, the text must
		// become "¥300.00".
		assertTrue("the pending withdrawal is held from the balance", waitFor(() -> String.format("¥%.2f", before - 20)
				.equals(balance.getText().toString())));
		assertTrue(account.findViewById(R.id.textView_request_value).isShown());
		// While a request is pending, the withdraw button is disabled and the request line shows.
		assertFalse(account.findViewById(R.id.btn_withdrawals).isEnabled());
		account.findViewById(R.id.textView_account_right).performClick();
		assertTrue("the request is a fund record", shows(account, "提现申请"));
	}

	/**
	 * Going offline right after the wallet opens means the withdrawal screen never gets its types.
	 * typePopup stays null, and the submit check asks for a type.
	 */
	@Test
	public void withdrawBeforeTheTypesLoad() throws Exception {
		AccountActivity account = walletAs(WALLET_PHONE);
		offline();
		account.findViewById(R.id.btn_withdrawals).performClick();
		WithdrawalsActivity withdraw = next(account, WithdrawalsActivity.class);
		withdraw.findViewById(R.id.textView_money_type_val).performClick();
		assertEquals("no type menu", null, ReflectionHelpers.getField(withdraw, "typePopup"));
		withdraw.findViewById(R.id.btn_withdrawals).performClick();
		assertEquals("请选择提现方式", dismissMessage());
	}

	/**
	 * The seed gives this user two addresses, with the first one as the default. Each long-press
	 * step changes the server's list, and the next step checks the new state.
	 */
	@Test
	public void addressesListDefaultDeleteModifyAndNew() throws Exception {
		IndexActivity home = startHome();
		((View) home.findViewById(R.id.profile_head_pic).getParent()).performClick();
		loginAs(home, WALLET_PHONE);
		ProfileActivity profile = next(home, ProfileActivity.class);
		profile.findViewById(R.id.profile_modify_address).performClick();
		final AddressActivity addresses = next(profile, AddressActivity.class);
		final ListView list = (ListView) addresses.findViewById(R.id.list);
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 2));
		assertTrue(shows(addresses, "广东深圳南山区科技园一路8号"));
		// isDefault inflates a fresh row from the adapter. It does not read a row on screen, so it
		// works whatever is in view.
		assertTrue(isDefault(list, 0));
		assertFalse(isDefault(list, 1));

		// long press the second: set it as the default
		longPressMenu(addresses, list, 1, "设为默认地址");
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 2 && isDefault(list, 1)));
		assertFalse(isDefault(list, 0));

		// long press the first: delete it, after the confirmation
		longPressMenu(addresses, list, 0, "删除地址");
		// Delete asks for confirmation first. The row is only gone after clickOk and a reload,
		// hence the wait on the count.
		assertEquals("确定删除该地址吗？", message());
		clickOk();
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
		assertFalse(texts(addresses).toString().contains("科技园一路8号"));

		// modify the one left: a new detail line
		longPressMenu(addresses, list, 0, "修改地址");
		NewAddresActivity modify = next(addresses, NewAddresActivity.class);
		assertEquals("王五", ((EditText) modify.findViewById(R.id.editText_name)).getText().toString());
		((EditText) modify.findViewById(R.id.editText_detail_address)).setText("建国路99号");
		modify.findViewById(R.id.save).performClick();
		assertTrue(waitFor(modify::isFinishing));
		returnResult(addresses, modify);
		// The row text joins province, city, district and the detail line. The edited detail must
		// show with the original region.
		assertTrue(shows(addresses, "北京北京朝阳区建国路99号"));
		assertEquals(1, list.getAdapter().getCount());

		// a new address: the checks, then province, city and district from the pickers
		addresses.findViewById(R.id.address_new_address).performClick();
		final NewAddresActivity create = next(addresses, NewAddresActivity.class);
		create.findViewById(R.id.save).performClick();
		// Save checks the fields in order. The name comes first, and once name, phone and detail
		// are filled, the missing province is refused next.
		assertEquals("请输入收货人姓名", dismissMessage());
		((EditText) create.findViewById(R.id.editText_name)).setText("赵六");
		((EditText) create.findViewById(R.id.editText_phone_number)).setText("13900000006");
		((EditText) create.findViewById(R.id.editText_detail_address)).setText("天河路6号");
		create.findViewById(R.id.save).performClick();
		assertEquals("请选择省份", dismissMessage());
		create.findViewById(R.id.editText_address).performClick();
		assertTrue(create.findViewById(R.id.address_pcd_layout).isShown());
		pick(create, R.id.list_province, "广东");
		pick(create, R.id.list_city, "广州");
		pick(create, R.id.list_district, "天河区");
		assertEquals("广东广州天河区", ((TextView) create.findViewById(R.id.editText_address)).getText().toString());
		// Choosing a district closes the picker and writes the three names, joined, into the
		// address field.
		assertFalse("the picker closes", create.findViewById(R.id.address_pcd_layout).isShown());
		create.findViewById(R.id.save).performClick();
		assertTrue(waitFor(create::isFinishing));
		returnResult(addresses, create);
		assertTrue(shows(addresses, "广东广州天河区天河路6号"));
		assertEquals(2, list.getAdapter().getCount());

		// a reload after a save that cannot reach the server keeps the list, so back picks nothing
		longPressMenu(addresses, list, 0, "修改地址");
		NewAddresActivity again = next(addresses, NewAddresActivity.class);
		again.findViewById(R.id.save).performClick();
		assertTrue(waitFor(again::isFinishing));
		// The network drops after the save but before the result is handed back, so the reload the
		// result starts cannot reach the server. The list keeps its 2 rows, and back leaves the
		// result as RESULT_CANCELED.
		offline();
		returnResult(addresses, again);
		assertEquals(2, list.getAdapter().getCount());
		addresses.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(addresses).getResultCode());
	}

	/**
	 * Drawer row 4 opens the coupon list after the login. The seed gives 10 coupons on the first
	 * page and 1 on the second.
	 */
	@Test
	public void couponsPagesRowMenuAndMerge() throws Exception {
		IndexActivity home = startHome();
		clickRow((ListView) home.findViewById(R.id.listTab), 4);
		loginAs(home, WALLET_PHONE);
		UserCouponList coupons = next(home, UserCouponList.class);
		final PullToRefreshListView list = (PullToRefreshListView) coupons.findViewById(R.id.coupon_list);
		assertTrue(waitFor(() -> rows(list) == 10));
		scrollToEnd(list);
		assertTrue("the next page", waitFor(() -> rows(list) == 11));
		pull(list);
		assertTrue("a refresh gives the first page again", waitFor(() -> rows(list) == 10));
		assertTrue(shows(coupons, "海岸城影院"));

		// Row 0 of the data adapter is the newest coupon. This price is compared again after the
		// merge.
		assertEquals("5.0元", firstPrice(list));

		// the row menu of the newest coupon: QR, share link, other coupons of the shop, use
		PopupWindow menu = couponMenu(coupons, list);
		assertEquals("使用优惠券", ((TextView) menu.getContentView().findViewById(R.id.useCoupon)).getText().toString());
		menu.getContentView().findViewById(R.id.shareCoupon).performClick();
		PopupWindow qr = ReflectionHelpers.getField(coupons, "qrcodePopup");
		assertTrue(qr.isShowing());
		assertTrue(((ImageView) qr.getContentView().findViewById(R.id.qrcode_imageView)).getDrawable() != null);
		// Back closes the QR popup before the next menu is opened. Without it, the new tap would
		// go to a screen that still has a popup over it.
		coupons.onBackPressed();
		assertFalse(qr.isShowing());
		couponMenu(coupons, list).getContentView().findViewById(R.id.shareCouponUrl).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
		ShadowDialog.getLatestDialog().dismiss();
		couponMenu(coupons, list).getContentView().findViewById(R.id.getOtherCoupon).performClick();
		// Each menu entry opens its own screen. next checks and takes that screen, so the menu is
		// opened again before each entry.
		assertEquals("2", next(coupons, EShopCouponList.class).getIntent().getStringExtra("eshop_id"));
		couponMenu(coupons, list).getContentView().findViewById(R.id.useCoupon).performClick();
		assertTrue(shows(next(coupons, EshopIndexActivity.class), "海岸城影院"));

		// merge: the code to copy, its QR, a code of another shop refused, one of the same shop taken
		couponMenu(coupons, list).getContentView().findViewById(R.id.mergeCoupon).performClick();
		UserCouponMerge merge = next(coupons, UserCouponMerge.class);
		merge.findViewById(R.id.merge_code_textView).performClick();
		// The merge code is copied through the older text ClipboardManager. The test reads it back
		// from the same service and expects a toast.
		assertEquals("C8101", ((android.text.ClipboardManager) merge.getSystemService(Context.CLIPBOARD_SERVICE))
				.getText().toString());
		assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
		merge.findViewById(R.id.qrcode).performClick();
		assertTrue(((PopupWindow) ReflectionHelpers.getField(merge, "qrcodePopup")).isShowing());
		merge.onBackPressed();
		((EditText) merge.findViewById(R.id.merge_code_editText)).setText("C8103");
		merge.findViewById(R.id.merge).performClick();
		// Merging is refused here because the typed code belongs to a different shop. The code of
		// the same shop goes through and finishes the screen.
		assertEquals("只能合并同一店铺的优惠券", dismissMessage());
		((EditText) merge.findViewById(R.id.merge_code_editText)).setText("C8102");
		merge.findViewById(R.id.merge).performClick();
		assertTrue(waitFor(merge::isFinishing));
		assertEquals("合并成功", ShadowToast.getTextOfLatestToast());
		returnResult(coupons, merge);
		// Handing back the merge result reloads the list. The first coupon's price changes to the
		// merged value.
		assertTrue("the list reloads with the merged value", waitFor(() -> "10.0元".equals(firstPrice(list))));
		scrollToEnd(list);
		waitFor(() -> false, 1);
		// Before the merge, 11 coupons were spread over two pages. With one merged away, 10
		// remain, so scrolling to the end adds no page.
		assertEquals("the merged coupon is no longer listed", 10, rows(list));

		// the shop allows one merge: the app says so without asking the server
		couponMenu(coupons, list).getContentView().findViewById(R.id.mergeCoupon).performClick();
		UserCouponMerge again = next(coupons, UserCouponMerge.class);
		((EditText) again.findViewById(R.id.merge_code_editText)).setText("C8105");
		again.findViewById(R.id.merge).performClick();
		assertEquals("合并次数已达上限", ShadowToast.getTextOfLatestToast());
		// The screen stays open after the limit toast, which shows that no request finished it.
		assertFalse(again.isFinishing());

		// a typed code stays when the screen is turned
		couponMenu(coupons, list).getContentView().findViewById(R.id.mergeCoupon).performClick();
		// The started intent is built into a controller of its own so that recreate can rebuild
		// the activity. The typed code must survive that rebuild.
		ActivityController<UserCouponMerge> turned = Robolectric.buildActivity(UserCouponMerge.class,
				shadowOf(coupons).getNextStartedActivity()).setup();
		((EditText) turned.get().findViewById(R.id.merge_code_editText)).setText("C8105");
		turned.recreate();
		assertEquals("C8105", ((EditText) turned.get().findViewById(R.id.merge_code_editText)).getText().toString());
	}

	/**
	 * Drawer row 3 opens the staff cards, and the seed has exactly one. The row's buttons are
	 * clicked on a view inflated straight from the data adapter.
	 */
	@Test
	public void staffCardsQrShareAndShop() throws Exception {
		IndexActivity home = startHome();
		clickRow((ListView) home.findViewById(R.id.listTab), 3);
		loginAs(home, WALLET_PHONE);
		UserStaffActivity staff = next(home, UserStaffActivity.class);
		final ListView list = (ListView) staff.findViewById(R.id.staff_list);
		assertTrue(waitFor(() -> data(list).getCount() == 1));
		assertTrue(shows(staff, "华强北数码城"));
		View row = data(list).getView(0, null, list);
		row.findViewById(R.id.qrcode).performClick();
		assertTrue(((PopupWindow) ReflectionHelpers.getField(staff, "qrcodePopup")).isShowing());
		staff.onBackPressed();
		row.findViewById(R.id.share).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
		ShadowDialog.getLatestDialog().dismiss();
		row.findViewById(R.id.eshop_name).performClick();
		assertTrue(shows(next(staff, EshopIndexActivity.class), "华强北数码城"));
	}

	/**
	 * Drawer row 5 opens the sent red packets: 10 on the first page, 1 on the next. The my_get tab
	 * switches the same list to received packets.
	 */
	@Test
	public void redPacketsSentAndReceived() throws Exception {
		IndexActivity home = startHome();
		clickRow((ListView) home.findViewById(R.id.listTab), 5);
		loginAs(home, WALLET_PHONE);
		UserDivideList packets = next(home, UserDivideList.class);
		final PullToRefreshListView list = (PullToRefreshListView) packets.findViewById(R.id.divide_list);
		assertTrue("sent", waitFor(() -> rows(list) == 10));
		scrollToEnd(list);
		assertTrue("the next page", waitFor(() -> rows(list) == 11));
		pull(list);
		assertTrue("a refresh gives the first page again", waitFor(() -> rows(list) == 10));

		// a whole packet opens its detail, with its QR and share
		clickRow(list.getRefreshableView(), 1);
		PacketDetail_Full full = next(packets, PacketDetail_Full.class);
		assertTrue(shows(full, "8.8"));
		assertTrue(shows(full, "福田茶餐厅"));
		full.findViewById(R.id.share).performClick();
		assertTrue(((PopupWindow) ReflectionHelpers.getField(full, "popupWindow")).isShowing());
		full.onBackPressed();
		full.findViewById(R.id.split).performClick();
		// The split button's share dialog is left open. The next clickRow goes to the list screen,
		// not this detail.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);

		// a packet partly claimed opens the claims list
		clickRow(list.getRefreshableView(), 2);
		PacketDetail_NotFull sent = next(packets, PacketDetail_NotFull.class);
		final ListView claims = (ListView) sent.findViewById(R.id.listView);
		assertTrue(waitFor(() -> claims.getAdapter().getCount() == 1));
		// The sender has claimed none of this packet, so the own total reads 0.00 while the claims
		// list has 1 row.
		assertEquals("none of it is the user's own", "0.00",
				((TextView) sent.findViewById(R.id.price)).getText().toString());

		// received: the claims list with the user's own total
		packets.findViewById(R.id.my_get).performClick();
		assertTrue("received", waitFor(() -> rows(list) == 1));
		clickRow(list.getRefreshableView(), 1);
		PacketDetail_NotFull got = next(packets, PacketDetail_NotFull.class);
		final ListView gotClaims = (ListView) got.findViewById(R.id.listView);
		assertTrue(waitFor(() -> gotClaims.getAdapter().getCount() == 2));
		assertEquals("2.20", ((TextView) got.findViewById(R.id.price)).getText().toString());
		assertTrue(shows(got, "海岸城影院"));
	}

	/**
	 * The push intent opens a packet detail straight from its id, and the details depend on the
	 * user logged in just before.
	 */
	@Test
	public void redPacketFromPush() throws Exception {
		IndexActivity home = startHome();
		clickRow((ListView) home.findViewById(R.id.listTab), 5);
		loginAs(home, WALLET_PHONE);
		Intent push = new PushNotificationHandler(home).buildIntent(
				"{\"action\":\"divide_create\",\"data\":{\"divide_id\":\"8101\"}}");
		PacketDetail_Full full = Robolectric.buildActivity(PacketDetail_Full.class, push).setup().get();
		assertTrue(shows(full, "8.8"));
		assertTrue(shows(full, "福田茶餐厅"));
		full.findViewById(R.id.share).performClick();
		assertTrue(((PopupWindow) ReflectionHelpers.getField(full, "popupWindow")).isShowing());

		// a packet the server does not give this user: its QR and share do nothing
		PacketDetail_Full none = Robolectric.buildActivity(PacketDetail_Full.class, new PushNotificationHandler(home)
				.buildIntent("{\"action\":\"divide_create\",\"data\":{\"divide_id\":\"8103\"}}")).setup().get();
		// This waits for the newest dialog to close, meaning loading is over, before tapping share
		// and split. Only after that is their doing nothing a result.
		assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
		none.findViewById(R.id.share).performClick();
		none.findViewById(R.id.split).performClick();
		// With no packet data, popupWindow is never created and no ShareDialog opens.
		assertEquals(null, ReflectionHelpers.getField(none, "popupWindow"));
		assertFalse(ShadowDialog.getLatestDialog() instanceof ShareDialog);
	}

	// ------------------------------------------------------------------ helpers

	/** The wallet, from the drawer's first row, after a login as the given phone. */
	static AccountActivity walletAs(String phone) throws Exception {
		// Row 0 of the drawer list needs a login. loginAs completes it, and the wallet is then the
		// next started activity.
		IndexActivity home = startHome();
		clickRow((ListView) home.findViewById(R.id.listTab), 0);
		loginAs(home, phone);
		return next(home, AccountActivity.class);
	}

	/** The device loses its network (the home's receiver hears of it). */
	static void offline() {
		// HomeJobsTest.network sets the connectivity state, and the broadcast tells the app's
		// receivers about it. Idling the main looper runs those receivers before the caller goes
		// on.
		Context app = RuntimeEnvironment.getApplication();
		HomeJobsTest.network((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE),
				NetworkInfo.State.DISCONNECTED);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
	}

	/**
	 * A row is the default one exactly when its is_def marker is VISIBLE. Rows are inflated
	 * without a parent view, so the state comes only from the adapter's data.
	 */
	static boolean isDefault(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return row.findViewById(R.id.is_def).getVisibility() == View.VISIBLE;
	}

	/** Long-presses row `position` of the list and taps the entry `label` of the menu that opens. */
	static void longPressMenu(Activity activity, ListView list, int position, String label) throws Exception {
		// The child index is the position minus the first visible position. That maps an adapter
		// position to a view on screen, so the row must be laid out first.
		waitFor(() -> list.getChildCount() > position);
		list.getChildAt(position - list.getFirstVisiblePosition()).performLongClick();
		ShadowLooper.idleMainLooper();
		// The long press is expected to open an AlertDialog list. Entries are matched by the text
		// of their items, and a label that is not there fails the test.
		android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		ListView items = menu.getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (items.getAdapter().getItem(i).toString().equals(label)) {
				clickRow(items, i);
				return;
			}
		}
		throw new AssertionError("no menu entry " + label);
	}

	/** Taps the row showing `name` in one of the address pickers, once it has loaded. */
	static void pick(Activity activity, int listId, String name) throws Exception {
		final ListView list = (ListView) activity.findViewById(listId);
		// The one-element array lets the lambda hand the found index out. The scan is repeated on
		// each poll, and a null adapter counts as not loaded yet.
		final int[] row = { -1 };
		assertTrue(name, waitFor(() -> {
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				View view = list.getAdapter().getView(i, null, list);
				if (name.equals(((TextView) view.findViewById(R.id.pca_item_add_name)).getText().toString())) {
					row[0] = i;
					return true;
				}
			}
			return false;
		}));
		clickRow(list, row[0]);
	}

	/** Taps the first coupon of the list and returns the row menu that opens. */
	static PopupWindow couponMenu(UserCouponList coupons, PullToRefreshListView list) {
		// Row 1 is the first coupon because the pull-to-refresh header takes row 0. The menu is
		// read from the private operatePopup field and must be showing.
		clickRow(list.getRefreshableView(), 1);
		PopupWindow menu = ReflectionHelpers.getField(coupons, "operatePopup");
		assertTrue(menu.isShowing());
		return menu;
	}

	/** The adapter of a list's own rows (without its header and footer views). */
	static ListAdapter data(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// Pull-to-refresh lists wrap their adapter to add the loading views. Unwrapping it keeps
		// counts and positions to data rows only.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	static String firstPrice(PullToRefreshListView list) {
		ListView lv = list.getRefreshableView();
		// The row is inflated fresh from the data adapter, so the price is read even when row 0 is
		// scrolled out of view.
		return ((TextView) data(lv).getView(0, null, lv).findViewById(R.id.coupon_price)).getText().toString();
	}

	/** Data rows of a pull-to-refresh list (without its loading header and footer). */
	static int rows(PullToRefreshListView list) {
		ListAdapter adapter = data(list.getRefreshableView());
		// A list with no adapter yet counts as 0 rows, so a waitFor on a count can start before
		// the first load.
		return adapter == null ? 0 : adapter.getCount();
	}

	/** A finger pulls the list down from its top and lets go. */
	static void pull(PullToRefreshListView list) {
		// The events share one timestamp and drag from y 20 down to 800. There are 20 moves of 40
		// pixels, a drag of 780 pixels, which is expected to be past the threshold where the
		// refresh starts.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		for (int y = 40; y <= 800; y += 40) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 800, 0));
		ShadowLooper.idleMainLooper();
	}

	/** A finger scrolls the list to its last row and lets go. */
	static void scrollToEnd(PullToRefreshListView list) {
		ListView lv = list.getRefreshableView();
		// The list's own scroll listener is called directly. Passing first visible 0 with visible
		// and total both equal to the row count tells it the last row is in view, and the idle
		// state then lets it load the next page.
		AbsListView.OnScrollListener l = ReflectionHelpers.getField(lv, "mOnScrollListener");
		int total = lv.getAdapter().getCount();
		l.onScroll(lv, 0, total, total);
		l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		ShadowLooper.idleMainLooper();
	}

	/** The newest dialog showing now with the view `id` shown in it, or null. */
	static Dialog dialogWith(int id) {
		java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
		// The loop walks the shown dialogs from the newest back. The first one that is still
		// showing and has the view shown is returned, so an older dialog with the same layout is
		// skipped.
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog dialog = shown.get(i);
			View view = dialog.isShowing() ? dialog.findViewById(id) : null;
			if (view != null && view.isShown()) {
				return dialog;
			}
		}
		return null;
	}

	/** Types the pay password into the password dialog showing now and taps OK. */
	static void payPassword(String password) throws Exception {
		// Waiting for the dialog first covers the case where it opens later, as after the pay
		// password is set.
		assertTrue("the pay password dialog", waitFor(() -> dialogWith(R.id.pay_password_editText) != null));
		Dialog dialog = dialogWith(R.id.pay_password_editText);
		((EditText) dialog.findViewById(R.id.pay_password_editText)).setText(password);
		dialog.findViewById(R.id.alert_btn_ok).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The text of the message dialog showing now, or null. */
	static String message() {
		Dialog dialog = dialogWith(R.id.alert_message);
		return dialog == null ? null : ((TextView) dialog.findViewById(R.id.alert_message)).getText().toString();
	}

	static String dismissMessage() throws Exception {
		final String[] text = new String[1];
		// The array keeps the last text read by the lambda. If no message ever shows, text stays
		// null and clickOk's assertion fails instead.
		waitFor(() -> (text[0] = message()) != null);
		clickOk();
		return text[0];
	}

	/** Taps OK on the confirm dialog showing now. */
	static void clickOk() throws Exception {
		// Any showing dialog with a visible OK button counts, whether it is a message or a
		// confirmation.
		assertTrue("a dialog shows", waitFor(() -> dialogWith(R.id.alert_btn_ok) != null));
		dialogWith(R.id.alert_btn_ok).findViewById(R.id.alert_btn_ok).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The code in the last SMS the server sent to the phone (its inbox), once it is not `old`. */
	static String smsCode(final String phone, final String old) throws Exception {
		final String[] code = new String[1];
		// The server's last SMS for the phone is polled until its body holds a six-digit run that
		// differs from old. A missing data object is treated as an empty body.
		assertTrue("an SMS code came", waitFor(() -> {
			JSONObject data = new JSONObject(get("http://api.service.example/sms/last?mobile=" + phone))
					.optJSONObject("data");
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\d{6}")
					.matcher(data == null ? "" : data.getString("body"));
			code[0] = m.find() ? m.group() : null;
			return code[0] != null && !code[0].equals(old);
		}));
		return code[0];
	}

	static String get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// The start-of-input delimiter makes the first token the whole body. An empty response
			// has no token and gives an empty string.
			return s.useDelimiter("\\A").hasNext() ? s.next() : "";
		}
	}
}
