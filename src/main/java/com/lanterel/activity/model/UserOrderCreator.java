package com.lanterel.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds UserOrder from a Parcel; the read order must match the writing side.
 */
class UserOrderCreator implements Parcelable.Creator<UserOrder> {
  @Override
  public UserOrder createFromParcel(Parcel source) {
    return new UserOrder(source);
  }

  @Override
  public UserOrder[] newArray(int size) {
    return new UserOrder[size];
  }
}
