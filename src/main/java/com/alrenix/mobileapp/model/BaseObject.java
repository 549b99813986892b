package com.alrenix.mobileapp.model;

import android.os.Parcelable;

/**
 * Base of the app's Parcelable models (InfoMessage): no file descriptors in their contents.
 */
public abstract class BaseObject implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
