/*
 * Confirms an existing order and pays it from the balance, through the alipay or weixin option, or
 * through a mix of the balance and one of those, with an optional coupon. onCreate restores or
 * reads the order, and loadBalance then asks "user_money" through UserMoneyCallback; the callbacks
 * and listeners are built with this activity. The pay button chooses a path from the checked
 * boxes: a payment from the balance alone opens the password dialog, and any path that needs
 * outside money goes to submitRecharge. When a pay result comes back, onResume sees it through
 * AppState.payResultReturned and the static pendingPayType.
 */
package com.lanterel.activity.money.business.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.model.Recharge;
import com.lanterel.activity.model.UserCoupon;
import com.lanterel.activity.model.UserOrder;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.common.AppState;
import com.cytadex.woxiang.R;
import com.cytadex.woxiang.view.ConfirmAlertDialog;

import java.util.ArrayList;

public class OrderConfirmActivity extends BaseActivity {

    private TextView orderNumText;

    private TextView nameText;

    private TextView priceText;

    private TextView sumText;
    private TextView originalSumText;

    private TextView balanceText;
    TextView payPriceText;
    TextView couponText;
    private TextView postFeeText;

    View couponLayout;

    private View chooseCouponLayout;
    Button payButton;
    CheckBox alipayCheck;
    CheckBox weixinCheck;
    CheckBox balanceCheck;
    CheckBox couponCheck;

    UserOrder order;

    Recharge recharge;
    /**
     * Compared with order.money to choose between paying from the balance and a recharge;
     * refreshPrices shows 0 when it is NaN.
     */
    double balance;
    /**
     * Starts empty; refreshPrices loads coupons only while it is still empty, and the list is
     * handed to ChooseCouponActivity.
     */
    ArrayList coupons = new ArrayList();
    /**
     * submitRecharge reads its id whenever couponCheck is checked, so a checked box needs a coupon
     * here.
     */
    UserCoupon selectedCoupon;
    /**
     * Until this is true, the pay button only offers to set a pay password.
     */
    boolean hasPayPassword = false;
    /**
     * Raised when the password screen (request 20) returns OK, just before the balance reloads.
     */
    boolean passwordJustSet = false;
    boolean retryPending = false;
    /**
     * Static, so it outlives this instance; onResume reads it whenever AppState.payResultReturned
     * is set, with "1" leading to the success screen and "0" to a delayed payStatusPoller run.
     */
    static String pendingPayType;
    Runnable payStatusPoller = new BalanceReloadRunnable(this);

    private void loadCoupons() {
        HttpUtil.callApi(this, true, new CouponLoadCallback(this),
                "user_coupon_list", "1", "-1", order.eshopId);
    }

    /**
     * Used when the balance is combined with an outside option. A positive balance that covers
     * order.money opens the password dialog. A balance of 0 or more that is below the money goes
     * to submitRecharge with payType "0". Example: balance 30, money 50, payMode 1 gives
     * submitRecharge(1, "0"). A negative or NaN balance matches neither branch, and nothing
     * happens.
     */
    private void selectPayMode(int payMode) {
        if ((balance > 0.0D) && (balance >= order.money)) {
            showPayDialog();
        } else if ((balance >= 0.0D) && (balance < order.money)) {
            if (payMode == 1)
                submitRecharge(1, "0");
            else
                submitRecharge(0, "0");
        }
    }

    /**
     * An order restored from saved state is kept, and the intent is read only when none was
     * restored; the balance is requested every time.
     */
    private void loadOrder() {
        if (order == null) {
            order = ((UserOrder) getIntent().getParcelableExtra("user_order"));
        }
        loadBalance();
    }

    /**
     * Also called when the password screen returns OK.
     */
    final void loadBalance() {
        HttpUtil.callApi(this, false, new UserMoneyCallback(this),
                "user_money");
    }

