/*
 * Recreates UserDivideSend objects from a Parcel through the UserDivideSend(Parcel) constructor,
 * and allocates typed arrays for unmarshalling.
 */
package com.lanterel.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

class UserDivideSendCreator implements Parcelable.Creator<UserDivideSend> {
  @Override
  public UserDivideSend createFromParcel(Parcel source) {
    return new UserDivideSend(source);
  }

  @Override
  public UserDivideSend[] newArray(int size) {
    return new UserDivideSend[size];
  }
}
