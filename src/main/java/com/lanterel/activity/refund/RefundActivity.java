/*
 * Shows the refund request screen for one order. onCreate binds the views first and then fills
 * them from the UserOrder passed as the "user_order" extra, because the fill step writes into
 * those views. Two checkboxes, driven by RefundInternalClickListener and
 * RefundOriginClickListener, set refundChannel. The refund button sends the order id, the note
 * text and that channel to the "refund_request" API, and RefundCallback handles the reply. Tapping
 * the goods name opens the goods detail screen.
 */
package com.lanterel.activity.refund;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.model.UserOrder;
import com.lanterel.activity.money.goods.GoodsDetailActivity;
import com.lanterel.activity.net.HttpUtil;
import com.cytadex.woxiang.R;

/**
 * 订单申请退款界面
 * 
 */
public class RefundActivity extends BaseActivity {
	private TextView goodsNameView;
	private TextView orderNoView;
	private TextView goodsNumView;
	private TextView moneyView;
	private TextView couponView;
	private View couponLayout;
	private TextView payNoView;
	private TextView refundMoneyView;
	private EditText refundMaskEdit;
	CheckBox internalCheckBox;
	CheckBox originCheckBox;
	private UserOrder userOrder;

	/** 默认退款方式--内部账户 */
	String refundChannel = "internal";

	/**
	 * 填充订单信息到界面
	 */
	private void fillOrderData() {
		// The same userOrder is later used by openGoodsDetail and by the refund request, so this
		// must run before any click is handled.
		userOrder = getIntent().getParcelableExtra("user_order");
		/*
		 * 支付方式为self时隐藏原账户退款入口
		 */
		if (!userOrder.payType.equals("self")) {
			originCheckBox.setVisibility(View.VISIBLE);
		}else
			originCheckBox.setVisibility(View.GONE);
		goodsNameView.setText(userOrder.goodsName);
		orderNoView.setText("订单号：" + userOrder.orderNo);
		goodsNumView.setText("下单数量：" + userOrder.goodNum);
		moneyView.setText("¥" + userOrder.money);
		payNoView.setText("支付ID：" + userOrder.payAccount);
		// The refund amount shown is the full order money, the same value as the paid amount
		// above.
		refundMoneyView.setText("¥" + userOrder.money);
		if (userOrder.usedCoupon != null) {
			couponLayout.setVisibility(View.VISIBLE);
			// The format fills the coupon amount, then every literal "#f" left in the text is
			// replaced by minMoney.
			String couponStr = String.format(getString(R.string.order_refund_use_coupon), userOrder.usedCoupon.freeMoney).replace("#f", userOrder.usedCoupon.minMoney + "");
			couponView.setText(couponStr);
		} else {
			couponLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 绑定界面组件以及为组件设置事件
	 */
	private void bindViews() {
		((TextView) findViewById(R.id.title_name)).setText(getString(R.string.order_refund));
		refundMaskEdit = (EditText) findViewById(R.id.refund_mask_edittext);
		goodsNameView = (TextView) findViewById(R.id.good_name);
		orderNoView = (TextView) findViewById(R.id.order_no);
		goodsNumView = (TextView) findViewById(R.id.good_num);
		moneyView = (TextView) findViewById(R.id.money);
        couponLayout = findViewById(R.id.coupon_layout);
		couponView = (TextView) findViewById(R.id.coupon);
		payNoView = (TextView) findViewById(R.id.pay_no);
		refundMoneyView = (TextView) findViewById(R.id.refund_money);
		internalCheckBox = (CheckBox) findViewById(R.id.internal);
		originCheckBox = (CheckBox) findViewById(R.id.orgin);

		// Both listeners hold this activity and write refundChannel and both checkbox states
		// directly, so the two boxes act as a single choice.
		internalCheckBox.setOnClickListener(new RefundInternalClickListener(this));
		originCheckBox.setOnClickListener(new RefundOriginClickListener(this));
	}

	/**
	 * 打开商品详情页面
	 */
	private void openGoodsDetail() {
		Intent goodsIntent = new Intent(this, GoodsDetailActivity.class);
		Bundle goodsDetail = new Bundle();
		// The goods travel under "goods_detail", the same key SearchResultItemClickListener uses
		// when it opens GoodsDetailActivity.
		goodsDetail.putParcelable("goods_detail", userOrder.goods);
		goodsIntent.putExtras(goodsDetail);
		startActivity(goodsIntent);
	}

	@Override
    public void onClick(View v) {
		switch (v.getId()) {
		case R.id.good_name:
			openGoodsDetail();
			break;
		case R.id.refund_btn: // 申请退款
			// The note may be empty and is sent as typed, together with whatever refundChannel the
			// checkboxes last set: "internal" unless the original-account box was tapped.
			String refundMask = refundMaskEdit.getText().toString();
			/** 调用退款请求接口 */
			HttpUtil.callApi(this, true, new RefundCallback(this), "refund_request", userOrder.id, refundMask, refundChannel);
			break;
		case R.id.btn_back: // 返回
			finish();
		}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund_request);

		bindViews();
		fillOrderData();
	}

}
