/*
 * A key/value string pair that Moshi can serialize and Android can pass between components as a
 * Parcelable.
 */
package com.alrenix.sdk.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApproveInfoBody(
    @Json(name = "key") val key: String,
    @Json(name = "value") val value: String,
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Writes key and then value, and createFromParcel reads them back in the same order; swapping
     * either side would swap the fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(key)
        out.writeString(value)
    }

    class Creator : Parcelable.Creator<ApproveInfoBody> {
        /**
         * A null string read from the parcel throws here.
         */
        override fun createFromParcel(parcel: Parcel) = ApproveInfoBody(parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<ApproveInfoBody?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ApproveInfoBody> = Creator()
    }

}
