/*
 * Shows one product's page: prices, sales count, purchase limit, share reward, image, a web brief,
 * shop details, the latest comment and the assigned merchandiser. The Goods comes from saved state
 * or the "goods_detail" intent extra. loadGoodsData fills the views and starts the shop,
 * evaluation and merchandiser requests, whose callbacks write into the package-private fields and
 * then update the page. Buying and sharing first require login, either through a saved account
 * with a callback or through LoginActivity for request codes 1 and 2, which onActivityResult
 * resumes. Goods and shop survive recreation through onSaveInstanceState.
 */
package com.lanterel.activity.money.goods;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.login.LoginActivity;
import com.lanterel.activity.model.EShop;
import com.lanterel.activity.model.Goods;
import com.lanterel.activity.model.Merchandisers;
import com.lanterel.activity.model.OrderComment;
import com.lanterel.activity.money.business.BusinessAddressActivity;
import com.lanterel.activity.money.business.EShopCouponList;
import com.lanterel.activity.money.business.order.OrderSubmitActivity;
import com.lanterel.activity.money.goods.comment.CommentsActivity;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.util.AppUtils;
import com.lanterel.activity.util.ViewUtils;
import com.lanterel.common.AppSession;
import com.cytadex.woxiang.R;
import com.cytadex.woxiang.view.ShareDialog;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("CutPasteId")
public class GoodsDetailActivity extends BaseActivity {
	/**
	 * 商品名称，商品简单介绍，商品价格，商品图片，商品分享赚金额，商品详细
	 */
	private ImageView titleImage;
	private WebView briefWebView;

	private TextView priceView, delPriceView, saleView, payLimitView, shareView, goodsNameView, shopNameView, addressView, goodsTitleView;
	private TextView serviceNameView, servicePositionView, workTimeView, qqConversationView,distanceView;
	private ImageView avatarView;
	private View shareButton;
	private Button couponButton;
	private ViewGroup goodsInfoLayout;
	View detailAllView;
	private View serviceDetailView;
	private Typeface typeface;
	private TextView mobileView;
	/**
	 * Receives 0 when there is no comment and 1 when commentInfo is ready, both sent by
	 * EvaluationCallback.
	 */
	Handler handler = new GoodsDetailHandler(this);
	/**
	 * These four fields are package-private so the callback and handler classes in this package
	 * can read and assign them.
	 */
	Goods goods;
	EShop shop;
	OrderComment commentInfo;
	Merchandisers merchandiser;
	
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.btn_share:
			requireLoginForShare();
			break;

		case R.id.btn_buy:

			requireLoginForBuy();
			break;

		case R.id.logo_address:
			openBusinessAddress();
			break;

		case R.id.pic:
			loadGoodPhotos();
			break;

		case R.id.money_shop_name:
			openShop();
			break;

		// 查看详细
		case R.id.goods_detail_all:
			openComments();
			break;
			
		case R.id.btn_coupon:
			openCouponList();
			break;

		case R.id.money_business_mobile:
		case R.id.money_phone:
			// shop is never null here once loadGoodsData has run, because each of its branches
			// assigns or keeps a shop. The mobile number may still be empty.
			AppUtils.callPhone(this, shop.mobile);
			break;

		case R.id.tv_start_conversation_qq:
			startConversation();
			break;

