/*
 * Recreates UserStaff objects from a Parcel through the UserStaff(Parcel) constructor, and
 * allocates typed arrays for unmarshalling.
 */
package com.lanterel.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

class UserStaffCreator implements Parcelable.Creator<UserStaff> {
  @Override
  public UserStaff createFromParcel(Parcel source) {
    return new UserStaff(source);
  }

  @Override
  public UserStaff[] newArray(int size) {
    return new UserStaff[size];
  }
}
