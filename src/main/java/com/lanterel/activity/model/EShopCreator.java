package com.lanterel.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds EShop from a Parcel; the read order must match the writing side.
 */
class EShopCreator implements Parcelable.Creator<EShop> {
  @Override
  public EShop createFromParcel(Parcel source) {
    return new EShop(source);
  }

  @Override
  public EShop[] newArray(int size) {
    return new EShop[size];
  }
}
