/*
 * Represents one user order parsed from JSON, with its goods, shop, delivery address, applied
 * coupon and any child orders, and carries it between components as a Parcelable. parseJson reads
 * the flat fields, picks delivery or in-store fields by the is_o2o flag, builds nested Goods,
 * EShop, Address and UserCoupon objects, and recurses into "self_order_rs" for child orders. Child
 * orders get subOrderFlag 1, while parsing leaves orderFlag at 0. writeToParcel and the Parcel
 * constructor must keep the same field order, which mixes ints, doubles and nested objects rather
 * than following declarations.
 */
package com.lanterel.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户订单
 */

public class UserOrder implements Parcelable {

	public String id;
	public String eshopGoodId;
	public String eshopId;
	public String goodsName;
	public String sellerUserId;
	public String userId;
	public String orderNo;
	public String payType;
	public String payAccount;
	public String payNo;
	public String postNo;
	public String showPostType;
	public int goodNum;
	public int usedNum;
	public int payStatus;
	public int payRefund;
	public int isPost;
	public int isO2o;
	public int sellerRefundConfirm;
	
	/**
	 * 用户是否已评论
	 */
	public int eshopGoodCommentId;
	/**
	 * 超时申请退款
	 */
	public int postTimeoutRequestRefund;
	/**
	 * post_confirm 已经发货了，准备确认收货
	 */
	public int postConfirm;

	public double goodPrice;
	public double money;
	/**
	 * 退款金额
	 */
	public double refundMoney;
	
	/**
	 * 邮费
	 */
	public double postPrice;
	
	public long addTime;
	public long tryPayTime;
	public long sellerRefundConfirmTime;
	public long payRefundTime;
	/**
	 * 
	 * 申请退款时间
	 * 
	 */
	public long refundTime;
	/**
	 * 支付时间
	 */
	public long payTime;
	/**
	 * 送货超时？
	 */
	public long postAutoTime;
	/**
	 * 送货时间
	 */
	public long postTime;
	public long timeout;
	/**
	 * 商品(商品图片，商品名，单价。。。)
	 */
	public Goods goods;
	/**
	 * 店铺（店铺名称，电话，商户ID， 。。。）
	 */
	public EShop shopEshop;
	/**
	 * 收货地址
	 */
	public Address address;
	/**
	 * 原始价格
	 */
	public double originalMoney;
	/**
	 * 优惠券金额
	 */
	public double couponMoney;
	/**
	 * 使用的优惠券
	 */
	public UserCoupon usedCoupon;
	/**
	 * 如果存在，则保存子订单的具体信息
	 */
	public ArrayList subOrders = new ArrayList();
	
	/**
	 * 子订单标志
	 */
	public int subOrderFlag = 0;
	
	/**
	 * 订单标志
	 */
	public int orderFlag = 0;

	public boolean o2oIsOkUse;

	public UserOrder() {
	}

