/*
 * Turns an area_list response into Goods and merges them into the fragment's list. parse builds
 * the list and drops goods from closed or blocked shops; onSuccess then keeps only goods with a
 * positive share price, caps runs from one shop at two, and updates the list view.
 */
package com.lanterel.activity.money;

import com.lanterel.activity.model.Goods;
import com.lanterel.activity.net.ResponseCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class GoodsResponseHandler implements ResponseCallback {
	
	final EarnMoneyFragment fragment;
	
	/**
	 * True for a pull-to-refresh, where the list and the shop-run counter are cleared before
	 * adding.
	 */
	private final boolean refreshing;
	
	/**
	 * The number of goods the page came with, before any is dropped.
	 */
	private int pageCount;
	
	GoodsResponseHandler(EarnMoneyFragment f, boolean refreshing) {
		this.fragment = f;
		this.refreshing = refreshing;
	}

	@Override
	public Object parse(String result) {
		try {
			JSONObject j = new JSONObject(result);
			if (j.optBoolean("status")) {
				JSONObject data = j.optJSONObject("data");
				JSONArray array = data.optJSONArray("good_rs");
				if (array != null) {
					pageCount = array.length();
					ArrayList<Goods> list = new ArrayList<Goods>();
					for(int i = 0; i < array.length(); i ++) {
						data = array.optJSONObject(i);
						if (data != null) {
							Goods goods = new Goods();
							goods.parseJson(data, data.optJSONObject("goods_file_url"));
							// Drops goods whose shop is closed or blocked.
							if (goods.eshop.closed != 1 && goods.eshop.blocked != 1) {
								list.add(goods);
							}
						}
					}
					
					return list;
				}
			}
		} catch (Exception e) {
			return e;
		}
		
		return null;
	}

	@Override
	public void onSuccess(Object data) {
		// Null means status false or no goods array; only the indicator is stopped.
		if (data == null) {
			fragment.listView.onRefreshComplete();
		} else {
			if (data instanceof ArrayList<?>) {
				ArrayList<Goods> list = (ArrayList<Goods>)data;
				if (refreshing) {
					fragment.goodsAdapter.clear();
					fragment.sameShopCount = 0;
				}
				// Run state lives on the fragment, so it spans pages: if one page ends with A, A
				// and the next starts with A, that A is dropped.
				for(Goods goods : list) {
					if (!(goods.sharePrice > 0)) {
						//不显示分享金额的
						continue;
					}
					
					// After a refresh the count is 0, so the first kept goods starts the run and
					// passes the check below.
					if (fragment.sameShopCount == 0) {
						fragment.lastShopId = goods.eshopId;
					}
					
					// At most two goods in a row from one shop are kept; for example A, A, A, B
					// keeps A, A, B. A refresh starts a new run.
					if (fragment.lastShopId.equals(goods.eshopId) && fragment.sameShopCount < 2) {
						fragment.sameShopCount++;
						fragment.goodsAdapter.add(goods);
					} else if (!fragment.lastShopId.equals(goods.eshopId)) {
						//一旦不一样了，又重新计数
						fragment.sameShopCount = 1;
						fragment.lastShopId = goods.eshopId;
						fragment.goodsAdapter.add(goods);
					}
				}
				
				// Passes the count the server sent, not the number added after filtering.
				fragment.listView.setResultSize(pageCount);
			} else if (data instanceof Throwable) {
				// A parse failure is reported as an empty result.
				fragment.listView.setResultSize(0);
			} else if (data instanceof String) {
				fragment.showMessage((String)data);
			}
			
			fragment.listView.onRefreshComplete();
		}
	}

	/**
	 * Undoes the caller's pageIndex++ so the same page is requested next time, and stops the
	 * refresh indicator.
	 */
	@Override
	public void onError(Throwable t) {
		//发送失败
		fragment.pageIndex--;
		fragment.goodsAdapter.getCount();
		fragment.listView.onRefreshComplete();
	}
}
