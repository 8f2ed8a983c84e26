package com.lanterel.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds UserDivideGet from a Parcel; the read order must match the writing side.
 */
class UserDivideGetCreator implements Parcelable.Creator<UserDivideGet> {
  @Override
  public UserDivideGet createFromParcel(Parcel source) {
    return new UserDivideGet(source);
  }

  @Override
  public UserDivideGet[] newArray(int size) {
    return new UserDivideGet[size];
  }
}
