/*
 * Shows a shop's home page: a paged goods list, header views for the slideshow, the promotion
 * block and the shop details, a red-packet popup and an entry to the shop's coupons. With a data
 * URI it only asks the eshop_index API for the page named by the url query parameter, handing the
 * reply to EshopInfoCallback. Otherwise setupList parses the shop JSON from the "eshop" extra,
 * schedules PacketCheckRunnable after 500 ms and may launch CouponListLaunchTask, and then page 1
 * of goods loads. The create*Header methods read shop and the JSON arrays filled by parseShopData,
 * so that has to run first.
 */
package com.lanterel.activity.money.business;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanterel.common.AppSession;
import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.login.LoginActivity;
import com.lanterel.activity.model.Article;
import com.lanterel.activity.model.ArticleLink;
import com.lanterel.activity.model.Banner;
import com.lanterel.activity.model.EShop;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.util.AppUtils;
import com.cytadex.woxiang.R;
import com.cytadex.woxiang.view.AutoListView;
import com.cytadex.woxiang.view.EshopIndexSlideShowView;
import com.cytadex.woxiang.view.ShareDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EshopIndexActivity extends BaseActivity
{

	/**
	 * Starts empty and is filled in place by parseShopData; the headers, popup and requests read
	 * it afterwards.
	 */
	EShop shop = new EShop();
	List items = new ArrayList();
	GoodsListAdapter shopAdapter;
	SharedPreferences prefs;
	private JSONArray popJsonArray;
	private JSONArray slideJsonArray;
	String refId;

	String staffId;
	PopupWindow packetPopup;
	private View popupParent;
	private View.OnClickListener clickListener = new EshopLinkClickListener(this);

	/**
	 * Shrinks the block to zero size as well as hiding it, so the list row leaves no gap.
	 */
	private void clearLayout(LinearLayout linearLayout)
	{
		linearLayout.removeAllViews();
		linearLayout.setLayoutParams(new AbsListView.LayoutParams(0, 0));
		linearLayout.setVisibility(View.GONE);
	}

	private void fillPopItems(Article article, LinearLayout linearLayout)
	{
		if (article != null)
		{
			TextView textView = (TextView) linearLayout.findViewById(R.id.textView_shopping_tip);
			textView.setText(article.title);
			LinearLayout primaryLayout = (LinearLayout) linearLayout.findViewById(R.id.eshop_index_first_layout);
			// Each link fills the image child at the same index, so the layout needs at least as
			// many image children as links. Extra children are then removed from the end: 2 links
			// with 3 children leave 2.
			for (int j = 0; j < article.links.size(); j++)
			{
				ArticleLink link = (ArticleLink) article.links.get(j);
				ImageView imageView = (ImageView) primaryLayout.getChildAt(j);
				AppUtils.displayImage(link.source, imageView);
				imageView.setOnClickListener(clickListener);
				// The link target travels in the view's tag to the shared clickListener.
				imageView.setTag(link.link);
			}
			while (article.links.size() < primaryLayout.getChildCount())
			{
				primaryLayout.removeViewAt(primaryLayout.getChildCount() - 1);
			}
		}
	}

	private void fillPopLayout(JSONArray jsonArray, LinearLayout linearLayout)
	{
		if (jsonArray != null)
		{
			List articles = new ArrayList();
			// Only the first article with two or more links is shown: link counts 1, 3, 2 show the
			// second article. If none qualifies or the array is null, the block is cleared.
			for (int i = 0; i < jsonArray.length(); i++)
			{
				Article article = new Article();
				article.fromJson(jsonArray.optJSONObject(i));
				articles.add(article);
				if (article.links.size() >= 2)
				{
					fillPopItems(article, linearLayout);
					return;
				}
			}
			clearLayout(linearLayout);
		} else
		{
			clearLayout(linearLayout);
		}
	}

	private void fillSlideShows(JSONArray slideArray, EshopIndexSlideShowView slideIndexSlideShowView)
	{
		if (slideArray != null)
		{
			List banners = new ArrayList();
			for (int i = 0; i < slideArray.length(); i++)
			{
				JSONObject object = slideArray.optJSONObject(i);
				if (object != null)
				{
					Banner banner = new Banner();
					// Entries that are not JSON objects are skipped; each banner takes its image
					// URLs from the entry's slide_file_url object.
					banner.fromJson(object, object.optJSONObject("slide_file_url"));
					banners.add(banner);
				}
			}
			slideIndexSlideShowView.setData(banners, shop.shopId);
		}
	}

	private void shareShop(String link)
	{
		JSONObject jsonObj = new JSONObject();
		try
		{
			jsonObj.put("url", link);
			jsonObj.put("title", getString(R.string.share_packet));
			jsonObj.put("summary", "");
			jsonObj.put("pic", "http://api.shop.example/assets/wap_image/divide_icon.png");

		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		String jsonString = jsonObj.toString();
		ShareDialog dialog = new ShareDialog(EshopIndexActivity.this, false, null, jsonString);
		dialog.setCancelable(true);
		dialog.show();
	}

	void loadGoods(int page)
	{
		// Sends the shop id, page and page size 10 as strings; GoodsListParser handles the reply.
		HttpUtil.callApi(this, false, new GoodsListParser(this), "eshop_good_lists", shop.shopId, page + "", pageSize
				+ "");
	}

	private void fillSecondLayout(LinearLayout layout)
	{
		try
		{
			// Any exception while building the block is logged, so the header view is still
			// returned.
			fillPopLayout(popJsonArray, layout);
		} catch (Exception ex)
		{
			if (ex != null)
				ex.printStackTrace();
		}
	}

	final void setupList()
	{
		Intent intent = getIntent();
		// Must run first, because the coupon entry, the packet check and the referral lookup below
		// all read the parsed shop.
		parseShopData(intent.getStringExtra("eshop"));

		prefs = getSharedPreferences("mSP", MODE_PRIVATE);

		couponEnter = (ImageView) findViewById(R.id.coupon_enter);
		// The coupon entry is shown only when the shop has at least one coupon.
		if (shop.coupons == null || shop.coupons.size() == 0)
		{
			couponEnter.setVisibility(View.GONE);
		} else
		{
			couponEnter.setVisibility(View.VISIBLE);
		}

		listView = (AutoListView) findViewById(R.id.list);
		listView.setPageSize(pageSize);
		ReloadListener l = new ReloadListener(this);
		listView.setOnLoadListener(l);
		shopAdapter = new GoodsListAdapter(this, R.layout.eshop_index_item, items);
		listView.setAdapter(shopAdapter);
		listView.setOnItemClickListener(itemClickListener);
		// The packet check is posted 500 ms later on the main-thread handler, not run inline.
		handler.postDelayed(packetCheck, 500);
		// The referral lookup runs when either the ref id or the staff id is present; it needs the
		// shop parsed above for its eshop_id.
		if (!TextUtils.isEmpty(refId) || !TextUtils.isEmpty(staffId))
		{
			openCouponList();
		}
	}

	/**
	 * Next goods page to request; onCreate's page++ loads 1 and leaves 2 for the next load.
	 */
	int page = 1;
	private int pageSize = 10;
	AutoListView listView;

	private void loadIndex(String link)
	{
		// A null or empty link falls back to the "yingxiao" page.
		HttpUtil.callApi(this, true, new EshopInfoCallback(this), "eshop_index", null,
				link != null && link.length() > 0 ? link : "yingxiao");
	}

	/**
	 * Created during construction on the main thread, so the posted packet check runs there.
	 */
	private Handler handler = new Handler();

	private Runnable packetCheck = new PacketCheckRunnable(this);

	private void parseShopData(String string)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(string);
			JSONObject data = jsonObject.optJSONObject("data");
			// If data or eshop_rs is missing, the exception thrown here is only logged, leaving
			// shop and both arrays as they were.
			JSONObject json = data.optJSONObject("eshop_rs");
			shop.shopId = json.optString("id");
			shop.parseJson(json);

			TextView title = (TextView) findViewById(R.id.title_name);
			if (json != null)
			{
				title.setText(json.optString("name"));
			}
			// Kept for the slide and second headers; either may be null when its key is absent,
			// and the fill methods treat null as no content.
			popJsonArray = data.optJSONArray("pop_rs");
			slideJsonArray = data.optJSONArray("slide_rs");
		} catch (Exception ex)
		{
			if (ex != null)
				ex.printStackTrace();
		}
	}

	View.OnClickListener headerClickListener = new GoodsTagClickListener(this);
	private ImageView couponEnter;

	public View createDetailHeader()
	{
		LinearLayout detailLayout = (LinearLayout) View.inflate(this, R.layout.business_detail_detail, null);
		ImageView pic = (ImageView) detailLayout.findViewById(R.id.pic);
		AppUtils.displayImage((String) shop.logoFileUrls.get("source"), pic);
		TextView shopName = (TextView) detailLayout.findViewById(R.id.money_shop_name);
		shopName.setText(shop.name);
		TextView sellPhone = (TextView) detailLayout.findViewById(R.id.money_business_mobile);
		EshopContactClickListener phoneListener = new EshopContactClickListener(this);
		sellPhone.setOnClickListener(phoneListener);
		detailLayout.findViewById(R.id.money_phone).setOnClickListener(phoneListener);
		sellPhone.setText(shop.mobile);
		// Without a phone number only the phone icon is hidden; the number view stays.
		if (shop.mobile == null || shop.mobile.length() == 0)
			detailLayout.findViewById(R.id.money_phone).setVisibility(View.GONE);
		TextView distance = (TextView) detailLayout.findViewById(R.id.money_business_distance);
		if (shop.latitude != 0.0 && shop.longitude != 0.0 && IndexActivity.currentLocation != null)
		{
			// The distance text is wrapped in the R.string.distance template here, unlike the
			// detail screen.
			distance.setText(getString(R.string.distance,
					AppUtils.getDistanceText(IndexActivity.currentLocation, shop)));
		}
		TextView address = (TextView) detailLayout.findViewById(R.id.money_business_addr);
		address.setText(shop.addr);
		EshopAddressClickListener addressListener = new EshopAddressClickListener(this);
		detailLayout.findViewById(R.id.layout_business_addr).setOnClickListener(addressListener);
		return detailLayout;
	}

	public View createSecondHeader()
	{
		LinearLayout layout = (LinearLayout) View.inflate(this, R.layout.eshop_index_second, null);
		fillSecondLayout(layout);
		return layout;
	}

	public View createSlideHeader()
	{
		EshopIndexSlideShowView slideShowView = (EshopIndexSlideShowView) View.inflate(this,
				R.layout.eshop_index_first, null);
		fillSlideHeader(slideShowView);
		return slideShowView;
	}

	protected void fillSlideHeader(EshopIndexSlideShowView slideIndexSlideShowView)
	{
		try
		{
			fillSlideShows(slideJsonArray, slideIndexSlideShowView);
		} catch (Exception ex)
		{
			if (ex != null)
				ex.printStackTrace();
		}
	}

	private void openCouponList()
	{
		CouponListLaunchTask task = new CouponListLaunchTask(this);
		task.execute();
	}

	private void showPacketWindow()
	{
		popupParent = findViewById(R.id.eshop_index_layout);
		View popupView = View.inflate(this, R.layout.eshop_packet_window, null);
		packetPopup = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		packetPopup.setOutsideTouchable(true);
		TextView price = (TextView) popupView.findViewById(R.id.price);
		TextView desc = (TextView) popupView.findViewById(R.id.num);
		TextView time = (TextView) popupView.findViewById(R.id.time);
		View packet = popupView.findViewById(R.id.eshop_packet_window);
		Animation act = AnimationUtils.loadAnimation(this, R.anim.popup_enter);
		packet.startAnimation(act);
		price.setText(shop.packet.price + "");
		desc.setText("总计" + shop.packet.total + "个，剩余" + shop.packet.remaining + "个");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// end time is stored in seconds
		time.setText("结束：" + format.format(new Date(shop.packet.endTime * 1000L)));
		if (this != null && !this.isFinishing())
		{
			// Shown only while the activity is not finishing, so no window is attached to a screen
			// that is going away.
			packetPopup.showAtLocation(popupParent, Gravity.BOTTOM, 0, 0);
			popupView.setOnClickListener(new DismissClickListener(this));
		}
	}

	final void showPacketIfNeeded()
	{
		// Nothing shows without a packet or when none remain. Logged-in users see it only if prefs
		// holds no int under userId + shopId + packet id, concatenated as text: user 7, shop 12
		// and packet 3 give "7123". Guests see it whenever a packet remains.
		if (shop.packet != null && shop.packet.remaining != 0)
		{
			if (AppSession.LoginManager.isLoggedIn())
			{
				// a stored value for this key means the popup is not shown again
				int id = prefs.getInt(HttpUtil.userId + shop.shopId + shop.packet.id, -1);
				if (id == -1)
				{
					showPacketWindow();
				}
			} else
			{
				showPacketWindow();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
			// 54 is the code the popup buttons use to send a guest to login; on success only the
			// popup check runs again.
			case 54:
				showPacketIfNeeded();
				break;
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back first closes an open packet popup instead of leaving the screen.
		if (packetPopup != null && packetPopup.isShowing())
		{
			packetPopup.dismiss();
		} else
		{
			super.onBackPressed();
		}
	}

	private void requestPacket()
	{
		// Claims the packet by its code; PacketReceiveCallback handles the reply.
		HttpUtil.callApi(this, false, new PacketReceiveCallback(this), "eshop_do_packet", shop.packet.code);
	}

	@Override
	public void onClick(View view)
	{
		super.onClick(view);
		switch (view.getId())
		{
		case R.id.get_packet:
			// Both popup buttons close the popup first. A guest is sent to login, and the claim or
			// share is not retried afterwards.
			packetPopup.dismiss();
			if (AppSession.LoginManager.isLoggedIn())
			{
				requestPacket();
			} else
			{
				Intent intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, 54);
			}
			break;
		case R.id.share:
			packetPopup.dismiss();
			if (AppSession.LoginManager.isLoggedIn())
			{
				shareShop(shop.wapUrl);
			} else
			{
				Intent intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, 54);
			}
			break;
		case R.id.coupon_enter:
			Intent intent = new Intent(this, EShopCouponList.class);
			// EShopCouponList reads these three values under the same keys.
			intent.putExtra("eshop_id", shop.shopId);
			intent.putExtra("ref_id", refId);
			intent.putExtra("staff_id", staffId);
			startActivity(intent);
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}

	/**
	 * Field initialisers run in textual order, so items already exists when this listener receives
	 * it.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new GoodsGridItemClickListener(this, items);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eshop_index);

		Intent intent = getIntent();
		refId = intent.getStringExtra("ref_id");
		staffId = intent.getStringExtra("staff_id");
		Uri uri = getIntent().getData();
		if (uri != null)
		{
			// On this path setupList and the first goods load are skipped.
			loadIndex(uri.getQueryParameter("url"));
		} else
		{
			setupList();
			loadGoods(page++);
		}
	}
}