	/**
	 * Absent money fields become NaN, absent ints and times 0, absent strings empty, via the
	 * org.json opt methods.
	 */
	public void parseJson(final JSONObject jo) {
		if (jo == null) {
			return;
		}
		payRefund = jo.optInt("pay_refund");
		payStatus = jo.optInt("pay_status");
		isO2o = jo.optInt("is_o2o");
		payType = jo.optString("pay_type");
		payAccount = jo.optString("pay_account");
		payNo = jo.optString("pay_no");
		payTime = jo.optLong("pay_time");
		addTime = jo.optLong("add_time");
		id = jo.optString("id");
		postNo = jo.optString("post_no");
		eshopGoodId = jo.optString("eshop_good_id");
		eshopId = jo.optString("eshop_id");
		goodsName = jo.optString("goods_name");
		tryPayTime = jo.optLong("try_pay_time");
		sellerRefundConfirm = jo.optInt("seller_refund_confirm");
		sellerUserId = jo.optString("seller_user_id");
		userId = jo.optString("user_id");
		orderNo = jo.optString("order_no");
		o2oIsOkUse = jo.optBoolean("o2o_is_ok_use");
		goodPrice = jo.optDouble("good_price");
		originalMoney = jo.optDouble("original_money");
		couponMoney = jo.optDouble("coupon_money");
		goodNum = jo.optInt("good_num");
		money = jo.optDouble("money");
		refundMoney = jo.optDouble("refund_money");
		postPrice = jo.optDouble("post_price");
		timeout = jo.optLong("timeout");
		sellerRefundConfirmTime = jo.optLong("seller_refund_confirm_time");
		payRefundTime = jo.optLong("pay_refund_time");
		refundTime = jo.optLong("refund_time");
		eshopGoodCommentId = jo.optInt("eshop_good_comment_id");
		// show_post_type wins when present; otherwise post_type is used; with neither key
		// showPostType keeps its previous value, which is null on a new instance.
		if(jo.has("show_post_type")) {
			showPostType = jo.optString("show_post_type");
		} else if(!jo.has("show_post_type") && jo.has("post_type")) {
			showPostType = jo.optString("post_type");
		}
		// Delivery fields are read only when is_o2o is 0, and usedNum only otherwise, so the
		// unread group stays 0. For example an order with is_o2o 1 keeps isPost, postTime and
		// postConfirm at 0 even if the JSON carries them.
		if (isO2o == 0) {
			isPost = jo.optInt("is_post");
			postTime = jo.optLong("post_time");
			postAutoTime = jo.optLong("post_auto_time");
			postTimeoutRequestRefund = jo.optInt("post_timeout_request_refund");
			postConfirm = jo.optInt("post_confirm");
		} else {
			usedNum = jo.optInt("used_num");
		}

		// Goods are built only when "good_rs" is an object; its "goods_file_url" child supplies
		// the image map and may be null, leaving that map empty.
		JSONObject goodRsjo = jo.optJSONObject("good_rs");
		if (goodRsjo != null) {
			JSONObject goodsFileUrljo = goodRsjo.optJSONObject("goods_file_url");
			goods = new Goods();
			goods.parseJson(goodRsjo, goodsFileUrljo);
		}
		// Unlike goods, the shop, address and coupon objects are created as soon as their key
		// exists, even when the value is not an object.
		if (jo.has("eshop_rs")) {
			JSONObject eshopRs = jo.optJSONObject("eshop_rs");
			shopEshop = new EShop();
			shopEshop.parseJson(eshopRs);
		}
		if (jo.has("addr_rs")) {
			JSONObject addrRs = jo.optJSONObject("addr_rs");
			address = new Address();
			address.parseJson(addrRs);
		}
		if (jo.has("use_coupon_item")) {
			usedCoupon = new UserCoupon();
			usedCoupon.parseJson(jo.optJSONObject("use_coupon_item"));
		}
		
		// 如果存在子订单
		if(jo.has("self_order_rs")) {
			// Each element is parsed by this same method, so child orders can hold their own
			// children; a non-object element yields a child left at defaults. parseJson never
			// touches subOrderFlag, so setting it afterwards marks only these children.
			JSONArray subOrderArray = jo.optJSONArray("self_order_rs");
			if(subOrderArray != null && subOrderArray.length() > 0) {
				for(int i=0; i<subOrderArray.length(); i++) {
					final JSONObject joSubOrder = subOrderArray.optJSONObject(i);
					UserOrder subOrder = new UserOrder();
					subOrder.parseJson(joSubOrder);
					subOrder.subOrderFlag = 1;
					subOrders.add(subOrder);
				}
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(eshopGoodId);
		dest.writeString(eshopId);
		dest.writeString(goodsName);
		dest.writeString(sellerUserId);
		dest.writeString(userId);
		dest.writeString(orderNo);
		dest.writeString(payType);
		dest.writeString(payAccount);
		dest.writeString(payNo);
		dest.writeString(postNo);
		dest.writeString(showPostType);
		dest.writeInt(goodNum);
		dest.writeInt(usedNum);
		// postConfirm is written right after usedNum, out of declaration order; the constructor
		// reads it in the same slot, and moving either side alone shifts every later field.
		dest.writeInt(postConfirm);
		dest.writeInt(payStatus);
		dest.writeInt(payRefund);
		dest.writeInt(isPost);
		dest.writeInt(isO2o);
		dest.writeInt(postTimeoutRequestRefund);
		dest.writeInt(sellerRefundConfirm);
		dest.writeInt(eshopGoodCommentId);
		dest.writeDouble(goodPrice);
		dest.writeDouble(money);
		dest.writeDouble(refundMoney);
		dest.writeDouble(postPrice);
		dest.writeLong(addTime);
		dest.writeLong(tryPayTime);
		dest.writeLong(sellerRefundConfirmTime);
		dest.writeLong(payRefundTime);
		dest.writeLong(refundTime);
		dest.writeLong(payTime);
		dest.writeLong(postAutoTime);
		dest.writeLong(postTime);
		dest.writeLong(timeout);
		// o2oIsOkUse is boxed for writeValue and read back with readValue and a Boolean cast.
		dest.writeValue(o2oIsOkUse);
		dest.writeParcelable(goods, flags);
		dest.writeParcelable(shopEshop, flags);
		dest.writeParcelable(address, flags);
		dest.writeDouble(originalMoney);
		dest.writeDouble(couponMoney);
		dest.writeParcelable(usedCoupon, flags);
		// writeList writes each child UserOrder as a Parcelable value, and readArrayList with this
		// class loader rebuilds them through CREATOR, replacing the initial list.
		dest.writeList(subOrders);
		dest.writeInt(subOrderFlag);
		dest.writeInt(orderFlag);
	}

	public static final Parcelable.Creator CREATOR = new Creator() {
		@Override
		public UserOrder createFromParcel(Parcel source) {
			return new UserOrder(source);
		}

		@Override
		public UserOrder[] newArray(int size) {
			return new UserOrder[size];
		}
	};

	/**
	 * Reads every value back in the write order; nested objects come back null when they were null
	 * at write time.
	 */
	public UserOrder(Parcel source) {
		id = source.readString();
		eshopGoodId = source.readString();
		eshopId = source.readString();
		goodsName = source.readString();
		sellerUserId = source.readString();
		userId = source.readString();
		orderNo = source.readString();
		payType = source.readString();
		payAccount = source.readString();
		payNo = source.readString();
		postNo = source.readString();
		showPostType = source.readString();
		goodNum = source.readInt();
		usedNum = source.readInt();
		postConfirm = source.readInt();
		payStatus = source.readInt();
		payRefund = source.readInt();
		isPost = source.readInt();
		isO2o = source.readInt();
		postTimeoutRequestRefund = source.readInt();
		sellerRefundConfirm = source.readInt();
		eshopGoodCommentId = source.readInt();
		goodPrice = source.readDouble();
		money = source.readDouble();
		refundMoney = source.readDouble();
		postPrice = source.readDouble();
		addTime = source.readLong();
		tryPayTime = source.readLong();
		sellerRefundConfirmTime = source.readLong();
		payRefundTime = source.readLong();
		refundTime = source.readLong();
		payTime = source.readLong();
		postAutoTime = source.readLong();
		postTime = source.readLong();
		timeout = source.readLong();
		o2oIsOkUse = (Boolean) source.readValue(UserOrder.class.getClassLoader());
		goods = source.readParcelable(UserOrder.class.getClassLoader());
		shopEshop = source.readParcelable(UserOrder.class.getClassLoader());
		address = source.readParcelable(UserOrder.class.getClassLoader());
		originalMoney = source.readDouble();
		couponMoney = source.readDouble();
		usedCoupon = source.readParcelable(UserOrder.class.getClassLoader());
		subOrders = source.readArrayList(UserOrder.class.getClassLoader());
		subOrderFlag = source.readInt();
		orderFlag = source.readInt();
	}

}
