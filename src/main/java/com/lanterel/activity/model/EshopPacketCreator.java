/*
 * Recreates EshopPacket objects from a Parcel through the EshopPacket(Parcel) constructor, and
 * allocates typed arrays for unmarshalling.
 */
package com.lanterel.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

class EshopPacketCreator implements Parcelable.Creator<EshopPacket> {
  @Override
  public EshopPacket createFromParcel(Parcel source) {
    return new EshopPacket(source);
  }

  @Override
  public EshopPacket[] newArray(int size) {
    return new EshopPacket[size];
  }
}
