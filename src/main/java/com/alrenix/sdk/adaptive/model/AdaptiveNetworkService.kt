/*
 * Holds the name and type of a discovered network service as a Parcelable value, built from an
 * NsdServiceInfo by fromNsdService. Both fields are nullable and default to null, so an empty
 * instance is valid. writeToParcel and the Parcel constructor carry them as two strings in
 * name-then-type order for CREATOR to restore.
 */
package com.alrenix.sdk.adaptive.model

import android.net.nsd.NsdServiceInfo
import android.os.Parcel
import android.os.Parcelable

data class AdaptiveNetworkService(
        val name: String? = null,
        val type: String? = null,
) : Parcelable {

        /**
         * Null strings written by writeToParcel come back as null here, since neither field is
         * forced non-null.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(name)
                parcel.writeString(type)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object {
                fun fromNsdService(
                        service: NsdServiceInfo,
                ) =
                        AdaptiveNetworkService(
                                name = service.serviceName,
                                type = service.serviceType
                        )

                @JvmField
                val CREATOR = object : Parcelable.Creator<AdaptiveNetworkService> {
                        override fun createFromParcel(parcel: Parcel): AdaptiveNetworkService {
                                return AdaptiveNetworkService(parcel)
                        }

                        override fun newArray(size: Int): Array<AdaptiveNetworkService?> {
                                return arrayOfNulls(size)
                        }
                }
        }
}
