/*
 * Renders goods rows, reusing recycled row views through a GoodsViewHolder stored as the view's
 * tag. Each row shows an image, the name, an optional income line and sales count, and the current
 * price.
 */
package com.lanterel.activity.money.goods;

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

public class GoodsAdapter extends ArrayAdapter {

    private int layoutId;
    private Context context;

    public GoodsAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
        this.layoutId = resource;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder holder;
        // A row is inflated only when no recycled view is given; its child views are looked up
        // once and kept in the holder, so later calls just read the tag.
        if (convertView == null) {
            convertView = View.inflate(context, layoutId, null);
            holder = new GoodsViewHolder(this);
            convertView.setTag(holder);
            holder.picView = (ImageView)convertView.findViewById(R.id.pic);
            holder.titleView = (TextView)convertView.findViewById(R.id.goods_title);
            holder.numView = (TextView)convertView.findViewById(R.id.goods_num);
            holder.priceView = (TextView)convertView.findViewById(R.id.goods_price);
            holder.incomeView = (TextView)convertView.findViewById(R.id.income);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }

        Goods item = (Goods) getItem(position);
        String goodsImgUrl = (String) item.fileUrls.get("280");
        // The default image is set before any load, so a recycled row never keeps the previous
        // item's picture, and it stays when there is no URL under key "280".
        holder.picView.setImageResource(R.drawable.def);
        if (goodsImgUrl != null){
            AppUtils.displayImage(goodsImgUrl, holder.picView);
        }
        holder.titleView.setText(item.goodsName);
        if (item.sharePer > 0) {
            holder.incomeView.setText(getContext().getString(R.string.packet, item.sharePrice));
            holder.incomeView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the income view's space in the row when sharePer is
            // zero or negative.
            holder.incomeView.setVisibility(View.INVISIBLE);
        }

        holder.numView.setText(getContext().getString(R.string.hot_sale, item.payCount));
        // The sales line is removed entirely when payCount is 0.
        holder.numView.setVisibility(item.payCount > 0 ? View.VISIBLE : View.GONE);

        holder.priceView.setText("¥" + item.nowShopPrice);
        return convertView;
    }
}
