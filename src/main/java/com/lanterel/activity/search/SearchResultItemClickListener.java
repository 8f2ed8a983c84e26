/*
 * Opens GoodsDetailActivity for a tapped search result row, taking the Goods from the adapter at
 * the clicked position and sending it under "goods_detail", the key RefundActivity also uses for
 * that screen.
 */
package com.lanterel.activity.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanterel.activity.model.Goods;
import com.lanterel.activity.money.goods.GoodsDetailActivity;

class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
    final SearchResultActivity activity;

    SearchResultItemClickListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the detail screen with the clicked goods.
        Intent intent = new Intent(activity, GoodsDetailActivity.class);
        // The cast relies on the adapter holding Goods, as goodsList does.
        intent.putExtra("goods_detail", (Goods) parent.getItemAtPosition(position));
        activity.startActivity(intent);
    }

}
