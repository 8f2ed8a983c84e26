/*
 * Shows one user coupon's value, minimum spend, expiry and merge code. The user can copy that
 * code, view the coupon's QR code in a popup, or submit another code to merge. The coupon comes
 * from saved state when present, else from the intent extra user_coupon, and it must be set before
 * initViews reads its fields. A merge is submitted only when the number of merged ids differs from
 * the shop's limit and the input is non-empty. MergeCouponCallback handles the response.
 */
package com.lanterel.activity.coupon;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.model.UserCoupon;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.util.QrCodeUtil;
import com.cytadex.woxiang.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 合并优惠券界面。
 */
public class UserCouponMerge extends BaseActivity {
	
	private UserCoupon coupon;//传进来的用户优惠券
	private TextView priceText;//面额
	private TextView conditionText;//生效文本
	private TextView invalidDateText;
	private TextView mergeCodeText;
	private TextView qrcodeText;
	private EditText mergeCodeInput;
	
	private View anchorView;
	private DisplayMetrics displayMetrics;
	PopupWindow qrcodePopup;
	
	/**
	 * 初始化界面控件并显示优惠券信息。
	 */
	private void initViews() {
		((TextView)findViewById(R.id.title_name)).setText(getString(R.string.merge_coupon_title));
		
		priceText = (TextView) findViewById(R.id.coupon_price);
		conditionText = (TextView) findViewById(R.id.coupon_condition);
		invalidDateText = (TextView) findViewById(R.id.invalid_date);
		mergeCodeText = (TextView) findViewById(R.id.merge_code_textView);
		qrcodeText = (TextView) findViewById(R.id.qrcode);
		mergeCodeInput = (EditText) findViewById(R.id.merge_code_editText);
		
		priceText.setText(String.format(getString(R.string.coupon_price),coupon.freeMoney));
		conditionText.setText(String.format(getString(R.string.coupon_min_price),coupon.minMoney));
		
		//优惠券明细
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// endTime is seconds, scaled to milliseconds in long arithmetic. Unlike the shop coupon
		// rows, this format shows the year.
		invalidDateText.setText(getString(R.string.coupon_invalid_date)+format.format(new Date(coupon.endTime*1000L)));//有效期
		
		mergeCodeText.setText(coupon.code);//合并码
	}

	/**
	 * getQrcodeSize:获取当前二维码大小（屏幕宽度的4/5）.
	 */
	private int getQrcodeSize() {
		// Four fifths of the screen width, multiplied first: 720 pixels gives 576.
		return 4 * displayMetrics.widthPixels / 5;
	}
	
	private void showQrcodePopup(String qrcode){
		// The anchor is looked up on each show, and the popup is centred on it.
		anchorView=findViewById(R.id.coupon_merge_layout);//充当锚点
		//1、加载popup
		View popupView = View.inflate(this, R.layout.only_qrcode, null);
		qrcodePopup = new PopupWindow(popupView, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		
		//2、popup配置
		qrcodePopup.setOutsideTouchable(true);//允许外部点击
		
		//3、生成二维码
		ImageView qrcodeImageView=(ImageView) popupView.findViewById(R.id.qrcode_imageView);
		Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.qrcode_logo);
		QrCodeUtil.createQrCode(qrcode, qrcodeImageView, icon, getQrcodeSize(), getQrcodeSize());
		
		//4、popup展示
		qrcodePopup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);//popup展示
		qrcodeImageView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.popup_enter));
		popupView.setOnClickListener(new MergeDismissListener(this));
	}
	
	/**
	 * 提交合并优惠券
	 */
	private void submitMerge(){
		// Sends the coupon id and the typed code as the two arguments of user_coupon_merge.
		HttpUtil.callApi(this, true, new MergeCouponCallback(UserCouponMerge.this), 
				"user_coupon_merge", coupon.id,mergeCodeInput.getText().toString() );
	}

	
	/**
	 * 重写返回方法，返回时先关闭popup
	 */
	@Override
	public void onBackPressed() {
		if( qrcodePopup != null && qrcodePopup.isShowing() ){
			qrcodePopup.dismiss();
		}else{
			super.onBackPressed();
		}
	}
	
	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.merge_code_textView:
			ClipboardManager clipboard =(ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE); 
			// Copies the merge code as plain text, then confirms with a toast.
			clipboard.setText(coupon.code); //复制到剪切板
			Toast.makeText(this, getString(R.string.clip_sucess), Toast.LENGTH_SHORT).show();
			break;
		case R.id.qrcode:
			showQrcodePopup(coupon.qrcode);
			break;
		case R.id.merge:
			//合并次数达到上限则不能再合并
			if( coupon.eshop.couponMergeMax == coupon.mergeCouponIds.length  ){
				// The limit check uses equality. With couponMergeMax 3 and three merged ids the
				// toast shows. With two ids and non-empty input the merge is submitted, and empty
				// input does nothing.
				Toast.makeText(this, getString(R.string.merge_coupon_tips1), Toast.LENGTH_SHORT).show();
			}else if( mergeCodeInput.getText().length() > 0   ){
				submitMerge();
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_merge);

		//获取屏幕尺寸，后续用户点击二维码的时候用于生成二维码
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		//从intent或者保存中获取值
		if( savedInstanceState != null ){
			// A saved coupon takes precedence over the intent extra, so the screen keeps its
			// coupon after re-creation.
			coupon = savedInstanceState.getParcelable("user_coupon");
		}
		if( coupon == null ){
			coupon = getIntent().getParcelableExtra("user_coupon");
		}
		
		// initViews dereferences the coupon, so it must run after both lookups.
		initViews();
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The coupon is saved so that it survives re-creation; super keeps the views' state.
		super.onSaveInstanceState(outState);
		outState.putParcelable("user_coupon", coupon);
	}
}
