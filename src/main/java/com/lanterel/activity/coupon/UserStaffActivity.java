/*
 * Lists the user's staff cards and acts on clicked views. loadStaff requests page 1 of user_staff
 * with StaffListCallback, and the adapter shows staffList. Clicked views carry their data as
 * String tags. When the tag is non-empty, onClick shows it as a QR code, opens the shop it names
 * through eshop_index, or shares it as a link.
 */
package com.lanterel.activity.coupon;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.util.QrCodeUtil;
import com.cytadex.woxiang.R;
import com.cytadex.woxiang.view.AutoListView;
import com.cytadex.woxiang.view.ShareDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 员工名片夹。
 */
public class UserStaffActivity extends BaseActivity {
	private AutoListView listView;
	StaffAdapter adapter;
	ArrayList staffList = new ArrayList();
	private DisplayMetrics displayMetrics;
	PopupWindow qrcodePopup;
	private View anchorView;
	
	/**
	 * Stays at page 1 with size 10, since nothing in this class advances the page.
	 */
	private int pageIndex = 1; //请求此页数
	private int pageSize = 10;//请求每页大小
	
	/**
	 * 启动后要执行的程序。
	 */
	private void loadStaff() {
		//1、请求员工名片列表
		HttpUtil.callApi(this, false, new StaffListCallback(this), 
				"user_staff", pageIndex + "",pageSize+"");  
	}
	
	/**
	 * getQrcodeSize:获取当前二维码大小（屏幕宽度的4/5）.
	 */
	private int getQrcodeSize() {
		return 4 * displayMetrics.widthPixels / 5;
	}
	
	/**
	 * 分享员工信息
	 */
	private void shareStaff(String qrcode) {
		
		//1、拼装的分享json
		String shareJson = null;
		JSONObject json = new JSONObject();
		try {
			// The clicked view's tag is the shared link. The title comes from a string resource
			// and the summary is empty.
			json.put("url", qrcode);
			json.put("title", getString(R.string.share_eshop_coupon));
			json.put("summary", "");
			json.put("pic", "http://api.coupons.example/assets/wap_image/divide_icon.png");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
        shareJson = json.toString();
        
        //2、生成分享提示框
        ShareDialog dialog = new ShareDialog(this,false,null,shareJson);
        dialog.setCancelable(true);
        dialog.show();
	}
	
	private void showQrcodePopup(String qrcode){
		//1、加载popup
		anchorView=findViewById(R.id.user_staff_layout);//充当锚点
		View popupView = View.inflate(this, R.layout.only_qrcode, null);
		qrcodePopup = new PopupWindow(popupView, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		
		//2、popup配置
		qrcodePopup.setOutsideTouchable(true);//允许外部点击
		
		//3、生成二维码
		ImageView qrcodeImageView=(ImageView) popupView.findViewById(R.id.qrcode_imageView);
		Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.qrcode_logo);
		// Square code four fifths of the screen width, with the logo bitmap passed to the QR
		// helper.
		QrCodeUtil.createQrCode(qrcode, qrcodeImageView, icon, getQrcodeSize(), getQrcodeSize());
		
		//4、popup展示
		qrcodePopup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
		qrcodeImageView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.popup_enter));
		// A tap on the full-screen popup view goes to StaffDismissListener.
		popupView.setOnClickListener(new StaffDismissListener(this));
	}

	/**
	 * 打开门店主页。
	 */
	private void openEshop( String shopCode ){
		//请求门店主页，shopCode为空时使用默认门店
		HttpUtil.callApi(this, true, new StaffEshopCallback(UserStaffActivity.this), 
				"eshop_index", (shopCode.length() > 0? shopCode : "yingxiao"));
	}
	@Override
	public void onBackPressed() {
		// Back closes a showing QR popup before leaving the screen.
		if( qrcodePopup != null && qrcodePopup.isShowing() ){
			qrcodePopup.dismiss();
		}else{
			super.onBackPressed();
		}
	}
	
	@Override
	public void onClick(View v) {
		// The tag is cast before the switch, so every view routed here must carry a String tag or
		// none, the back button included.
		String tag = (String)v.getTag();
		switch (v.getId()) {
		case R.id.qrcode:
			if( tag == null || tag.length() == 0)break;
			showQrcodePopup(tag);
			break;
		case R.id.eshop_name:
			if( tag == null || tag.length() == 0)break;
			// The tag is non-empty here, so openEshop's default shop code is not used on this
			// path.
			openEshop(tag);
			break;
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.share:
			if( tag == null || tag.length() == 0)break;
			shareStaff(tag);
			break;
		}
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_staff);
		
		//获取屏幕尺寸，后续用户点击二维码的时候用于生成二维码
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		//1、页面标题
		((TextView)findViewById(R.id.title_name)).setText(getString(R.string.user_staff_title));
		
		//2、员工名片列表
		listView = (AutoListView) findViewById(R.id.staff_list);
		
		//3、为listview设置adapter
		adapter = new StaffAdapter(this, R.layout.user_staff_item, staffList);
		listView.setAdapter(adapter);
		
		// The request starts only after the adapter is attached.
		loadStaff();
	}
}
