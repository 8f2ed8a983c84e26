package com.lanterel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cytadex.woxiang.R;
import com.cytadex.woxiang.view.EshopIndexSlideShowView;
import com.dtr.zxing.activity.CaptureActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanterel.activity.collect.CollectActivity;
import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.index.wifi.BoundWifiList;
import com.lanterel.activity.money.business.BusinessAddressActivity;
import com.lanterel.activity.money.business.BusinessDetailActivity;
import com.lanterel.activity.money.business.EShopCouponList;
import com.lanterel.activity.money.business.EshopIndexActivity;
import com.lanterel.activity.money.business.MyEshop;
import com.lanterel.activity.money.business.order.OrderSubmitActivity;
import com.lanterel.activity.money.business.photo.BusinessPhotoActivity;
import com.lanterel.activity.money.goods.GoodsDetailActivity;
import com.lanterel.activity.money.goods.MerchandiserActivity;
import com.lanterel.activity.money.goods.MerchandisersList;
import com.lanterel.activity.money.goods.comment.CommentsActivity;
import com.lanterel.activity.model.EShop;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.shopping.web.JavaScriptInterface;
import com.lanterel.activity.util.AppConfig;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * Shop jobs: the shop home (from a goods detail and by deep link), its red packet, its coupons,
 * address and detail screens, goods detail with photos, comments and merchandisers, the share
 * dialog, favourites and "my shop". Shop 9 of the seed (书架书店, reached by deep link only, with
 * 12 books, 12 merchandisers and 23 comments on its first book) is this class's own data.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest extends JobTestBase {
	private static final String HOST = "http://api.service.example";

	@Before
	public void clean() {
		ShadowToast.reset();
		// shareGoods checks sentRequests.size() against 1 and 2, and toast() matches the latest
		// toast text. Both would see what an earlier test left without these resets.
		WXAPIFactory.sentRequests.clear();
	}

	// ------------------------------------------------------------------ helpers

	/** Forgets the screens opened so far, so next() waits for the one the coming tap opens. */
	private static void drain(Activity any) {
		// getNextStartedActivity removes one started intent per call, so the empty loop runs until
		// the queue is empty. A later next() or getNextStartedActivity then sees only what the
		// coming tap starts.
		while (shadowOf(any).getNextStartedActivity() != null) {
		}
	}

	/** Taps the clickable view tagged with `tag` (a goods slot of the home, a link image, ...). */
	private static void tapTagged(final Activity activity, final Object tag) throws Exception {
		final View[] found = new View[1];
		// The one-element array lets the lambda hand the found view out.
		assertTrue("a view tagged " + tag, waitFor(() -> (found[0] = tagged(activity.getWindow().getDecorView(), tag)) != null, 30));
		// Draining happens after the search, so screens started while waiting are forgotten too.
		drain(activity);
		found[0].performClick();
	}

	private static View tagged(View view, Object tag) {
		// Only a visible view with a click listener matches. The search is depth first, and the
		// first match in child order wins.
		if (view.getVisibility() == View.VISIBLE && tag.equals(view.getTag()) && view.hasOnClickListeners()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View v = tagged(((ViewGroup) view).getChildAt(i), tag);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	private static void tap(Activity activity, int id) {
		drain(activity);
		activity.findViewById(id).performClick();
		// Running posted work makes the click's effects visible to the next assertion.
		ShadowLooper.idleMainLooper();
	}

	/** The system opening a woxiang://eshop link to the shop page. */
	private static EshopIndexActivity deepLink(String shopId) {
		Intent link = new Intent(Intent.ACTION_VIEW,
				Uri.parse("woxiang://eshop?url=" + Uri.encode(HOST + "/eshop-" + shopId)));
		link.setClass(RuntimeEnvironment.getApplication(), EshopIndexActivity.class);
		return Robolectric.buildActivity(EshopIndexActivity.class, link).setup().get();
	}

	/**
	 * The app started, then shop 9's page opened by a deep link, its popup closed if one showed,
	 * and its first goods page in. (A login started from a screen with no home behind it never
	 * ends: LoginCallback fetches the user through the home screen.)
	 */
	private static EshopIndexActivity bookShop() throws Exception {
		startHome();
		EshopIndexActivity shop = deepLink("9");
		final ListView list = (ListView) shop.findViewById(R.id.list);
		// The list holds 3 header rows, 10 goods and a footer, so 14 rows. A count above 13 means
		// the first goods page is in.
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 13));
		// This lets the 500 ms packet popup appear now so it can be closed. Otherwise it could
		// show later over the test's own taps.
		later();
		PopupWindow popup = popup();
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
		return shop;
	}

	/** The goods detail of goods row `row` of the shop page. */
	private static GoodsDetailActivity goodsOf(EshopIndexActivity shop, int row) throws Exception {
		drain(shop);
		// Rows 0 to 2 are the banner, the header and the articles, so goods row 0 sits at list
		// position 3.
		clickRow((AdapterView<?>) shop.findViewById(R.id.list), 3 + row);
		return next(shop, GoodsDetailActivity.class);
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The user scrolls a list to its end and lets go: the list's scroll listener hears it. */
	private static void scrollToEnd(AbsListView list) throws Exception {
		int end = list.getAdapter().getCount() - 1;
		// a footer that cannot be selected (the pull-to-refresh one) is shown with the last row
		for (int at = end; at >= end - 1 && list.getLastVisiblePosition() < end - 1; at--) {
			list.setSelection(at);
			// The list is laid out at a fixed 480x800 so that getFirstVisiblePosition and
			// getLastVisiblePosition reflect the selection just made.
			list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 480, 800);
		}
		// The screen's own scroll listener is read from AbsListView's private field and called
		// directly. That stands in for a real fling, which the test cannot drive.
		Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
		field.setAccessible(true);
		AbsListView.OnScrollListener listener = (AbsListView.OnScrollListener) field.get(list);
		int first = list.getFirstVisiblePosition();
		// The visible count is last - first + 1. For example, first 5 and last 13 give 9 rows,
		// with the total taken from the adapter, footer included.
		listener.onScroll(list, first, list.getLastVisiblePosition() - first + 1, list.getAdapter().getCount());
		// The listener hears the end position first and then the stop, which is when the screen
		// loads the next page.
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		ShadowLooper.idleMainLooper();
	}

	/** The user pulls the list down from its top and lets go. */
	private static void pullDown(PullToRefreshListView ptr) {
		ListView list = ptr.getRefreshableView();
		list.setSelection(0);
		ptr.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		ptr.layout(0, 0, 480, 800);
		// All events share the down time t, and each event time grows with its y, so the gesture
		// runs forward in time. That is 30 moves from y 120 to 700 in steps of 20, then the up at
		// t + 800.
		long t = android.os.SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 120; y <= 700; y += 20) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 100, 700, 0));
		// Five seconds of looper time let the refresh animation end and the reloaded page arrive.
		for (int i = 0; i < 5; i++) {
			later();
		}
	}

	/** Lets the screen's timers (the packet popup after 500 ms, the pull-to-refresh) run. */
	private static void later() {
		// This runs every main-looper task due within one second, which covers the 500 ms popup
		// delay.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private static int count(final AdapterView<?> list) {
		// A list with no adapter yet counts as 0 rows, so waits can poll before the screen sets
		// one.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	private static boolean counts(final AdapterView<?> list, final int n) throws Exception {
		return waitFor(() -> count(list) == n);
	}

	private static boolean toast(final String text) throws Exception {
		return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The dialog showing now (share dialog, message box). */
	private static Dialog dialog() throws Exception {
		// The result of waitFor is not checked. When no dialog shows in time, this returns the
		// latest dialog, showing or not, or null.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** The share dialog, once it shows (a loading dialog may show before it). */
	private static GridView shareGrid() throws Exception {
		// A loading dialog can be the latest before the share dialog. Only a dialog holding
		// share_grid ends the wait.
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.share_grid) != null);
		return (GridView) dialog().findViewById(R.id.share_grid);
	}

	private static List<String> dialogTexts() throws Exception {
		return texts(dialog().getWindow().getDecorView());
	}

	private static void tapShareEntry(String label) throws Exception {
		GridView grid = shareGrid();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// A fresh cell is built with no convertView just to read its labels. The tap goes to
			// the grid at the same index.
			View cell = grid.getAdapter().getView(i, null, grid);
			if (texts(cell).contains(label)) {
				clickRow(grid, i);
				return;
			}
		}
		// The test fails when no share cell carries the label.
		throw new AssertionError("no share entry " + label);
	}

	// ------------------------------------------------------------------ jobs

	/** Job 1: the shop home from a goods detail: header, banner, articles, goods, coupon entry. */
	@Test
	public void shopHomeFromGoodsDetail() throws Exception {
		IndexActivity home = startHome();
		tapTagged(home, "101");
		GoodsDetailActivity detail = next(home, GoodsDetailActivity.class);
		tap(detail, R.id.money_shop_name);
		EshopIndexActivity shop = next(detail, EshopIndexActivity.class);
		final ListView list = (ListView) shop.findViewById(R.id.list);
		// Expected here are 3 header rows, the shop's two goods and the footer.
		assertTrue("goods rows", waitFor(() -> count(list) >= 3 + 2 + 1));
		assertEquals("福田茶餐厅", ((TextView) shop.findViewById(R.id.title_name)).getText().toString());
		// the red packet popup (logged out: always shown); back closes it before the screen
		later();
		assertTrue(waitFor(() -> popup() != null && popup().isShowing()));
		// Back closes the showing popup first and leaves the screen open.
		shop.onBackPressed();
		assertFalse(popup().isShowing());
		assertFalse(shop.isFinishing());

		// getView builds a separate banner view. The on-screen one is checked below through
		// getChildAt(0).
		EshopIndexSlideShowView slides = (EshopIndexSlideShowView) list.getAdapter().getView(0, null, list);
		assertEquals("one shop banner", 1, ((ViewPager) slides.findViewById(R.id.viewPager)).getAdapter().getCount());
		assertTrue("the banner shows at its height", waitFor(() -> list.getChildAt(0) != null
				&& list.getChildAt(0).findViewById(R.id.viewPager) != null
				&& list.getChildAt(0).findViewById(R.id.viewPager).getHeight() > 0));
		List<String> header = texts(list.getAdapter().getView(1, null, list));
		assertTrue(header.toString(), header.contains("深圳市福田区福华路1号") && header.contains("0755-83000001"));
		assertTrue(texts(list.getAdapter().getView(2, null, list)).contains("本店推荐"));
		assertTrue(texts(list.getAdapter().getView(3, null, list)).contains("招牌菠萝包套餐"));
		assertTrue(texts(list.getAdapter().getView(4, null, list)).contains("双人火锅套餐"));
		assertEquals(View.VISIBLE, shop.findViewById(R.id.coupon_enter).getVisibility());

		// phone in the header dials the shop
		drain(shop);
		list.getAdapter().getView(1, null, list).findViewById(R.id.money_phone).performClick();
		Intent dial = shadowOf(shop).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0755-83000001", dial.getDataString());

		// a tap on a header row opens nothing
		for (int row = 0; row < 3; row++) {
			clickRow(list, row);
		}
		// null means none of the three header taps started a screen; the dial intent was already
		// taken above.
		assertEquals(null, shadowOf(shop).getNextStartedActivity());

		// an article image linking a goods page opens that goods
		View articles = list.getAdapter().getView(2, null, list);
		drain(shop);
		((ViewGroup) articles.findViewById(R.id.eshop_index_first_layout)).getChildAt(1).performClick();
		GoodsDetailActivity hotpot = next(shop, GoodsDetailActivity.class);
		assertTrue(shows(hotpot, "双人火锅套餐"));

		// a goods row opens its detail
		drain(shop);
		clickRow(list, 3);
		assertTrue(shows(next(shop, GoodsDetailActivity.class), "招牌菠萝包套餐"));

		// a finger on the footer row ("loading"/"no more data") opens nothing and the shop stays
		drain(shop);
		// Selecting the row before the footer scrolls the list so the footer is the last visible
		// child.
		list.setSelection(list.getCount() - 2);
		ShadowLooper.idleMainLooper();
		assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
		View footer = list.getChildAt(list.getChildCount() - 1);
		float x = footer.getWidth() / 2f, y = footer.getTop() + footer.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(null, shadowOf(shop).getNextStartedActivity());
		assertFalse(shop.isFinishing());

		// the coupon entry opens the shop's coupons
		tap(shop, R.id.coupon_enter);
		EShopCouponList coupons = next(shop, EShopCouponList.class);
		assertEquals("1", coupons.getIntent().getStringExtra("eshop_id"));
	}

	/** Job 1: the shop by deep link pages its goods (10 a page) as the list is scrolled. */
	@Test
	public void shopHomeByDeepLinkPagesGoods() throws Exception {
		EshopIndexActivity shop = bookShop();
		ListView list = (ListView) shop.findViewById(R.id.list);
		assertEquals("书架书店", ((TextView) shop.findViewById(R.id.title_name)).getText().toString());
		assertEquals(3 + 10 + 1, count(list));
		scrollToEnd(list);
		// The second page adds the last 2 of the 12 books: 3 + 12 + 1 rows.
		assertTrue("second page", counts(list, 3 + 12 + 1));
		// Position 3 + 11 is the twelfth book.
		assertTrue(texts(list.getAdapter().getView(3 + 11, null, list)).contains("呐喊"));
		scrollToEnd(list);
		// A further scroll past the last page brings only this toast.
		assertTrue(toast("没有更多数据了"));
	}

	/** Job 2: the red packet popup: login gate, share, get; not offered again once got. */
	@Test
	public void shopRedPacket() throws Exception {
		startHome();
		EshopIndexActivity shop = deepLink("9");
		later();
		assertTrue(waitFor(() -> popup() != null && popup().isShowing()));
		View window = popup().getContentView();
		assertEquals("2.5", ((TextView) window.findViewById(R.id.price)).getText().toString());
		String left = ((TextView) window.findViewById(R.id.num)).getText().toString();
		// The remaining count can differ between runs, so only the prefix is checked.
		assertTrue(left, left.startsWith("总计5个，剩余"));

		// share while logged out: the login gate, then the popup again
		drain(shop);
		window.findViewById(R.id.share).performClick();
		login(shop);
		assertTrue(waitFor(() -> popup().isShowing()));
		popup().getContentView().findViewById(R.id.share).performClick();
		assertTrue(dialogTexts().containsAll(java.util.Arrays.asList("QQ", "QQ空间", "短信", "复制链接")));
		assertFalse("no WeChat in the short menu", dialogTexts().contains("微信好友"));
		tapShareEntry("复制链接");
		ClipboardManager clip = (ClipboardManager) shop.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied link is the shop URL with "/lists" added.
		assertEquals(HOST + "/eshop-9/lists", clip.getPrimaryClip().getItemAt(0).getText().toString());

		// get it
		EshopIndexActivity again = deepLink("9");
		later();
		// The check that the content view differs from window makes sure this is the new screen's
		// popup and not the first one.
		assertTrue(waitFor(() -> popup() != null && popup().getContentView() != window && popup().isShowing()));
		popup().getContentView().findViewById(R.id.get_packet).performClick();
		assertTrue(toast("红包领取成功"));
		assertFalse(popup().isShowing());

		// the same packet is not offered again
		PopupWindow last = popup();
		EshopIndexActivity third = deepLink("9");
		final ListView list = (ListView) third.findViewById(R.id.list);
		assertTrue(waitFor(() -> count(list) > 3));
		later();
		// The same instance, not showing, means the third visit built no popup.
		assertTrue("no new popup", popup() == last && !last.isShowing());
	}

	/** Job 3: shop coupons from a scanned share code (ref_id): login gate, claim, claimed, limit. */
	@Test
	public void shopCoupons() throws Exception {
		IndexActivity home = startHome();
		// The scan text is set just for this scan and cleared in finally so later scans do not see
		// it.
		System.setProperty("woxiang.scan", HOST + "/eshop-9/coupon?ref_id=9");
		try {
			home.findViewById(R.id.openButton).performClick();
			drain(home);
			// Row 6 of the drawer starts the scanner, as next() below shows.
			clickRow((AdapterView<?>) home.findViewById(R.id.listTab), 6);
			returnResult(home, next(home, CaptureActivity.class));
		} finally {
			System.clearProperty("woxiang.scan");
		}
		EShopCouponList coupons = next(home, EShopCouponList.class);
		assertEquals("9", coupons.getIntent().getStringExtra("ref_id"));
		final ListView list = (ListView) coupons.findViewById(R.id.coupon_list);
		assertTrue(counts(list, 2));

		// logged out: the login gate, then the list again with claim marks
		drain(coupons);
		clickRow(list, 0);
		login(coupons);
		assertTrue(counts(list, 2));
		int first = -1;
		// Row order is not fixed, so the coupon is found by its text. The last match wins.
		for (int i = 0; i < 2; i++) {
			if (texts(list.getAdapter().getView(i, null, list)).contains("满30.00元可用")) {
				first = i;
			}
		}
		assertTrue("the 3-off-30 coupon is listed", first >= 0);
		final int row = first;
		View got = list.getAdapter().getView(row, null, list).findViewById(R.id.coupon_got);
		// INVISIBLE, not GONE, marks a coupon not yet claimed.
		assertEquals(View.INVISIBLE, got.getVisibility());

		// claim it: the list comes back with it marked
		clickRow(list, row);
		assertTrue("claimed", waitFor(() -> list.getAdapter().getView(row, null, list)
				.findViewById(R.id.coupon_got).getVisibility() == View.VISIBLE));
		// A second tap on a claimed coupon only shows the toast.
		clickRow(list, row);
		assertTrue(toast("已领取"));

		// the other one is all given out
		ShadowDialog.reset();
		// 1 - row picks the other of the two rows (0 to 1, 1 to 0).
		clickRow(list, 1 - row);
		assertTrue(dialogTexts().toString(), dialogTexts().contains("优惠券已领完"));
	}

	/** Job 4: shop address map, shop detail and shop photos on their intents. */
	@Test
	public void shopAddressDetailAndPhotos() throws Exception {
		EshopIndexActivity shop = bookShop();
		ListView list = (ListView) shop.findViewById(R.id.list);
		drain(shop);
		list.getAdapter().getView(1, null, list).findViewById(R.id.layout_business_addr).performClick();
		BusinessAddressActivity address = next(shop, BusinessAddressActivity.class);
		assertTrue(shows(address, "深圳市南山区科苑路9号"));
		assertTrue(shows(address, "书架书店"));
		tap(address, R.id.business_adress_mobile);
		assertEquals("tel:0755-86000009", shadowOf(address).getNextStartedActivity().getDataString());

		// The EShop parcel handed to the address screen is reused to start the detail screen
		// directly.
		EShop eshop = address.getIntent().getParcelableExtra("eshop");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessDetailActivity.class).putExtra("eshop", eshop);
		BusinessDetailActivity detail = Robolectric.buildActivity(BusinessDetailActivity.class, intent).setup().get();
		final ListView goods = (ListView) detail.findViewById(R.id.list);
		// 10 goods plus the footer give 11 rows; after the next page, 12 plus the footer give 13.
		assertTrue("a page of 10 and the footer", counts(goods, 11));
		assertTrue(shows(detail, "0755-86000009"));
		scrollToEnd(goods);
		assertTrue(counts(goods, 13));
		drain(detail);
		clickRow(goods, 0);
		assertTrue(shows(next(detail, GoodsDetailActivity.class), "三体"));

		BusinessPhotoActivity photos = Robolectric.buildActivity(BusinessPhotoActivity.class).setup().get();
		assertEquals(22, count((AdapterView<?>) photos.findViewById(R.id.money_grid_photo)));
		View tab = photos.findViewById(R.id.photo_tab_2);
		tab.performClick();
		int selected = ((TextView) tab.findViewById(R.id.photo_tab_button)).getCurrentTextColor();
		int other = ((TextView) photos.findViewById(R.id.photo_tab_0).findViewById(R.id.photo_tab_button)).getCurrentTextColor();
		assertTrue(selected != other);
	}

	/** Job 5: goods detail: prices, shop, first comment, merchandiser, photos, coupons, QQ, buy. */
	@Test
	public void goodsDetail() throws Exception {
		GoodsDetailActivity detail = goodsOf(bookShop(), 0);
		assertTrue(shows(detail, "三体"));
		List<String> seen = texts(detail);
		assertTrue(seen.toString(), seen.containsAll(java.util.Arrays.asList("¥31.00", "¥51.00", "已售1件", "限购3件",
				"分享赚1.50元", "正版图书《三体》", "书架书店", "地址：深圳市南山区科苑路9号")));
		assertTrue("first comment", shows(detail, "第1条书评"));
		assertTrue("merchandiser", shows(detail, "工作时间：10:00至22:00"));
		assertTrue(seen.contains("书架书店"));
		WebView brief = (WebView) detail.findViewById(R.id.goods_brief);
		assertEquals("http://api.mall.example/good/brief_page?id=901", shadowOf(brief).getLastLoadedUrl());

		// photos: the goods picture and two more; swipe moves the counter; a tap closes
		tap(detail, R.id.pic);
		ViewPagerActivity viewer = next(detail, ViewPagerActivity.class);
		TextView page = (TextView) viewer.findViewById(R.id.page);
		assertEquals("1/3", page.getText().toString());
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewPager);
		// Pages are zero-based in the pager and one-based in the counter, so item 2 reads "3/3".
		pager.setCurrentItem(2);
		ShadowLooper.idleMainLooper();
		assertEquals("3/3", page.getText().toString());
		((View) viewer.pageViews.get(2)).performClick();
		assertTrue(viewer.isFinishing());

		// coupons of the shop
		tap(detail, R.id.btn_coupon);
		assertEquals("9", next(detail, EShopCouponList.class).getIntent().getStringExtra("eshop_id"));

		// QQ chat with the merchandiser goes to QQ, which is not on this phone
		tap(detail, R.id.tv_start_conversation_qq);
		// This is the toast shown when the QQ chat cannot start because QQ is absent.
		assertTrue(toast("start WPA conversation failed. error:-1"));

		// buy: the login gate, then the order screen
		tap(detail, R.id.btn_buy);
		login(detail);
		OrderSubmitActivity order = next(detail, OrderSubmitActivity.class);
		assertNotNull(order.getIntent().getParcelableExtra("goods_detail"));
	}

	/** Job 6: all comments of a goods: pages of 10, photo thumbnails open the viewer; empty state. */
	@Test
	public void comments() throws Exception {
		EshopIndexActivity shop = bookShop();
		GoodsDetailActivity detail = goodsOf(shop, 0);
		assertTrue(shows(detail, "第1条书评"));
		tap(detail, R.id.goods_detail_all);
		CommentsActivity comments = next(detail, CommentsActivity.class);
		final ListView list = (ListView) comments.findViewById(R.id.comment_list);
		assertTrue(counts(list, 10 + 1));
		View first = list.getAdapter().getView(0, null, list);
		assertTrue(texts(first).contains("读者1"));
		ViewGroup gallery = (ViewGroup) first.findViewById(R.id.gallery_photo);
		assertEquals(2, gallery.getChildCount());
		drain(comments);
		gallery.getChildAt(1).findViewById(R.id.business_item_price).performClick();
		// The second thumbnail opens the viewer on the second of two photos.
		ViewPagerActivity viewer = next(comments, ViewPagerActivity.class);
		assertEquals("2/2", ((TextView) viewer.findViewById(R.id.page)).getText().toString());

		scrollToEnd(list);
		// 23 comments come in pages of 10, so the rows grow from 10 to 20 to 23, plus the footer
		// each time.
		assertTrue(counts(list, 20 + 1));
		scrollToEnd(list);
		assertTrue(counts(list, 23 + 1));
		// Index 22 is the 23rd comment.
		assertTrue(texts(list.getAdapter().getView(22, null, list)).contains("第23条书评"));

		// a goods nobody has commented on
		GoodsDetailActivity unread = goodsOf(shop, 1);
		assertTrue(shows(unread, "活着"));
		final View none = unread.findViewById(R.id.not_comment_textView);
		assertTrue(waitFor(() -> none.getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, unread.findViewById(R.id.goods_detail_all).getVisibility());
		assertEquals("no limit shown", View.GONE, unread.findViewById(R.id.pay_limit).getVisibility());
	}

	/** Job 7: merchandisers: the list pages and refreshes; a merchandiser's goods, comments, papers. */
	@Test
	public void merchandisers() throws Exception {
		GoodsDetailActivity detail = goodsOf(bookShop(), 0);
		assertTrue(shows(detail, "工作时间：10:00至22:00"));
		tap(detail, R.id.tv_merchandiser_list);
		MerchandisersList staff = next(detail, MerchandisersList.class);
		PullToRefreshListView ptr = (PullToRefreshListView) staff.findViewById(R.id.ptrlv_merchandisers_list);
		final ListView list = ptr.getRefreshableView();
		assertTrue(waitFor(() -> count(list) >= 10));
		final int rows = count(list);
		scrollToEnd(list);
		// The second page adds the last 2 of the 12 merchandisers.
		assertTrue("second page", counts(list, rows + 2));
		pullDown(ptr);
		assertTrue("refresh keeps page 1 only", waitFor(() -> count(list) == rows));

		// the first merchandiser: detail tab with goods, comments tab, papers
		drain(staff);
		int at = -1;
		for (int i = 0; i < count(list); i++) {
			// Rows with a null item, such as the footer, are skipped. contains matches whole
			// strings, so "店员10" is not taken for "店员1".
			if (list.getAdapter().getItem(i) != null && texts(list.getAdapter().getView(i, null, list)).contains("店员1")) {
				at = i;
			}
		}
		assertTrue(at >= 0);
		clickRow(list, at);
		MerchandiserActivity one = next(staff, MerchandiserActivity.class);
		assertTrue(shows(one, "店员1介绍"));
		final ListView goods = (ListView) one.findViewById(R.id.alv_service_goods);
		assertTrue(counts(goods, 10 + 1));
		scrollToEnd(goods);
		assertTrue(counts(goods, 12 + 1));
		ViewPager pager = (ViewPager) one.findViewById(R.id.vp_merchandiser_content);
		pager.setCurrentItem(1);
		ShadowLooper.idleMainLooper();
		final ListView said = (ListView) one.findViewById(R.id.alv_comment_list);
		assertTrue(counts(said, 20 + 1));
		scrollToEnd(said);
		assertTrue(counts(said, 23 + 1));
		pager.setCurrentItem(0);
		ShadowLooper.idleMainLooper();
		tap(one, R.id.tv_authentication);
		ViewPagerActivity papers = next(one, ViewPagerActivity.class);
		assertEquals("1/2", ((TextView) papers.findViewById(R.id.page)).getText().toString());

		// another one has no papers
		drain(staff);
		// Any row other than the first merchandiser's is used.
		clickRow(list, at == 1 ? 2 : 1);
		MerchandiserActivity two = next(staff, MerchandiserActivity.class);
		ShadowLooper.idleMainLooper();
		tap(two, R.id.tv_authentication);
		assertTrue(toast("暂无认证资料"));
	}

	/** Job 8: the goods share dialog: WeChat friend and timeline, QQ, Qzone, SMS, copy. */
	@Test
	public void shareGoods() throws Exception {
		GoodsDetailActivity detail = goodsOf(bookShop(), 0);
		assertTrue(shows(detail, "三体"));
		tap(detail, R.id.btn_share);
		login(detail);
		assertEquals(6, shareGrid().getAdapter().getCount());
		String link = HOST + "/eshop-9/901.html?ref=1";

		tapShareEntry("微信好友");
		// Only this test's requests are counted, since clean() empties the list first.
		assertTrue(waitFor(() -> WXAPIFactory.sentRequests.size() == 1));
		SendMessageToWX.Req friend = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(0);
		assertEquals(link, friend.message.mediaObject.webpageUrl);
		assertEquals("三体", friend.message.title);
		assertEquals(SendMessageToWX.Req.WXSceneSession, friend.scene);

		tap(detail, R.id.btn_share);
		tapShareEntry("微信朋友圈");
		assertTrue(waitFor(() -> WXAPIFactory.sentRequests.size() == 2));
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXAPIFactory.sentRequests.get(1)).scene);

		tap(detail, R.id.btn_share);
		// Only the QQ share gets the ret 0 answer. The Qzone share after it must show no toast.
		Tencent.setNextAnswer(new JSONObject("{\"ret\":0}"));
		tapShareEntry("QQ");
		assertTrue(toast("分享成功"));
		// Without the reset, the "分享成功" toast would still be the latest and the null check below
		// would fail.
		ShadowToast.reset();
		tap(detail, R.id.btn_share);
		tapShareEntry("QQ空间");
		ShadowLooper.idleMainLooper();
		assertNull("a cancelled share says nothing", ShadowToast.getTextOfLatestToast());

		tap(detail, R.id.btn_share);
		drain(detail);
		tapShareEntry("短信");
		Intent sms = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS body is the title, a comma, the brief, a space and the link.
		assertEquals("三体,正版图书《三体》 " + link, sms.getStringExtra("sms_body"));

		tap(detail, R.id.btn_share);
		tapShareEntry("复制链接");
		assertTrue(toast("链接已复制到剪贴板"));
		ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(link, clip.getPrimaryClip().getItemAt(0).getText().toString());
	}

	/** Job 9: favourites on their intent: rows with checkboxes that keep their ticks. */
	@Test
	public void favourites() throws Exception {
		CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
		assertEquals("收藏夹", ((TextView) collect.findViewById(R.id.title_name)).getText().toString());
		ListView list = (ListView) collect.findViewById(R.id.list);
		assertEquals(40, count(list));
		View row = list.getAdapter().getView(3, null, list);
		CheckBox box = (CheckBox) row.findViewById(R.id.checkBox_collect_select);
		assertEquals(View.VISIBLE, box.getVisibility());
		assertTrue(texts(row).contains("3"));
		box.performClick();
		// Another row is built in between, and row 3 is then rebuilt from scratch. It shows the
		// tick only if the tick is kept outside the row view.
		list.getAdapter().getView(4, null, list);
		assertTrue("a tick stays", ((CheckBox) list.getAdapter().getView(3, null, list)
				.findViewById(R.id.checkBox_collect_select)).isChecked());
	}

	/** Job 10: my shop from the drawer: the seller page, bound Wi-Fi, login and QR results to the page. */
	@Test
	public void myShop() throws Exception {
		IndexActivity home = startHome();
		home.findViewById(R.id.openButton).performClick();
		drain(home);
		clickRow((AdapterView<?>) home.findViewById(R.id.listTab), 2);
		MyEshop mine = next(home, MyEshop.class);
		WebView web = (WebView) mine.findViewById(R.id.webView);
		assertEquals(AppConfig.webHost + "/seller/eshop/create", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getUserAgentString().endsWith("; wxapp 2"));
		assertEquals("我的店铺", ((TextView) mine.findViewById(R.id.title_name)).getText().toString());

		// the page asks for the user: the login screen, then the user id goes to the page
		JavaScriptInterface wx = (JavaScriptInterface) shadowOf(web).getJavascriptInterface("WX");
		drain(mine);
		// While logged out, sync_login returns null and starts the login screen. Draining first
		// makes sure login() sees that screen.
		assertNull(wx.sync_login());
		login(mine);
		assertEquals("javascript:WX_CALL('sync_login','" + HttpUtil.syncToken + "')", shadowOf(web).getLastLoadedUrl());

		// the page asks for a QR code: the scanner's text goes to the page
		System.setProperty("woxiang.scan", "WIFI:S:书;");
		try {
			drain(mine);
			wx.scan_qrcode();
			returnResult(mine, next(mine, CaptureActivity.class));
		} finally {
			System.clearProperty("woxiang.scan");
		}
		assertEquals("javascript:WX_CALL('qrcode','WIFI\\u003aS\\u003a\\u4e66\\u003b')", shadowOf(web).getLastLoadedUrl());

		tap(mine, R.id.title_bind);
		next(mine, BoundWifiList.class);
	}
}
