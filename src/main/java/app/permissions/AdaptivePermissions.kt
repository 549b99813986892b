package app.permissions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

// Runtime permissions the adaptive scan needs, per Android release (as AdaptiveAvailability
// checks them for the permission screens).

private fun granted(context: Context, permission: String): Boolean =
    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

/** Android 12+: BLUETOOTH_CONNECT; before, the install-time BLUETOOTH permission. */
fun hasBtConnectPermission(context: Context): Boolean =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        granted(context, Manifest.permission.BLUETOOTH_CONNECT)
    } else {
        granted(context, Manifest.permission.BLUETOOTH)
    }

/** Android 12+: BLUETOOTH_SCAN; before, the install-time BLUETOOTH_ADMIN permission. */
fun hasBtScanPermission(context: Context): Boolean =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        granted(context, Manifest.permission.BLUETOOTH_SCAN)
    } else {
        granted(context, Manifest.permission.BLUETOOTH_ADMIN)
    }

/** Android 10+ needs fine location; earlier releases accept coarse as well. */
fun hasLocationPermission(context: Context): Boolean =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        granted(context, Manifest.permission.ACCESS_FINE_LOCATION)
    } else {
        granted(context, Manifest.permission.ACCESS_FINE_LOCATION) ||
            granted(context, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

/** Wi-Fi scan results: Android 13+ needs NEARBY_WIFI_DEVICES and location, 10-12 location. */
fun hasNetworkNearbyPermission(context: Context): Boolean =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        hasLocationPermission(context) && granted(context, Manifest.permission.NEARBY_WIFI_DEVICES)
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        hasLocationPermission(context)
    } else {
        true
    }
