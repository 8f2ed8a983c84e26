/*
 * Runs the main screen: three bottom tabs (shop street, money, net) whose fragments are created on
 * first use and swapped with show/hide, a title bar whose controls change per tab, and a slider
 * menu. onCreate publishes the static instance, registers push, finds the tabs and title views,
 * selects the first tab and starts Baidu location with a reverse geocoder. Reverse-geocode results
 * save the address and either request an area code or offer a city switch. onActivityResult routes
 * login, city, scanner and profile returns by request code. Location, address, configuration and
 * screen width sit in public static fields that outlive any one activity.
 */
package com.lanterel.activity.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.dtr.zxing.activity.CaptureActivity;
import com.lanterel.activity.BaseFragment;
import com.lanterel.activity.account.AccountActivity;
import com.lanterel.activity.account.AccountFragment;
import com.lanterel.activity.city.SwitchCity;
import com.lanterel.activity.coupon.UserCouponList;
import com.lanterel.activity.coupon.UserStaffActivity;
import com.lanterel.activity.index.wifi.WifiFragment;
import com.lanterel.activity.login.LoginActivity;
import com.lanterel.activity.money.EarnMoneyFragment;
import com.lanterel.activity.money.business.EShopCouponList;
import com.lanterel.activity.money.business.MyEshop;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.note.UserNoteList;
import com.lanterel.activity.order.MyOrderActivity;
import com.lanterel.activity.packet.UserDivideList;
import com.lanterel.activity.profile.ProfileActivity;
import com.lanterel.activity.receiver.ConnectionChangeReceiver;
import com.lanterel.activity.search.SearchActivity;
import com.lanterel.activity.shopping.ShoppingFragment;
import com.lanterel.activity.shopping.nearby.ShopActivity;
import com.lanterel.activity.util.AppConfig;
import com.lanterel.activity.util.AppUtils;
import com.lanterel.common.AppInitializer;
import com.lanterel.common.ClickUtils;
import com.lanterel.common.AppSession;
import com.cytadex.woxiang.R;
import com.cytadex.woxiang.view.ConfirmAlertDialog;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IndexActivity extends BaseSliderActivity implements
		OnGetGeoCoderResultListener {
	public static BDLocation currentLocation;
	public static String address;
	/**
	 * Starting map centre, replaced by loadPreferences when a saved fix exists.
	 */
	public static BDLocation mapCenter = new BDLocation(114.5874, 22.5874, 0);
	LocationClient locationClient;
	GeoCoder geoCoder;
	/**
	 * 2 * 60 * 1000 = 120000 ms, that is two minutes.
	 */
	long updateInterval = 2 * 60 * 1000;
	private static IndexActivity instance;
	private ImageView titleImage;
	private View searchView;
	private View addressPinView;
	private View noticeView;
	private View titleNameLayout;
	public static AppConfig appConfig;
	SharedPreferences preferences;
	public static int screenWidth;
	private ConnectionChangeReceiver connectionReceiver;

	private WifiFragment wifiFragment;
	ShoppingFragment shoppingFragment;
	private AccountFragment accountFragment;
	private EarnMoneyFragment moneyFragment;

	private int currentTab;
	/**
	 * Built from the fragment fields while they are still null, so all four entries start null.
	 * switchTab fills indices 1 to 3 to match its currentTab values, and index 0 is never set by
	 * switchTab.
	 */
	private Fragment[] fragments = { accountFragment, shoppingFragment,
			moneyFragment, wifiFragment };

	private boolean citySwitched = false;
	private TextView titleName;
	/**
	 * Index i here lines up with index i in tabTitles, tabIconsNormal and tabIconsPressed;
	 * highlightTab depends on that order.
	 */
	private View[] tabViews = new View[3];
	private int[] tabTitles = { R.string.shopstreet, R.string.i_want_money,
			R.string.tab_net };
	private int[] tabIconsNormal = new int[] { R.drawable.tab_btn_shop_n,
			R.drawable.tab_btn_earn_n, R.drawable.tab_btn_net_n, };
	private int[] tabIconsPressed = new int[] { R.drawable.tab_btn_shop_p,
			R.drawable.tab_btn_earn_p, R.drawable.tab_btn_net_p, };

	final void openScanner() {
		startActivityForResult(new Intent(this, CaptureActivity.class), 1422);
	}
	final void openAccount() {
		startActivity(new Intent(this, AccountActivity.class));
	}
	void startLoginForResult( int requestCode ){
		startActivityForResult( new Intent( this, LoginActivity.class ), requestCode );
	}
	/**
	 * Matches by reference. A view that is not in tabViews leaves every tab on its normal icon.
	 */
	private void highlightTab( View view ){
		for( int i = 0; i < tabViews.length; i ++ ){
			View tab = tabViews[i];
			ImageView img = (ImageView) tab.findViewById( R.id.share_img );
			if( tab == view ){
				img.setImageResource( tabIconsPressed[i] );
			}
			else{
				img.setImageResource( tabIconsNormal[i] );
			}
		}
	}

	/**
	 * areaCallback is built with locationCallback, and only areaCallback is passed to the
	 * "get_area" call. The code joins province and city with no separator; for example "广东省" +
	 * "深圳市" gives "广东省深圳市".
	 */
	void requestAreaCode(ReverseGeoCodeResult.AddressComponent address,
			SharedPreferences preferences) {
		final ResponseCallback locationCallback = new SaveLocationCallback(
				this, preferences, address);
		final ResponseCallback areaCallback = new AreaIdCallback(this,
				preferences, locationCallback);
		final String code = (address.province + address.city);
		HttpUtil.callApi(this, false, areaCallback, "get_area", code);
	}
	
	private void openCouponList( String eshopId, String refId, String staffId ){
		Intent intent = new Intent( this, EShopCouponList.class );
		intent.putExtra( "eshop_id", eshopId );
		intent.putExtra( "ref_id", refId );
		intent.putExtra( "staff_id", staffId );
		startActivity( intent );
	}

	/**
	 * The tab is highlighted before the switch. A case whose tab is already current returns before
	 * commit, dropping the empty transaction. An id matching no case skips the switch and commits
	 * nothing but the begun transaction.
	 */
	private void switchTab(int itemId) {
		View tabView = findViewById(itemId);
		highlightTab(tabView);
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		switch (itemId) {
		case R.id.bottombar_shopstreet:
			if (currentTab != 1) {
				// Falls back to the same default city as initTitleViews and resetToHome when no city
				// has been chosen.
				String selectedCity = preferences.getString("city", "深圳");
				// Unlike the other two tabs, this case does not set the title text colour.
				titleName.setText(String.format(
						getString(R.string.index_title), selectedCity));
				titleNameLayout.setClickable(true);
				titleImage.setVisibility(View.VISIBLE);
				searchView.setVisibility(View.VISIBLE);
				addressPinView.setVisibility(View.VISIBLE);
				noticeView.setVisibility(View.VISIBLE);
				currentTab = 1;
				if (shoppingFragment == null) {
					shoppingFragment = new ShoppingFragment();
					transaction.add(R.id.id_content, shoppingFragment, "shopping");
					fragments[1] = shoppingFragment;
				}
				// Shows the chosen fragment and hides every other non-null entry; null slots are
				// skipped.
				for (Fragment fragment : fragments) {
					if (shoppingFragment == fragment) {
						transaction.show(fragment);
					} else if (fragment != null) {
						transaction.hide(fragment);
					}
				}
				break;
			}
			return;
		case R.id.bottombar_money:
			if (currentTab != 2) {
				currentTab = 2;
				titleName.setText(R.string.want_earn);
				titleName.setTextColor(getResources()
						.getColor(R.color.white));
				titleNameLayout.setClickable(false);
				titleImage.setVisibility(View.GONE);
				searchView.setVisibility(View.VISIBLE);
				addressPinView.setVisibility(View.VISIBLE);
				noticeView.setVisibility(View.VISIBLE);
				if (moneyFragment == null) {
					moneyFragment = new EarnMoneyFragment();
					transaction.add(R.id.id_content, moneyFragment);
					fragments[2] = moneyFragment;
				}
				for (Fragment fragment : fragments) {
					if (moneyFragment == fragment) {
						transaction.show(fragment);
					} else if (fragment != null) {
						transaction.hide(fragment);
					}
				}
				break;
			}
			return;
		case R.id.bottombar_note:
			if (currentTab != 3) {
				currentTab = 3;
				titleName.setText(R.string.net);
				titleName.setTextColor(getResources()
						.getColor(R.color.white));
				titleNameLayout.setClickable(false);
				titleImage.setVisibility(View.GONE);
				searchView.setVisibility(View.GONE);
				addressPinView.setVisibility(View.GONE);
				noticeView.setVisibility(View.GONE);
				if (wifiFragment == null) {
					wifiFragment = new WifiFragment();
					transaction.add(R.id.id_content, wifiFragment);
					fragments[3] = wifiFragment;
				}
				for (Fragment fragment : fragments) {
					if (wifiFragment == fragment) {
						transaction.show(fragment);
					} else if (fragment != null) {
						transaction.hide(fragment);
					}
				}
				break;
			}
			return;
		}

		transaction.commit();
	}
	/**
	 * A fast repeat click does nothing. Logged-out users log in under request 5239, either with
	 * the saved account or through LoginActivity. A RESULT_OK for 5239 then fetches user info and
	 * calls openProfile.
	 */
	public void account( View view ){
			if( !ClickUtils.isFastClick( view ) ) { 
				if( !AppSession.LoginManager.isLoggedIn() ) {
					if( LoginActivity.hasSavedAccount() ){
					LoginActivity.loginWithSavedAccount(this,
						new ProfileLoginCallback( this ), 5239);
					}
					else  {
						startLoginForResult( 5239 );
					}
				}
				else{
					openProfile();
				}
			}
	}

	public static IndexActivity getInstance() {
		return instance;
	}

	/**
	 * The application context of the running IndexActivity (used by the Wi-Fi connector).
	 */
	public static Context getAppContext() {
		// Throws if no IndexActivity has set instance yet, so it is only usable after onCreate has
		// run.
		return instance.getApplicationContext();
	}

	private void registerXGPush() {
		Context context = getApplicationContext();
		XGPushManager.unregisterPush(context);
		// This registration carries no account; initUserSession registers again with
		// HttpUtil.userId once a user is logged in.
		XGPushManager.registerPush(context);
		Intent serviceIntent = new Intent(context, XGPushService.class);
		context.startService(serviceIntent);

	}

	private void initTitleViews() {
		// preferences is assigned here. switchTab, resetToHome and loadPreferences read it, so
		// this must run before any of them.
		preferences = getSharedPreferences("mSP", MODE_PRIVATE);
		searchView = findViewById(R.id.title_search);
		addressPinView = findViewById(R.id.title_address_pin);
		noticeView = findViewById(R.id.title_notice);
		titleNameLayout = findViewById(R.id.title_name_layout);
		titleImage = (ImageView) findViewById(R.id.title_img);
		titleName = (TextView) findViewById(R.id.title_name);
		String selectedCity = preferences.getString("city", "深圳");
		titleName.setText(String.format(getString(R.string.index_title),
				selectedCity));
	}

	final void loadPreferences() {
		float latitude = preferences.getFloat("latitude", 0);
		float longitude = preferences.getFloat("longitude", 0);
		// Zero stands for "no saved fix", so a stored latitude or longitude of exactly 0 is
		// ignored and mapCenter keeps its default.
		if( latitude != 0 && longitude != 0 ){
			currentLocation = new BDLocation();
			currentLocation.setLatitude(latitude);
			currentLocation.setLongitude(longitude);
			mapCenter = AppUtils.offsetLocation(currentLocation);
		}
		address = preferences.getString("address", "");
		// The receiver is unregistered in onDestroy, so it stays registered for this activity's
		// lifetime.
		registerConnectionReceiver();
		// "user_id" goes to userId and "sync_token" to syncToken; initUserSession passes userId as
		// the push account.
		HttpUtil.userId = preferences.getString("user_id", "");
		HttpUtil.token = preferences.getString("token", "");
		HttpUtil.syncToken = preferences.getString("sync_token", "");
		HttpUtil.timestamp = preferences.getLong("created", 0);
		HttpUtil.tokenExpires = preferences.getLong("expires", 0);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
	}

	private void startLocation() {
		// 初始化搜索模块，注册事件监听
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);

		// 定位初始化
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);

		LocationClientOption option = new LocationClientOption();
		// GPS on, Baidu "bd09ll" latitude/longitude coordinates, and a fix requested every 1000
		// ms.
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	private void registerConnectionReceiver() {
		IntentFilter connectionFilter = new IntentFilter(
				"android.net.conn.CONNECTIVITY_CHANGE");
		connectionReceiver = new ConnectionChangeReceiver();
		this.registerReceiver(connectionReceiver, connectionFilter);
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null or failed result changes nothing: no address is saved and no prompt is shown.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		ReverseGeoCodeResult.AddressComponent address = result
				.getAddressDetail();
		// The local variable address shadows the static field, so this.address is needed to store
		// the full address string.
		this.address = result.getAddress();
		SharedPreferences preferences = getSharedPreferences("mSP", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("address", this.address);
		editor.commit();
		// citySwitched becomes true once the user picks a city (request 41), after which location
		// results no longer touch the city choice.
		if (!citySwitched) {
			String oldProvince = preferences.getString("province", "广东");
			String oldCity = preferences.getString("city", "深圳");
			// Containment rather than equality: a result of "广东省"/"深圳市" matches the defaults
			// "广东"/"深圳". A match with no stored cid fetches the area code; a mismatch with a
			// non-empty city asks the user whether to switch.
			if (address.province.contains(oldProvince)
					&& address.city.contains(oldCity)) {
				String cid = preferences.getString("cid", "");
				if (cid.length() == 0) {
					requestAreaCode(address, preferences);
				}
			}
			// 判断所在城市是否和上次选择的城市一致
			else if (address.city != null && address.city.length() != 0) {
				final ConfirmAlertDialog dialog = new ConfirmAlertDialog(this);
				dialog.setMessage(String.format(
						getString(R.string.switch_city_tips), address.city));
				dialog.setOkListener(new AddressClickListener(this, address,
						preferences));
				dialog.setShowCancel(true);
				dialog.show();
			}
		}
	}

	final void openProfile() {
		// Without cached profile JSON, user info is loaded first and ProfileOpenCallback takes
		// over. Otherwise ProfileActivity opens under request 37.
		if( AppSession.LoginManager.json == null ){
			loadUserInfo(new ProfileOpenCallback( this ));
		}
		else{
			startActivityForResult(new Intent(this, ProfileActivity.class), 37 );
		}
	}  
	private void showLoggedOutProfile() {
		// Reads the views through getInstance(), so it acts on the latest registered IndexActivity
		// and resets them to the login prompt and default head image.
		TextView profileNick = (TextView) getInstance().findViewById(
				R.id.profile_nick);
		profileNick.setText(R.string.login_please);
		ImageView headPic = (ImageView) getInstance().findViewById(R.id.profile_head_pic);
		headPic.setImageResource( R.drawable.toux_bg );
	}

	final void openNoteList() {
		startActivity(new Intent(this, UserNoteList.class));
	}

	final void initUserSession() {
		(new LocationPollThread( this )).start();

		appConfig = new AppConfig(this);
		// Logged-out users with a saved account log in silently under request 17. Logged-in users
		// load their info and get push bound to their user id.
		if (!AppSession.LoginManager.isLoggedIn()) {
			if( LoginActivity.hasSavedAccount() ){
				LoginActivity.loginWithSavedAccount(this,
						new LoadCallback( this ), 17);
			}
		} else {
			loadUserInfo(null);
			XGPushManager.unregisterPush(this.getApplicationContext());
			XGPushManager.registerPush(this.getApplicationContext(),
					HttpUtil.userId);
		}
	}

	final void openOrders() {
		startActivity(new Intent(this, MyOrderActivity.class));
	}

	final void openCoupons() {
		startActivity(new Intent(this, UserCouponList.class));
	}

	final void openStaff() {
		startActivity(new Intent(this, UserStaffActivity.class));
	}

	final void openDivideList() {
		startActivity(new Intent(this, UserDivideList.class));
	}
	final void openMyEshop(){
		startActivityForResult( new Intent( this, MyEshop.class ), 37 );
	}

	private void initTabs() {
		// The three entries are stored in the same order as the title and icon arrays.
		this.setSliderListener(new IndexTouchHandler(this));
		tabViews[0] = findViewById(R.id.bottombar_shopstreet);
		tabViews[1] = findViewById(R.id.bottombar_money);
		tabViews[2] = findViewById(R.id.bottombar_note);
	}

	@Override
	public void onBackPressed() {
		// When a fragment's handleBackPressed takes Back, the activity is not closed;
		// currentTab 0 means no tab has been chosen and skips the check.
		if (currentTab > 0
				&& ((BaseFragment) fragments[currentTab]).handleBackPressed()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	public boolean consumeTouch(MotionEvent event) {
		// Reports every touch event as consumed.
		return true;
	}

	boolean geocodeNextFix = true;

	public void loadUserInfo(ResponseCallback callback) {
		// The caller's callback, which may be null as in initUserSession, is wrapped in
		// UserInfoCallback before the "user_info" call.
		ResponseCallback notifyCallback = new UserInfoCallback( this, callback );
		HttpUtil.callApi(getInstance(), false, notifyCallback, "user_info");
	}

	public void onClick(View v) {
		// The fast-click guard runs before every branch, tab switches included.
		if( ClickUtils.isFastClick( v ) ){
			return;
		}
		switch (v.getId()) {
		case R.id.logout:
			finish();
			break;
		case R.id.title_name_layout:
			Intent cityIntent = new Intent(this, SwitchCity.class);
			// Request 41 returns to onActivityResult, which sets citySwitched and resets to the
			// shop tab.
			startActivityForResult(cityIntent, 41);
			break;
		case R.id.title_address_pin:
			Intent shopIntent = new Intent(this, ShopActivity.class);
			startActivity(shopIntent);
			break;
		case R.id.title_notice:
			if (!AppSession.LoginManager.isLoggedIn()) {
				if( LoginActivity.hasSavedAccount() ){
					LoginActivity.loginWithSavedAccount(this,
							new NoteListLoginCallback(this), 66);
				}
				else  {
					startLoginForResult( 66 );
				}
			} else {
				openNoteList();
			}
			break;
		case R.id.title_search:
			Intent searchIntent = new Intent(this, SearchActivity.class);
			startActivity(searchIntent);
			break;
		// Clicks on topLayout are consumed here so they never reach the default tab switch.
		case R.id.topLayout:
			break;
		default:
			// Any id not handled above is treated as a tab id; onCreate relies on this to select
			// tabViews[0].
			int itemId = v.getId();
			switchTab(itemId);
			break;
		}
	}
	final void resetToHome(){
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (shoppingFragment != null ) {
			// The shopping fragment is detached and attached again so its view is rebuilt for the new
			// city; moneyFragment is only set to null here and stays in the transaction and in
			// fragments.
			transaction.detach(shoppingFragment);
			transaction.attach(shoppingFragment);
		}
		if (moneyFragment != null) {
			moneyFragment = null;
		}
		transaction.commit();
		// resetToHome commits its own detach and attach before switchTab opens a second transaction.
		switchTab(tabViews[0].getId()); //默认商街
		// switchTab returns early when the shop tab is already current, so the title is set again
		// here to show the new city.
		String selectedCity = preferences.getString("city", "深圳");
		titleName.setText(String.format(
				getString(R.string.index_title), selectedCity));
	}
	public void loadData(){
		TextView tv = (TextView) getInstance().findViewById( R.id.profile_nick );
		tv.setText( AppSession.LoginManager.getString( "show_name" ) );
		ImageView img = (ImageView) getInstance().findViewById( R.id.profile_head_pic );
		String source = "";
		try{
			// A missing profile JSON or a missing "avatar_url" object throws here. The catch
			// leaves source empty, so the image is left unchanged.
			source = AppSession.LoginManager.json.optJSONObject( "avatar_url" ).optString( "source" );
		}
		catch( Exception ex ){
			
		}
		if( source.length() > 0 ){
			AppUtils.loadCachedImage( source, img );
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The outer switch is on resultCode. RESULT_OK is then split by request code, and the
		// login-related codes refresh user info before opening their target screen.
		switch( resultCode ){
		case Activity.RESULT_OK:			
			if( requestCode == 5239 ){
				LoginActivity.fetchUserInfo( getInstance(), null );
				openProfile();
			}
			else if( requestCode == 65 ){
				LoginActivity.fetchUserInfo( getInstance(), null );
				openAccount();
			}
			else if( requestCode == 66 ){
				LoginActivity.fetchUserInfo( getInstance(), null );
				openNoteList();
			}
			else if( requestCode == 55 ){
				LoginActivity.fetchUserInfo( getInstance(), null );
				openStaff();
			}
			else if (requestCode == 52) {
				LoginActivity.fetchUserInfo( getInstance(), null );
				openDivideList();
			}
			
			else if( requestCode == 49 ){
				LoginActivity.fetchUserInfo( getInstance(), null );
				openCoupons();
			}
			else if( requestCode == 17 ){
				LoginActivity.fetchUserInfo( getInstance(), null );
				openOrders();
			}	
			else if( requestCode == 41 ){
				citySwitched = true;
				resetToHome();
			}
			else if( requestCode == 1422 ){
				String url = data.getStringExtra("result");
				// The pattern must match at the end of the URL. For example,
				// ".../eshop-abc/coupon?ref_id=12" gives eshop id "abc", ref id "12" and no staff
				// id. If it fails, the staff_id form is tried next.
				Pattern pt = Pattern.compile("/eshop-([^/]+)/coupon\\?ref_id=(\\d+)$");
				Matcher m = pt.matcher( url );
				if( m.find() ){
					openCouponList( m.group(1), m.group(2), null );
				}
				else{
					pt = Pattern.compile("/eshop-([^/]+)/coupon\\?staff_id=(\\d+)$");
					m = pt.matcher( url );
					if( m.find() ){
						openCouponList( m.group( 1 ), null, m.group( 2 ) );
					}
				}
			}
			break;
		// This case compares resultCode, not requestCode, against 37, so any returning activity
		// that sets result 37 resets the profile header.
		case 37:
			showLoggedOutProfile();
			break;
		}
	}
	protected boolean active = true;
	/**
	 * Built during field initialization, before onCreate attaches it to the menu.
	 */
	AdapterView.OnItemClickListener itemClickListener = new DrawerItemClickListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// instance is set before the rest of setup so callbacks that call getInstance() during
		// onCreate find this activity.
		AppInitializer.initialize(this);
		instance = this;
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_index);
		super.onCreate(savedInstanceState);
		registerXGPush();
		initTabs();
		// Must precede onClick(tabViews[0]), because switchTab reads preferences and the title
		// views that this method assigns.
		initTitleViews();
		// Selects the first entry of tabViews, the shop street tab, as the starting tab.
		onClick(tabViews[0]);
		// userInfoCallback is a field initializer, so it already exists when onCreate runs.
		HttpUtil.callAsync(null, userInfoCallback);
		setMenuItemClickListener(itemClickListener);
		startLocation();
		AppUtils.chmodFile( getPackageCodePath() );
	}

	@Override
	protected void onDestroy() {
		// active starts true at construction and turns false here before teardown.
		this.active = false;
		if (locationClient != null) {
			locationClient.stop();
		}
		unregisterReceiver(connectionReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Refreshing instance on resume and restart keeps getInstance pointing at the
		// IndexActivity most recently brought to the front.
		instance = this;
		super.onResume();
	}

	@Override
	protected void onRestart() {
		instance = this;
		super.onRestart();
	}

	private ResponseCallback userInfoCallback = new IndexLoadCallback(this);
	/**
	 * Created at construction, before startLocation registers it with the LocationClient.
	 */
	public IndexLocationListener locationListener = new IndexLocationListener(this);
}
