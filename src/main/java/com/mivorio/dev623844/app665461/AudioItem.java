/*
 * A Parcelable that carries no data: writeToParcel writes nothing and CREATOR returns a fresh
 * empty instance.
 */
package com.mivorio.dev623844.app665461;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

  public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
    @Override
    public final AudioItem createFromParcel(Parcel source) {
      return new AudioItem();
    }

    @Override
    public final AudioItem[] newArray(int size) {
      return new AudioItem[size];
    }
  };

  /**
   * Private, so CREATOR is the only way to make an instance.
   */
  private AudioItem() { }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) { }
}
