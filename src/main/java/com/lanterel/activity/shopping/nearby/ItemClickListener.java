/*
 * Opens the shop behind a tapped row of the nearby-shop list, reading the EShop from the adapter
 * at the tapped position.
 */
package com.lanterel.activity.shopping.nearby;

import android.view.View;
import android.widget.AdapterView;

import com.lanterel.activity.model.EShop;
import com.lanterel.activity.util.AppUtils;

class ItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final ShopActivity activity;
    
    ItemClickListener(ShopActivity shopActivity)
    {
        activity = shopActivity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The cast throws ClassCastException if the adapter ever holds something other than an
        // EShop.
        EShop eshop = (EShop)parent.getItemAtPosition(position);
        AppUtils.openEshop(activity, eshop.shopId);
    }
}