    /**
     * The balance and coupon boxes share one PriceCheckListener, while the alipay and weixin boxes
     * get click listeners instead.
     */
    private void initViews() {
        ((TextView) findViewById(R.id.title_name)).setText(R.string.order_confirm);
        orderNumText = ((TextView) findViewById(R.id.order_num));
        nameText = ((TextView) findViewById(R.id.order_name));
        priceText = ((TextView) findViewById(R.id.order_price));
        sumText = ((TextView) findViewById(R.id.order_sum));
        originalSumText = ((TextView) findViewById(R.id.order_sum_original));
        sumText.setTextColor(getResources().getColor(R.color.order_sum));
        balanceText = ((TextView) findViewById(R.id.order_balance_account));
        payPriceText = ((TextView) findViewById(R.id.order_pay_price));
        couponText = ((TextView) findViewById(R.id.order_coupon));
        postFeeText = ((TextView) findViewById(R.id.order_post_fee));
        couponLayout = findViewById(R.id.coupon_layout);
        chooseCouponLayout = findViewById(R.id.choose_coupon_layout);
        payButton = ((Button) findViewById(R.id.btn_pay));
        alipayCheck = ((CheckBox) findViewById(R.id.check_alipay));
        weixinCheck = ((CheckBox) findViewById(R.id.check_weixin));
        balanceCheck = ((CheckBox) findViewById(R.id.check_balance));
        couponCheck = ((CheckBox) findViewById(R.id.check_coupon));
        balanceCheck
                .setOnCheckedChangeListener(checkChangeListener);
        couponCheck
                .setOnCheckedChangeListener(checkChangeListener);
        alipayCheck.setOnClickListener(new SelectAlipayListener(
                this));
        weixinCheck.setOnClickListener(new SelectWeixinListener(
                this));
    }

    /**
     * The post fee shows only when isO2o is 0. When the order already has a used coupon, that
     * coupon is locked in: it becomes selectedCoupon, its box is checked and made unclickable, the
     * chooser row stops taking clicks, and order.money is shown as the pay price.
     */
    final void refreshPrices() {
        if (order.isO2o == 0) {
            postFeeText.setVisibility(View.VISIBLE);
            postFeeText.setText("运费：¥" + order.postPrice);
        } else {
            postFeeText.setVisibility(View.GONE);
        }

        orderNumText.setText("×" + String.valueOf(order.goodNum));
        nameText.setText(order.goodsName);
        priceText.setText(String.format(getString(R.string.money_unit),
                new Object[]{Double.valueOf(order.goodPrice)}));
        sumText.setText(String.format(getString(R.string.money_unit),
                new Object[]{Double.valueOf(order.money)}));
        originalSumText.setText(String.format(
                getString(R.string.money_unit),
                new Object[]{Double.valueOf(order.originalMoney)}));

        balanceText.setText(String.format(getString(R.string.money_unit),
                new Object[]{Double.valueOf(Double.isNaN(balance) ? 0.0D
                        : balance)}));

        if (order.usedCoupon != null) {
            couponLayout.setVisibility(View.VISIBLE);
            couponText.setText(String.format(getString(R.string.money_unit),
                    new Object[]{Double.valueOf(order.usedCoupon.freeMoney)}));
            selectedCoupon = order.usedCoupon;
            couponCheck.setChecked(true);
            couponCheck.setClickable(false);
            chooseCouponLayout.setClickable(false);
            payPriceText.setText(String.format(getString(R.string.money_unit),
                    new Object[]{Double.valueOf(order.money)}));
        } else {
            // Without a bound coupon, the pay price subtracts any selected coupon. For example, a
            // money of 50.0 with a 10.0 coupon shows 40.0. The coupons load once, so a coupon the
            // user chose stays chosen when the balance reloads.
            if (coupons.isEmpty())
                loadCoupons();
            payPriceText
                    .setText(String.format(
                            getString(R.string.money_unit),
                            new Object[]{
                                    Double.valueOf(order.money
                                            - (selectedCoupon != null ? selectedCoupon.freeMoney
                                            : 0.0D))}));
        }
    }

    /**
     * The isFinishing check keeps the dialog off a closing activity; OK goes to
     * PayPasswordClickListener.
     */
    private void showPasswordDialog() {
        if (!isFinishing()) {
            ConfirmAlertDialog dialog = new ConfirmAlertDialog(this);
            dialog.setMessage(getString(R.string.direct_2_set_pay_password));
            dialog.setOkListener(new PayPasswordClickListener(this));
            dialog.show();
        }
    }

