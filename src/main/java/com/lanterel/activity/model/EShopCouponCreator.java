package com.lanterel.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds EShopCoupon from a Parcel; the read order must match the writing side.
 */
class EShopCouponCreator implements Parcelable.Creator<EShopCoupon> {
  @Override
  public EShopCoupon createFromParcel(Parcel source) {
    return new EShopCoupon(source);
  }

  @Override
  public EShopCoupon[] newArray(int size) {
    return new EShopCoupon[size];
  }
}
