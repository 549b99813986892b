/*
 * Holds a string key and value that Gson maps from the JSON fields "key" and "value", and that can
 * travel in a Parcel, as PendingApproval's extraInfo array does.
 */
package app.approval;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stores a key-value pair.
 */
public final class KeyValuePair implements Parcelable {

  @com.google.gson.annotations.SerializedName("key")
  private String key;
  @com.google.gson.annotations.SerializedName("value")
  private String value;

  public KeyValuePair(String key, String value) {
    this.key = key;
    this.value = value;
  }

  public String getKey() {
    return key;
  }

  public String getValue() {
    return value;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    // Key first, then value; the Parcel constructor reads them back in that same order, so the two
    // must change together.
    parcel.writeString(key);
    parcel.writeString(value);
  }

  public KeyValuePair(Parcel in) {
    key = in.readString();
    value = in.readString();
  }

  public static final Creator<KeyValuePair> CREATOR = new Creator<KeyValuePair>() {
    @Override
    public KeyValuePair createFromParcel(Parcel in) {
      return new KeyValuePair(in);
    }

    @Override
    public KeyValuePair[] newArray(int size) {
      return new KeyValuePair[size];
    }
  };
}
