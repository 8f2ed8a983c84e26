/*
 * Shows the user's coupons in a pull-to-refresh list and lets the user act on one through a popup
 * menu. Pages are requested with HttpUtil.callApi and handled by CouponListCallback. The refresh,
 * last-item and item-click listeners are separate classes built with this activity, and
 * requestCoupons lets them start a load. selectedIndex is the state that the menu and onClick
 * share: each menu action reads the coupon at that adapter index. The merge screen is started for
 * result with code 50, and an OK result triggers a refresh.
 */
package com.lanterel.activity.coupon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.model.UserCoupon;
import com.lanterel.activity.money.business.EShopCouponList;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.util.AppUtils;
import com.lanterel.activity.util.QrCodeUtil;
import com.cytadex.woxiang.R;
import com.cytadex.woxiang.view.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCouponList extends BaseActivity {
	
	PullToRefreshListView listView;//实现刷新的listview
	UserCouponAdapter adapter;
	PopupWindow operatePopup;
	PopupWindow qrcodePopup;
	/**
	 * Read as an adapter position by showOperatePopup and by every coupon action in onClick.
	 * Nothing in this class assigns it, so it starts at 0.
	 */
	int selectedIndex;//点击的有效优惠券的序号
	private View anchorView;//popup显示的锚点
	
	private DisplayMetrics displayMetrics;

	
	/**
	 * The adapter is given this same list object as its backing data.
	 */
	List coupons = new ArrayList();//放置用户优惠券的集合，每个item都是一个UserCoupon对象
	
	/**
	 * Package-visible, and sent with pageSize as string arguments on every load.
	 */
	int pageIndex = 1; //请求此页数
	private int pageSize = 10;//请求每页大小
	

	//刷新触发监听器
	private com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener refreshListener=new CouponRefreshListener(this);
	
	//到达底部监听器
	private com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener lastItemListener=new CouponLoadMoreListener(this);
	
	//绑定监听器
	private AdapterView.OnItemClickListener itemClickListener = new CouponItemClickListener(this);
	
	/**
	 * 启动后要执行的程序：初始化界面控件。
	 */
	private void initViews() {
		((TextView)findViewById(R.id.title_name)).setText(getString(R.string.coupon));//设置标题
		
		displayMetrics = new DisplayMetrics();//获取屏幕尺寸，用于生成二维码
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		anchorView=findViewById(R.id.user_coupon_list);//自己充当锚点
		//1、加载ListView
		listView = (PullToRefreshListView) findViewById(R.id.coupon_list);
		adapter = new UserCouponAdapter(this, R.layout.coupon_list_item, coupons);;
		listView.setAdapter(adapter);
		
		//2、为listview绑定监听器
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnRefreshListener(refreshListener);
			//底部行为绑定
		listView.setOnLastItemVisibleListener(lastItemListener);
		listView.setPageSize(pageSize);
	}

	/**
	 * 供列表的监听器重新请求优惠券列表
	 */
	static void requestCoupons(UserCouponList list, boolean resetList) {
		// Gives the listener classes a way to reload without access to the private loadCoupons.
		// resetList is passed through unchanged to the callback.
		list.loadCoupons(resetList);
	}

	/**
	 * 分享优惠券
	 * @param coupon user coupon
	 */
	private void shareCoupon(UserCoupon coupon) {
		//1、拼装的分享json
		String shareJson = null;
		JSONObject json = new JSONObject();
		try {
			json.put("url", coupon.shareUrl);
			json.put("title", String.format(getString(R.string.share_coupon),coupon.freeMoney));
			json.put("summary", "");
			json.put("pic", coupon.eshop.logoFileUrls.get("source"));
		} catch (JSONException e1) {
			// On a JSON error the stack trace is printed, and whatever keys were already put are
			// still shared.
			e1.printStackTrace();
		}
        shareJson = json.toString();
        
        //2、生成分享提示框
        ShareDialog dialog = new ShareDialog(this,shareJson,true);
        dialog.setCancelable(true);
        dialog.show();
	}
	
	/**
	 * 发起请求加载优惠券列表
	 */
	private void loadCoupons(boolean resetList){
		// With the starting values the call is user_coupon_list with page "1" and size "10".
		// resetList goes only to the callback.
		HttpUtil.callApi(this, true, new CouponListCallback(UserCouponList.this,resetList), 
				"user_coupon_list", pageIndex + "",pageSize+"");   
	}
	
	/**
	 * 显示优惠券的操作菜单
	 */
	final void showOperatePopup(){
		//1、加载popup
		View popupView = View.inflate(this, R.layout.popup_coupon_operate, null);
		
		View operateLayout = popupView.findViewById(R.id.coupon_operate_layout);
		// The popup fills the screen, so a tap anywhere on popupView outside the menu reaches the
		// dismiss listener bound below.
		operatePopup = new PopupWindow(popupView, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		
		//2、popup配置
		operatePopup.setOutsideTouchable(true);//允许外部点击
		operatePopup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);//显示popup
		
		//3、绑定事件处理
		TextView useCoupon = (TextView)popupView.findViewById(R.id.useCoupon);
		TextView mergeCoupon = (TextView)popupView.findViewById(R.id.mergeCoupon);
		TextView shareCouponUrl = (TextView)popupView.findViewById(R.id.shareCouponUrl);
		UserCoupon userCoupon = (UserCoupon)adapter.getItem(selectedIndex);
		//status=0表示待发行
		if( userCoupon.status.equals("0")){
			// Status "0" turns the first button into a confirm action tagged 0 and hides merge and
			// share. Any other status gets the use action tagged 1. onClick reads these Integer
			// tags to choose between sharing the coupon and opening the shop.
			useCoupon.setText(getString(R.string.call_confirm));//待商户确定按钮为确认
			useCoupon.setTag(0);//设为0
			shareCouponUrl.setVisibility(View.GONE);//隐藏分享名片
			mergeCoupon.setVisibility(View.GONE);
		//其他值表示已经发行的可用优惠券
		}else{
			useCoupon.setText(getString(R.string.use_coupon));//默认为使用优惠券
			useCoupon.setTag(1);
			mergeCoupon.setVisibility(View.VISIBLE);
			shareCouponUrl.setVisibility(View.VISIBLE);
		}
		operateLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
		popupView.setOnClickListener(new PopupAnimatedDismissListener(this, operateLayout));
	}
	
	/**
	 * 显示分享名片
	 */
	private void showQrcodePopup(String qrcode){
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
		qrcodePopup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
		qrcodeImageView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.popup_enter));
		popupView.setOnClickListener(new PopupDismissListener(this));
	}
	
	/**
	 * getQrcodeSize:获取当前二维码大小（屏幕宽度的4/5）.
	 */
	private int getQrcodeSize() {
		// Multiplies before dividing to keep integer precision: a 1080-pixel width gives 4320 / 5
		// = 864, and 1079 gives 863.
		return 4 * displayMetrics.widthPixels / 5;
	}
	
	/**
	 * 当合并优惠券界面返回时，刷新优惠券列表
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than OK are ignored, so leaving the merge screen without OK leaves the
		// list as it is.
		if(resultCode != Activity.RESULT_OK) return;
		
		switch (requestCode) {
		// Matches the request code passed when starting UserCouponMerge. The refresh goes through
		// the same listener that a pull would use.
		case 50://合并优惠券界面返回时，刷新优惠券列表
			
			(refreshListener).onRefresh(listView);
			break;

		default:
			break;
		}
	}

	
	/**
	 * 返回时先关闭正在显示的popup
	 */
	@Override
	public void onBackPressed() {
		// Back closes the menu popup first, then the QR popup, and leaves the screen only when
		// neither is showing.
		if( operatePopup != null && operatePopup.isShowing() ){
			operatePopup.dismiss();
		}
		else if( qrcodePopup != null && qrcodePopup.isShowing() ){
			qrcodePopup.dismiss();
		}else{
			super.onBackPressed();
		}
	}
	
	@Override
	public void onClick(View v) {
		
		switch( v.getId()){
		case R.id.shareCoupon:
			operatePopup.dismiss();
			showQrcodePopup(((UserCoupon)adapter.getItem(selectedIndex)).shareUrl);
			break;
		case R.id.useCoupon:
			operatePopup.dismiss();
			
			//如果是已经发行的优惠券，则直接跳到门店页面
			if( ((Integer) v.getTag()).intValue() == 1 ){
				// Tag 1 comes from an issued coupon and opens its shop. Tag 0 comes from status
				// "0" and shares the coupon instead.
				AppUtils.openEshop(this, ((UserCoupon)adapter.getItem(selectedIndex)).eshop.shopId);
			}else if( ((Integer) v.getTag()).intValue() == 0 ){
				shareCoupon((UserCoupon)adapter.getItem(selectedIndex));
			}
			
			break;
		case R.id.mergeCoupon:
			operatePopup.dismiss();
			Intent intent = new Intent(this,UserCouponMerge.class);
			// The coupon goes as a Parcelable under the key user_coupon, the same key
			// UserCouponMerge reads and saves.
			intent.putExtra("user_coupon", (Parcelable)adapter.getItem(selectedIndex));//当前点击的优惠券对象
			startActivityForResult(intent, 50);
			break;
		case R.id.shareCouponUrl:
			shareCoupon((UserCoupon)adapter.getItem(selectedIndex));
			break;
		case R.id.getOtherCoupon:
			operatePopup.dismiss();
			Intent intent2 = new Intent(UserCouponList.this, EShopCouponList.class);
			intent2.putExtra("eshop_id", ((UserCoupon)adapter.getItem(selectedIndex)).eshopId);
			this.startActivity(intent2);
			break;
		case R.id.btn_back:
			this.finish();
			break;
		}
		
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_coupon_list);

		initViews();
		loadCoupons(false);
	}
}
