/*
 * Shows the purchase-success screen for the order passed in the intent, with buttons to go back,
 * open the index screen, or share the bought goods. Sharing takes two steps: shareOrder asks the
 * "share_good" API for a link through BuySuccessShareCallback, which then calls showShareDialog
 * with that link. loadOrder runs in onCreate, before any share can start, and both share steps
 * read userOrder.
 */
package com.lanterel.activity.money.business.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.model.Goods;
import com.lanterel.activity.model.UserOrder;
import com.lanterel.activity.net.HttpUtil;
import com.cytadex.woxiang.R;
import com.cytadex.woxiang.view.ShareDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class BuySuccessActivity extends BaseActivity {

    private UserOrder userOrder;


    private void initTitle() {
        ((TextView) findViewById(R.id.title_name)).setText(R.string.buy_success);
    }


    /**
     * The "user_order" extra must be present, or the null check throws. When the order arrives
     * without goods, the separate "goods_detail" extra fills them in;
     * OrderConfirmActivity.goToBuySuccess puts both extras.
     */
    private void loadOrder() {
        userOrder = (UserOrder) getIntent().getParcelableExtra("user_order");
        if (userOrder.goods == null) {
            userOrder.goods = (Goods) getIntent().getParcelableExtra("goods_detail");
        }
    }


    /**
     * The share payload is JSON with url, title, summary and the "100" entry of the goods'
     * fileUrls as the picture. A JSONException is only printed, and the dialog still opens with
     * whatever was put before it.
     */
    final void showShareDialog(String url) {
        JSONObject json = new JSONObject();

        try {
            json.put("url", url);
            json.put("title", userOrder.goods.goodsName);
            json.put("summary", userOrder.goods.goodsTitle);
            json.put("pic", userOrder.goods.fileUrls.get("100"));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String jsonStr = json.toString();
        ShareDialog dialog = new ShareDialog(this, false, null, jsonStr);
        dialog.setCancelable(true);
        dialog.show();
    }


    /**
     * Starts the index screen without finishing this one.
     */
    private void goToIndex() {
        startActivity(new Intent(this, IndexActivity.class));
    }


    private void shareOrder() {
        // The request carries the order's eshopGoodId, and the response goes to
        // BuySuccessShareCallback.
        HttpUtil.callApi(this, true,
                new BuySuccessShareCallback(this),
                "share_good", userOrder.eshopGoodId);
    }


    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_look:
                goToIndex();
                break;
            case R.id.btn_share:
                shareOrder();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_success);

        loadOrder();
        initTitle();
    }


}
