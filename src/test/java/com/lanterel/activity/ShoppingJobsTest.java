package com.lanterel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.cytadex.woxiang.R;
import com.cytadex.woxiang.view.ShareDialog;
import com.dtr.zxing.activity.CaptureActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.login.LoginActivity;
import com.lanterel.activity.login.RegisterActivity;
import com.lanterel.activity.model.Category;
import com.lanterel.activity.model.EShop;
import com.lanterel.activity.model.Goods;
import com.lanterel.activity.money.business.EshopIndexActivity;
import com.lanterel.activity.money.goods.GoodsDetailActivity;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.search.SearchActivity;
import com.lanterel.activity.search.SearchResultActivity;
import com.lanterel.activity.shopping.nearby.NearBusinessAddressActivity;
import com.lanterel.activity.shopping.nearby.ShopActivity;
import com.lanterel.activity.shopping.panic.PanicActivity;
import com.lanterel.activity.shopping.sort.SortActivity;
import com.lanterel.activity.shopping.web.WebActivity;
import com.lanterel.common.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The shopping jobs (issue 5): the shop street tab, flash sales, category and sorted lists, nearby
 * shops and their map, search, the web page with its JavaScript bridge, and the earn-money tab,
 * each from the app's start against the API server (seed city Shenzhen, cid 1).
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingJobsTest extends JobTestBase {

	@Test
	public void shopStreetShowsIndexSlotsAndOpensTheirTargets() throws Exception {
		IndexActivity home = shopStreet();
		View street = home.findViewById(R.id.slideGridView).getRootView();
		// category grid: the server's top categories and the fixed "全部" last, one dot per page
		GridView page = gridPage(home, 0);
		List<String> cells = texts(page);
		assertTrue(cells.toString(), cells.contains("美食") && cells.contains("休闲娱乐"));
		ViewPager gridPager = (ViewPager) home.findViewById(R.id.slideGridView).findViewById(R.id.viewPager);
		ViewGroup dots = (ViewGroup) home.findViewById(R.id.slideGridView).findViewById(R.id.dotLayout);
		// One dot per grid page.
		assertEquals(gridPager.getAdapter().getCount(), dots.getChildCount());
		GridView last = gridPage(home, gridPager.getAdapter().getCount() - 1);
		// "全部" is the very last cell of the last page, after the server's categories.
		assertEquals("全部", texts(last).get(texts(last).size() - 1));
		clickRow(page, 0);
		SortActivity sort = next(home, SortActivity.class);
		assertEquals("1", sort.getIntent().getStringExtra("cid"));
		assertEquals("美食", ((TextView) sort.findViewById(R.id.title_name)).getText().toString());

		// the banner slides by itself, and a banner linking a goods page opens the goods
		ViewPager banner = (ViewPager) home.findViewById(R.id.slideshowView).findViewById(R.id.viewPager);
		assertEquals(2, banner.getAdapter().getCount());
		// The banner advances on its own timer; up to 8 is allowed for the first slide.
		assertTrue("banner slides", waitFor(() -> banner.getCurrentItem() == 1, 8));
		List<?> bannerViews = (List<?>) field(home.findViewById(R.id.slideshowView), "imageViews");
		((View) bannerViews.get(1)).performClick();
		assertTrue(shows(next(home, GoodsDetailActivity.class), "双人火锅套餐"));
		((View) bannerViews.get(0)).performClick();
		assertTrue(shows(next(home, EshopIndexActivity.class), "福田茶餐厅"));

		// flash sale slots (earliest first), near slots from the nearest shops, hot slots by sales
		ViewGroup panic = (ViewGroup) home.findViewById(R.id.shopping_panic_layout);
		// Row tags hold goods ids; the earliest-ending flash sale, 101, comes first.
		assertTrue(waitFor(() -> "101".equals(panic.getChildAt(0).getTag())));
		assertEquals("【立减 18.10】 招牌菠萝包套餐", text(panic.getChildAt(0), R.id.goods_name));
		assertEquals("106", panic.getChildAt(1).getTag());
		ViewGroup near = (ViewGroup) home.findViewById(R.id.shopping_near_layout);
		assertTrue(waitFor(() -> near.getChildAt(0).getTag() != null));
		assertTrue(text(near.getChildAt(0), R.id.goods_name), text(near.getChildAt(0), R.id.goods_name).endsWith("】 福田茶餐厅"));
		ViewGroup hot = (ViewGroup) home.findViewById(R.id.shopping_hot_layout);
		assertTrue(waitFor(() -> "103".equals(hot.getChildAt(0).getTag())));
		assertEquals("单人电影票", text(hot.getChildAt(0), R.id.goods_name));
		panic.getChildAt(1).performClick();
		assertTrue(shows(next(home, GoodsDetailActivity.class), "洗剪吹套餐"));

		// the "more" of each section
		street.findViewById(R.id.shopping_panic_tip).findViewById(R.id.more).performClick();
		assertEquals("1", next(home, PanicActivity.class).getIntent().getStringExtra("cid"));
		home.findViewById(R.id.shopping_near).findViewById(R.id.more).performClick();
		assertEquals("geo", next(home, SortActivity.class).getIntent().getStringExtra("types"));
		home.findViewById(R.id.shopping_hot).findViewById(R.id.more).performClick();
		SortActivity hotList = next(home, SortActivity.class);
		assertEquals("pay_count_desc", hotList.getIntent().getStringExtra("types"));
		assertEquals("热销商品", ((TextView) hotList.findViewById(R.id.title_name)).getText().toString());
	}

	@Test
	public void cachedIndexShowsBeforeTheServerAnswers() throws Exception {
		settledHome();
		// the first start stored the index data; the app starts again, without network at first
		HttpUtil.online = false;
		try {
			ActivityController<IndexActivity> start = Robolectric.buildActivity(IndexActivity.class).setup();
			IndexActivity home = start.get();
			tap(home.findViewById(R.id.bottombar_shopstreet));
			assertTrue("categories from the cache", waitFor(() -> gridPage(home, 0) != null
					&& texts(gridPage(home, 0)).contains("美食")));
			View firstSale = ((ViewGroup) home.findViewById(R.id.shopping_panic_layout)).getChildAt(0);
			// The condition never holds, so this waits its full time; a late answer would have
			// arrived by now, which makes the null tag below show that none came.
			waitFor(() -> false, 2);
			assertNull("no flash sale without the server", firstSale.getTag());
			HttpUtil.online = true;
			assertTrue("the server's flash sales follow", waitFor(() -> firstSale.getTag() != null));
			// the server's index shows in place of the cached one, with no empty copy laid over it
			waitFor(() -> false, 2);
			ViewGroup banner = (ViewGroup) home.findViewById(R.id.slideshowView);
			// A single child each means the server's banner and grid took the cached ones' place
			// instead of being added beside them.
			assertEquals(1, banner.getChildCount());
			assertEquals(1, ((ViewGroup) home.findViewById(R.id.slideGridView)).getChildCount());
			assertEquals(2, ((ViewPager) banner.findViewById(R.id.viewPager)).getAdapter().getCount());
			// leaving the home ends the banner's timer
			start.pause().stop().destroy();
			// Destroying the home must shut the banner's scheduler down, or the slide timer
			// outlives the activity.
			assertTrue(((ScheduledExecutorService) field(banner, "scheduler")).isShutdown());
		} finally {
			HttpUtil.online = true;
		}
	}

	@Test
	public void flashSaleRowsCountDownRefreshAndOpenGoods() throws Exception {
		IndexActivity home = shopStreet();
		home.findViewById(R.id.shopping_panic_tip).findViewById(R.id.more).performClick();
		PanicActivity panic = next(home, PanicActivity.class);
		PullToRefreshListView pull = (PullToRefreshListView) panic.findViewById(R.id.list);
		assertTrue(waitFor(() -> rows(pull).getCount() >= 3));
		int count = rows(pull).getCount();
		assertEquals("限时抢购", ((TextView) panic.findViewById(R.id.title_name)).getText().toString());
		View row = rows(pull).getView(0, null, pull.getRefreshableView());
		assertEquals("招牌菠萝包套餐", text(row, R.id.goods_name));
		assertEquals("立减18.10", text(row, R.id.goods_sub_price));
		// the row counts down to the sale's end, a second at a time (the sale ends within 2 hours)
		assertTrue(waitFor(() -> text(row, R.id.goods_time_date).equals("0天")));
		assertTrue(Integer.parseInt(text(row, R.id.goods_time_hour)) <= 2);
		String second = text(row, R.id.goods_time_second);
		// Within 3 the seconds field must change, proving the countdown runs every second.
		assertTrue("ticking", waitFor(() -> !second.equals(text(row, R.id.goods_time_second)), 3));

		refresh(pull);
		assertTrue(waitFor(() -> !pull.isRefreshing()));
		// An unchanged count shows the refresh replaced the rows instead of appending them.
		assertEquals("the refresh replaces the rows", count, rows(pull).getCount());
		// ListView positions count header views first, so the second data row sits at the header
		// count plus one.
		clickRow(pull.getRefreshableView(), pull.getRefreshableView().getHeaderViewsCount() + 1);
		assertTrue(shows(next(panic, GoodsDetailActivity.class), "洗剪吹套餐"));
	}

	@Test
	public void sortedListsPageRefreshAndOpenGoodsAndShop() throws Exception {
		IndexActivity home = shopStreet();
		// by category: the hotel's 17 rooms come 15 to a page; a scroll to the end asks for the
		// next page, and after the short page no more; a pull to refresh starts again at page 1
		clickCategory(home, "酒店");
		SortActivity byCategory = next(home, SortActivity.class);
		PullToRefreshListView pull = (PullToRefreshListView) byCategory.findViewById(R.id.list);
		// 17 rooms at 15 a page: page 1 gives 15 rows, page 2 the last 2 (15 + 2 = 17). A page
		// shorter than 15 marks the end.
		assertTrue(waitFor(() -> rows(pull).getCount() == 15));
		assertEquals("海景大床房", ((Goods) rows(pull).getItem(0)).goodsName);
		scrollToEnd(pull);
		assertTrue(waitFor(() -> rows(pull).getCount() == 17));
		assertEquals("海景房型16", ((Goods) rows(pull).getItem(16)).goodsName);
		Object page = field(byCategory, "page");
		scrollToEnd(pull);
		// A full fixed wait, so a stray page request would have landed before the counter is
		// compared.
		waitFor(() -> false, 1);
		// An unchanged page counter shows that no request went out after the short page, not just
		// that it added no rows.
		assertEquals(page, field(byCategory, "page"));
		assertEquals(17, rows(pull).getCount());
		refresh(pull);
		// A pull to refresh starts again at page 1, so only its 15 rows remain.
		assertTrue(waitFor(() -> rows(pull).getCount() == 15));

		// hot: by sales, most first
		home.findViewById(R.id.shopping_hot).findViewById(R.id.more).performClick();
		SortActivity hot = next(home, SortActivity.class);
		PullToRefreshListView hotPull = (PullToRefreshListView) hot.findViewById(R.id.list);
		assertTrue(waitFor(() -> rows(hotPull).getCount() > 3));
		assertEquals("单人电影票", ((Goods) rows(hotPull).getItem(0)).goodsName);
		View hotRow = rows(hotPull).getView(0, null, hotPull.getRefreshableView());
		assertEquals("海岸城影院", text(hotRow, R.id.shop_name));
		assertEquals(hot.getString(R.string.packet, 2.0), text(hotRow, R.id.income));

		// nearest: goods of the nearest shops first; the shop strip opens the shop, the row the goods
		home.findViewById(R.id.shopping_near).findViewById(R.id.more).performClick();
		SortActivity nearest = next(home, SortActivity.class);
		PullToRefreshListView nearPull = (PullToRefreshListView) nearest.findViewById(R.id.list);
		assertTrue(waitFor(() -> rows(nearPull).getCount() > 0));
		Goods first = (Goods) rows(nearPull).getItem(0);
		assertEquals("福田茶餐厅", first.eshop.name);
		// Keeps more than half a second after the previous tap, as tap() does, so this tap is not
		// dropped as a repeat.
		Thread.sleep(600);
		rows(nearPull).getView(0, null, nearPull.getRefreshableView()).findViewById(R.id.pic_shop_layout).performClick();
		assertTrue(shows(next(nearest, EshopIndexActivity.class), "福田茶餐厅"));
		clickRow(nearPull.getRefreshableView(), nearPull.getRefreshableView().getHeaderViewsCount());
		assertTrue(shows(next(nearest, GoodsDetailActivity.class), first.goodsName));
	}

	@Test
	public void nearbyShopsListRefreshMoreAndOpenShop() throws Exception {
		IndexActivity home = settledHome();
		tap(home.findViewById(R.id.title_address_pin));
		ShopActivity shops = next(home, ShopActivity.class);
		assertEquals("附近商家", ((TextView) shops.findViewById(R.id.title_name)).getText().toString());
		PullToRefreshListView pull = (PullToRefreshListView) shops.findViewById(R.id.list);
		assertTrue(waitFor(() -> rows(pull).getCount() == 5));
		assertEquals("福田茶餐厅", ((EShop) rows(pull).getItem(0)).name);
		refresh(pull);
		assertTrue(waitFor(() -> !pull.isRefreshing()));
		assertEquals(5, rows(pull).getCount());
		// the five shops of the city fit one page: the next page adds nothing
		lastItemVisible(pull);
		waitFor(() -> false, 1);
		assertEquals(5, rows(pull).getCount());
		clickRow(pull.getRefreshableView(), pull.getRefreshableView().getHeaderViewsCount() + 1);
		String second = ((EShop) rows(pull).getItem(1)).name;
		assertTrue(shows(next(shops, EshopIndexActivity.class), second));
	}

	@Test
	public void nearbyMapShowsShopsAroundTheCentreAndOpensThem() throws Exception {
		IndexActivity home = settledHome();
		assertTrue(waitFor(() -> IndexActivity.currentLocation != null));
		NearBusinessAddressActivity map = Robolectric.buildActivity(NearBusinessAddressActivity.class,
				new Intent(home, NearBusinessAddressActivity.class)).setup().get();
		BaiduMap baiduMap = ((MapView) map.findViewById(R.id.baidu_map)).getMap();
		// around the located point (Futian): the tea house and the electronics mall
		assertTrue(waitFor(() -> markerShops(baiduMap).equals(set("福田茶餐厅", "华强北数码城"))));
		waitFor(() -> false, 1);
		// The extra second gives repeated marker loads time to land; still two markers means a
		// reload replaces them rather than adding copies.
		assertEquals("no markers stack up", 2, baiduMap.getMarkers().size());

		// the map moved east to Dongmen: the shops there
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(22.551, 114.1265)));
		assertTrue(waitFor(() -> markerShops(baiduMap).equals(set("东门美发沙龙", "华强北数码城"))));
		Marker dongmen = null;
		for (Marker marker : baiduMap.getMarkers()) {
			if ("东门美发沙龙".equals(((EShop) marker.getExtraInfo().getParcelable("eshop")).name)) {
				dongmen = marker;
			}
		}
		assertTrue(baiduMap.performMarkerClick(dongmen));
		View window = baiduMap.getInfoWindow().getView();
		assertEquals("东门美发沙龙", ((TextView) window.findViewById(R.id.info_window)).getText().toString());
		window.performClick();
		assertTrue(shows(next(map, EshopIndexActivity.class), "东门美发沙龙"));
		// Opening the shop from its info window also closes that window.
		assertNull(baiduMap.getInfoWindow());

		// relocate: back to the device's position and its shops
		map.findViewById(R.id.start_position).performClick();
		assertTrue(waitFor(() -> markerShops(baiduMap).equals(set("福田茶餐厅", "华强北数码城"))));
		map.findViewById(R.id.more_business).performClick();
		next(map, ShopActivity.class);
	}

	@Test
	public void searchKeysAndHistoryOpenResultsWithTheirPopups() throws Exception {
		IndexActivity home = settledHome();
		tap(home.findViewById(R.id.title_search));
		SearchActivity search = next(home, SearchActivity.class);
		ViewGroup hotKeys = (ViewGroup) search.findViewById(R.id.main_rl);
		View hotKey = find(hotKeys, "麻辣火锅");
		hotKey.performClick();
		SearchResultActivity result = next(search, SearchResultActivity.class);
		// Search finishes itself once it has opened the results.
		assertTrue(search.isFinishing());
		assertEquals("麻辣火锅", ((EditText) result.findViewById(R.id.editText_search_key)).getText().toString());
		assertEquals("当前搜索：麻辣火锅", text(result.getWindow().getDecorView(), R.id.earn_money_cur_position));

		// sort and distance popups: a choice shows in the bar and closes the popup; back closes it first
		result.findViewById(R.id.earn_money_sort).performClick();
		PopupWindow popup = (PopupWindow) field(result, "sortPopup");
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.earn_money_sort_price_low_to_high).performClick();
		assertFalse(popup.isShowing());
		assertEquals("价格从低到高", text(result.getWindow().getDecorView(), R.id.earn_money_sort_textView));
		result.findViewById(R.id.earn_money_vision).performClick();
		// The distance options are shown in the same sortPopup field as the sort options.
		PopupWindow vision = (PopupWindow) field(result, "sortPopup");
		vision.getContentView().findViewById(R.id.vision3k).performClick();
		assertEquals("3公里", text(result.getWindow().getDecorView(), R.id.earn_money_vision_textView));
		result.findViewById(R.id.earn_money_sort).performClick();
		// Back with a popup open only closes the popup; the activity keeps running.
		result.onBackPressed();
		assertFalse(((PopupWindow) field(result, "sortPopup")).isShowing());
		assertFalse(result.isFinishing());
		// a row opens the goods detail with its goods
		ListView list = (ListView) result.findViewById(R.id.listView);
		clickRow(list, 0);
		Intent detail = shadowOf(result).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertNotNull(detail.getParcelableExtra("goods_detail"));

		// history rows (after the layout) and the typed key also open the results
		tap(home.findViewById(R.id.title_search));
		SearchActivity again = next(home, SearchActivity.class);
		ViewGroup history = (ViewGroup) again.findViewById(R.id.search_history);
		assertTrue(waitFor(() -> texts(history).contains("清空历史记录")));
		find(history, "石锅鱼").performClick();
		assertEquals("石锅鱼", next(again, SearchResultActivity.class).getIntent().getStringExtra("search_key"));
		((EditText) again.findViewById(R.id.editText_search_key)).setText("烤鸭");
		again.findViewById(R.id.search_handler).performClick();
		assertEquals("烤鸭", next(again, SearchResultActivity.class).getIntent().getStringExtra("search_key"));
	}

	@Test
	public void webPageLoadsItsUrlOpensGoodsLinksAndAnswersThePage() throws Exception {
		IndexActivity home = settledHome();
		String url = "http://api.service.example/eshop-1/lists";
		WebActivity web = Robolectric.buildActivity(WebActivity.class,
				new Intent(home, WebActivity.class).putExtra("url", url).putExtra("title", "店铺")).setup().get();
		assertEquals("店铺", text(web.getWindow().getDecorView(), R.id.title_name));
		WebView view = (WebView) web.findViewById(R.id.web_shop);
		assertEquals(url, shadowOf(view).getLastLoadedUrl());
		// a goods link opens the goods detail instead of the page
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
				"http://api.service.example/eshop-1/101.html"));
		assertTrue(shows(next(web, GoodsDetailActivity.class), "招牌菠萝包套餐"));

		// the page's window.WX
		Object wx = shadowOf(view).getJavascriptInterface("WX");
		assertEquals("0", js(wx, "check_login"));
		assertNull(js(wx, "sync_login"));
		login(web);
		// check_login answers "1,token,userId" once logged in and "0" otherwise.
		assertEquals("1," + HttpUtil.token + "," + HttpUtil.userId, js(wx, "check_login"));
		assertEquals(HttpUtil.syncToken, js(wx, "sync_login"));
		String geo = IndexActivity.currentLocation.getLatitude() + "," + IndexActivity.currentLocation.getLongitude();
		assertEquals(geo, js(wx, "get_geo"));
		// login_vars begins with the same "lat,lng" as get_geo, followed by "|".
		assertTrue(((String) js(wx, "login_vars")).startsWith(geo + "|"));

		js(wx, "clip", "http://api.service.example/eshop-1");
		ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://api.service.example/eshop-1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已把链接地址放入剪贴板", ShadowToast.getTextOfLatestToast());
		// A second argument replaces the default clipboard toast text.
		js(wx, "clip", "C8101", "券码已复制");
		assertEquals("券码已复制", ShadowToast.getTextOfLatestToast());

		js(wx, "share", "{\"url\":\"http://api.service.example/eshop-1\",\"title\":\"福田茶餐厅\",\"summary\":\"\",\"pic\":\"\"}");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
		dialog.dismiss();
		js(wx, "sync_reg");
		assertEquals(RegisterActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
		js(wx, "scan_qrcode");
		ShadowActivity.IntentForResult scan = shadowOf(web).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
		// The scanner is started for result with request code 56.
		assertEquals(56, scan.requestCode);

		js(wx, "logout");
		// Logout finishes asynchronously, so the session is polled until it ends.
		assertTrue("logged out", waitFor(() -> !AppSession.LoginManager.isLoggedIn()));
		assertEquals("0", js(wx, "check_login"));
		js(wx, "login", "登录后继续");
		Intent login = shadowOf(web).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("登录后继续", login.getStringExtra("title"));
	}

	/**
	 * On a mobile (LTE) network pages load fresh; a page of another site gets no session; the
	 * page's photo chooser takes the album's photos and ends when the camera saved none.
	 */
	@Test
	public void webPageOnMobileNetworkOtherSitesAndPhotoChooser() throws Exception {
		IndexActivity home = settledHome();
		ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setBackgroundDataSetting(true);
		shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
		WebActivity web = Robolectric.buildActivity(WebActivity.class,
				new Intent(home, WebActivity.class).putExtra("url", "http://api.mall.example/promo")).setup().get();
		WebView view = (WebView) web.findViewById(R.id.web_shop);
		// On a mobile network pages load with LOAD_DEFAULT and are not taken from the cache alone.
		assertEquals(WebSettings.LOAD_DEFAULT, view.getSettings().getCacheMode());
		Object wx = shadowOf(view).getJavascriptInterface("WX");
		// Called before login: a page of another site gets no session from sync_login.
		js(wx, "sync_login");
		login(web);
		// Even after login, a page outside the app's site is told it is logged out.
		assertEquals("0", js(wx, "check_login"));

		// the page asks for a photo cut 1*1: the album offers the gallery's photos
		final Uri[] answer = {Uri.EMPTY};
		Method chooser = shadowOf(view).getWebChromeClient().getClass()
				.getMethod("openFileChooser", ValueCallback.class, String.class);
		chooser.setAccessible(true);
		// openFileChooser(ValueCallback, String) is not a public WebChromeClient method, so it is
		// looked up on the client's own class by name; setAccessible lets the call go through even
		// when that class itself is not public.
		chooser.invoke(shadowOf(view).getWebChromeClient(), (ValueCallback<Uri>) uri -> answer[0] = uri, "1*1");
		AlertDialog sources = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 0 of the source list is the album, item 1 below is the camera.
		sources.getListView().performItemClick(null, 0, 0);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(web).getNextStartedActivityForResult().intent.getData());
		// the camera comes back without a photo: the page is answered with none
		chooser.invoke(shadowOf(view).getWebChromeClient(), (ValueCallback<Uri>) uri -> answer[0] = uri, "1*1");
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		ShadowActivity.IntentForResult camera = shadowOf(web).getNextStartedActivityForResult();
		// The camera is started with request code 1; its result is matched back to the page's
		// callback by that code.
		assertEquals(1, camera.requestCode);
		// RESULT_OK with an empty Intent means the camera returned without a photo; the page must
		// still be answered, here with null.
		shadowOf(web).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		assertNull(answer[0]);
	}

	@Test
	public void earnMoneyListsShareGoodsWithPopupsAndOpensThem() throws Exception {
		IndexActivity home = settledHome();
		tap(home.findViewById(R.id.bottombar_money));
		ShadowLooper.idleMainLooper();
		View tab = ((android.support.v4.app.Fragment) field(home, "moneyFragment")).getView();
		PullToRefreshListView pull = (PullToRefreshListView) tab.findViewById(R.id.listView);
		assertTrue(waitFor(() -> rows(pull).getCount() > 0));
		int count = rows(pull).getCount();
		// only goods that pay a share, each row showing it
		Set<String> listed = names(pull);
		assertTrue(listed.toString(), listed.contains("招牌菠萝包套餐") && !listed.contains("手机充电宝"));
		for (int i = 0; i < count; i++) {
			Goods goods = (Goods) rows(pull).getItem(i);
			// Only goods that pay a share are listed, so every share price must be above zero.
			assertTrue(goods.sharePrice > 0);
			View row = rows(pull).getView(i, null, pull.getRefreshableView());
			// The income text is R.string.packet formatted with the goods' share price.
			assertEquals(home.getString(R.string.packet, goods.sharePrice), text(row, R.id.income));
		}
		refresh(pull);
		assertTrue(waitFor(() -> !pull.isRefreshing()));
		assertEquals(count, rows(pull).getCount());
		lastItemVisible(pull);
		home.findViewById(R.id.btn_reflash).performClick();
		waitFor(() -> false, 1);
		// Neither the scroll to the end nor btn_reflash may add rows, since the later pages are
		// empty.
		assertEquals("later pages are empty", count, rows(pull).getCount());

		// the sort and distance popups; the sort options show just below the sort bar
		View sorts = EarnTab.popup(tab, R.id.earn_money_sort);
		ShadowLooper.idleMainLooper();
		View bar = tab.findViewById(R.id.earn_money_sort_layout);
		int[] barAt = new int[2], optionsAt = new int[2];
		bar.getLocationOnScreen(barAt);
		sorts.findViewById(R.id.earn_money_sort_popularity_layout).getLocationOnScreen(optionsAt);
		// The options start one pixel below the bar's bottom edge; a bar at y 200 that is 48 high
		// puts them at 249.
		assertEquals(barAt[1] + bar.getHeight() + 1, optionsAt[1]);
		sorts.findViewById(R.id.earn_money_sort_price_high_to_low).performClick();
		assertEquals("价格从高到低", text(tab, R.id.earn_money_sort_textView));
		EarnTab.popup(tab, R.id.earn_money_vision).findViewById(R.id.vision_city).performClick();
		assertEquals(home.getString(R.string.vision_city), text(tab, R.id.earn_money_vision_textView));

		Goods first = (Goods) rows(pull).getItem(0);
		clickRow(pull.getRefreshableView(), pull.getRefreshableView().getHeaderViewsCount());
		assertTrue(shows(next(home, GoodsDetailActivity.class), first.goodsName));
		// The row was tapped just before; the wait keeps this second tap on the same row from
		// falling within half a second of it.
		Thread.sleep(600);
		rows(pull).getView(0, null, pull.getRefreshableView()).findViewById(R.id.pic_shop_layout).performClick();
		assertTrue(shows(next(home, EshopIndexActivity.class), first.eshop.name));
	}

	/** A refresh starts a new run of goods per shop: Beijing's one goods stays listed pull after pull. */
	@Test
	public void earnMoneyRefreshKeepsTheGoods() throws Exception {
		locatedInBeijing();
		IndexActivity home = startHome();
		assertTrue("switch offered", waitFor(() -> ShadowDialog.getLatestDialog() != null));
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_ok).performClick();
		// Accepting the offered switch stores the located city's cid, "3" here; the following wait
		// lets the home settle on it.
		assertTrue(waitFor(() -> "3".equals(prefs().getString("cid", ""))));
		waitFor(() -> false, 1);
		tap(home.findViewById(R.id.bottombar_money));
		View tab = ((android.support.v4.app.Fragment) field(home, "moneyFragment")).getView();
		PullToRefreshListView pull = (PullToRefreshListView) tab.findViewById(R.id.listView);
		assertTrue(waitFor(() -> rows(pull).getCount() == 1));
		// Two pulls in a row: a refresh must start the per-shop run again, or the single goods
		// would be dropped on a later pull.
		for (int pulls = 0; pulls < 2; pulls++) {
			refresh(pull);
			waitFor(() -> false, 2);
			assertEquals(1, rows(pull).getCount());
		}
	}

	// ---------------------------------------------------------------- helpers

	/** The earn-money tab's popups. */
	static final class EarnTab {
		static View popup(View tab, int button) throws Exception {
			tab.findViewById(button).performClick();
			// The popup is taken from the application's shadow as the latest popup window shown.
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(popup.isShowing());
			return popup.getContentView();
		}
	}

	/**
	 * The home once its location fix has given the city: it then turns to the shop street tab
	 * with a fresh view (and drops its earn-money tab), so views looked up before would be stale.
	 */
	static IndexActivity settledHome() throws Exception {
		IndexActivity home = startHome();
		assertTrue("city located", waitFor(() -> prefs().getString("shopping_index_data", "").contains("深圳")));
		// Once the city is stored the home rebuilds its tab; this wait lets that happen before
		// callers look up any views.
		waitFor(() -> false, 1);
		return home;
	}

	/** The home with the shop street tab shown and its index loaded. */
	static IndexActivity shopStreet() throws Exception {
		IndexActivity home = settledHome();
		tap(home.findViewById(R.id.bottombar_shopstreet));
		assertTrue("categories shown", waitFor(() -> gridPage(home, 0) != null && texts(gridPage(home, 0)).contains("美食")));
		return home;
	}

	/** A tap on the category grid's cell named `name`, on whichever page it is. */
	static void clickCategory(IndexActivity home, String name) throws Exception {
		// Pages are tried in order until gridPage gives null, so a category missing from every
		// page ends in the AssertionError.
		for (int n = 0; gridPage(home, n) != null; n++) {
			GridView grid = gridPage(home, n);
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				if (name.equals(((Category) grid.getAdapter().getItem(i)).name)) {
					clickRow(grid, i);
					return;
				}
			}
		}
		throw new AssertionError("no category " + name);
	}

	/** Page `n` of the category grid, or null before it is built. */
	static GridView gridPage(IndexActivity home, int n) throws Exception {
		View grid = home.findViewById(R.id.slideGridView);
		Object pages = grid == null ? null : field(grid, "pages");
		// A missing grid view, no pages field yet, or too few pages all give null, so callers can
		// poll until page n exists.
		return pages == null || ((List<?>) pages).size() <= n ? null : (GridView) ((List<?>) pages).get(n);
	}

	/** The rows of a pull-to-refresh list, without its loading header and footer. */
	static ListAdapter rows(PullToRefreshListView pull) {
		ListAdapter adapter = pull.getRefreshableView().getAdapter();
		// A list with a loading header or footer wraps its adapter in a HeaderViewListAdapter;
		// unwrapping keeps counts and positions to the data rows only.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	static Set<String> names(PullToRefreshListView pull) {
		Set<String> names = new HashSet<String>();
		for (int i = 0; i < rows(pull).getCount(); i++) {
			names.add(((Goods) rows(pull).getItem(i)).goodsName);
		}
		return names;
	}

	static Set<String> markerShops(BaiduMap map) {
		Set<String> names = new HashSet<String>();
		for (Marker marker : map.getMarkers()) {
			names.add(((EShop) marker.getExtraInfo().getParcelable("eshop")).name);
		}
		return names;
	}

	static Set<String> set(String... items) {
		return new HashSet<String>(java.util.Arrays.asList(items));
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The view under `parent` whose (or whose child's) text is `text`. */
	static View find(ViewGroup parent, String text) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (texts(child).contains(text)) {
				return child;
			}
		}
		throw new AssertionError(text + " not in " + texts(parent));
	}

	/** A tap on the home's title bar or tab bar, which ignores a tap within half a second of another. */
	static void tap(View view) throws Exception {
		Thread.sleep(600);
		assertTrue(view.performClick());
		// Runs the work the click posted to the main thread before the caller looks at the result.
		ShadowLooper.idleMainLooper();
	}

	/** A pull to refresh on the list, as the library reports it. */
	static void refresh(PullToRefreshListView pull) throws Exception {
		((PullToRefreshBase.OnRefreshListener) field(pull, "mOnRefreshListener")).onRefresh(pull);
		ShadowLooper.idleMainLooper();
	}

	/** The list scrolled to its last row, as the library reports it. */
	static void lastItemVisible(PullToRefreshListView pull) throws Exception {
		((PullToRefreshBase.OnLastItemVisibleListener) field(pull, "mOnLastItemVisibleListener")).onLastItemVisible();
		ShadowLooper.idleMainLooper();
	}

	/** A scroll of the list that stops with its last row in view, through the list's scroll listener. */
	static void scrollToEnd(PullToRefreshListView pull) throws Exception {
		ListView list = pull.getRefreshableView();
		AbsListView.OnScrollListener listener = (AbsListView.OnScrollListener) field(list, "mOnScrollListener");
		// Counts the wrapping adapter, headers and footers included, so visible and total agree
		// exactly as the list itself would report them.
		int total = list.getAdapter().getCount();
		// first visible 0, visible count total, item count total: the list reports its last row as
		// in view before the scroll stops, and the idle state that follows is what asks for the
		// next page.
		listener.onScroll(list, 0, total, total);
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * A call of the page's script on the object it sees under window.WX: only methods marked
	 * {@link JavascriptInterface} can be reached from a page.
	 */
	static Object js(Object bridge, String name, Object... args) throws Exception {
		for (Method method : bridge.getClass().getMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				assertNotNull(name + " is visible to the page", method.getAnnotation(JavascriptInterface.class));
				// Only the first public method with this name and argument count is tried; the
				// bridge's overloads differ in argument count, as clip shows.
				Object result = method.invoke(bridge, args);
				// Bridge calls may post toasts, dialogs or activity starts to the main thread;
				// idling the looper lets them happen before the caller checks.
				ShadowLooper.idleMainLooper();
				return result;
			}
		}
		throw new AssertionError("no " + name + " on the bridge");
	}

	static Object field(Object owner, String name) throws Exception {
		// getDeclaredField only sees one class's own fields, so the search climbs the
		// superclasses; library fields such as mOnRefreshListener are declared higher up.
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
}
