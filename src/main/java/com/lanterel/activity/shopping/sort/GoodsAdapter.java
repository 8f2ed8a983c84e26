/*
 * Renders Goods rows: the product and shop pictures, title, sales count, price, income text,
 * district and distance, plus coupon and packet markers. A GoodsViewHolder stored as the row's tag
 * caches the child views, so findViewById runs only when a row is first inflated. Taps on the shop
 * area go through one shared ShopClickListener, which reads the shop id placed in that area's tag.
 */
package com.lanterel.activity.shopping.sort;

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
	private int layoutRes;
	/**
	 * One listener instance serves every row; the row-specific shop id travels in the view tag
	 * instead.
	 */
	private View.OnClickListener shopClickListener = new ShopClickListener(this);

	public GoodsAdapter(Context context, int textViewResourceId, List obj) {
		super(context, textViewResourceId, obj);
		layoutRes = textViewResourceId;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), layoutRes, null);
			// A newly inflated row gets its holder here. A recycled convertView already carries
			// one, which is why the getTag cast below works for both.
			GoodsViewHolder gvh = new GoodsViewHolder(this);

			convertView.setTag(gvh);

			gvh.image = (ImageView) convertView.findViewById(R.id.pic);
			gvh.shopImage = (ImageView) convertView.findViewById(R.id.pic_shop);
			gvh.titleView = (TextView) convertView
					.findViewById(R.id.goods_title);
			gvh.numView = (TextView) convertView.findViewById(R.id.goods_num);
			gvh.priceView = (TextView) convertView
					.findViewById(R.id.goods_price);
			gvh.incomeView = (TextView) convertView.findViewById(R.id.income);
			gvh.shopNameView = (TextView) convertView
					.findViewById(R.id.shop_name);
			gvh.distanceView = (TextView) convertView
					.findViewById(R.id.distance);
			gvh.shopLayout = convertView.findViewById(R.id.pic_shop_layout);
			gvh.couponView = convertView.findViewById(R.id.shop_coupon);
			gvh.packetView = convertView.findViewById(R.id.shop_packet);
		}

		Goods goods = (Goods) getItem(position);
		GoodsViewHolder gvh = (GoodsViewHolder) convertView.getTag();
		// 商品图
		String goodsPicUrl = (String) goods.fileUrls.get("280");
		// The picture is reset first so a recycled row never keeps the previous item's picture
		// when the "280" URL is null; displayImage is called only with a non-null URL.
		gvh.image.setImageResource(R.drawable.def);
		if (goodsPicUrl != null) {
			AppUtils.displayImage(goodsPicUrl, gvh.image);
		}

		// 店铺图
		String shopPicUrl = (String) goods.eshop.logoFileUrls.get("source");
		if (shopPicUrl != null) {
			AppUtils.displayImage(shopPicUrl, gvh.shopImage);
		} else {
			// Without a logo URL the launcher icon is shown, which also replaces any logo left by
			// a recycled row.
			gvh.shopImage.setImageResource(R.drawable.ic_launcher);
		}
		gvh.shopLayout.setOnClickListener(shopClickListener);
		// ShopClickListener casts this tag to String.
		gvh.shopLayout.setTag(goods.eshop.shopId);

		gvh.titleView.setText(goods.goodsName);
		// The income text appears only for a positive sharePer and is formatted from sharePrice
		// through R.string.packet. INVISIBLE keeps the text's space, so the row layout does not
		// shift.
		if (goods.sharePer > 0) {
			gvh.incomeView.setText(getContext().getString(R.string.packet,
					goods.sharePrice));
			gvh.incomeView.setVisibility(View.VISIBLE);
		} else
			gvh.incomeView.setVisibility(View.INVISIBLE);
		gvh.numView.setText(getContext().getString(R.string.hot_sale,
				goods.payCount));
		// A payCount of 0 removes the sales line entirely (GONE).
		gvh.numView.setVisibility(goods.payCount > 0 ? View.VISIBLE : View.GONE);
		if (goods.eshop != null) {
			gvh.shopNameView.setText(goods.eshop.name);
		}
		gvh.priceView.setText("¥" + goods.nowShopPrice);

		// Distance is shown only when there is a current location and both shop coordinates are
		// above zero; for example, a latitude of 0 or a negative longitude hides it. The text is
		// the district, then the distance in 【】 brackets, then a trailing space.
		if (IndexActivity.currentLocation != null && goods.eshop != null
				&& goods.eshop.latitude > 0 && goods.eshop.longitude > 0) {
			gvh.distanceView.setVisibility(View.VISIBLE);
			StringBuilder distanceBuilder = new StringBuilder();
			distanceBuilder.append(goods.eshop.addrDistrict).append("【")
					.append(AppUtils.getDistanceText(IndexActivity.currentLocation, goods.eshop)).append("】 ");
			gvh.distanceView.setText(distanceBuilder.toString());
		} else if (gvh.distanceView != null)
			gvh.distanceView.setVisibility(View.GONE);

		// The coupon marker shows for a non-null, non-empty coupon list, and the packet marker for
		// a packet whose remaining is not zero.
		gvh.couponView.setVisibility(goods.eshop.coupons != null
				&& goods.eshop.coupons.size() != 0 ? View.VISIBLE : View.GONE);
		gvh.packetView.setVisibility(goods.eshop.packet != null
				&& goods.eshop.packet.remaining != 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
