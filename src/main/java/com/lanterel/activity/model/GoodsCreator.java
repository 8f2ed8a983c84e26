package com.lanterel.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Goods from a Parcel; the read order must match the writing side.
 */
class GoodsCreator implements Parcelable.Creator<Goods> {
  @Override
  public Goods createFromParcel(Parcel source) {
    return new Goods(source);
  }

  @Override
  public Goods[] newArray(int size) {
    return new Goods[size];
  }
}
