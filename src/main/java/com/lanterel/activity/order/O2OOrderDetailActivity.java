/*
 * Shows the detail screen of one order for goods redeemed at a shop: goods, payment, shop,
 * consumption codes and refund state, plus actions for share, pay, refund, delete, comment, call
 * and navigation. onCreate either asks the server for the order by id, when opened from a push
 * with "types" equal to "from_xg", or takes it from saved state or the "user_order" extra and then
 * runs bindViews and loadOrderData. loadOrderData fills every section from the shared order field
 * and starts an asynchronous request for consumption codes. showConsumeCodes reads orderCodes,
 * which this class never assigns, so it must be set first. The package-private final methods let
 * the callback and listener classes in this package drive the screen, and AppState.orderChanged
 * makes onResume reload the order.
 */
package com.lanterel.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.login.LoginActivity;
import com.lanterel.activity.model.VoucherCode;
import com.lanterel.activity.model.UserOrder;
import com.lanterel.activity.money.business.BusinessAddressActivity;
import com.lanterel.activity.money.business.order.OrderConfirmActivity;
import com.lanterel.activity.money.goods.GoodsDetailActivity;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.order.comment.OrderCommentActivity;
import com.lanterel.activity.refund.RefundActivity;
import com.lanterel.activity.util.AppUtils;
import com.lanterel.activity.util.QrCodeUtil;
import com.lanterel.common.AppSession;
import com.lanterel.common.AppState;
import com.cytadex.woxiang.R;
import com.cytadex.woxiang.view.ConfirmAlertDialog;
import com.cytadex.woxiang.view.ShareDialog;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: o2o订单详情使用的activity			
 */

public class O2OOrderDetailActivity extends BaseActivity {
	
	/**
	 * Filled once in onCreate before any other use; getQrSize derives the popup's code sizes from
	 * its widthPixels.
	 */
	private DisplayMetrics displayMetrics;
	
	// 订单对象
	UserOrder order;
	
	/**
	 * All assigned in bindViews only, so any fill or update method that runs before bindViews
	 * would dereference null. The push path in onCreate does not call bindViews itself.
	 */
	private TextView	goodName,goodSum,goodPrice,shopAddress,shopDistance,shopMobile,
				      	goodsNum,goodMoney,eshopName,eshopPhone,orderNo,submitTime,
				      	payType,payNo,payTime,goodNum,
				      	codesExpireTime;
	
	private ImageView	goodPic;							// 商品图片
	
	private Button		shareBtn,					// 分享
				      	payBtn,						// 付款
				      	refundBtn,					// 申请退款
				      	deleteBtn,					// 删除订单
				      	commentBtn,					// 发表评价
				      	shopNameBtn;				// 店铺名称
	
	// 订单消费码对象
	VoucherCode				codeModel;					
	
	/**
	 * Never assigned in this class; showConsumeCodes calls size() on it, so it must hold a list,
	 * possibly empty, before that call.
	 */
	List<VoucherCode> orderCodes;	// 消费码列表
	
