/*
 * Carries a time zone's name and id as a Parcelable value, and both are required non-null.
 * writeToParcel writes name then id, and the Parcel constructor reads them back in that order,
 * throwing if either is null. CREATOR exposes that constructor to Android as a static field.
 */
package com.alrenix.sdk.adaptive.model

import android.os.Parcel
import android.os.Parcelable

data class AdaptiveTimeZone(
        val name: String,
        val id: String,
) : Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdaptiveTimeZone> {
            override fun createFromParcel(parcel: Parcel): AdaptiveTimeZone {
                return AdaptiveTimeZone(parcel)
            }

            override fun newArray(size: Int): Array<AdaptiveTimeZone?> {
                return arrayOfNulls(size)
            }
        }
    }
}
