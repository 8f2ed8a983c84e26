/*
 * Runs the app's buying, paying, order-list, refund, comment and consumption-code flows under
 * Robolectric, each test starting from the home screen and stepping through screens the way a user
 * would. After each step it checks the screen and also reads the server's record through serverGet
 * and serverCall, which send the app's own session token. The helpers at the end find order rows
 * by id, find other rows by their text, await dialogs and popups, drive the share dialog and
 * simulate a pull-down. Tests change seeded orders on the server, such as refunding, confirming
 * and deleting them. PayLauncher and WechatPay are set beforehand to decide whether the next
 * payment ends paid.
 */
package com.lanterel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cytadex.woxiang.R;
import com.cytadex.woxiang.wxapi.WXPayEntryActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanterel.activity.address.AddressActivity;
import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.login.UpdatePayPasswordActivity;
import com.lanterel.activity.model.Goods;
import com.lanterel.activity.model.UserOrder;
import com.lanterel.activity.money.business.order.BuySuccessActivity;
import com.lanterel.activity.money.business.order.ChooseCouponActivity;
import com.lanterel.activity.money.business.order.OrderConfirmActivity;
import com.lanterel.activity.money.business.order.OrderSubmitActivity;
import com.lanterel.activity.money.goods.GoodsDetailActivity;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.order.MyOrderActivity;
import com.lanterel.activity.order.O2OOrderDetailActivity;
import com.lanterel.activity.order.OrderDetailActivity;
import com.lanterel.activity.order.comment.OrderCommentActivity;
import com.lanterel.activity.refund.RefundActivity;
import com.lanterel.pay.PayLauncher;
import com.lanterel.wechat.WechatPay;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Buying, paying, orders, refunds and comments, each from the app's start against the API server.
 * The buyers are seed users of their own (13800000071 with a pay password and seeded orders
 * 7101..7108, 13800000072 without one), so other areas' tests do not touch their state.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest extends JobTestBase {
	/**
	 * Seeded buyer who has a pay password. Most order tests log in as this number, so the server
	 * reads below return this user's data.
	 */
	static final String BUYER = "13800000071";
	/**
	 * Must match the pay password the server holds for BUYER. Balance payments below succeed only
	 * with it, and a different six digits is used to provoke the refusal.
	 */
	static final String PAY_PASSWORD = "135790";
	/**
	 * Seeded buyer without a pay password, so paying by balance first leads to the screen that
	 * sets one.
	 */
	static final String NEW_BUYER = "13800000072";
	/**
	 * Seeded user whose order list is longer than one page and holds an order with parts. Only the
	 * paging test uses it.
	 */
	static final String MANY_ORDERS = "13800000073";

	// ------------------------------------------------------------------ jobs

	/** Job 1: goods detail (reached from an old order), default address, another picked, quantity, limit, submit. */
	@Test
	public void submitOrderFromGoodsDetail() throws Exception {
		// Starts from an existing entity order, so the goods detail is reached through the order's
		// goods row rather than from a listing.
		OrderDetailActivity old = openOrder(openOrders(startHome()), R.id.textView_entity_order, "7108",
				OrderDetailActivity.class);
		old.findViewById(R.id.order_detail_goods_layout).performClick();
		GoodsDetailActivity detail = next(old, GoodsDetailActivity.class);
		detail.findViewById(R.id.btn_buy).performClick();
		OrderSubmitActivity submit = next(detail, OrderSubmitActivity.class);
		assertTrue("the default address", shows(submit, "赵六"));

		// Choosing another address goes through the address screen, and the choice comes back to
		// the submit screen as that screen's result.
		submit.findViewById(R.id.order_addr_manage).performClick();
		AddressActivity addresses = next(submit, AddressActivity.class);
		ListView addressList = (ListView) addresses.findViewById(R.id.list);
		// The address list loads asynchronously, so the test waits until at least the default and
		// one other address are listed before searching rows by text.
		assertTrue(waitFor(() -> addressList.getAdapter() != null && addressList.getAdapter().getCount() >= 2));
		clickRow(addressList, rowOf(addressList, "钱七"));
		returnResult(submit, addresses);
		assertTrue("the picked address", shows(submit, "钱七"));
		// the phone turns: the screen is made again from its saved state, the picked address kept
		Bundle state = new Bundle();
		// Saving and rebuilding imitates a configuration change. setup(state) runs the new
		// activity's create, start, restore and resume steps with that bundle and the same intent.
		ShadowInstrumentation.getInstrumentation().callActivityOnSaveInstanceState(submit, state);
		submit = Robolectric.buildActivity(OrderSubmitActivity.class, submit.getIntent()).setup(state).get();
		// The condition is never met, so this only lets a short time pass, and any reload the
		// rebuilt screen starts can finish before the check.
		waitFor(() -> false, 1);
		assertTrue("the picked address stays", shows(submit, "钱七"));

		// The quantity starts at one, so two taps give three. The sum then contains 267, a unit
		// price of 89, and one tap down gives 2 × 89 = 178.
		submit.findViewById(R.id.order_num_add).performClick();
		submit.findViewById(R.id.order_num_add).performClick();
		assertEquals("3", text(submit, R.id.order_num));
		assertTrue(text(submit, R.id.order_sum).contains("267"));
		submit.findViewById(R.id.order_num_sub).performClick();
		assertTrue(text(submit, R.id.order_sum).contains("178"));

		((EditText) submit.findViewById(R.id.order_num)).setText("4");
		submit.findViewById(R.id.btn_order_submit).performClick();
		assertEquals("超过限购数量", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(submit).peekNextStartedActivity());

		((EditText) submit.findViewById(R.id.order_num)).setText("2");
		submit.findViewById(R.id.btn_order_submit).performClick();
		OrderConfirmActivity confirm = next(submit, OrderConfirmActivity.class);
		assertTrue(shows(confirm, "手机充电宝"));
		assertEquals("×2", text(confirm, R.id.order_num));
		// The order is read back from the server by the id in the confirm screen's parcelable
		// extra. This checks that the quantity and the picked address were stored, not only
		// displayed.
		JSONObject order = serverGet("/user_order?order_id="
				+ ((UserOrder) confirm.getIntent().getParcelableExtra("user_order")).id).getJSONObject("order");
		assertEquals(2, order.getInt("good_num"));
		assertEquals("钱七", order.getJSONObject("addr_rs").getString("name"));
	}

	/** Jobs 2 and 3: best coupon, another chosen, prices recomputed, balance payment with the pay password, success. */
	@Test
	public void payByBalanceWithCoupon() throws Exception {
		IndexActivity home = startHome();
		// Buys three units of goods 101 as the buyer who has a pay password.
		OrderConfirmActivity confirm = buyFromEarnTab(home, "101", BUYER, 3);
		// money is the order total before any coupon. The balance is read from the server first so
		// that the deduction can be checked exactly at the end.
		double money = ((UserOrder) confirm.getIntent().getParcelableExtra("user_order")).money;
		double before = serverGet("/user_money").getJSONObject("user_money").getDouble("money");
		// String.valueOf of a double gives its Java form, for example 30.0 for thirty, and that is
		// the form expected on screen.
		assertTrue("balance shown", shows(confirm, String.valueOf(before)));
		View couponLayout = confirm.findViewById(R.id.coupon_layout);
		// The screen selects the best coupon only after its data arrives, so the coupon layout
		// becomes visible later.
		assertTrue("best coupon preselected", waitFor(() -> couponLayout.getVisibility() == View.VISIBLE));
		assertTrue(text(confirm, R.id.order_coupon).contains("10"));

		CheckBox balance = (CheckBox) confirm.findViewById(R.id.check_balance);
		CheckBox coupon = (CheckBox) confirm.findViewById(R.id.check_coupon);
		// With the balance off and the coupon on, the coupon alone is measured: a total of 267
		// must show "¥257.00".
		balance.setChecked(false);
		coupon.setChecked(true);
		assertEquals(yuan(money - 10), text(confirm, R.id.order_pay_price));

		confirm.findViewById(R.id.choose_coupon_layout).performClick();
		ChooseCouponActivity choose = next(confirm, ChooseCouponActivity.class);
		ListView coupons = (ListView) choose.findViewById(R.id.list);
		// Two coupons are on offer. After picking the second one, the price is still the total
		// minus 10.
		assertEquals(2, coupons.getAdapter().getCount());
		clickRow(coupons, 1);
		returnResult(confirm, choose);
		assertEquals(yuan(money - 10), text(confirm, R.id.order_pay_price));
		// With the balance on again it covers the whole remainder, so nothing is left to pay by
		// other means.
		balance.setChecked(true);
		assertEquals(yuan(0), text(confirm, R.id.order_pay_price));

		// The first attempt uses a wrong password and must end in the refusal toast. The second
		// uses PAY_PASSWORD and must reach the success screen.
		confirm.findViewById(R.id.btn_pay).performClick();
		Dialog pay = latestDialog();
		((EditText) pay.findViewById(R.id.pay_password_editText)).setText("000000");
		pay.findViewById(R.id.alert_btn_ok).performClick();
		assertTrue("wrong password refused", waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast())));

		confirm.findViewById(R.id.btn_pay).performClick();
		pay = latestDialog();
		((EditText) pay.findViewById(R.id.pay_password_editText)).setText(PAY_PASSWORD);
		pay.findViewById(R.id.alert_btn_ok).performClick();
		BuySuccessActivity success = next(confirm, BuySuccessActivity.class);
		assertEquals(confirm.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
		// The server's balance must have dropped by exactly the discounted total. The 0.001 delta
		// absorbs floating-point rounding.
		assertEquals(before - (money - 10), serverGet("/user_money").getJSONObject("user_money").getDouble("money"), 0.001);

		// Sharing from the success screen copies a link to goods 101's shop page. The other button
		// leads back to the home screen.
		success.findViewById(R.id.btn_share).performClick();
		assertTrue("share link copied", shareCopies(success).contains("/eshop-1/101.html"));
		success.findViewById(R.id.btn_look).performClick();
		next(success, IndexActivity.class);
	}

	/**
	 * Job 2: no pay password leads to setting one, the coupon the user chose staying chosen; a short
	 * balance is refused; Alipay alone unpaid, then paid.
	 */
	@Test
	public void setPayPasswordShortBalanceAndAlipay() throws Exception {
		IndexActivity home = startHome();
		// Buys one unit of goods 107 as the buyer without a pay password.
		OrderConfirmActivity confirm = buyFromEarnTab(home, "107", NEW_BUYER, 1);
		assertTrue("best coupon preselected", waitFor(() -> yuan(20).equals(text(confirm, R.id.order_coupon))));
		confirm.findViewById(R.id.choose_coupon_layout).performClick();
		ChooseCouponActivity choose = next(confirm, ChooseCouponActivity.class);
		ListView coupons = (ListView) choose.findViewById(R.id.list);
		// The order of the coupons is not fixed, so the first row is rendered and checked for the
		// ten-yuan coupon. If it is not there, the second row is taken.
		clickRow(coupons, texts(coupons.getAdapter().getView(0, null, coupons)).contains("10.0元优惠券") ? 0 : 1);
		returnResult(confirm, choose);
		assertEquals(yuan(10), text(confirm, R.id.order_coupon));
		// Paying without a pay password opens a dialog offering to set one, and confirming it
		// starts the set-pay-password screen.
		confirm.findViewById(R.id.btn_pay).performClick();
		Dialog ask = latestDialog();
		assertTrue(dialogShows(confirm.getString(R.string.direct_2_set_pay_password)));
		ask.findViewById(R.id.alert_btn_ok).performClick();
		UpdatePayPasswordActivity set = next(confirm, UpdatePayPasswordActivity.class);
		((EditText) set.findViewById(R.id.editText_code)).setText(PASSWORD);
		((EditText) set.findViewById(R.id.editText_pay_password)).setText("246810");
		((EditText) set.findViewById(R.id.editText_pay_password_again)).setText("246810");
		// The code field takes the inherited PASSWORD and the new pay password is typed twice. The
		// screen finishes once its request succeeds.
		set.findViewById(R.id.set_pay_password_btn).performClick();
		assertTrue(waitFor(set::isFinishing));
		// Handing the set screen's result back to the confirm screen resumes the payment, which
		// then meets the short balance.
		returnResult(confirm, set);
		assertTrue("the pay goes on, and 30 does not cover 388",
				waitFor(() -> dialogShows(confirm.getString(R.string.pay_balance_not_enough))));
		// After this wait the coupon picked by hand must still be selected, rather than the best
		// one being chosen again.
		waitFor(() -> false, 1);
		assertEquals("the chosen coupon stays", yuan(10), text(confirm, R.id.order_coupon));

		((CheckBox) confirm.findViewById(R.id.check_balance)).setChecked(false);
		// The first Alipay attempt ends unpaid and the screen stays open.
		// PayLauncher.setNextPaid(true) makes the next attempt end paid, which reaches the success
		// screen.
		confirm.findViewById(R.id.check_alipay).performClick();
		confirm.findViewById(R.id.btn_pay).performClick();
		waitFor(() -> false, 2);
		assertFalse("unpaid: the screen stays", confirm.isFinishing());

		PayLauncher.setNextPaid(true);
		confirm.findViewById(R.id.btn_pay).performClick();
		next(confirm, BuySuccessActivity.class);
	}

	/** Job 2: WeChat Pay alone (unpaid), then as a top-up of a short balance (paid): the balance polling starts. */
	@Test
	public void wechatPayAndTopUp() throws Exception {
		// WeChat Pay is tried alone first, with the balance unchecked.
		OrderConfirmActivity confirm = buyFromEarnTab(startHome(), "107", BUYER, 1);
		CheckBox balance = (CheckBox) confirm.findViewById(R.id.check_balance);
		balance.setChecked(false);
		confirm.findViewById(R.id.check_weixin).performClick();
		confirm.findViewById(R.id.btn_pay).performClick();
		assertTrue("unpaid", waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
		// The pay result comes back through the WeChat pay entry screen. An unpaid result leaves
		// the confirm screen open.
		wechatAnswers(confirm, WXPayEntryActivity.class);
		assertFalse(confirm.isFinishing());

		balance.setChecked(true);
		// When the top-up is paid, the pay button stays disabled and the screen stays open while
		// it waits for the balance to cover the order.
		WechatPay.setNextPaid(true);
		confirm.findViewById(R.id.btn_pay).performClick();
		wechatAnswers(confirm, WXPayEntryActivity.class);
		assertFalse("waits for the balance to cover the order", confirm.findViewById(R.id.btn_pay).isEnabled());
		assertFalse(confirm.isFinishing());
	}

	/** Job 4: the tabs and what each lists, pull to refresh, a row opens the detail by its kind. */
	@Test
	public void myOrderTabs() throws Exception {
		MyOrderActivity orders = openOrders(startHome());
		// The not-paid tab shows first. Each later tab click replaces the list, and each wait
		// looks for a seeded order that belongs to that tab.
		assertTrue("not paid", waitFor(() -> rowOf(orders, "7102") >= 0));
		orders.findViewById(R.id.textView_entity_order).performClick();
		assertTrue(waitFor(() -> rowOf(orders, "7108") >= 0));
		orders.findViewById(R.id.entity_order_tab_is_post).performClick();
		assertTrue(waitFor(() -> rowOf(orders, "7104") >= 0));
		// The shipped sub-tab lists 7104 but no longer 7108, so the sub-tab filters the entity
		// orders.
		assertEquals(-1, rowOf(orders, "7108"));
		orders.findViewById(R.id.textView_wait_comment_order).performClick();
		assertTrue(waitFor(() -> rowOf(orders, "7107") >= 0));
		orders.findViewById(R.id.textView_code_order).performClick();
		assertTrue(waitFor(() -> rowOf(orders, "7107") >= 0));
		orders.findViewById(R.id.code_order_tab_not_use).performClick();
		assertTrue(waitFor(() -> rowOf(orders, "7107") >= 0));

		PullToRefreshListView list = (PullToRefreshListView) orders.findViewById(R.id.list);
		// The adapter shown before the pull is kept, so a reload can be detected by a new adapter
		// object even when the rows look the same.
		Object shown = list.getRefreshableView().getAdapter();
		pullDown(list);
		assertTrue("a pull reloads the tab", waitFor(() -> list.getRefreshableView().getAdapter() != shown));
		assertTrue("pull to refresh reloads", waitFor(() -> !list.isRefreshing() && rowOf(orders, "7107") >= 0));

		// Rows open different detail screens by order kind. The code order 7107 opens the O2O
		// detail, and the entity order 7108 opens the ordinary one.
		clickOrder(orders, "7107");
		O2OOrderDetailActivity o2o = next(orders, O2OOrderDetailActivity.class);
		assertTrue(shows(o2o, "双人火锅套餐"));
		orders.findViewById(R.id.textView_entity_order).performClick();
		assertTrue(waitFor(() -> rowOf(orders, "7108") >= 0));
		clickOrder(orders, "7108");
		OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
		assertTrue(shows(detail, "手机充电宝"));
	}

	/** Job 4: an order's parts expand and fold; a long tab loads its next page when its end is scrolled to. */
	@Test
	public void myOrdersSubOrdersAndLoadMore() throws Exception {
		IndexActivity home = startHome();
		// Row 1 of the drawer list opens the orders screen, which asks for a login first.
		clickRow((ListView) home.findViewById(R.id.listTab), 1);
		loginAs(home, MANY_ORDERS);
		MyOrderActivity orders = next(home, MyOrderActivity.class);
		// The first page ends at 7310. Order 7311 and later come only with the next page, and
		// parts are not listed as rows.
		assertTrue("first page", waitFor(() -> rowOf(orders, "7310") >= 0));
		assertEquals(-1, rowOf(orders, "7311"));
		assertEquals("parts are not rows of their own", -1, rowOf(orders, "7321"));
		ListView rows = ((PullToRefreshListView) orders.findViewById(R.id.list)).getRefreshableView();
		// rowOf counts positions in the header-wrapping adapter. Subtracting the header count
		// gives the index in the wrapped adapter, whose getView renders the row with its fold
		// toggle.
		android.widget.ListAdapter inner = ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
		int parent = rowOf(orders, "7301") - rows.getHeaderViewsCount();
		View toggle = inner.getView(parent, null, rows).findViewById(R.id.ll_sub_title_toggle);
		assertEquals(View.VISIBLE, toggle.getVisibility());
		// Expanding inserts the parts right after their parent, 7321 and then 7322. Rendering the
		// row again and tapping its toggle folds them away.
		toggle.performClick();
		assertEquals(rowOf(orders, "7301") + 1, rowOf(orders, "7321"));
		assertEquals(rowOf(orders, "7301") + 2, rowOf(orders, "7322"));
		inner.getView(parent, null, rows).findViewById(R.id.ll_sub_title_toggle).performClick();
		assertEquals(-1, rowOf(orders, "7321"));
		PullToRefreshListView pull = (PullToRefreshListView) orders.findViewById(R.id.list);
		ListView list = pull.getRefreshableView();
		// scrolled to the end: the list reports its last row shown, then the scroll at rest
		list.setSelection(list.getCount() - 1);
		pull.onScroll(list, list.getCount() - 1, 1, list.getCount());
		pull.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue("next page", waitFor(() -> rowOf(orders, "7312") >= 0));
	}

	/** Job 5: refund of a paid order not yet shipped; the refund tab then holds it. */
	@Test
	public void refundRequest() throws Exception {
		MyOrderActivity orders = openOrders(startHome());
		OrderDetailActivity detail = openOrder(orders, R.id.textView_entity_order, "7103", OrderDetailActivity.class);
		// Of these three buttons, a paid order that has not shipped offers only refund.
		assertVisible(detail, R.id.order_detail_refund_btn, true);
		assertVisible(detail, R.id.order_detail_pay_btn, false);
		assertVisible(detail, R.id.order_detail_post_confirm_btn, false);
		// The phone number starts a dial intent rather than a call, and the shop name opens the
		// shop's page.
		detail.findViewById(R.id.money_phone).performClick();
		android.content.Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(android.content.Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:020-83000007", dial.getDataString());
		detail.findViewById(R.id.money_shop_name).performClick();
		next(detail, com.lanterel.activity.money.business.EshopIndexActivity.class);
		detail.findViewById(R.id.order_detail_refund_btn).performClick();
		RefundActivity refund = next(detail, RefundActivity.class);
		assertVisible(refund, R.id.orgin, true);
		((EditText) refund.findViewById(R.id.refund_mask_edittext)).setText("不想要了");
		// A reason is typed and the orgin option tapped before the refund is submitted.
		refund.findViewById(R.id.orgin).performClick();
		refund.findViewById(R.id.refund_btn).performClick();
		assertTrue(waitFor(refund::isFinishing));
		assertEquals(refund.getString(R.string.refund_mask_commit), ShadowToast.getTextOfLatestToast());
		JSONObject order = serverGet("/user_order?order_id=7103").getJSONObject("order");
		// The server marks pay_refund as 1. The detail, once resumed, shows the refund status in
		// place of the refund button.
		assertEquals(1, order.getInt("pay_refund"));
		resume(detail);
		assertTrue("the detail shows the refund",
				waitFor(() -> detail.findViewById(R.id.order_detail_refund_status_layout).getVisibility() == View.VISIBLE));
		assertVisible(detail, R.id.order_detail_refund_btn, false);

		resume(orders);
		orders.findViewById(R.id.textView_refund_order).performClick();
		assertTrue(waitFor(() -> rowOf(orders, "7103") >= 0));
	}

	/** Job 5: a shipped order: confirm delivery, then comment, then delete; share on the way. */
	@Test
	public void confirmDeliveryCommentDelete() throws Exception {
		MyOrderActivity orders = openOrders(startHome());
		OrderDetailActivity detail = openOrder(orders, R.id.textView_entity_order, "7105", OrderDetailActivity.class);
		// A shipped order offers confirm, delay and timeout refund, but no comment until delivery
		// is confirmed. Its waybill number shows on the detail.
		assertVisible(detail, R.id.order_detail_post_confirm_btn, true);
		assertVisible(detail, R.id.order_detail_delay_post_confirm_btn, true);
		assertVisible(detail, R.id.order_detail_delay_refund_btn, true);
		assertVisible(detail, R.id.order_detail_comment_btn, false);
		assertTrue(shows(detail, "SF7105"));

		detail.findViewById(R.id.order_detail_share_btn).performClick();
		// The share link names goods page 109. The comment query below reads this same goods id.
		assertTrue("share link copied", shareCopies(detail).contains("/109.html"));

		// Confirming delivery asks first. The detail then finishes, and the server stores
		// post_confirm as 1.
		detail.findViewById(R.id.order_detail_post_confirm_btn).performClick();
		latestDialog().findViewById(R.id.alert_btn_ok).performClick();
		assertTrue(waitFor(detail::isFinishing));
		assertEquals(1, serverGet("/user_order?order_id=7105").getJSONObject("order").getInt("post_confirm"));

		resume(orders);
		// After confirming, the order is listed under the wait-comment tab and no longer offers
		// the confirm button.
		detail = openOrder(orders, R.id.textView_wait_comment_order, "7105", OrderDetailActivity.class);
		assertVisible(detail, R.id.order_detail_post_confirm_btn, false);
		detail.findViewById(R.id.order_detail_comment_btn).performClick();
		OrderCommentActivity comment = next(detail, OrderCommentActivity.class);
		// Submitting without text is refused with a dialog. The check uses waitFor because the
		// dialog may show after the click returns.
		comment.findViewById(R.id.btn_order_comment_submit).performClick();
		((RatingBar) comment.findViewById(R.id.order_comment_score)).setRating(4);
		assertTrue("no text refused", waitFor(() -> dialogShows(comment.getString(R.string.order_comment_no_content))));
		((EditText) comment.findViewById(R.id.order_comment_content)).setText("质量不错，发货很快");
		comment.findViewById(R.id.btn_order_comment_submit).performClick();
		assertTrue(waitFor(comment::isFinishing));
		// A stored comment gives the order a positive comment id, and its text appears among the
		// goods' evaluations.
		assertTrue(serverGet("/user_order?order_id=7105").getJSONObject("order").getInt("eshop_good_comment_id") > 0);
		// detail is reassigned in this method, so it is copied into effectively final locals that
		// the lambdas can capture.
		OrderDetailActivity commented = detail;
		resume(commented);
		assertTrue("the detail shows it commented",
				waitFor(() -> commented.findViewById(R.id.order_detail_comment_btn).getVisibility() != View.VISIBLE));
		JSONObject comments = serverGet("/evaluation?good_id=109&page=1&page_size=50");
		assertTrue(comments.toString().contains("质量不错，发货很快"));

		detail.findViewById(R.id.order_detail_delete_order_btn).performClick();
		latestDialog().findViewById(R.id.alert_btn_ok).performClick();
		OrderDetailActivity deleting = detail;
		assertTrue(waitFor(deleting::isFinishing));
		// Deleting also asks first. Afterwards the server answers this order with status false, so
		// serverCall is used because serverGet would fail on it.
		assertFalse(serverCall("/user_order?order_id=7105").getBoolean("status"));
	}

	/** Job 5: delay the delivery confirm (once), and the timeout refund of a shipped order. */
	@Test
	public void delayConfirmAndTimeoutRefund() throws Exception {
		MyOrderActivity orders = openOrders(startHome());
		OrderDetailActivity detail = openOrder(orders, R.id.textView_entity_order, "7104", OrderDetailActivity.class);
		// post_auto_time is read before the delay so the new value can be checked exactly.
		long autoTime = serverGet("/user_order?order_id=7104").getJSONObject("order").getLong("post_auto_time");
		detail.findViewById(R.id.order_detail_delay_post_confirm_btn).performClick();
		latestDialog().findViewById(R.id.alert_btn_ok).performClick();
		assertTrue(waitFor(detail::isFinishing));
		assertEquals(detail.getString(R.string.order_detail_delay_post_confirm_success), ShadowToast.getTextOfLatestToast());
		// The delay adds three days in seconds, 3 × 24 × 3600 = 259200, so 1000 would become
		// 260200.
		assertEquals(autoTime + 3 * 24 * 3600,
				serverGet("/user_order?order_id=7104").getJSONObject("order").getLong("post_auto_time"));
		resume(orders);
		detail = openOrder(orders, R.id.textView_entity_order, "7104", OrderDetailActivity.class);
		// The delay can be used once. Reopened, the order no longer offers it.
		assertVisible(detail, R.id.order_detail_delay_post_confirm_btn, false);

		// Order 7106 takes the timeout refund. After its confirm dialog, the server sets both
		// post_timeout_request_refund and pay_refund to 1.
		detail = openOrder(orders, R.id.textView_entity_order, "7106", OrderDetailActivity.class);
		detail.findViewById(R.id.order_detail_delay_refund_btn).performClick();
		assertTrue(dialogShows(detail.getString(R.string.is_timeout_refund)));
		latestDialog().findViewById(R.id.alert_btn_ok).performClick();
		OrderDetailActivity refunded = detail;
		assertTrue(waitFor(refunded::isFinishing));
		JSONObject order = serverGet("/user_order?order_id=7106").getJSONObject("order");
		assertEquals(1, order.getInt("post_timeout_request_refund"));
		assertEquals(1, order.getInt("pay_refund"));
	}

	/** Job 6: consumption codes with their states, the QR/bar code popup closed by a tap and by Back; refund offered. */
	@Test
	public void o2oCodesAndPopup() throws Exception {
		MyOrderActivity orders = openOrders(startHome());
		O2OOrderDetailActivity detail = openOrder(orders, R.id.textView_code_order, "7107", O2OOrderDetailActivity.class);
		// The codes show with their used and unused states. Code 710771077108, used below, is one
		// of them.
		assertTrue(shows(detail, "710771077107"));
		assertTrue(shows(detail, "已使用"));
		assertTrue(shows(detail, "未使用"));
		assertVisible(detail, R.id.order_detail_refund_btn, true);
		assertVisible(detail, R.id.order_detail_comment_btn, true);

		// findText looks for the exact code text inside the code group, so the tap lands on that
		// code's own view.
		View code = findText(detail.findViewById(R.id.order_detail_order_code_group), "710771077108");
		code.performClick();
		PopupWindow popup = latestPopup();
		assertTrue(popup.isShowing());
		assertEquals("710771077108", ((TextView) popup.getContentView().findViewById(R.id.barcode_num)).getText().toString());
		// Tapping the popup's content closes it. When it is reopened, Back closes the popup but
		// leaves the screen open.
		popup.getContentView().performClick();
		assertFalse("a tap closes it", popup.isShowing());
		code.performClick();
		popup = latestPopup();
		detail.onBackPressed();
		assertFalse("Back closes it", popup.isShowing());
		assertFalse("and leaves the screen open", detail.isFinishing());

		detail.findViewById(R.id.order_detail_share_btn).performClick();
		assertTrue("share link copied", shareCopies(detail).contains("/102.html"));
		detail.findViewById(R.id.order_detail_refund_btn).performClick();
		next(detail, RefundActivity.class);
	}

	/** Jobs 5 and 6: an unpaid O2O order paid from its detail; a timed-out one cannot be paid; delete after the confirm dialog. */
	@Test
	public void unpaidOrdersPayAndDelete() throws Exception {
		MyOrderActivity orders = openOrders(startHome());
		OrderDetailActivity late = openOrder(orders, R.id.textView_not_pay_order, "7102", OrderDetailActivity.class);
		// Order 7102 is past its pay time, so it has no pay button. The server's user_pay refuses
		// it too, which is checked through serverCall because a false status would fail serverGet.
		assertVisible(late, R.id.order_detail_pay_btn, false);
		assertFalse("the server refuses it too", serverCall("/user_pay?order_id=7102&pay_password=" + PAY_PASSWORD)
				.getBoolean("status"));

		// paid from its detail: the detail shows it paid, and it leaves the not-paid tab
		O2OOrderDetailActivity paid = openOrder(orders, R.id.textView_not_pay_order, "7109", O2OOrderDetailActivity.class);
		assertVisible(paid, R.id.order_detail_pay_btn, true);
		// Paying from the detail reuses the confirm screen, and the pay password dialog then pays
		// by balance.
		paid.findViewById(R.id.order_detail_pay_btn).performClick();
		OrderConfirmActivity confirm = next(paid, OrderConfirmActivity.class);
		assertTrue(shows(confirm, "单人电影票"));
		waitFor(() -> false, 1);
		confirm.findViewById(R.id.btn_pay).performClick();
		Dialog pay = latestDialog();
		((EditText) pay.findViewById(R.id.pay_password_editText)).setText(PAY_PASSWORD);
		pay.findViewById(R.id.alert_btn_ok).performClick();
		next(confirm, BuySuccessActivity.class);
		// On resume, the detail must drop its pay button and offer refund. The not-paid list must
		// lose 7109 while keeping 7101.
		resume(paid);
		assertTrue(waitFor(() -> paid.findViewById(R.id.order_detail_pay_btn).getVisibility() != View.VISIBLE));
		assertVisible(paid, R.id.order_detail_refund_btn, true);
		resume(orders);
		assertTrue(waitFor(() -> rowOf(orders, "7109") < 0 && rowOf(orders, "7101") >= 0));

		O2OOrderDetailActivity detail = openOrder(orders, R.id.textView_not_pay_order, "7101", O2OOrderDetailActivity.class);
		assertVisible(detail, R.id.order_detail_pay_btn, true);

		// Deleting asks first. The server then has no such order, and the resumed list reloads
		// without it.
		detail.findViewById(R.id.order_detail_delete_order_btn).performClick();
		latestDialog().findViewById(R.id.alert_btn_ok).performClick();
		assertTrue(waitFor(detail::isFinishing));
		assertFalse(serverCall("/user_order?order_id=7101").getBoolean("status"));
		resume(orders);
		assertTrue("the list refreshed", waitFor(() -> rowOf(orders, "7102") >= 0 && rowOf(orders, "7101") < 0));
	}

	// ------------------------------------------------------------------ helpers

	/** The drawer's "orders" row, logging the buyer in first. */
	static MyOrderActivity openOrders(IndexActivity home) throws Exception {
		// Row 1 of the home drawer list is the orders entry. It asks for a login first, which is
		// done as BUYER.
		clickRow((ListView) home.findViewById(R.id.listTab), 1);
		loginAs(home, BUYER);
		return next(home, MyOrderActivity.class);
	}

	/** Picks the tab and taps the order's row; returns the detail screen opened. */
	static <T extends Activity> T openOrder(MyOrderActivity orders, int tab, String id, Class<T> screen)
			throws Exception {
		// A tab view that reports itself disabled is not clicked. Either way, the test then waits
		// until the order shows.
		View tabView = orders.findViewById(tab);
		if (tabView.isEnabled()) {
			tabView.performClick();
		}
		assertTrue("order " + id + " listed", waitFor(() -> rowOf(orders, id) >= 0));
		clickOrder(orders, id);
		T detail = next(orders, screen);
		// The short wait lets the detail load its order before the caller checks its buttons.
		waitFor(() -> false, 1);
		return detail;
	}

	static void clickOrder(MyOrderActivity orders, String id) {
		// rowOf's position refers to the list inside the pull-to-refresh wrapper, so the click
		// goes to that same inner list.
		ListView list = ((PullToRefreshListView) orders.findViewById(R.id.list)).getRefreshableView();
		clickRow(list, rowOf(orders, id));
	}

	/**
	 * Finds an order by id among the adapter's items, with header rows included in the count. It
	 * returns -1 when the order is absent or no adapter is set yet, so it can be polled inside
	 * waitFor.
	 */
	static int rowOf(MyOrderActivity orders, String id) {
		ListView list = ((PullToRefreshListView) orders.findViewById(R.id.list)).getRefreshableView();
		// The adapter is read again on each pass because a tab switch or a refresh replaces it.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof UserOrder && id.equals(((UserOrder) item).id)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Renders each row with no view to reuse and matches its gathered texts. Unlike the order
	 * lookup, it fails the test when nothing matches.
	 */
	static int rowOf(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (texts(list.getAdapter().getView(i, null, list)).toString().contains(text)) {
				return i;
			}
		}
		throw new AssertionError(text + " not listed");
	}

	/** The earn-money tab's row of the goods, its detail, buy (logging `phone` in), quantity, submit. */
	static OrderConfirmActivity buyFromEarnTab(IndexActivity home, String goodsId, String phone, int quantity)
			throws Exception {
		// The money tab in the bottom bar lists goods. The list view is looked up inside the wait
		// because it may not yet be a pull-to-refresh list.
		home.findViewById(R.id.bottombar_money).performClick();
		// A one-slot array carries the found row out of the lambda, which can capture only
		// effectively final locals.
		final int[] row = { -1 };
		assertTrue("goods " + goodsId + " listed", waitFor(() -> {
			View v = home.findViewById(R.id.listView);
			if (!(v instanceof PullToRefreshListView)) {
				return false;
			}
			ListView list = ((PullToRefreshListView) v).getRefreshableView();
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				Object item = list.getAdapter().getItem(i);
				if (item instanceof Goods && goodsId.equals(((Goods) item).id)) {
					row[0] = i;
					return true;
				}
			}
			return false;
		}, 30));
		clickRow(((PullToRefreshListView) home.findViewById(R.id.listView)).getRefreshableView(), row[0]);
		GoodsDetailActivity detail = next(home, GoodsDetailActivity.class);
		detail.findViewById(R.id.btn_buy).performClick();
		loginAs(detail, phone);
		OrderSubmitActivity submit = next(detail, OrderSubmitActivity.class);
		// The quantity starts at one, so quantity 3 takes two taps and quantity 1 takes none.
		for (int i = 1; i < quantity; i++) {
			submit.findViewById(R.id.order_num_add).performClick();
		}
		submit.findViewById(R.id.btn_order_submit).performClick();
		OrderConfirmActivity confirm = next(submit, OrderConfirmActivity.class);
		// Gives the confirm screen time to load its balance and coupons before the caller reads
		// them.
		waitFor(() -> false, 1);
		return confirm;
	}

	static String yuan(double money) {
		// Formats with two decimals: 257 gives "¥257.00" and 0 gives "¥0.00". String.format uses
		// the default locale for the decimal mark.
		return String.format("¥%.2f", money);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void assertVisible(Activity activity, int id, boolean visible) {
		// The failure message names the view by its resource entry name, for example
		// "order_detail_pay_btn shown".
		assertEquals(activity.getResources().getResourceEntryName(id) + " shown", visible,
				activity.findViewById(id).getVisibility() == View.VISIBLE);
	}

	static Dialog latestDialog() throws Exception {
		// Waits for a dialog that is both present and showing, because the latest dialog may be an
		// earlier one that was dismissed.
		assertTrue("a dialog", waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing()));
		return ShadowDialog.getLatestDialog();
	}

	static boolean dialogShows(String part) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Looks once without waiting, so callers wrap it in waitFor where the dialog may show
		// late.
		return dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).toString().contains(part);
	}

	/** Taps the share dialog's last entry (copy the link) and returns what the clipboard holds. */
	static String shareCopies(Activity activity) throws Exception {
		assertTrue("share dialog", waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.share_grid) != null));
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_grid);
		// The last entry of the share grid is the one that copies the link.
		clickRow(grid, grid.getAdapter().getCount() - 1);
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// String.valueOf turns a null clipboard into "null", so a missing copy fails the contains
		// check rather than throwing.
		return String.valueOf(clipboard.getText());
	}

	static PopupWindow latestPopup() {
		// Robolectric's shadow of the application keeps the popup window that was shown last.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("a popup", popup);
		return popup;
	}

	static View findText(View root, String text) {
		// Searches depth-first for an exact match of the whole text and returns the first match in
		// child order, or null if there is none.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				View found = findText(((android.view.ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A finger pulls the list down from its top and lets go. */
	static void pullDown(View list) {
		// The gesture goes down at y 50, then makes 58 moves from 60 to 1200 in steps of 20, with
		// event times 20 ms apart, and goes up at 1200. x stays at the middle of the list.
		long t = android.os.SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 50, 0));
		for (int y = 60; y <= 1200; y += 20) {
			list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
		}
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1300, android.view.MotionEvent.ACTION_UP, x, 1200, 0));
		// Runs what the list posted to the main looper on release, such as starting the refresh.
		ShadowLooper.idleMainLooper();
	}

	/** What the server holds: a GET of the API path with the app's session token; its data. */
	static JSONObject serverGet(String path) throws Exception {
		JSONObject reply = serverCall(path);
		assertTrue(reply.toString(), reply.getBoolean("status"));
		// Returns the reply's data object, or null if the reply has none.
		return reply.optJSONObject("data");
	}

	static JSONObject serverCall(String path) throws Exception {
		// The token header carries the session the app holds at that moment, so the server answers
		// for the user last logged in through the app.
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.service.example" + path).openConnection();
		c.setRequestProperty("token", HttpUtil.token);
		// The \A delimiter makes the whole body the scanner's one token. An empty body becomes {},
		// which has no status, so getBoolean then throws. getInputStream throws on an HTTP error
		// status.
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return new JSONObject(s.hasNext() ? s.next() : "{}");
		}
	}
}