    /**
     * RESULT_OK and the AppState flag let callers know the order finished.
     */
    final void goToBuySuccess() {
        Intent i = new Intent(this, BuySuccessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("user_order", order);
        // goods_detail is copied from this activity's own intent, so BuySuccessActivity can fill
        // in goods the order lacks.
        bundle.putParcelable("goods_detail", getIntent().getParcelableExtra("goods_detail"));
        i.putExtras(bundle);
        setResult(RESULT_OK);
        startActivity(i);
        AppState.orderChanged = true;
        finish();
    }

    /**
     * A password-mode dialog with cancel; PayClickListener receives both this activity and the
     * dialog.
     */
    public void showPayDialog() {
        if (!isFinishing()) {
            ConfirmAlertDialog payDialog = new ConfirmAlertDialog(this);
            payDialog.setPasswordMode(true);
            payDialog.setShowCancel(true);
            payDialog.setOkListener(new PayClickListener(this, payDialog));
            payDialog.show();
        }
    }

    /**
     * payMode is 1 from the alipay paths and 0 from the weixin paths; payType is "1" when the
     * balance box is unchecked and "0" when it is checked. With couponCheck checked,
     * selectedCoupon must be non-null or this throws; when it is unchecked, an empty coupon id is
     * sent.
     */
    public void submitRecharge(int payMode, String payType) {
        HttpUtil.callApi(this, true, new RechargeCallback(this, payMode, payType),
                "user_recharge", order.id, payType, couponCheck.isChecked() ? selectedCoupon.id : "");
    }

    /**
     * A field initializer runs at construction, before onCreate, so initViews can attach this
     * listener.
     */
    private CompoundButton.OnCheckedChangeListener checkChangeListener = new PriceCheckListener(this);

    /**
     * Only RESULT_OK results act. Code 53 stores the chosen coupon and recomputes the pay price.
     * That price subtracts the balance when balanceCheck is on, and the coupon only when the order
     * has no used coupon and couponCheck is on; a result below zero shows 0. Example: money 50,
     * balance 30 checked, coupon 10 checked and no used coupon gives 50 − 30 − 10 = 10.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 20:
                    passwordJustSet = true;
                    loadBalance();
                    break;
                case 53:
                    selectedCoupon = ((UserCoupon) data
                            .getParcelableExtra("coupon_item_rs"));
                    couponText.setText(String.format(
                            getString(R.string.money_unit),
                            new Object[]{Double.valueOf(selectedCoupon.freeMoney)}));
                    double lastPrice = order.money
                            - (balanceCheck.isChecked() ? balance : 0.0D)
                            - (order.usedCoupon == null ? couponCheck
                            .isChecked() ? selectedCoupon.freeMoney
                            : 0.0D : 0.0D);
                    payPriceText
                            .setText(String.format(
                                    getString(R.string.money_unit),
                                    new Object[]{Double
                                            .valueOf(lastPrice > 0.0D ? lastPrice
                                                    : 0.0D)}));
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The pay button tests the boxes in order, so with balance and both outside boxes checked, the
     * alipay branch wins. With balance alone, a balance under order.money shows a message instead
     * of paying. If no combination matches, as with nothing checked, the click does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_coupon_layout:
                Intent intent = new Intent(this, ChooseCouponActivity.class);
                // The current coupons are passed along; an empty list still opens the chooser.
                intent.putParcelableArrayListExtra("coupon_rs", coupons);
                startActivityForResult(intent, 53);
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_pay:
                if (!hasPayPassword) {
                    showPasswordDialog();
                } else {
                    if ((balanceCheck.isChecked()) && (alipayCheck.isChecked())) {
                        selectPayMode(1);
                    } else if ((balanceCheck.isChecked())
                            && (weixinCheck.isChecked())) {
                        selectPayMode(0);
                    } else if ((!balanceCheck.isChecked())
                            && (alipayCheck.isChecked())) {
                        submitRecharge(1, "1");
                    } else if ((!balanceCheck.isChecked())
                            && (weixinCheck.isChecked())) {
                        submitRecharge(0, "1");
                    } else if ((balanceCheck.isChecked())
                            && (!alipayCheck.isChecked())
                            && (!weixinCheck.isChecked())) {
                        if (balance < order.money) {
                            showMessage(getString(R.string.pay_balance_not_enough));
                        } else
                            showPayDialog();
                    }
                }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);

        // A saved order takes precedence over the intent extra, which loadOrder reads only when
        // this leaves order null.
        if (savedInstanceState != null) {
            order = ((UserOrder) savedInstanceState
                    .getParcelable("user_order"));
        }
        initViews();
        loadOrder();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before acting, so one pay result is handled once. pendingPayType must be
        // set whenever the flag is raised.
        if (AppState.payResultReturned) {
            AppState.payResultReturned = false;
            if (pendingPayType.equals("1")) {
                Toast.makeText(this, getString(R.string.pay_success), Toast.LENGTH_SHORT).show();
                goToBuySuccess();
            } else if (pendingPayType.equals("0")) {
                // For type "0", the pay button stays disabled while payStatusPoller is posted on
                // the decor view to run 2000 ms later.
                retryPending = true;
                payButton.setEnabled(false);
                getWindow().getDecorView().postDelayed(payStatusPoller,
                        2000L);
            }
        }
    }

    /**
     * Only the order is saved; after recreation, onCreate fetches the balance again and
     * refreshPrices fetches the coupons again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("user_order", order);
    }

}
