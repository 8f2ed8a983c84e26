/*
 * Routes a tap on the drawer menu to the matching screen of the index activity, closing the drawer
 * first. Rows 0, 1, 3, 4 and 5 need a login. When logged out, a saved account starts a background
 * login whose callback opens the screen; otherwise the login screen is started for a result with a
 * request code for that row. Rows 2, 6 and 7 open directly, and other positions do nothing.
 */
package com.lanterel.activity.index;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanterel.common.AppSession;
import com.lanterel.activity.login.LoginActivity;
import com.lanterel.activity.more.MoreActivity;

class DrawerItemClickListener implements AdapterView.OnItemClickListener
{
  final IndexActivity activity;

  DrawerItemClickListener(IndexActivity indexActivity)
  {
    this.activity = indexActivity;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
  {
    // Runs before any branch, so the drawer closes even for positions that open nothing.
    this.activity.sliderLayout.close();
    // Case labels are not in row order. Each position matches the row at that index in
    // BaseSliderActivity's list: 0 is wallet, 1 orders, 2 my eshop, 3 staff coupons, 4 coupons, 5
    // packets, 6 scan, 7 more.
    switch (position) {
    default:
      break;
    // Request code 65 is shared with WalletLoginCallback, which starts the same login request if
    // the saved-account login fails.
    case 0:
      if (!AppSession.LoginManager.isLoggedIn())
        if (LoginActivity.hasSavedAccount()) {
          WalletLoginCallback callback = new WalletLoginCallback(this);
          LoginActivity.loginWithSavedAccount(this.activity, callback, 65);
        } else {
          this.activity.startLoginForResult(65);
        }
      else
        this.activity.openAccount();
      break;
    case 3:

      if (!AppSession.LoginManager.isLoggedIn())
        if (LoginActivity.hasSavedAccount()) {
          StaffLoginCallback callback = new StaffLoginCallback(this);
          LoginActivity.loginWithSavedAccount(this.activity, callback, 55);
        } else {
          this.activity.startLoginForResult(55);
        }
      else
        this.activity.openStaff();
      break;
    case 1:
      if (!AppSession.LoginManager.isLoggedIn())
        if (LoginActivity.hasSavedAccount()) {
          OrdersLoginCallback callback = new OrdersLoginCallback(this);
          LoginActivity.loginWithSavedAccount(this.activity, callback, 17);
        } else {
          this.activity.startLoginForResult(17);
        }
      else
        this.activity.openOrders();
      break;
    case 2:
      this.activity.openMyEshop();
      break;
    case 5:

      if (!AppSession.LoginManager.isLoggedIn())
        if (LoginActivity.hasSavedAccount()) {
          DivideListLoginCallback callback = new DivideListLoginCallback(this);
          LoginActivity.loginWithSavedAccount(this.activity, callback, 52);
        } else {
          this.activity.startLoginForResult(52);
        }
      else
        this.activity.openDivideList();

      break;
    case 4:

      if (!AppSession.LoginManager.isLoggedIn())
        if (LoginActivity.hasSavedAccount()) {
          CouponsLoginCallback callback = new CouponsLoginCallback(this);
          LoginActivity.loginWithSavedAccount(this.activity, callback, 49);
        } else {
          this.activity.startLoginForResult(49);
        }
      else
        this.activity.openCoupons();

      break;
    case 6:
      this.activity.openScanner();
      break;
    case 7:
      Intent intent = new Intent(this.activity, MoreActivity.class);
      this.activity.startActivity(intent);
    }

  }

}