	/**
	 * Replaced by each showQrCode call. onBackPressed checks it so that Back closes the popup
	 * before leaving the screen.
	 */
	PopupWindow 				qrCodeWindow;		// 显示消费码以及对应条形码的弹出窗口

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_o2o_order_detail);
		this.displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics( this.displayMetrics );
		// Null when the extra is absent, which the null check below sends down the normal path.
		String types = this.getIntent().getStringExtra( "types" );
		// 若是推送来的，去服务器获取订单数据，若是本应用来的，就从Intent或保存的状态中取
		if(types != null  && types.equals( "from_xg" )){
			// onResume runs after onCreate and dereferences order.id whenever this flag is set. On
			// this path order is still null until the fetch returns, so clearing the flag first
			// avoids that crash.
			AppState.orderChanged = false; // 重置标记
			// Here the "order" extra is read as an id string, unlike the parcelable "user_order"
			// used on the other path.
			this.fetchOrder( this.getIntent().getStringExtra( "order" ) );
		}else{
			if( savedInstanceState != null ){
				// savedInstanceState is null on a first launch, so order stays null and
				// loadOrderData falls back to the intent extra.
				this.order = savedInstanceState.getParcelable( "user_order" );
			}
			// bindViews must come before loadOrderData, because every fill method writes into the
			// views bound here.
			this.bindViews();
			this.loadOrderData();
		}
	}

	final void bindViews(){
        // 标题
        TextView titleName	 = (TextView)findViewById(R.id.title_name);
        titleName.setText( this.getString( R.string.order_detail_summary ) );
        // 图片
        this.goodPic		= (ImageView)findViewById(R.id.order_detail_good_pic);
        // 名称
        this.goodName		= (TextView)findViewById(R.id.order_detail_good_name);
        // 总价
        this.goodSum		= (TextView)findViewById(R.id.order_detail_good_sum);
        // 价格
        this.goodPrice	 	= (TextView)findViewById(R.id.order_detail_good_price);
        // 分享按钮
        this.shareBtn		= (Button)findViewById(R.id.order_detail_share_btn);
        // 支付按钮
        this.payBtn			= (Button)findViewById(R.id.order_detail_pay_btn);
        // 退款按钮
        this.refundBtn		= (Button)findViewById(R.id.order_detail_refund_btn);
        // 删除订单
        this.deleteBtn		= (Button)findViewById(R.id.order_detail_delete_order_btn);
        // 发表评论
        this.commentBtn		= (Button)findViewById(R.id.order_detail_comment_btn);
        // 店铺名称
        this.shopNameBtn	= (Button)findViewById(R.id.money_shop_name);
		// 店铺地址
        this.shopAddress  	= (TextView)findViewById(R.id.money_business_addr);
		// 距离
        this.shopDistance	= (TextView)findViewById(R.id.money_business_distance);
		// 手机
        this.shopMobile		= (TextView)findViewById(R.id.money_business_mobile);
        // 数目
        this.goodsNum		= (TextView)findViewById(R.id.goods_num);
        // 金额
        this.goodMoney		= (TextView)findViewById(R.id.good_money);
        // 商家名称
        this.eshopName		= (TextView)findViewById(R.id.eshop_name);
        // 商家手机
        this.eshopPhone		= (TextView)findViewById(R.id.eshop_phone);
        // 订单号
        this.orderNo		= (TextView)findViewById(R.id.order_no);
        // 提交订单时间
        this.submitTime		= (TextView)findViewById(R.id.submit_order_time);
        // 支付方式
        this.payType		= (TextView)findViewById(R.id.pay_type);
        // 支付订单num
        this.payNo			= (TextView)findViewById(R.id.pay_no);
        // 支付时间
        this.payTime		= (TextView)findViewById(R.id.pay_time);
        // 过期时间
        this.codesExpireTime= (TextView)findViewById(R.id.order_codes_expire_time);
		// 购买数量
        this.goodNum	    = (TextView)findViewById(R.id.order_detail_good_num);
	}
	
	/**
	 * 展示二维码
	 */
	final void showQrCode(final String qrCodeContent,final String qrCodeNum){
		
		// 挂载弹出框的View
		final View rootView = this.findViewById( R.id.o2o_order_detail );
		
		// 加载窗口布局，并生成弹出窗口
		View popupLayout = View.inflate( this, R.layout.qrcode_window, null );
		
		// 生成弹出窗口
		this.qrCodeWindow = new PopupWindow( popupLayout , ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
		
		// The content view is MATCH_PARENT in both directions, so the popup covers the whole
		// window.
		this.qrCodeWindow.setOutsideTouchable( true );
		
        // 二维码
        ImageView qrcodeImageView = (ImageView)popupLayout.findViewById( R.id.qrcode_imageView );
        
        // 条形码
        ImageView barcodeImageView = (ImageView)popupLayout.findViewById( R.id.barcode_imageView );
        
        // 二维码对应的数字序列
        TextView barCodeNum = (TextView)popupLayout.findViewById( R.id.barcode_num );
        
        // 根据内容来显示二维码
        QrCodeUtil.createQrCode( qrCodeContent , qrcodeImageView , BitmapFactory.decodeResource(getResources(), R.drawable.qrcode_logo), this.getQrSize() , this.getQrSize() );
        
        // 根据内容来显示条形码
        QrCodeUtil.createBarCode( qrCodeContent , barcodeImageView , this.getQrSize(), this.getQrSize() / 3 );
        
        // Shows the caller's readable number under the two images; the encoded content is
        // qrCodeContent.
        barCodeNum.setText( qrCodeNum );

        this.qrCodeWindow.setAnimationStyle( R.style.popwin_anim_style );
        
        // 窗口挂载
        this.qrCodeWindow.showAtLocation( rootView, Gravity.CENTER, 0, 0 );
        
        // The listener sits on the popup's root layout, so a tap anywhere on the popup that no
        // child consumes reaches it.
        popupLayout.setOnClickListener( new O2OOrderDismissListener(this) );
        
	}
	
	final void loadOrderData(){
		// A restored or already loaded order wins. The intent extra is read only when order is
		// null, and a missing extra leaves it null, so the calls below would throw.
		if( this.order == null ){
			this.order = this.getIntent().getParcelableExtra("user_order");
		}
		// Button visibility runs from this order snapshot once. Later changes only show up after
		// another loadOrderData call.
		this.updateShareButton();
		this.fillGoodInfo();
		this.updatePayButton();
		this.updateRefundButton();
		this.updateDeleteButton();
		this.updateCommentButton();
		this.fillPaymentInfo();
		this.fillShopInfo();
		// Asynchronous, so the code rows appear only after the response is handled, after the rest
		// of this method has finished.
		this.fetchOrderCodes();
		this.updateRefundStatus();
	}
	
	/**
	 * The request code comes back in onActivityResult. Code 2 there resumes sharing after a
	 * successful login.
	 */
	private void startLogin( final int request ){
		Intent intent = new Intent( this, LoginActivity.class );
        this.startActivityForResult( intent, request );
	}
	
	private void fetchOrder( final String orderId ){
		HttpUtil.callApi( this, true, new O2OOrderReloadCallback(this) , "user_order", orderId );
	}

	// 更新分享按钮
	private void updateShareButton(){
		// The share button needs all three conditions: isDelete not 1, not ended, and a
		// nonzero sharePrice.
		if( this.order.goods.isDelete != 1 && 
				!this.order.goods.isEnd && this.order.goods.sharePrice != 0 ){
			this.shareBtn.setVisibility(View.VISIBLE);
		}else{
			this.shareBtn.setVisibility(View.GONE);
		}
	}
	
	private void updateRefundStatus(){
		View refundStatusLayout = this.findViewById( R.id.order_detail_refund_status_layout );
		// Zero means no refund was ever requested, so the whole status block is hidden.
		if(this.order.payRefund == 0){
			refundStatusLayout.setVisibility( View.GONE );
		}else{
			refundStatusLayout.setVisibility( View.VISIBLE );
			TextView refundStatus = (TextView) refundStatusLayout.findViewById( R.id.order_detail_refund_status_testView );
			// This applies only when payRefund is nonzero. Status 1 with review status 0, 2 or
			// 1 shows submitted, refused or confirmed text, and status 2 shows success. Any other
			// combination keeps the layout visible with the text unchanged.
			if( this.order.payRefund == 1 && this.order.sellerRefundConfirm == 0){ // 退款申请
				// Times are stored in seconds. The 1000L literal makes the multiplication long, so
				// a value such as 1500000000 seconds does not overflow int when turned into
				// milliseconds.
				refundStatus.setText(String.format(this.getString(R.string.refund_detail_refund_submit), new Date( this.order.payRefundTime*1000L).toLocaleString()));
			}else if(this.order.payRefund == 1 && this.order.sellerRefundConfirm == 2){ // 退款拒绝
				// String.format fills the format specifier with the request time, then the literal
				// "#s" marker is replaced with the seller's decision time. The same two-step
				// pattern is used for the confirm case.
				refundStatus.setText(String.format(this.getString(R.string.refund_detail_refuse), new Date( this.order.payRefundTime*1000L).toLocaleString()).replace("#s", new Date( this.order.sellerRefundConfirmTime*1000L).toLocaleString()));			
			}else if(this.order.payRefund == 1 && this.order.sellerRefundConfirm == 1){ // 退款确认
				refundStatus.setText(String.format(this.getString(R.string.refund_detail_confirm), new Date( this.order.payRefundTime*1000L).toLocaleString()).replace("#s", new Date( this.order.sellerRefundConfirmTime*1000L).toLocaleString()));
			}else if(this.order.payRefund == 2 ){ // 退款成功
				// The format specifier takes the refunded amount. "#s" then becomes the refund
				// completion time and "#a" the original request time.
				refundStatus.setText(String.format(this.getString(R.string.refund_detail_refund_success), this.order.refundMoney).replace("#s", new Date( this.order.refundTime*1000L).toLocaleString()).replace("#a", new Date( this.order.payRefundTime*1000L).toLocaleString()));
			}
		}
	}
	
	// 填充商品信息
	private void fillGoodInfo(){
		// Uses the "source" entry of the goods' fileUrls map as the image URL; the share dialog
		// uses the "100" entry instead.
		AppUtils.displayImage( (String) this.order.goods.fileUrls.get("source"), this.goodPic );
		this.goodName.setText( this.order.goodsName );
		// Shown with a leading multiplication sign, e.g. goodNum 2 displays as "×2".
		this.goodNum.setText("×" + this.order.goodNum);
		this.goodPrice.setText( String.format(this.getString(R.string.money_unit), this.order.goodPrice) );
		this.goodSum.setText( String.format(this.getString(R.string.money_unit), this.order.money) );
	}
	
	// 更新付款按钮，只有未付款且订单没过期的，才可以付款
	private void updatePayButton(){
		// timeout is in seconds and 0 means no expiry, so current millis are divided by 1000
		// before comparing. An order expiring at 1000 is payable while the clock reads 999
		// seconds.
		if( this.order.payStatus == 0 &&
				( this.order.timeout == 0 || this.order.timeout > System.currentTimeMillis() / 1000 ) ){
			this.payBtn.setVisibility(View.VISIBLE);
		}else{
			this.payBtn.setVisibility(View.GONE);
		}

	}
	
	// 更新退款按钮
	private void updateRefundButton(){
		// 只有在付过款，还有未消费的数量，而且没有申请过退款的情况下才加退款按钮
		if( this.order.payStatus == 1 && this.order.goodNum > this.order.usedNum && this.order.payRefund == 0 ){
			// A nonzero payRefund hides the button even after a refused request, so only one
			// refund request can be made from here.
			this.refundBtn.setVisibility(View.VISIBLE);
		}else{
			this.refundBtn.setVisibility(View.GONE);
		}
	}
	
	// 当订单是未付款，那么可以删除， 或者订单消费完毕
	private void updateDeleteButton(){
		// 未付款，请加删除按钮
		boolean enableDelete = true;
		// Unpaid orders skip this block and keep delete enabled.
		if( this.order.payStatus != 0 ){
			// This is reached only for orders that are not unpaid. Delete stays available when
			// nothing was consumed, the refund finished, or every unit was used. For example,
			// goodNum 3 with usedNum 3 allows delete, but 3 with 1 after a consume does
			// not.
			if( this.order.tryPayTime == 0 || this.order.payRefund == 2 ||
					this.order.goodNum == this.order.usedNum){
				// 未消费、已退款或已消费完
				enableDelete = true;
			}else if( this.order.tryPayTime > 0 && this.order.tryPayTime + 3600L < System.currentTimeMillis()/1000  &&
					this.order.payStatus == 0 ){ 
				enableDelete = true;
			}else{
				// 部分消费，不能删除
				enableDelete = false;
			}
		}
		if( enableDelete ){
			this.deleteBtn.setVisibility(View.VISIBLE);
		}else{
			this.deleteBtn.setVisibility(View.GONE);
		}
	}
	
	// 更新评论按钮
	private void updateCommentButton(){
		// 只有已付款，且有已消费数目，而且没有评论的情况下，才显示评论按钮
		if( this.order.payStatus == 1 && this.order.usedNum > 0 && this.order.eshopGoodCommentId == 0){
			// A nonzero eshopGoodCommentId marks an existing comment, which hides the button.
			this.commentBtn.setVisibility(View.VISIBLE);
		}else{
			this.commentBtn.setVisibility(View.GONE);
		}
	}
	
	// 填充付款信息
	private void fillPaymentInfo(){
		this.goodsNum.setText( String.valueOf(this.order.goodNum) );
		// Stays empty without a coupon, so only the amount and the 元 unit are shown.
		String couponInfo = "";
		if( this.order.usedCoupon != null ){
			// The format specifier takes the coupon's freeMoney, then the literal "#f" marker is
			// replaced with its minMoney.
			couponInfo = String.format(this.getString(R.string.order_detail_use_coupon), this.order.usedCoupon.freeMoney ).replace("#f", String.valueOf(this.order.usedCoupon.minMoney) );
		}
		this.goodMoney.setText( this.order.money + "元" + couponInfo );
		this.orderNo.setText( this.order.orderNo );
		this.submitTime.setText( new Date(this.order.addTime*1000L).toLocaleString());
		// The label is looked up in a shared map keyed by the order's payType and cast to
		// CharSequence for setText.
		this.payType.setText( (CharSequence) AppSession.PayTypeMap.labels.get(this.order.payType) );
		this.payNo.setText( this.order.payNo );
		// A payTime of 0 means no payment time, so the field is left blank instead of showing the
		// epoch date.
		this.payTime.setText( (this.order.payTime == 0) ? "":(new Date(this.order.payTime*1000L).toLocaleString()));
	}
	
	// 获取订单消费码
	private void fetchOrderCodes(){
		// The O2OOrderCodesCallback holds this activity, so the response can reach
		// showConsumeCodes and orderCodes.
		HttpUtil.callApi( this, false, new O2OOrderCodesCallback(this) , "order_codes", this.order.id );
	}
	
	// 展示消费码
	final void showConsumeCodes(){
		View consumeCodeLayout = this.findViewById( R.id.order_detail_consume_code_layout );
		ViewGroup orderCodeGroup = (ViewGroup)this.findViewById( R.id.order_detail_order_code_group );  
		// The layout is only ever made visible here, never hidden, so its default visibility from
		// the layout file applies to unpaid orders.
		if( this.order.payStatus == 1 ){
			consumeCodeLayout.setVisibility(View.VISIBLE);
		}
		int codeCount = this.orderCodes.size();
		// With an empty list the old rows are not removed, so rows from an earlier call would stay
		// on screen.
		if( codeCount >= 1 ){
			// Clearing first lets repeated calls, such as after a reload, rebuild the rows instead
			// of appending duplicates.
			orderCodeGroup.removeAllViews();
			for( int i = 0 ; i < this.orderCodes.size() ; i ++ ){
				// Only one divider is drawn, above the first code row.
				if( i == 0 ){ // 第一个消费码的时候，加上间隔线，否则不加
					View line = View.inflate(this, R.layout.line, null);
					// 生成布局
					ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , 1);
					// A one-pixel-high divider spanning the parent's width.
					line.setLayoutParams( params );
					orderCodeGroup.addView( line );
					// The margins are set on the same params object after addView, so they still
					// apply to the divider.
					ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)line.getLayoutParams();
					layoutParams.leftMargin = this.getResources().getDimensionPixelSize( R.dimen.marginLeft_money_goods_name);
					layoutParams.rightMargin = this.getResources().getDimensionPixelSize( R.dimen.marginLeft_money_goods_name);
					layoutParams.topMargin = this.getResources().getDimensionPixelSize( R.dimen.margintop_line);
				}
				View codeView = View.inflate(this, R.layout.order_detail_consume_code, null);
				orderCodeGroup.addView( codeView );
				TextView codeTitle = (TextView)codeView.findViewById( R.id.code_title );
				TextView codeNumDesc = (TextView)codeView.findViewById( R.id.code_num );
				TextView  codeStatus = (TextView)codeView.findViewById( R.id.code_status );
				
				// Numbering starts at 1, e.g. the third code gets the title resource text followed
				// by "3:".
				codeTitle.setText(this.getString(R.string.order_detail_consume_code) + (i+1) + ":");
				codeNumDesc.setText( this.orderCodes.get(i).code );
				// The tag carries this code's qrcode value next to the visible code text. The
				// shared click listener receives the clicked view.
				codeNumDesc.setTag( this.orderCodes.get(i).qrcode );
				codeNumDesc.setOnClickListener( new O2OOrderCodeClickListener(this) );
				// Status 0 shows 失效 whatever "used" holds. Otherwise used 0 shows 未使用 and any
				// other value shows 已使用.
				codeStatus.setText(this.orderCodes.get(i).status == 0 ? "失效" : (this.orderCodes.get(i).used == 0 ? "未使用" : "已使用"));
			}
		}
	}
	
	// 填充商家信息
	private void fillShopInfo(){
		this.shopAddress.setText( String.format(this.getString(R.string.share_shop_address), this.order.shopEshop.addr));
		this.shopNameBtn.setText(this.order.shopEshop.name);
		this.eshopName.setText( this.order.shopEshop.name );
		this.eshopPhone.setText( this.order.shopEshop.mobile );
		this.shopMobile.setText( this.order.shopEshop.mobile );
		// Distance is shown only when both coordinates are nonzero and a current location is
		// known. Otherwise the distance view keeps its previous text.
		if( this.order.shopEshop.latitude != 0 && this.order.shopEshop.longitude != 0 && IndexActivity.currentLocation != null ){
			this.shopDistance.setText(AppUtils.getDistanceText(IndexActivity.currentLocation, this.order.shopEshop));
		}
	}
	
	/******************************************************************************
	 * 事件操作部分
	 ******************************************************************************/
	
	// 评论订单
	private void openComment(){
        Intent intent=new Intent(this, OrderCommentActivity.class);
        Bundle bundle=new Bundle();
        bundle.putParcelable("user_order", this.order);
        // The fixed value 34 is passed as the comment_tag extra together with the order.
        intent.putExtra( "comment_tag" , 34 );
        intent.putExtras(bundle);
        this.startActivity(intent);
	}

	// 打开商家店铺
	private void openShop(){
        AppUtils.openEshop(this, this.order.shopEshop.shopId);
	}
	
	// 打开商家地址
	private void openShopAddress(){
		Intent intent = new Intent(this, BusinessAddressActivity.class);
		intent.putExtra("eshop", this.order.shopEshop);
		this.startActivity(intent);
	}
	
	// 分享
	private void shareOrder(){
        // Without a login the share waits for LoginActivity. Request code 2 sends a successful
        // result back into shareOrder.
        if (!AppSession.LoginManager.isLoggedIn()) { // 未登录，先去登陆
        	this.startLogin( 2 );
        }else{
        	this.prepareShare();
        }
	}
	
	// 准备分享
	private void prepareShare(){
		// A null shareUrl triggers a fetch. showShareDialog is package-private, so the link
		// callback can open the dialog once a URL is known.
		if( this.order.goods.shareUrl == null ){ // 还没有分享链接，先去获取
			HttpUtil.callApi( this, true, new O2OShareLinkCallback(this) , "share_good" , this.order.goods.id );
		}else{
			this.showShareDialog();
		}
	}
	
	// 显示分享对话框
	final void showShareDialog(){
		JSONObject shareInfo = new JSONObject();
		try {
			shareInfo.put("url", this.order.goods.shareUrl );
			shareInfo.put("title" , this.order.goods.goodsName );
			shareInfo.put("summary" , this.order.goods.goodsTitle );
			shareInfo.put("pic", this.order.goods.fileUrls.get("100"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final String message = shareInfo.toString();
		// The dialog receives the share data as a JSON string, not as an object.
		ShareDialog shareDialog = new ShareDialog(this,message,true);
		shareDialog.setCancelable(true);
		shareDialog.show();
	}
	
	// 打开商品详情
	private void openGoodsDetail(){
		Intent intent = new Intent(this, GoodsDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("goods_detail" , this.order.goods );
		intent.putExtras(bundle);
		this.startActivity(intent);
	}
	
	// 支付订单
	private void payOrder(){
		// Repeats the expiry rule from updatePayButton, because the button may have been shown
		// before the deadline passed.
		if( this.order.timeout != 0 && this.order.timeout <= System.currentTimeMillis() / 1000 ){ // 超时
			this.showMessage(this.getString(R.string.order_timeout));
		}else{
			// 先调用支付界面，选择支付方式
	        Intent intent = new Intent(this, OrderConfirmActivity.class);
	        Bundle bundle = new Bundle();
	        bundle.putParcelable("user_order", this.order);
	        intent.putExtras(bundle);
	        this.startActivity( intent );
		}
	}
	
	// 删除订单，需要确认
	private void confirmDelete(){
        // A dialog cannot be shown on an activity that is finishing, so the request is dropped.
        if (isFinishing()){
            return;
        }
        // 显示确认对话框
        ConfirmAlertDialog dialog = new ConfirmAlertDialog(this);
        dialog.setMessage( this.getString(R.string.order_detail_is_delete_order));
        // Deletion happens only through the OK listener. Cancelling the dialog leaves the order
        // untouched.
        dialog.setOkListener(new O2OOrderDeleteClickListener(this));
        dialog.setShowCancel( true );
        dialog.show();
	}
	
	// 拨打电话
	private void callShop(){
		// The tel-style URI comes from a format resource filled with the shop's mobile number.
		Uri uri = Uri.parse(String.format( this.getString(R.string.call_eshop), this.order.shopEshop.mobile) );
		// ACTION_CALL places the call directly without the dialer, which Android allows only with
		// the CALL_PHONE permission.
		this.startActivity(new Intent(Intent.ACTION_CALL, uri));
	}
	
	// 打开退款界面
	private void openRefund(){
		Intent intent = new Intent(this, RefundActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("user_order", this.order);
		intent.putExtras(bundle);
        this.startActivity(intent);
	}
	
	// 获取二维码的尺寸
	private int getQrSize(){
		// Four fifths of the screen width, e.g. 1080 pixels gives an 864-pixel QR code and, in
		// showQrCode, an 864 by 288 barcode.
		return this.displayMetrics.widthPixels * 4 / 5;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ){
		// Cancelled or failed results are ignored, so an abandoned login simply ends the share
		// attempt.
		if( resultCode == Activity.RESULT_OK ){
			switch( requestCode ){
				case 2:
					// 登陆之后，继续开始分享
					this.shareOrder();
				break;
			}
		}

	}

	@Override
	public void onBackPressed() {
		// While the code popup is open, Back only closes it and the activity stays.
		if( this.qrCodeWindow != null && this.qrCodeWindow.isShowing() ){ // 如果弹出，则关闭弹出框
			this.qrCodeWindow.dismiss();
		}else{
			super.onBackPressed();
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				// Goes to the superclass directly, so the title bar's back button leaves even
				// while the code popup is showing.
				super.onBackPressed();
			break;
			case R.id.money_shop_name:
				this.openShop();
			break;
			case R.id.money_phone: // 拨打店铺电话
				this.callShop();
			break;
			case R.id.logo_address:
				this.openShopAddress();
			break;
			case R.id.order_detail_goods_layout:
				this.openGoodsDetail();
			break;
			case R.id.order_detail_share_btn: // 分享
				this.shareOrder();
			break;
			case R.id.order_detail_pay_btn:
				this.payOrder();
			break;
			case R.id.order_detail_refund_btn:
				this.openRefund();
			break;
			case R.id.order_detail_delete_order_btn:
				this.confirmDelete();
			break;
			case R.id.order_detail_comment_btn:
				this.openComment();
			break;
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if( AppState.orderChanged ){ // 订单有变，重新加载一遍订单数据
			// Needs a non-null order, because the id comes from the current order.
			// O2OOrderLoadCallback handles the fresh data.
			HttpUtil.callApi( this, true, new O2OOrderLoadCallback(this) , "user_order", this.order.id );
			// Cleared right after the request is sent, so the next resume does not reload again
			// unless something sets the flag.
			AppState.orderChanged = false;
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState( Bundle outState ){
		// Saved under the same "user_order" key that onCreate reads back from savedInstanceState.
		outState.putParcelable("user_order", this.order );
	}
	
	
}
