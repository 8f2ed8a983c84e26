/*
 * Recreates Merchandisers objects from a Parcel through the Merchandisers(Parcel) constructor, and
 * allocates typed arrays for unmarshalling.
 */
package com.lanterel.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

class MerchandisersCreator implements Parcelable.Creator<Merchandisers> {
  @Override
  public Merchandisers createFromParcel(Parcel source) {
    return new Merchandisers(source);
  }

  @Override
  public Merchandisers[] newArray(int size) {
    return new Merchandisers[size];
  }
}
