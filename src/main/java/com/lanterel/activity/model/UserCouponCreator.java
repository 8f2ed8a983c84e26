package com.lanterel.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds UserCoupon from a Parcel; the read order must match the writing side.
 */
class UserCouponCreator implements Parcelable.Creator<UserCoupon> {
  @Override
  public UserCoupon createFromParcel(Parcel source) {
    return new UserCoupon(source);
  }

  @Override
  public UserCoupon[] newArray(int size) {
    return new UserCoupon[size];
  }
}
