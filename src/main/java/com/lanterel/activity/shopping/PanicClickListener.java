/*
 * Opens PanicActivity when the panic section's more link is clicked. It passes AppState.cid, the
 * same area id that loadSaleGoods sends.
 */
package com.lanterel.activity.shopping;

import android.content.Intent;
import android.view.View;

import com.lanterel.activity.shopping.panic.PanicActivity;
import com.lanterel.common.AppState;

class PanicClickListener implements View.OnClickListener {

    final ShoppingFragment fragment;

    PanicClickListener(ShoppingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getHostActivity(), PanicActivity.class);
        intent.putExtra("cid", AppState.cid);
        fragment.getHostActivity().startActivity(intent);
    }
}
