package sensors

import android.location.LocationListener
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat
import app.adaptive2.AdaptiveScanManager
import com.alrenix.sdk.adaptive.model.AdaptiveLocation

/**
 * Location source of the adaptive scan: the scan manager requests updates with [listener], and
 * each fix is put into the current collection.
 */
object LocationHelper {

    /** Implemented by the scan manager that takes the location fixes. */
    interface LocationCallback

    @JvmField
    var scanManager: LocationCallback? = null

    @JvmField
    var locationManager: LocationManager? = null

    /** Whether updates are being requested now. */
    @JvmField
    var requesting: Boolean = false

    @JvmField
    val listener: LocationListener = LocationListener { location ->
        // Without a scan manager the fix has nowhere to go.
        if (scanManager == null) return@LocationListener
        AdaptiveScanManager.collection =
            AdaptiveScanManager.collection.copy(locationCollection = AdaptiveLocation.fromLocation(location))
        AdaptiveScanManager.notifyListeners()
    }

    /** Whether location services are switched on (false when no location manager is set). */
    @JvmStatic
    fun isEnabled(): Boolean {
        val manager = locationManager ?: return false
        return LocationManagerCompat.isLocationEnabled(manager)
    }
}
