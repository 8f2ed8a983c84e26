/*
 * Screen for picking a city. onCreate binds the views, requests the area_city list
 * (AreaListCallback fills cities, initials and initialIndex) and starts Baidu location. A location
 * fix goes to geoCoder, and GeoCodeCallback marks the matching city as current. The
 * package-private fields are the state all the helper classes share. Picking a city, from the list
 * or the current-city view, saves it and requests its shopping index, and ShoppingIndexCallback
 * then finishes the screen.
 */
package com.lanterel.activity.city;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.model.City;
import com.lanterel.activity.net.HttpUtil;
import com.cytadex.woxiang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SwitchCity extends BaseActivity {
	LocationClient locationClient;// 定义一个定位客户端
	GeoCoder geoCoder; // 定义地理编码模块实例
	TextView initialHintView;// 顶部首字母提示框
	ListView cityListView;// 城市列表控件
	TextView currentCityView;// 当前城市名称控件
	private EditText searchEditText;// 城市搜索控件
	CityAdapter adapter;// 城市列表数据适配器
	/**
	 * Raw list of City objects, wrapped by CityAdapter; it stays empty until AreaListCallback
	 * fills it.
	 */
	ArrayList cities = new ArrayList();// 城市列表
	/**
	 * Starts as an empty City; only GeoCodeCallback replaces it.
	 */
	City currentCity = new City();// 当前所在城市
	MyLetterListView letterListView;// 首字母索引控件
	HideHintTask hideHintTask;// 隐藏顶部首字母提示框
	Handler handler;// 定时器
	/**
	 * One slot per row of the sorted list, filled only at group starts; LetterScrollListener reads
	 * it with a position from initialIndex.
	 */
	String[] initials;// 首字母
	/**
	 * Maps a group key to its first row in the sorted full list.
	 */
	Map initialIndex = new HashMap();// 首字母索引表
	SharedPreferences sharedPreferences;
	/**
	 * Each of the five names is matched against the loaded list and copied into the hot group.
	 */
	String[] hotCities = { "北京", "上海", "广州", "杭州", "深圳" };// 热门城市

	/**
	 * Built at field init with this activity; it reaches locationClient and geoCoder, which exist
	 * only after onCreate runs startLocation.
	 */
	private LocationReceiver locationListener = new LocationReceiver(this);

	/**
	 * 启动定位服务
	 */
	private void startLocation() {
		// 初始化地理编码模块
		geoCoder = GeoCoder.newInstance();
		// 设置地理编码检索监听者
		geoCoder.setOnGetGeoCodeResultListener(new GeoCodeCallback(this));

		// 初始化定位服务
		locationClient = new LocationClient(this);
		// 注册定位监听者
		locationClient.registerLocationListener(locationListener);

		// 构造配置参数
		LocationClientOption option = new LocationClientOption();
		// 打开GPS
		option.setOpenGps(true);
		// 设置坐标类型
		option.setCoorType("bd09ll");
		// 设置定位时间间隔
		option.setScanSpan(1000);
		// 设置配置参数
		locationClient.setLocOption(option);
		// 开启定位服务
		locationClient.start();
	}

	private void initViews() {
		((TextView) findViewById(R.id.title_name)).setText(R.string.switch_city);
		// 搜索框
		searchEditText = (EditText) findViewById(R.id.search_city);
		searchEditText.addTextChangedListener(searchWatcher);

		// 城市列表
		cityListView = (ListView) findViewById(R.id.city_listView);
		cityListView.setOnItemClickListener(itemClickListener);

		// 首字母索引栏
		letterListView = (MyLetterListView) findViewById(R.id.city_letterListView);

		// 首字母提示框
		initialHintView = (TextView) findViewById(R.id.select_initial);

		// 当前城市
		currentCityView = (TextView) findViewById(R.id.current_city);
	}

	/**
	 * Used by both the list tap and the current-city tap; ShoppingIndexCallback receives the
	 * response.
	 */
	final void loadShoppingIndex(String cid) {
		// 调用API接口
		HttpUtil.callApi(this, true, new ShoppingIndexCallback(this), "area_index", cid);
	}

	/**
	 * 根据城市名称查找城市对象
	 */
	final City findCityByName(String name) {
		if (name == null || name.equals(null) || name.length() == 0)
			return null;
		// Scans in list order and returns the first entry whose name the given name contains, so
		// "Hangzhou City" finds "Hangzhou". Entries without a name are skipped.
		for (int i = 0; i < cities.size(); i++) {
			String cityName = ((City) cities.get(i)).city;
			if (cityName == null || cityName.equals(null)
					|| cityName.length() == 0)
				continue;
			if (name.contains(cityName))
				return (City) cities.get(i);
		}
		return null;
	}

	private void initData() {
		// 打开保存内部配置文件的存储区域
		sharedPreferences = getSharedPreferences("mSP", MODE_PRIVATE);
		// The adapter wraps cities directly, so the entries AreaListCallback adds later appear
		// once it notifies the adapter.
		adapter = new CityAdapter(this, R.layout.city_list_item, cities);
		handler = new Handler();
		// A single handler and task let LetterScrollListener cancel the pending hide before
		// posting it again.
		hideHintTask = new HideHintTask(this);

		// 调用API接口
		HttpUtil.callApi(this, true, new AreaListCallback(this), "area_city");
		cityListView.setAdapter(adapter);
		// 首字母索引栏滚动事件处理
		letterListView.setOnTouchingLetterChangedListener(new LetterScrollListener(this));
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_back:
			// 返回
			finish();
			break;
		case R.id.current_city:
			// 选择当前定位城市
			Object tag = ((TextView) view).getTag();
			// The tag holds a City only after GeoCodeCallback has matched a location; until then
			// the tap does nothing.
			if (tag instanceof City) {
				City city = (City) tag;

				// 保存已选择的城市到内部配置文件
				SharedPreferences.Editor edit = sharedPreferences.edit();
				edit.putString("province", city.province);
				edit.putString("city", city.city);
				edit.putString("cid", city.id);
				edit.commit();

				loadShoppingIndex(city.id);
			}
			break;
		}
	}

	/**
	 * Field initialisers run before onCreate, so these listeners exist when initViews attaches
	 * them.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new CityItemClickListener(this);

	private TextWatcher searchWatcher = new CitySearchWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_switch_city);
		// initViews comes first because initData sets the adapter and the letter listener on the
		// views found there.
		initViews();
		initData();
		// Starts location last; LocationReceiver waits for the list loaded in initData, which
		// findCityByName in the geocode callback reads.
		startLocation();
	}

	@Override
	protected void onDestroy() {
		// 停止定位服务
		if (locationClient != null) {
			locationClient.stop();
		}
		super.onDestroy();
	}
}
