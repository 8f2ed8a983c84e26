/*
 * Lets the user choose a quantity and a delivery address for one goods item and submit them as an
 * order. The goods come from saved state or from the "goods_detail" extra. The address comes from
 * the default-address API, from AddressActivity (request 7) or from saved state, and showAddress
 * records it in pickedAddress and addressId. quantity drives the shown number, the sums and the
 * submitted count; the + and − buttons change it directly, and a QuantityWatcher is attached to
 * the edit field. Submitting sends the goods id, quantity and addressId to "submit_orders" through
 * SubmitCallback.
 */
package com.lanterel.activity.money.business.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.address.AddressActivity;
import com.lanterel.activity.model.Address;
import com.lanterel.activity.model.Goods;
import com.lanterel.activity.model.UserOrder;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.common.AppState;
import com.cytadex.woxiang.R;

public class OrderSubmitActivity extends BaseActivity {

    private TextView priceText;
    private TextView nameText;
    private TextView sumText;
    private TextView discountText;

    TextView addressNameText;
    TextView addressPhoneText;
    TextView addressDetailText;

    View haveAddressView;
    View newAddressView;

    private EditText numEdit;

    ImageButton subButton;
    private ImageButton addButton;

    Goods goods;
    UserOrder order;

    /**
     * Stays null until showAddress gets a non-null address, so goods with isO2o 1, which never
     * load one, submit a null id.
     */
    String addressId;
    // The address picked in AddressActivity, kept across a recreation.
    Address pickedAddress;

    /**
     * Starts at 1; the − button is disabled at 1, which keeps decreaseQuantity from being clicked
     * lower.
     */
    int quantity = 1;

    private void loadDefaultAddress() {
        HttpUtil.callApi(this, false, new AddressCallback(this),
                "get_def_address");
    }

    /**
     * A null address switches to the new-address prompt but leaves addressId as it was.
     */
    private void showAddress(Address address) {
        pickedAddress = address;
        if (address == null) {
            newAddressView.setVisibility(View.VISIBLE);
            haveAddressView.setVisibility(View.GONE);
        } else {
            newAddressView.setVisibility(View.GONE);
            haveAddressView.setVisibility(View.VISIBLE);
            addressNameText.setText(address.name);
            addressPhoneText.setText(address.phone);
            addressDetailText
                    .setText(new StringBuilder(String.valueOf(address.province))
                            .append(address.city).append(address.district)
                            .append(address.street).append(address.detail).toString());
            addressId = address.id;
        }
    }

    /**
     * Needs goods set, since it reads goods fields right away; for isO2o 1 the address row is
     * hidden and no address is requested. refreshSum runs after sumText and discountText are
     * found.
     */
    private void initViews() {
        ((TextView) findViewById(R.id.title_name)).setText(R.string.order_submit);

        View manageView = findViewById(R.id.order_addr_manage);
        if (goods.isO2o == 1) {
            manageView.setVisibility(View.GONE);
        } else {
            manageView.setVisibility(View.VISIBLE);
            // A picked address kept across a recreation is shown again in place of the default.
            if (pickedAddress == null)
                loadDefaultAddress();
        }

        addressNameText = ((TextView) findViewById(R.id.address_item_name));
        addressPhoneText = ((TextView) findViewById(R.id.address_item_phone));
        addressDetailText = ((TextView) findViewById(R.id.address_item_address));

        haveAddressView = findViewById(R.id.have_addr);
        newAddressView = findViewById(R.id.address_new_address);

        nameText = ((TextView) findViewById(R.id.order_name));
        priceText = ((TextView) findViewById(R.id.order_price));
        numEdit = ((EditText) findViewById(R.id.order_num));
        sumText = ((TextView) findViewById(R.id.order_sum));
        discountText = ((TextView) findViewById(R.id.order_discount_sum));

        nameText.setText(goods.goodsName);
        priceText.setText(String.format(getString(R.string.money_unit),
                new Object[]{Double.valueOf(goods.nowShopPrice)}));
        numEdit.setText(String.valueOf(this.quantity));
        refreshSum();

        subButton = ((ImageButton) findViewById(R.id.order_num_sub));
        this.addButton = ((ImageButton) findViewById(R.id.order_num_add));
        if (quantity <= 1) {
            subButton.setEnabled(false);
        }
        numEdit.addTextChangedListener(new QuantityWatcher(this));
    }

    private void openAddressPage() {
        Intent intent = new Intent(this, AddressActivity.class);
        intent.putExtra("is_for_result", "is_for_result");
        startActivityForResult(intent, 7);
    }

    private void increaseQuantity() {
        quantity += 1;
        numEdit.setText(String.valueOf(quantity));
        refreshSum();
        if (quantity > 1)
            subButton.setEnabled(true);
    }

    private void decreaseQuantity() {
        quantity -= 1;
        numEdit.setText(String.valueOf(quantity));
        refreshSum();
        if (quantity <= 1)
            subButton.setEnabled(false);
    }

    /**
     * The sum uses nowShopPrice × quantity, and the discount uses (marketPrice − shopPrice) ×
     * quantity. Example: nowShopPrice 20, marketPrice 30, shopPrice 25 and quantity 3 give a sum
     * of 60.0 and a discount string of "15.0".
     */
    final void refreshSum() {
        double marketPrice = goods.marketPrice;
        double shopPrice = goods.shopPrice;
        String disStr = String.valueOf((marketPrice - shopPrice) * quantity);

        sumText.setText(String.format(getString(R.string.money_unit),
                new Object[]{Double.valueOf(goods.nowShopPrice * quantity)}));

        discountText.setText(String.format(getString(R.string.discount),
                new Object[]{disStr}));
    }

    /**
     * addressId may still be null here, for example for goods with isO2o 1.
     */
    private void submitOrder() {
        HttpUtil.callApi(this, true, new SubmitCallback(this),
                "submit_orders", goods.id, String.valueOf(quantity),
                addressId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 7:
                    // The address picker returns its choice under "addr".
                    showAddress((Address) data
                            .getParcelableExtra("addr"));
                    break;
                // Code 16 closes this screen and clears the AppState order-changed flag.
                case 16:
                    AppState.orderChanged = false;
                    finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.order_addr_manage:
                openAddressPage();
                break;
            case R.id.order_num_add:
                increaseQuantity();
                break;
            case R.id.order_num_sub:
                decreaseQuantity();
                break;
            case R.id.btn_order_submit:
                // Submitting needs a non-empty field and a non-zero quantity. A payLimit of 0
                // means no limit; otherwise a quantity above it only shows a toast, so payLimit 2
                // with quantity 3 blocks the order.
                if ((numEdit.getText().length() != 0) && (quantity != 0)) {
                    if ((quantity > this.goods.payLimit)
                            && (this.goods.payLimit != 0))
                        Toast.makeText(this, "超过限购数量",
                                Toast.LENGTH_SHORT).show();
                    else
                        submitOrder();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_submit);

        // Saved state wins over the intent extra, so the goods and the picked address survive
        // recreation.
        if (savedInstanceState != null) {
            goods = ((Goods) savedInstanceState
                    .getParcelable("goods_detail"));
            pickedAddress = ((Address) savedInstanceState.getParcelable("addr"));
        }
        if (goods == null) {
            goods = ((Goods) getIntent().getParcelableExtra(
                    "goods_detail"));
        }
        initViews();
        if (pickedAddress != null)
            showAddress(pickedAddress);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves goods and pickedAddress under the keys onCreate reads back; quantity is not saved
        // and starts again at 1.
        outState.putParcelable("goods_detail", goods);
        outState.putParcelable("addr", pickedAddress);
    }


}