		case R.id.tv_merchandiser_list:
			Intent intent = new Intent(GoodsDetailActivity.this, MerchandisersList.class);
			intent.putExtra("eshop_id", shop.shopId);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail);
		typeface = Typeface.createFromAsset(this.getResources().getAssets(), "slfont.ttf");
		shareButton = findViewById(R.id.btn_share);
		// A restored goods and shop take precedence. loadGoodsData reads the intent extra only
		// while goods is still null.
		if (savedInstanceState != null) {
			goods = savedInstanceState.getParcelable("goods");
			shop = savedInstanceState.getParcelable("mEShop");
		}
		loadGoodsData();
	}

	private void loadGoodsData() {
		if (goods == null) {
			goods = (Goods) getIntent().getParcelableExtra("goods_detail");
		}
		initViews();
		loadBriefPage();
		
		
		// Three cases: with no shop anywhere, an empty EShop is assigned and the eshop_info
		// request goes out with goods.eshopId. If goods carries its shop, that shop is used and
		// shown at once. Otherwise the restored shop is shown.
		if(shop == null && goods.eshop == null){
			shop = new EShop();
			HttpUtil.callApi(this, false, new ShopDetailCallback(this), "eshop_info", goods.eshopId);
		}else if(goods.eshop != null){
			shop = goods.eshop;
			showShopInfo();
		}else {
			showShopInfo();
		}
		
		loadEvaluation();
		// A merchandiser id of "0" hides the service block and sends no request. This relies on
		// initViews having already assigned serviceDetailView.
		if(goods.merchandiserId.equals("0")){
			serviceDetailView.setVisibility(View.GONE);
		}else{
			loadMerchandiserInfo(goods.merchandiserId);
		}
		
	}
	
	/**
	 * Looks up every view and fills the goods fields. It must run before loadBriefPage,
	 * showShopInfo and showMerchandiser, which use the views found here.
	 */
	private void initViews(){
		((TextView) findViewById(R.id.title_name)).setText(R.string.goods_detail);
		ViewUtils.applyTextStyle((TextView) findViewById(R.id.money_goods_alltime));
		ViewUtils.applyTextStyle((TextView) findViewById(R.id.money_goods_expriedtime));
		detailAllView = findViewById(R.id.goods_detail_all);
		priceView = (TextView) findViewById(R.id.price);
		delPriceView = (TextView) findViewById(R.id.del_price);
		ViewUtils.strikeThrough(delPriceView);
		saleView = (TextView) findViewById(R.id.sale);
		ViewUtils.applyTextStyle(saleView);
		payLimitView = ((TextView) findViewById(R.id.pay_limit));
		ViewUtils.applyTextStyle(payLimitView);
		shareView = ((TextView) findViewById(R.id.money_share));
		goodsNameView = ((TextView) findViewById(R.id.money_goods_name));
		goodsTitleView = ((TextView) findViewById(R.id.money_goods_title));
		goodsInfoLayout = (ViewGroup) findViewById(R.id.money_goods_info_layout);
		shopNameView = ((TextView) findViewById(R.id.money_shop_name));
		addressView = ((TextView) findViewById(R.id.money_business_addr));
		distanceView = (TextView) findViewById(R.id.money_business_distance);
		mobileView = (TextView) findViewById(R.id.money_business_mobile);
		briefWebView = (WebView) findViewById(R.id.goods_brief);
		titleImage = (ImageView) findViewById(R.id.pic);
		couponButton = (Button) findViewById(R.id.btn_coupon);
		// 商品现价
		priceView.setText(String.format(getString(R.string.money_unit), goods.nowShopPrice));
		// 商品原价
		delPriceView.setText(String.format(getString(R.string.money_unit), goods.marketPrice));

		// 商品销售数量
		saleView.setText(String.format(getString(R.string.goods_sale_num), goods.payCount));

		// 限购数量
		if (goods.payLimit == 0) {
			payLimitView.setVisibility(View.GONE);
		} else {
			payLimitView.setVisibility(View.VISIBLE);
			payLimitView.setText(String.format(getString(R.string.pay_limit), goods.payLimit));
		}

		// 分享奖金
		shareView.setText(String.format(getString(R.string.share_earn_money), goods.sharePrice));
		goodsNameView.setText(goods.goodsName);
		goodsTitleView.setText(goods.goodsTitle);
		serviceNameView = (TextView)findViewById(R.id.tv_service_name);
		servicePositionView = (TextView)findViewById(R.id.tv_service_position);
		workTimeView = (TextView)findViewById(R.id.tv_service_work_time);
		avatarView = (ImageView)findViewById(R.id.iv_service_avatar);
		serviceDetailView = findViewById(R.id.rl_service_detail);
		qqConversationView = (TextView)findViewById(R.id.tv_start_conversation_qq);
		serviceDetailView.setOnClickListener(new MerchandiserClickListener(this));
		
		// 商品图片
		if (goods.fileUrls.get("480") != null) {
			AppUtils.displayImageWithPlaceholder((String) goods.fileUrls.get("480"), titleImage, IndexActivity.screenWidth);
		} else if (goods.fileUrls.get("225") != null) {
			AppUtils.displayImageWithPlaceholder((String) goods.fileUrls.get("225"), titleImage, IndexActivity.screenWidth);
		} else if (goods.fileUrls.get("source") != null) {
			AppUtils.displayImageWithPlaceholder((String) goods.fileUrls.get("source"), titleImage, IndexActivity.screenWidth);
		}
		
		// The share area and the share button are both hidden when the goods has ended, when
		// isDelete is 1, or when the share reward is 0.
		if (goods.isEnd || goods.isDelete == 1 || (goods.sharePrice == 0)) {
			findViewById(R.id.share_layout).setVisibility(View.GONE);
			
			shareButton = findViewById(R.id.btn_share);
			shareButton.setVisibility(View.GONE);
		}
		
	}
	
	
	private void loadBriefPage(){
		briefWebView.loadUrl("http://api.mall.example/good/brief_page?id=" + goods.id);
	}

	// 打开商家QQ聊天
	private void startConversation() {
		// The SDK instance is created lazily and kept in LoginActivity's static field, so this
		// activity, MerchandiserActivity and LoginActivity share it. A non-zero return code is
		// shown in a long toast.
		if (LoginActivity.tencentApi == null) {
			LoginActivity.tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		}
		int ret = LoginActivity.tencentApi.startWPAConversation(this, merchandiser.qq, "");
		if (ret != 0) {
			Toast.makeText(getApplicationContext(), "start WPA conversation failed. error:" + ret, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Called with the merchandiser loaded by MerchandiserInfoCallback. INVISIBLE rather than GONE
	 * keeps the QQ label's space in the layout when no QQ number exists.
	 */
	final void showMerchandiser(Merchandisers merchandiser) {
		serviceDetailView.setVisibility(View.VISIBLE);
		AppUtils.loadCachedImage(merchandiser.avatarUrls.get("source"), avatarView);
		serviceNameView.setText(merchandiser.name);
		servicePositionView.setText(merchandiser.position);
		workTimeView.setText("工作时间：" + merchandiser.workTimeStart + "至" + merchandiser.workTimeEnd);
		if (!TextUtils.isEmpty(merchandiser.qq)) {
			qqConversationView.setVisibility(View.VISIBLE);
			qqConversationView.setTypeface(typeface);
		} else {
			qqConversationView.setVisibility(View.INVISIBLE);
		}
	}

	private void loadEvaluation() {
		HttpUtil.callApi(this, false, new EvaluationCallback(this), "evaluation", goods.id, "1", "1");

	}

	private void startLoginForResult(int requestCode) {
		startActivityForResult(new Intent(this, LoginActivity.class), requestCode);
	}

	private void loadMerchandiserInfo(String merchandiserId) {
		HttpUtil.callApi(this, false, new MerchandiserInfoCallback(this), "merchandiser_info", merchandiserId);
	}

	public void showShopInfo(){
		// Distance is shown only when both coordinates are non-zero and a current location exists,
		// so a shop at exactly 0 latitude or longitude shows none. The coupon button appears only
		// for a non-empty coupon list.
		addressView.setText(String.format(getString(R.string.share_shop_address), shop.addr));
		shopNameView.setText(shop.name);
		mobileView.setText(shop.mobile);
		if(shop.mobile == null || shop.mobile.length() == 0){
			findViewById(R.id.money_phone).setVisibility(View.GONE);
		}
		if(shop.latitude != 0.0 && shop.longitude != 0.0 && IndexActivity.currentLocation != null){
			distanceView.setText(AppUtils.getDistanceText(IndexActivity.currentLocation,shop));
		}
		if(shop.coupons != null && shop.coupons.size() != 0){
			couponButton.setVisibility(View.VISIBLE);
		}else{
			couponButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Uses the same keys that onCreate reads back.
		outState.putParcelable("goods", goods);
		outState.putParcelable("mEShop", shop);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 comes from requireLoginForBuy and opens the order form. Code 2 comes from
		// requireLoginForShare and re-enters it so the login state is checked again. A cancelled
		// login does nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				openOrderSubmit();
			} else if (requestCode == 2) {
				requireLoginForShare();
			}
		}
	}

	private void openCouponList(){
		Intent intent = new Intent(GoodsDetailActivity.this,EShopCouponList.class);
		// Uses the goods' eshopId rather than shop.shopId, which may still be empty while the shop
		// request is pending.
		intent.putExtra("eshop_id", goods.eshopId);
		startActivity(intent);
	}
	
	// 打开商家经纬度地址
	private void openBusinessAddress() {
		Intent intent = new Intent(GoodsDetailActivity.this, BusinessAddressActivity.class);
		intent.putExtra("eshop", shop);
		startActivity(intent);
	}

	/**
	 * Passes the Merchandisers object that MerchandiserInfoCallback stored, plus the goods' shop
	 * id.
	 */
	final void openMerchandiserPage() {
		Intent intent = new Intent(GoodsDetailActivity.this, MerchandiserActivity.class);
		intent.putExtra("merchandiser_info", merchandiser);
		intent.putExtra("eshop_id", goods.eshopId);
		startActivity(intent);
	}

	// 查看商品评论详细
	private void openComments() {
		Intent intent = new Intent(GoodsDetailActivity.this, CommentsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("goods_detail", goods);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void loadGoodPhotos() {
		HttpUtil.callApi(this, false, new PhotoListCallback(this), "good_photos", goods.id);
	}

	private void requireLoginForShare() {
		
		// A logged-out user either logs in with the saved account, with ShareLoginCallback and
		// code 2, or is sent to the login screen for result 2.
		if (!AppSession.LoginManager.isLoggedIn()) {
			if (LoginActivity.hasSavedAccount()) {
				LoginActivity.loginWithSavedAccount(this, new ShareLoginCallback(this), 2);
			} else {
				startLoginForResult(2);
			}
		} else {
			shareGood();
		}
	}

	final void shareGood() {
		// Without a goodsCode, the share link is requested first and ShareLinkCallback receives
		// this activity. Otherwise the dialog opens directly.
		if (goods.goodsCode == null) {
			HttpUtil.callApi(this, true, new ShareLinkCallback(this), "share_good", goods.id);
		} else {
			showShareDialog();
		}
	}

	final void showShareDialog() {
		// The share data goes to ShareDialog as one JSON string with url, title, summary and the
		// "100" image URL. A JSONException only prints its trace, and the object is still passed
		// on.
		JSONObject shareParams = new JSONObject();
		try {
			shareParams.put("url", goods.goodsCode);
			shareParams.put("title", goods.goodsName);
			shareParams.put("summary", goods.goodsTitle);
			shareParams.put("pic", goods.fileUrls.get("100"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = shareParams.toString();
		ShareDialog dialog = new ShareDialog(this, params, true);
		dialog.setCancelable(true);
		dialog.show();
	}

	// 打开商家首页
	private void openShop() {
		AppUtils.openEshop(this, shop.shopId);
	}

	private void requireLoginForBuy() {
		// Mirrors requireLoginForShare, but uses OrderLoginCallback and request code 1, and ends
		// in openOrderSubmit.
		if (!AppSession.LoginManager.isLoggedIn()) {
			if (LoginActivity.hasSavedAccount()) {
				LoginActivity.loginWithSavedAccount(this, new OrderLoginCallback(this), 1);
			} else {
				startLoginForResult(1);
			}
		} else {
			openOrderSubmit();
		}
	}

	// 打开商品订单详情
	final void openOrderSubmit() {
		Intent intent = new Intent(GoodsDetailActivity.this, OrderSubmitActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("goods_detail", goods);
		intent.putExtras(bundle);
		startActivity(intent);
	}

}
