/*
 * Carries an offline QR payload (encoding version, user id, session token, key-value extras) and
 * makes it Parcelable by hand. writeToParcel and Creator.createFromParcel must keep the same field
 * order, so change both together.
 */
package com.alrenix.mobileapp.model

import android.os.Parcel
import android.os.Parcelable
import app.approval.KeyValuePair

data class QrCodeOffline(
        val encodingVersion: String,
        val userId: String,
        val sessionToken: String,
        val extraInfo: List<KeyValuePair>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(encodingVersion)
        out.writeString(userId)
        out.writeString(sessionToken)
        // The count precedes the elements so the reader knows how many to read; an empty list
        // writes 0.
        out.writeInt(extraInfo.size)
        extraInfo.forEach {  out.writeParcelable(it, flags) }
    }

    class Creator : Parcelable.Creator<QrCodeOffline> {
        // Elements are read as stored; null entries are kept as the list is built.
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(inParcel: Parcel) = with(inParcel){
            QrCodeOffline(
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readInt().let { count ->
                        (0 until count).mapTo(ArrayList<KeyValuePair?>(count)) {
                            readParcelable<KeyValuePair>(QrCodeOffline::class.java.classLoader)
                        }
                    } as List<KeyValuePair>
            )
        }

        override fun newArray(size: Int): Array<QrCodeOffline?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * Android finds the static CREATOR field by name when unparceling.
         */
        @JvmField val CREATOR: Parcelable.Creator<QrCodeOffline> = Creator()
    }
}
