/*
 * Shows one shop, passed as the Parcelable "eshop" extra, with its logo, name, phone, address and
 * optional distance above a paged list of its goods. onCreate reads the shop, builds the views and
 * requests page 1. Later pages come through PageLoadListener, and GoodsDetailResultCallback and
 * GoodsItemClickListener receive this activity to reach the shared goods list, adapter and page
 * counter. Clicks dial the shop, open the comments screen, or open BusinessAddressActivity with
 * the same shop.
 */
package com.lanterel.activity.money.business;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.model.EShop;
import com.lanterel.activity.money.goods.comment.CommentsActivity;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.shopping.sort.GoodsAdapter;
import com.lanterel.activity.util.AppUtils;
import com.cytadex.woxiang.R;
import com.cytadex.woxiang.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

public class BusinessDetailActivity extends BaseActivity
{

	EShop shop;
	AutoListView listView;
	/**
	 * This same list object is handed to GoodsAdapter in initViews, so it has to be changed in
	 * place rather than replaced.
	 */
	List goods = new ArrayList();
	GoodsAdapter adapter;
	private List cachedGoods = new ArrayList();
	/**
	 * Next page to request, starting at 1; onCreate's post-increment loads page 1 and leaves 2
	 * here for the next load.
	 */
	int page = 1;
	/**
	 * Ten items per page, given both to the list view for paging and to every goods request.
	 */
	private int pageSize = 10;
	private AdapterView.OnItemClickListener itemClickListener = new GoodsItemClickListener(this);

	private void initViews()
	{
		listView = (AutoListView) findViewById(R.id.list);
		listView.setPageSize(pageSize);
		PageLoadListener l = new PageLoadListener(this);
		listView.setOnLoadListener(l);
		adapter = new GoodsAdapter(this, R.layout.good_list_item, goods);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		ImageView pic = (ImageView) findViewById(R.id.pic);
		AppUtils.displayImage((String) shop.logoFileUrls.get("source"), pic);
		TextView shopName = (TextView) findViewById(R.id.money_shop_name);
		shopName.setText(shop.name);
		TextView sellPhone = (TextView) findViewById(R.id.money_business_mobile);
		sellPhone.setText(shop.mobile);
		TextView distance = (TextView) findViewById(R.id.money_business_distance);
		// Distance is shown only when both shop coordinates are non-zero and a current location is
		// known; otherwise the view keeps its layout text.
		if (shop.latitude != 0.0 && shop.longitude != 0.0 && IndexActivity.currentLocation != null)
		{
			distance.setText(AppUtils.getDistanceText(IndexActivity.currentLocation, shop));
		}
		TextView address = (TextView) findViewById(R.id.money_business_addr);
		address.setText(shop.addr);
	}

	private void openComments()
	{
		Intent intent = new Intent(this, CommentsActivity.class);
		startActivity(intent);
	}

	void loadGoods(int page)
	{
		// Page and size go as strings, so page 2 sends shopId, "2", "10", and the reply is handled
		// by GoodsDetailResultCallback.
		HttpUtil.callApi(this, false, new GoodsDetailResultCallback(this), "eshop_good_lists", shop.shopId, page + "",
				pageSize + "");
	}

	private void callPhone(String phoneNumber)
	{
		// ACTION_CALL dials straight away instead of opening the dialer, which needs the
		// CALL_PHONE permission.
		Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
		startActivity(phoneIntent);
	}

	private void openAddress()
	{
		Intent intent = new Intent(this, BusinessAddressActivity.class);
		// Uses the same "eshop" key that onCreate reads, so the address screen gets the whole
		// Parcelable shop.
		intent.putExtra("eshop", shop);
		startActivity(intent);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_back:
			finish();
			break;
		case R.id.money_business_mobile:
			callPhone(shop.mobile);
			break;
		case R.id.view_all_comment:
			openComments();
			break;
		case R.id.logo_address:
			openAddress();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The shop must be read before setContentView and initViews, which use it.
		shop = (EShop) getIntent().getParcelableExtra("eshop");
		setContentView(R.layout.activity_business_detail);
		TextView title = (TextView) findViewById(R.id.title_name);
		title.setText(R.string.business_detail);

		initViews();
		loadGoods(page++);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
}
