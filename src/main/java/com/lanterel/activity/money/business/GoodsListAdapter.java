/*
 * Backs the shop index goods list, with three header rows placed ahead of the goods. Rows 0 to 2
 * are built by EshopIndexActivity when the adapter was made with one, otherwise by
 * EshopIndexFragment. Every later row shows the goods at position - 3. Goods rows reuse a
 * ViewHolder kept in the view tag and fill in picture, title, share income, sales count and price.
 */
package com.lanterel.activity.money.business;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanterel.activity.model.Goods;
import com.lanterel.activity.util.AppUtils;
import com.cytadex.woxiang.R;

import java.util.List;

public class GoodsListAdapter extends ArrayAdapter<Goods> {
	private int itemLayout;
	/**
	 * Only the Context constructor sets this and only the fragment constructor sets fragment;
	 * getView checks activity first to pick which one builds the headers.
	 */
	private EshopIndexActivity activity;
	EshopIndexFragment fragment;

    public GoodsListAdapter(Context context, int resource,
                            List<Goods> objects) {
        super(context, resource, objects);
        itemLayout = resource;
        // The context must be an EshopIndexActivity or this cast throws ClassCastException.
        activity = (EshopIndexActivity)context;
    }

	public GoodsListAdapter(EshopIndexFragment fragment, int resource,
			List<Goods> objects) {
		super(fragment.getActivity(), resource, objects);
		itemLayout = resource;
		this.fragment = fragment;
	}

    @Override
    public int getCount() {
        // The count is the goods plus three headers, so an empty list still has three rows; e.g. 5
        // goods give 8 rows.
        int count = super.getCount();
        // 前三项为头部视图
        return count + 3;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;

		if (position == 0) {
            if (activity != null) {
                return activity.createSlideHeader();
            }
			return fragment.createSlidePage();
		} else if (position == 1) {
            if (activity != null) {
                return activity.createDetailHeader();
            }

			return fragment.createPopPage();
		} else if (position == 2) {

            // Row 2 comes from the activity; the fragment has no third header, so it is left empty.
            if (activity != null) {
                return activity.createSecondHeader();
            }
            return new View(getContext());
        } else {
			v = convertView;
			// A recycled view may be a header rather than a goods row. It is reused only when it
			// has the income, goods_num and pic views; otherwise a new row and holder are
			// inflated.
			if (convertView == null || convertView.findViewById(R.id.income) == null
                    || convertView.findViewById(R.id.goods_num) == null
                    || convertView.findViewById(R.id.pic) == null) {
				v = View.inflate(getContext(), this.itemLayout, null);

				final ViewHolder holder = new ViewHolder(this);
				v.setTag(holder);
				holder.icon = (ImageView) v.findViewById(R.id.pic);
				holder.title = (TextView) v.findViewById(R.id.goods_title);
				holder.goodsNum = (TextView) v.findViewById(R.id.goods_num);
				holder.price = (TextView) v.findViewById(R.id.goods_price);
				holder.income = (TextView) v.findViewById(R.id.income);
			}
			// Shifts past the headers: position 3 is goods 0 and position 7 is goods 4.
			Goods goods = getItem(position - 3);
			final ViewHolder holder = (ViewHolder) v.getTag();
			String url = (String) goods.fileUrls.get("280");
			// Resetting to the default picture first keeps a recycled row from showing the
			// previous goods' image when this goods has no "280" entry.
			holder.icon.setImageResource(R.drawable.def);
			if (url != null) {
				AppUtils.displayImage(url, holder.icon);
			}
			holder.title.setText(goods.goodsName);
			if (goods.sharePer > 0) {
				holder.income.setText(getContext().getString(R.string.packet, goods.sharePrice));
                holder.income.setVisibility(View.VISIBLE);
			} else {
				holder.income.setVisibility(View.INVISIBLE);
			}
			holder.goodsNum.setText(getContext().getString(R.string.hot_sale, goods.payCount));
            holder.goodsNum.setVisibility(goods.payCount > 0? View.VISIBLE : View.GONE);
			holder.price.setText("¥" + goods.nowShopPrice);
		}
		return v;
	}
}
