package com.lanterel.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds GoodPhoto from a Parcel; the read order must match the writing side.
 */
class GoodPhotoCreator implements Parcelable.Creator<GoodPhoto> {
  @Override
  public GoodPhoto createFromParcel(Parcel source) {
    return new GoodPhoto(source);
  }

  @Override
  public GoodPhoto[] newArray(int size) {
    return new GoodPhoto[size];
  }
}
