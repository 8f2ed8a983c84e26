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
	private View.OnClickListener shopClickListener = new ShopClickListener(this);

	public GoodsAdapter(Context context, int textViewResourceId, List obj) {
		super(context, textViewResourceId, obj);
		layoutRes = textViewResourceId;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), layoutRes, null);
			// The holder is stored as the row tag so reused rows skip the findViewById lookups.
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

		Goods temp = (Goods) getItem(position);
		GoodsViewHolder gvh = (GoodsViewHolder) convertView.getTag();
		// 商品图
		String goodsPicUrl = (String) temp.fileUrls.get("280");
		gvh.image.setImageResource(R.drawable.def);
		if (goodsPicUrl != null) {
			AppUtils.displayImage(goodsPicUrl, gvh.image);
		}

		// 店铺图
		String shopPicUrl = (String) temp.eshop.logoFileUrls.get("source");
		if (shopPicUrl != null) {
			AppUtils.displayImage(shopPicUrl, gvh.shopImage);
		} else {
			gvh.shopImage.setImageResource(R.drawable.ic_launcher);
		}
		gvh.shopLayout.setOnClickListener(shopClickListener);
		// The shop id travels in the tag so one shared listener can serve every row.
		gvh.shopLayout.setTag(temp.eshop.shopId);

		gvh.titleView.setText(temp.goodsName);
		// The income text appears only when sharePer is positive; INVISIBLE keeps its space in the
		// layout.
		if (temp.sharePer > 0) {
			gvh.incomeView.setText(getContext().getString(R.string.packet,
					temp.sharePrice));
			gvh.incomeView.setVisibility(View.VISIBLE);
		} else
			gvh.incomeView.setVisibility(View.INVISIBLE);
		gvh.numView.setText(getContext().getString(R.string.hot_sale,
				temp.payCount));
		gvh.numView.setVisibility(temp.payCount > 0 ? View.VISIBLE : View.GONE);
		if (temp.eshop != null) {
			gvh.shopNameView.setText(temp.eshop.name);
		}
		gvh.priceView.setText("¥" + temp.nowShopPrice);

		// Distance shows only with a known location and positive shop coordinates.
		if (IndexActivity.currentLocation != null && temp.eshop != null
				&& temp.eshop.latitude > 0 && temp.eshop.longitude > 0) {
			gvh.distanceView.setVisibility(View.VISIBLE);
			StringBuilder distanceBuilder = new StringBuilder();
			distanceBuilder.append(temp.eshop.addrDistrict).append("【")
					.append(AppUtils.getDistanceText(IndexActivity.currentLocation, temp.eshop)).append("】 ");
			gvh.distanceView.setText(distanceBuilder.toString());
		} else if (gvh.distanceView != null)
			gvh.distanceView.setVisibility(View.GONE);

		gvh.couponView.setVisibility(temp.eshop.coupons != null
				&& temp.eshop.coupons.size() != 0 ? View.VISIBLE : View.GONE);
		gvh.packetView.setVisibility(temp.eshop.packet != null
				&& temp.eshop.packet.remaining != 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
