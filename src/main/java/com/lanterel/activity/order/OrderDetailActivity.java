/*
 * Shows one order's goods, delivery, shop, payment and refund details, and offers the actions that
 * fit its current state. The order arrives as a parcelable "user_order" extra or from saved state.
 * For the "from_xg" type it arrives instead as an id, fetched through OrderDetailLoadCallback,
 * which replaces the order field and then calls bindViews and refreshViews. refreshViews runs
 * every update method, and each one reads the shared order field and sets text or button
 * visibility from its status codes and its timestamps in seconds. Button clicks open other
 * screens, or confirmation dialogs whose OK listeners are separate classes in this package.
 */
package com.lanterel.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.login.LoginActivity;
import com.lanterel.activity.model.UserOrder;
import com.lanterel.activity.money.business.BusinessAddressActivity;
import com.lanterel.activity.money.business.order.OrderConfirmActivity;
import com.lanterel.activity.money.goods.GoodsDetailActivity;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.order.comment.OrderCommentActivity;
import com.lanterel.activity.refund.RefundActivity;
import com.lanterel.activity.util.AppConfig;
import com.lanterel.activity.util.AppUtils;
import com.lanterel.common.AppState;
import com.lanterel.common.AppSession;
import com.cytadex.woxiang.R;
import com.cytadex.woxiang.view.ConfirmAlertDialog;
import com.cytadex.woxiang.view.ShareDialog;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {

	private View postDetailLayout;//快递详情（快递公司，快递单号）
	private ImageView goodPicView;
	private TextView goodNameView;//商品名称
	private TextView goodSumView;//支付金额
	private TextView goodNumView; //数量
	private TextView goodPriceView; //价格
	private TextView postDetailView;
	private Button shareButton;//分享
	private Button payButton;//支付
	private Button refundButton;//申请退款
	private Button deleteOrderButton;//删除订单
	private Button commentButton;//评价
	private Button delayPostConfirmButton;//延长确认收货时间
	private Button postConfirmButton;//确认收货
	private Button delayRefundButton;//延长申请退款时间
	
	private TextView postAddrView;//收货地址
	private TextView postConsigneeView;//收货人
	private TextView postConsigneePhoneView;//收货人电话
	
	private Button shopNameButton;//商户名称按钮

	private TextView businessAddrView;//商户地址
	private TextView businessDistanceView;//商户距离
	private TextView businessMobileView;//商户电话
	private TextView goodsNumView;//商品数量
	private TextView goodMoneyView;

	private TextView eshopNameView;//店铺名称
	private TextView eshopPhoneView;//店铺电话
	
	private TextView orderNoView;//订单编号
	private TextView submitOrderTimeView;//提交订单时间
	private TextView payTypeView;//支付方式
	private TextView payNoView;//交易号
	private TextView payTimeView;//支付时间
	
	/**
	 * Holds the action buttons; refreshViews casts every child to Button, so only buttons may be
	 * placed in it.
	 */
	private ViewGroup buttonLayout;
	
	/**
	 * Current order; OrderDetailLoadCallback writes it directly, and every update method
	 * dereferences it, so it must be set before refreshViews runs.
	 */
	UserOrder order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		
		// The "from_xg" path reads only an order id from the "order" extra, so views are bound and
		// refreshed only after that load succeeds.
		String type = getIntent().getStringExtra("types");
		if(type !=null&&type.equals("from_xg")){
			// Cleared here so that onResume's reload check does not also fire while this first
			// load is pending.
			AppState.orderChanged = false;
			loadOrder(getIntent().getStringExtra("order"));
		}
		else{
			// Saved state is read before the intent extra, so an order replaced by a later load
			// survives recreation instead of reverting to the copy the screen was launched with.
			if (savedInstanceState != null) {
				order = savedInstanceState.getParcelable("user_order");
			}
			if (order == null) {
				order = getIntent().getParcelableExtra("user_order");
			}
			bindViews();
			refreshViews();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// AppState.orderChanged is static state shared across screens; when set, the order is
		// fetched again by its id and the flag is cleared at once, so each change causes one
		// reload.
		if(AppState.orderChanged){
			
			HttpUtil.callApi(this,true, new OrderLoadCallback(this),"user_order",order.id);
			AppState.orderChanged = false;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the current order, possibly replaced by a load, under the same key that onCreate
		// reads back.
		outState.putParcelable("user_order", order);
	}
	
	/**
	 * Only binds the layout views to fields; it is called again after each detail load.
	 */
	final void bindViews() {
		TextView titleTextView = (TextView) findViewById(R.id.title_name);
		titleTextView.setText(getString(R.string.order_detail_summary));
		postDetailLayout = findViewById(R.id.post_detail_layout);
		goodPicView = (ImageView) findViewById(R.id.order_detail_good_pic);
		goodNameView = (TextView) findViewById(R.id.order_detail_good_name);
		goodSumView = (TextView) findViewById(R.id.order_detail_good_sum);
		goodNumView = (TextView) findViewById(R.id.order_detail_good_num);
		goodPriceView = (TextView) findViewById(R.id.order_detail_good_price);
		postDetailView = (TextView) findViewById(R.id.post_detail);
		
		shareButton = (Button) findViewById(R.id.order_detail_share_btn);
		payButton = (Button) findViewById(R.id.order_detail_pay_btn);
		refundButton = (Button) findViewById(R.id.order_detail_refund_btn);
		deleteOrderButton = (Button) findViewById(R.id.order_detail_delete_order_btn);
		commentButton = (Button) findViewById(R.id.order_detail_comment_btn);
		delayPostConfirmButton = (Button) findViewById(R.id.order_detail_delay_post_confirm_btn);
		postConfirmButton = (Button) findViewById(R.id.order_detail_post_confirm_btn);
		delayRefundButton = (Button) findViewById(R.id.order_detail_delay_refund_btn);
		postAddrView = (TextView) findViewById(R.id.order_detail_post_addr);
		postConsigneeView = (TextView) findViewById(R.id.order_detail_post_consignee);
		postConsigneePhoneView = (TextView) findViewById(R.id.order_detail_post_consignee_phone);
		
		shopNameButton = (Button) findViewById(R.id.money_shop_name);
		businessAddrView = (TextView) findViewById(R.id.money_business_addr);
		businessDistanceView = (TextView) findViewById(R.id.money_business_distance);
		businessMobileView = (TextView) findViewById(R.id.money_business_mobile);

		goodsNumView = (TextView) findViewById(R.id.goods_num);
		goodMoneyView = (TextView) findViewById(R.id.good_money);

		eshopNameView = (TextView) findViewById(R.id.eshop_name);
		eshopPhoneView = (TextView) findViewById(R.id.eshop_phone);
		
		orderNoView = (TextView) findViewById(R.id.order_no);
		submitOrderTimeView = (TextView) findViewById(R.id.submit_order_time);
		payTypeView = (TextView) findViewById(R.id.pay_type);
		payNoView = (TextView) findViewById(R.id.pay_no);
		payTimeView = (TextView) findViewById(R.id.pay_time);
		
		buttonLayout = (ViewGroup) findViewById(R.id.order_detail_btn_layout);
	}

	/**
	 * The update methods must all run first, because the loop at the end depends on the button
	 * visibilities they have just set.
	 */
	final void refreshViews() {
		updateShareButton();
		updateGoodInfo();
		updatePostDetail();
		updatePayButton();
		updateRefundButton();
		updateDeleteButton();
		updateCommentButton();
		updateDelayPostConfirmButton();
		updatePostConfirmButton();
		updateDelayRefundButton();
		updatePostInfo();
		updateOrderInfo();
		updateShopInfo();
		updateRefundStatus();
		// 最后一个可见按钮去掉右侧图标
		for (int i=buttonLayout.getChildCount()-1;i>=0;i--) {
			// Children are scanned from last to first, and the first visible one loses its
			// compound drawables; e.g. if the last two buttons are GONE, the third from last loses
			// its icon.
			Button button = (Button) buttonLayout.getChildAt(i);
			if (button.getVisibility() == View.VISIBLE) {
				button.setCompoundDrawables(null, null, null, null);
				break;
			}
		}
	}
	
	/*********************************refresh views begin********************************************/
	
	private void updateRefundStatus() {
		// Timestamps are in seconds; multiplying by 1000L gives milliseconds as a long before each
		// Date is built.
		View refundStatusLayout = findViewById(R.id.order_detail_refund_status_layout);
		// payRefund 0 hides the block. With payRefund 1, sellerRefundConfirm 0, 2 or 1 picks the
		// submit, refuse or confirm text, and payRefund 2 shows the success text. Any other
		// combination shows the block with its text left unchanged.
		if (order.payRefund == 0) {
			refundStatusLayout.setVisibility(View.GONE);
		} else {
			refundStatusLayout.setVisibility(View.VISIBLE);			
			TextView refundStatusTestView = (TextView) refundStatusLayout.findViewById(R.id.order_detail_refund_status_testView);
			if (order.payRefund == 1 && order.sellerRefundConfirm == 0) {
				refundStatusTestView.setText(String.format(getString(R.string.refund_detail_refund_submit), new Date(order.payRefundTime*1000L).toLocaleString()));
			} else if (order.payRefund == 1 && order.sellerRefundConfirm == 2) {
				// The resource takes the request time through a format placeholder and also holds
				// a literal "#s" token, which is then replaced with the seller's reply time.
				refundStatusTestView.setText(String.format(getString(R.string.refund_detail_refuse),
						new Date(order.payRefundTime*1000L).toLocaleString()).replace("#s",new Date(order.sellerRefundConfirmTime*1000L).toLocaleString()));
			} else if (order.payRefund == 1 && order.sellerRefundConfirm == 1) {
				refundStatusTestView.setText(String.format(getString(R.string.refund_detail_confirm),
						new Date(order.payRefundTime*1000L).toLocaleString()).replace("#s", new Date(order.sellerRefundConfirmTime*1000L).toLocaleString()));
					
			} else if (order.payRefund == 2) {
				// Here the format argument is refundMoney; "#s" receives the refund time and "#a"
				// the request time.
				refundStatusTestView.setText(String.format(getString(R.string.refund_detail_refund_success), order.refundMoney)
						.replace("#s", new Date(order.refundTime*1000L).toLocaleString())
						.replace("#a", new Date(order.payRefundTime*1000L).toLocaleString()));
			}
		}

	}

	private void updateGoodInfo() {
		// The picture URL is the "source" entry of the goods fileUrls map, cast to String.
		AppUtils.displayImage((String) order.goods.fileUrls.get("source"), goodPicView);
		goodNameView.setText(order.goodsName);
		goodNumView.setText("×"+order.goodNum);
		goodPriceView.setText(String.format(getString(R.string.money_unit), order.goodPrice));
		goodSumView.setText(String.format(getString(R.string.money_unit), order.money));
	}

	private void updatePostDetail() {
		if (order.isPost == 0) {
			postDetailLayout.setVisibility(View.GONE);
		} else {
			postDetailLayout.setVisibility(View.VISIBLE);
			// The delivery text fills a format placeholder with showPostType and then replaces the
			// "#s" token with postNo.
			String postDetail = String.format(getString(R.string.order_detail_post_detail),order.showPostType).replace("#s", order.postNo);
			postDetailView.setText(postDetail);
		}
	}

	private void updateShareButton() {
		// Sharing is hidden for goods with isDelete 1, for ended goods, or when sharePrice is 0.
		if (order.goods.isDelete == 1 || order.goods.isEnd || order.goods.sharePrice == 0) {
			shareButton.setVisibility(View.GONE);
		} else {
			shareButton.setVisibility(View.VISIBLE);
		}
	}
	
	private void updatePayButton() {
		// Shown only for unpaid orders whose timeout is 0 or still ahead of the current time in
		// seconds; e.g. with timeout 1700, the button shows at now 1699 and is hidden at 1700.
		if (order.payStatus == 0 && (order.timeout == 0 || order.timeout > System.currentTimeMillis()/1000)) {
			payButton.setVisibility(View.VISIBLE);
		} else {
			payButton.setVisibility(View.GONE);
		}
	}

	private void updateRefundButton() {
		// A refund is offered here only for orders with isPost 0 that are paid and still have
		// payRefund 0.
		if (order.isPost == 0 && order.payStatus == 1 && order.payRefund == 0) {
			refundButton.setVisibility(View.VISIBLE);
		} else {
			refundButton.setVisibility(View.GONE);
		}
	}
	
	private void updateDeleteButton() {
		// Unpaid orders always show the button. A paid order with a nonzero tryPayTime, payRefund
		// not 2 and postConfirm not 1 reaches the middle branch, which shows the button only if
		// its inner check passes. Every other paid order shows it.
		if (order.payStatus==0) {
			deleteOrderButton.setVisibility(View.VISIBLE);
		} else if (order.tryPayTime!=0 && order.payRefund != 2
				 && order.postConfirm!=1 ) {
			if (order.tryPayTime>0 && order.tryPayTime+60*60<System.currentTimeMillis()/1000 && order.payStatus == 0) {
				deleteOrderButton.setVisibility(View.VISIBLE);
			} else {
				deleteOrderButton.setVisibility(View.GONE);
			}			
		} else {
			deleteOrderButton.setVisibility(View.VISIBLE);
		}
	}
	
	private void updateCommentButton() {
		// Commenting is offered once postConfirm is 1, unless payRefund is 2, and only while
		// eshopGoodCommentId is still 0.
		if (order.postConfirm==1 && order.payRefund!=2 && order.eshopGoodCommentId==0) {
			commentButton.setVisibility(View.VISIBLE);
		} else {
			commentButton.setVisibility(View.GONE);
		}
	}

	private void updateDelayPostConfirmButton() {
		if(order.payStatus==1 && order.isPost==1 
				&& order.postConfirm==0 && order.sellerRefundConfirm!=1) { //等于1：商家接受申请,退款成功
			// The button appears once the current time passes postAutoTime minus
			// AppConfig.delayConfirmAhead; e.g. with postAutoTime 10000 and an ahead value of 600,
			// it shows from 9401 onward.
			if (order.postAutoTime - AppConfig.delayConfirmAhead < System.currentTimeMillis()/1000) {
				delayPostConfirmButton.setVisibility(View.VISIBLE);
				return;
			}
		}
		delayPostConfirmButton.setVisibility(View.GONE);
	}
	
	private void updatePostConfirmButton() {
		// Same state conditions as the delay button above, but with no time window, so receipt can
		// be confirmed at any point while they hold.
		if (order.payStatus==1 && order.isPost==1
				&& order.postConfirm==0 && order.sellerRefundConfirm!=1) { //等于1：商家接受申请,退款成功
			postConfirmButton.setVisibility(View.VISIBLE);
		} else {
			postConfirmButton.setVisibility(View.GONE);
		}
	}
	private void updateDelayRefundButton() {
		if (order.payStatus==1 && order.isPost==1
				&& order.postConfirm==0 
				&& order.postTimeoutRequestRefund == 0) {
			long postTime = order.postTime;
			// The window starts postConfirmTimeout seconds after postTime, and the button shows
			// once a further refundDelayTimeout has passed; e.g. with postTime 1000 and timeouts
			// of 500 and 200, it shows when now exceeds 1700.
			long refundStart = postTime + AppConfig.postConfirmTimeout;
			if (refundStart + AppConfig.refundDelayTimeout < System.currentTimeMillis()/1000) {
				delayRefundButton.setVisibility(View.VISIBLE);
				return;
			}
		}
		delayRefundButton.setVisibility(View.GONE);
	}
	
	private void updatePostInfo() {
		// The address parts are joined with no separator, in province, city, district, street,
		// detail order.
		postAddrView.setText(order.address.province+order.address.city+order.address.district+order.address.street+order.address.detail);	
		postConsigneeView.setText(order.address.name);
		postConsigneePhoneView.setText(order.address.phone);
	}
	
	/**
	 * 服务商户
	 */
	private void updateShopInfo() {
		businessAddrView.setText(getString(R.string.share_shop_address,order.shopEshop.addr));
		shopNameButton.setText(order.shopEshop.name);
		eshopNameView.setText(order.shopEshop.name);
		eshopPhoneView.setText(order.shopEshop.mobile);
		businessMobileView.setText(order.shopEshop.mobile);	
		// Distance is set only when both coordinates are nonzero and IndexActivity.currentLocation
		// is known; otherwise the view keeps its previous text.
		if (order.shopEshop.latitude != 0 && order.shopEshop.longitude != 0 && IndexActivity.currentLocation != null) {
			businessDistanceView.setText(getString(R.string.distance, AppUtils.getDistanceText(IndexActivity.currentLocation, order.shopEshop)));
		}
	}
	
	private void updateOrderInfo() {
		goodsNumView.setText(String.valueOf(order.goodNum));
		
		// The coupon suffix stays empty when no coupon was used; otherwise freeMoney fills the
		// format and "#f" is replaced with minMoney.
		String coupon = "";
		if (order.usedCoupon != null) {
			coupon = String.format(getString(R.string.order_detail_use_coupon), order.usedCoupon.freeMoney).replace("#f", String.valueOf(order.usedCoupon.minMoney));
		}
		goodMoneyView.setText(order.money + "元" + coupon);
		orderNoView.setText(order.orderNo);
		submitOrderTimeView.setText(new Date(order.addTime*1000L).toLocaleString());
		// The label is looked up by payType in the shared AppSession.PayTypeMap.labels map.
		payTypeView.setText((CharSequence) AppSession.PayTypeMap.labels.get(order.payType));
		payNoView.setText(order.payAccount);
		// A payTime of 0 leaves the field blank instead of formatting new Date(0).
		payTimeView.setText((order.payTime == 0 ? "" : new Date(order.payTime*1000L).toLocaleString()));
	}
	
	/*********************************refresh views end********************************************/
	
	private void startLoginActivity(int requestTag) {
		Intent intent = new Intent(OrderDetailActivity.this, LoginActivity.class);
		startActivityForResult(intent, requestTag);
	}
	
	private void loadOrder(String orderId) {
		HttpUtil.callApi(this,true,new OrderDetailLoadCallback(this),"user_order",orderId);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results count, and only request 2 is acted on: that is the login started
		// by shareOrder, and it retries the share. The other request codes used here (8, 21 and
		// 39) fall through.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 2:
			shareOrder();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.money_shop_name:
			openShop();
			break;
		case R.id.money_phone://店铺电话
			callPhone();
			break;

		case R.id.logo_address:
			openShopAddress();
			break;
		case R.id.order_detail_goods_layout:
			// Goods with isDelete 1 get a toast instead of the goods detail screen.
			if (order.goods.isDelete == 1) {
				Toast.makeText(this, getString(R.string.good_is_delete), Toast.LENGTH_SHORT).show();
			} else {
				openGoodsDetail();
			}
			break;
		case R.id.order_detail_share_btn:
			shareOrder();
			break;
		case R.id.order_detail_pay_btn:
			payOrder();
			break;
		case R.id.order_detail_refund_btn:
			openRefund();
			break;
		case R.id.order_detail_delete_order_btn:
			showDeleteOrderDialog();
			break;
		case R.id.order_detail_comment_btn:
			openComment();
			break;
		case R.id.order_detail_delay_post_confirm_btn:
			showDelayPostConfirmDialog();
			break;
		case R.id.order_detail_post_confirm_btn:
			showConfirmPostDialog();
			break;
		case R.id.order_detail_delay_refund_btn:
			showDelayRefundDialog();;
			break;
			
		}
	}
	
	/************************************dialog*************************************************/
	
	//申请退款
	private void showDelayRefundDialog() {
		// The isFinishing check keeps the dialog from being shown on an activity that is already
		// closing.
		if (!isFinishing()) {
			ConfirmAlertDialog confirmAlertDialog = new ConfirmAlertDialog(this);
			confirmAlertDialog.setMessage(getString(R.string.is_timeout_refund));
			confirmAlertDialog.setOkListener(new TimeoutRefundClickListener(this));
			confirmAlertDialog.show();
		}
	}
	
	//延长确认收货时间
	private void showDelayPostConfirmDialog() {
		if (!isFinishing()) {
			ConfirmAlertDialog confirmAlertDialog = new ConfirmAlertDialog(this);
			confirmAlertDialog.setMessage(getString(R.string.order_detail_is_delay_post_confirm));
			confirmAlertDialog.setOkListener(new DelayPostConfirmClickListener(this));
			confirmAlertDialog.show();
		}
	}
	
	//删除订单
	private void showDeleteOrderDialog() {
		if (!isFinishing()) {
			ConfirmAlertDialog confirmAlertDialog = new ConfirmAlertDialog(this);
			confirmAlertDialog.setMessage(getString(R.string.order_detail_is_delete_order));
			// The delete and receipt-confirmation dialogs enable the cancel option; the two delay
			// dialogs never call setShowCancel.
			confirmAlertDialog.setShowCancel(true);
			confirmAlertDialog.setOkListener(new OrderDeleteClickListener(this));
			confirmAlertDialog.show();
		}
	}
	//确认收货
	private void showConfirmPostDialog() {
		if (!isFinishing()) {
			ConfirmAlertDialog confirmAlertDialog = new ConfirmAlertDialog(this);
			confirmAlertDialog.setMessage(getString(R.string.order_detail_is__post_confirm));
			confirmAlertDialog.setShowCancel(true);
			confirmAlertDialog.setOkListener(new PostConfirmClickListener(this));
			confirmAlertDialog.show();
		}
	}
	
	/********点击事件********/
	//拨打电话
	private void callPhone() {
		AppUtils.callPhone(this, order.shopEshop.mobile);
	}
	//申请退款
	private void openRefund() {
		Intent intent = new Intent(OrderDetailActivity.this, RefundActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("user_order", order);
		intent.putExtras(bundle);
		// The refund screen receives the whole order as a parcelable under the same "user_order"
		// key used across this package.
		startActivityForResult(intent, 21);
	}
	//商品详情
	private void openGoodsDetail() {
		Intent intent = new Intent(OrderDetailActivity.this, GoodsDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("goods_detail", order.goods);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	//分享
	private void shareOrder() {
		// When not logged in, the login screen is started with request 2; on RESULT_OK,
		// onActivityResult calls shareOrder again, and this time it reaches shareOrderWithCheck.
		if (!AppSession.LoginManager.isLoggedIn()) {
			startLoginActivity(2);
		} else {
			shareOrderWithCheck();
		}
	}
	
	private void shareOrderWithCheck() {
		// Without a shareUrl, the link is first requested from the "share_good" API with the goods
		// id; with one, the dialog opens at once.
		if (order.goods.shareUrl == null) {
			HttpUtil.callApi(this,true,new ShareLinkCallback(this),"share_good",order.goods.id);
		} else {
			showShareDialog();
		}
	}
	//分享对话框
	final void showShareDialog() {
		// The dialog receives a JSON string with url, title, summary and the "100" picture from
		// fileUrls. A JSONException is only logged, and the dialog still opens with whatever keys
		// were already set.
		JSONObject share = new JSONObject();
		try {
			share.put("url", order.goods.shareUrl);
			share.put("title", order.goods.goodsName);
			share.put("summary", order.goods.goodsTitle);
			share.put("pic", order.goods.fileUrls.get("100"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ShareDialog shareDialog = new ShareDialog(this, share.toString(), true);
		shareDialog.setCancelable(true);
		shareDialog.show();
	}
	//支付
	private void payOrder() {
		// The timeout is checked again at click time, because visibility was set at the last
		// refresh and the deadline may have passed since; e.g. with timeout 1700, a click at now
		// 1700 shows the order_timeout message.
		if (order.timeout != 0 && order.timeout<=System.currentTimeMillis()/1000) {
			showMessage(getString(R.string.order_timeout));
		} else {
			Intent intent = new Intent(this, OrderConfirmActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("user_order", order);
			intent.putExtras(bundle);
			startActivityForResult(intent, 8);
		}
	}
	//店铺情况
	private void openShopAddress() {
		Intent intent = new Intent(OrderDetailActivity.this, BusinessAddressActivity.class);
		intent.putExtra("eshop", order.shopEshop);
		startActivity(intent);
	}
	//评论
	private void openComment() {
		Intent intent = new Intent(this, OrderCommentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("user_order", order);
		intent.putExtra("comment_tag", 34);
		intent.putExtras(bundle);
		startActivityForResult(intent, 39);
	}

	private void openShop() {
		AppUtils.openEshop(this, order.shopEshop.shopId);
	}

}
