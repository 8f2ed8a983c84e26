/*
 * Binds each Goods to a recycled list row: picture, shop logo, title, sales count, price, share
 * price, district with distance, and coupon and packet markers. Each row keeps its child views in
 * a GoodsViewHolder stored as the row tag, and one shared ShopTagClickListener opens the shop,
 * reading the shop id from the tag of the tapped shop area.
 */
package com.lanterel.activity.money;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.model.Goods;
import com.lanterel.activity.util.AppUtils;
import com.cytadex.woxiang.R;

import java.util.List;

public class GoodsAdapter extends ArrayAdapter {

	private Context context;
	private int layoutResId;
	
	/**
	 * Shared by every row; the shop id it needs comes from the tapped view's tag.
	 */
	private View.OnClickListener clickListener = new ShopTagClickListener(this);

	public GoodsAdapter(Context context, int layoutResourceId, List objects) {
		super(context, layoutResourceId, objects);
		
		this.layoutResId = layoutResourceId;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		GoodsViewHolder holder = null;

		// Only a freshly inflated row gets a holder; a recycled row already carries one in its
		// tag.
		if (row == null) {
			row = View.inflate(getContext(), layoutResId, null);
			holder = new GoodsViewHolder(this);
			row.setTag(holder);
			
			holder.shopPicImage = (ImageView)row.findViewById(R.id.pic_shop);
			holder.picImage = (ImageView)row.findViewById(R.id.pic);
			holder.titleText = (TextView)row.findViewById(R.id.goods_title);
			holder.numText = (TextView)row.findViewById(R.id.goods_num);
			holder.priceText = (TextView)row.findViewById(R.id.goods_price);
			holder.incomeText = (TextView)row.findViewById(R.id.income);
			holder.shopNameText = (TextView)row.findViewById(R.id.shop_name);
			holder.distanceText = (TextView)row.findViewById(R.id.distance);
			holder.shopLayout = row.findViewById(R.id.pic_shop_layout);
			holder.couponView = row.findViewById(R.id.shop_coupon);
			holder.packetView = row.findViewById(R.id.shop_packet);
		}

		Goods goods = (Goods)getItem(position);
		holder = (GoodsViewHolder)row.getTag();
		
		String url = (String) goods.fileUrls.get("280");
		// The placeholder goes in first so a recycled row doesn't keep the previous goods' picture
		// when this one has no URL.
		holder.picImage.setImageResource(R.drawable.def);
		if (url != null) {
			AppUtils.displayImage(url, holder.picImage);
		}

		String shopUrl = (String) goods.eshop.logoFileUrls.get("source");
		if (shopUrl != null) {
			AppUtils.displayImage(shopUrl, holder.shopPicImage);
		} else {
			holder.shopPicImage.setImageResource(R.drawable.ic_launcher);
		}
		
		// The tag is reset on every bind, so a recycled row opens the shop of the goods it now
		// shows.
		holder.shopLayout.setOnClickListener(clickListener);
		holder.shopLayout.setTag(goods.eshop.shopId);
		
		holder.titleText.setText(goods.goodsName);
		// Visibility follows sharePer while the text shows sharePrice; INVISIBLE keeps the space
		// reserved, unlike GONE.
		if (goods.sharePer > 0) {
			holder.incomeText.setText(getContext().getString(R.string.packet, goods.sharePrice));
			holder.incomeText.setVisibility(View.VISIBLE);
		} else {
			holder.incomeText.setVisibility(View.INVISIBLE);
		}
		holder.numText.setText(getContext().getString(R.string.hot_sale, goods.payCount));
		// Hidden when payCount is zero or less.
		holder.numText.setVisibility(goods.payCount > 0 ? View.VISIBLE : View.GONE);
		holder.shopNameText.setText(goods.eshop.name);
		holder.priceText.setText("¥" + goods.nowShopPrice);
		//只有定位成功且商家有坐标时才显示距离
		if (IndexActivity.currentLocation != null && goods.eshop != null && goods.eshop.latitude > 0 && goods.eshop.longitude > 0) {
			holder.distanceText.setVisibility(View.VISIBLE);
			holder.distanceText.setText(goods.eshop.addrDistrict + "【" + AppUtils.getDistanceText(IndexActivity.currentLocation, goods.eshop) + "】");
		} else {
			holder.distanceText.setVisibility(View.GONE);
		}
		
		// Coupons show only for a non-null, non-empty list; the packet marker only when its
		// remaining value is non-zero.
		holder.couponView.setVisibility(goods.eshop.coupons != null && goods.eshop.coupons.size() != 0 ? View.VISIBLE : View.GONE);
		holder.packetView.setVisibility(goods.eshop.packet != null && goods.eshop.packet.remaining != 0 ? View.VISIBLE : View.GONE);
		
		return row;
	}
}
