/*
 * Decides whether the adaptive feature can use Bluetooth, location and Wi-Fi, and if one of them
 * is blocked, which blocker and message the UI should show. Each get…Result method first asks
 * isAdaptiveEnabled, then works through the API level, permission grants, DialogUtils rationale
 * answers, the walkthrough-seen preference and the system switches, in a fixed order. It returns a
 * CheckResult whose subtype names the check and whose reason carries a Blocker. Messages that send
 * the user to app settings go through linkSettingsText, which makes the settings label tappable.
 * The system managers are read once at construction, and the walkthrough flag is only read here,
 * never written.
 */
package adaptive.availability

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.graphics.Typeface
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.fragment.app.FragmentActivity
import app.adaptive.AdaptiveDependencies
import app.adaptive2.AdaptiveScanManager
import app.client.SdkManager
import app.permissions.DialogUtils
import app.security.PreferenceStore
import com.efgbank.digitalkey.R
import com.alrenix.mobileapp.AlrenixApplication
import com.alrenix.sdk.adaptive.AdaptiveSDK
import adaptive.AdaptiveApiImpl as ServiceHolder
import app.exceptions.SdkNotInitializedException

/**
 * Both constructor values are public and used throughout. Creating an instance throws
 * NullPointerException if the Wi-Fi or location service is missing, because of the !! on those two
 * fields.
 */
class AdaptiveAvailability(
    val context: Context,
    val preferences: PreferenceStore,
) {

    /**
     * May be null on devices without a Bluetooth service. isBluetoothEnabled compares the adapter
     * state with == true, so a null manager or adapter counts as off.
     */
    val bluetoothManager: BluetoothManager? =
        context.getSystemService(BluetoothManager::class.java)
    val wifiManager: WifiManager =
        context.getSystemService(WifiManager::class.java)!!
    val locationManager: LocationManager =
        context.getSystemService(LocationManager::class.java)!!

    /**
     * What stands between the user and a feature. Satisfied means nothing does. NeedsWalkthrough
     * is returned while the walkthrough-seen flag is unset. Disabled is returned when fine
     * location is missing on Android 10+. The other three carry a message: a switch that is off, a
     * permission to prompt for, or rationale text that may hold a settings link.
     */
    sealed class Blocker {
        object Satisfied : Blocker()

        data class NeedsRationale(@JvmField val message: CharSequence) : Blocker()

        data class MissingPermission(@JvmField val message: CharSequence) : Blocker()

        data class MissingSetting(@JvmField val message: CharSequence) : Blocker()

        data class Disabled(@JvmField val message: CharSequence) : Blocker()

        object NeedsWalkthrough : Blocker()
    }

    /**
     * The subtype records which check produced the result, and reason holds the outcome. All three
     * subtypes have the same shape, so callers can tell them apart only by type.
     */
    sealed class CheckResult(@JvmField val reason: Blocker) {

        class PermissionResult(reason: Blocker) : CheckResult(reason)

        class LocationResult(reason: Blocker) : CheckResult(reason)

        class WifiResult(reason: Blocker) : CheckResult(reason)
    }

    /**
     * Italicises the whole text, then finds the localised app-settings label and makes it bold and
     * tappable. For example, with label "App settings" and text "Turn on in App settings.",
     * indexOf gives 11, so characters 11 to 23 get the bold and clickable spans.
     */
    fun linkSettingsText(text: String): CharSequence {
        val settings = context.getString(R.string.adaptive_app_settings)

        val spannable = SpannableString(text)
        // A tap launches the intent built by DialogUtils.appSettingsIntent from the stored
        // context. The draw override keeps the default link styling from super, then forces an
        // underline and the adaptive error colour.
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                context.startActivity(DialogUtils.appSettingsIntent(context))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
                ds.color = ContextCompat.getColor(context, R.color.color_adaptive_error)
            }
        }
        spannable.setSpan(
            ItalicSpan(),
            0,
            text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // indexOf finds only the first occurrence and returns -1 when the label is absent. In that
        // case the text stays italic only and nothing is clickable.
        val propertyIndex = text.indexOf(settings)
        if (propertyIndex >= 0) {
            spannable.setSpan(
                BoldSpan(),
                propertyIndex,
                propertyIndex + settings.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                clickableSpan,
                propertyIndex,
                propertyIndex + settings.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }


    /**
     * Branch order picks the message. A disabled SDK wins first. Below Android 10, only the
     * adapter switch matters. On Android 10+ without fine location, the result is Disabled,
     * whatever the Bluetooth state. Android 10 and 11 check switches only. Android 12+ adds the
     * BLUETOOTH_SCAN and BLUETOOTH_CONNECT runtime permissions.
     */
    fun getBluetoothResult(activity: FragmentActivity): CheckResult {
        if (!isAdaptiveEnabled()) {
            val responseMessage = context.getString(R.string.adaptive_context_recognition_disabled_description)
            return CheckResult.PermissionResult(Blocker.MissingSetting(responseMessage))
        }

        if (isAndroid10OrLater()) {
            if (DialogUtils.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (isAndroid12OrLater()) {
                    return when {
                        hasBluetoothPermissions() -> {
                            when {
                                // On Android 10+, isBluetoothEnabled is false whenever location is
                                // off. The location switch is therefore tested next, and the
                                // Bluetooth message is used only once location is known to be on.
                                isBluetoothEnabled() -> CheckResult.PermissionResult(Blocker.Satisfied)
                                !isLocationEnabled() -> {
                                    val responseMessage =
                                        context.getString(
                                            R.string.adaptive_location_setting_disabled_description,
                                            context.getString(R.string.adaptive_device_settings)
                                        )
                                    CheckResult.PermissionResult(Blocker.MissingSetting(responseMessage))
                                }
                                else -> {
                                    val responseMessage =
                                        context.getString(
                                            R.string.adaptive_bluetooth_setting_disabled_description,
                                            context.getString(R.string.adaptive_device_settings)
                                        )
                                    CheckResult.PermissionResult(Blocker.MissingSetting(responseMessage))
                                }
                            }
                        }
                        // Reached when the Bluetooth permissions are missing and DialogUtils wants
                        // no rationale for either one. The walkthrough flag then chooses between
                        // the first-run walkthrough and a plain permission prompt.
                        !DialogUtils.shouldShowRationale(activity, Manifest.permission.BLUETOOTH_SCAN)
                                && !DialogUtils.shouldShowRationale(activity, Manifest.permission.BLUETOOTH_CONNECT) -> {
                            // The default of false means a missing key counts as "walkthrough not
                            // yet seen".
                            if (!preferences.sharedPreferences.getBoolean(
                                    ADAPTIVE_WALKTHROUGH_PERMISSIONS_FIRST_TIME_SEEN,
                                    false
                                )
                            ) {
                                CheckResult.PermissionResult(Blocker.NeedsWalkthrough)
                            } else {
                                val responseMessage =
                                    context.getString(R.string.adaptive_bluetooth_permission_prompt)
                                CheckResult.PermissionResult(Blocker.MissingPermission(responseMessage))
                            }
                        }
                        else -> {
                            // Reached when a rationale is wanted for at least one of the two
                            // permissions. The message names app settings, and that label is
                            // turned into a link.
                            val responseMessage =
                                context.getString(
                                    R.string.adaptive_bluetooth_permission_disabled_description,
                                    context.getString(R.string.adaptive_app_settings)
                                )
                            CheckResult.PermissionResult(Blocker.NeedsRationale(linkSettingsText(responseMessage)))
                        }
                    }
                } else {
                    return when {
                        // On Android 10 and 11, with fine location granted, the location switch is
                        // checked before Bluetooth. With both switched off, the message names
                        // location.
                        isAndroid10OrLater() && !isLocationEnabled() -> {
                            val responseMessage =
                                context.getString(
                                    R.string.adaptive_location_setting_disabled_description,
                                    context.getString(R.string.adaptive_device_settings)
                                )
                            CheckResult.PermissionResult(Blocker.MissingSetting(responseMessage))
                        }
                        !isBluetoothEnabled() -> {
                            val responseMessage =
                                context.getString(
                                    R.string.adaptive_bluetooth_setting_disabled_description,
                                    context.getString(R.string.adaptive_device_settings)
                                )
                            CheckResult.PermissionResult(Blocker.MissingSetting(responseMessage))
                        }
                        else -> CheckResult.PermissionResult(Blocker.Satisfied)
                    }
                }
            } else {
                // Without fine location, Bluetooth state and permissions are not looked at. The
                // user is told that location is a prerequisite.
                val responseMessage =
                    context.getString(R.string.adaptive_network_local_devices_location_dependency)
                return CheckResult.PermissionResult(Blocker.Disabled(responseMessage))
            }
        } else {
            // Below Android 10, no runtime permission is consulted, only whether the adapter is
            // on.
            return when {
                isBluetoothEnabled() -> CheckResult.PermissionResult(Blocker.Satisfied)
                else -> {
                    val responseMessage =
                        context.getString(
                            R.string.adaptive_bluetooth_setting_disabled_description,
                            context.getString(R.string.adaptive_device_settings)
                        )
                    CheckResult.PermissionResult(Blocker.MissingSetting(responseMessage))
                }
            }
        }
    }

    /**
     * Unlike the Bluetooth and Wi-Fi checks, this one has no API-level split. The order is: fine
     * location granted, then coarse only, then rationale wanted, then walkthrough or prompt. Fine
     * location with the switch off gives MissingSetting, and fine location with the switch on
     * gives Satisfied.
     */
    fun getLocationResult(activity: FragmentActivity): CheckResult {
        if (!isAdaptiveEnabled()) {
            val responseMessage = context.getString(R.string.adaptive_context_recognition_disabled_description)
            return CheckResult.LocationResult(Blocker.MissingSetting(responseMessage))
        }

        return when {
            DialogUtils.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION) -> {
                if (isLocationEnabled()) {
                    CheckResult.LocationResult(Blocker.Satisfied)
                } else {
                    val responseMessage =
                        context.getString(
                            R.string.adaptive_location_setting_disabled_description,
                            context.getString(R.string.adaptive_app_settings)
                        )
                    CheckResult.LocationResult(Blocker.MissingSetting(responseMessage))
                }
            }
            // Approximate-only access can't be upgraded here. The linked rationale text sends the
            // user to app settings to allow precise location.
            DialogUtils.isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION) -> {
                val responseMessage =
                    context.getString(R.string.adaptive_precise_location_disabled_description)
                CheckResult.LocationResult(Blocker.NeedsRationale(linkSettingsText(responseMessage)))
            }
            // Reached only when neither fine nor coarse location is granted and DialogUtils wants
            // a rationale for fine location.
            DialogUtils.shouldShowRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION) -> {
                if (DialogUtils.isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    val responseMessage =
                        context.getString(R.string.adaptive_precise_location_disabled_description)
                    CheckResult.LocationResult(Blocker.NeedsRationale(linkSettingsText(responseMessage)))
                } else {
                    val responseMessage =
                        context.getString(
                            R.string.adaptive_location_permission_disabled_description,
                            context.getString(R.string.adaptive_app_settings)
                        )
                    CheckResult.LocationResult(Blocker.NeedsRationale(linkSettingsText(responseMessage)))
                }
            }
            else -> {
                // This is the same flag the Bluetooth and Wi-Fi checks read. Once it is set, all
                // three checks return MissingPermission prompts instead of NeedsWalkthrough.
                if (!preferences.sharedPreferences.getBoolean(
                        ADAPTIVE_WALKTHROUGH_PERMISSIONS_FIRST_TIME_SEEN,
                        false
                    )
                ) {
                    CheckResult.LocationResult(Blocker.NeedsWalkthrough)
                } else {
                    val responseMessage =
                        context.getString(R.string.adaptive_location_permission_prompt)
                    CheckResult.LocationResult(Blocker.MissingPermission(responseMessage))
                }
            }
        }
    }

    /**
     * Android 13+ also needs NEARBY_WIFI_DEVICES. Android 10 to 12 needs only fine location plus
     * the switches. Below Android 10, only the Wi-Fi switch is checked. Missing fine location on
     * Android 10+ gives Disabled, as in the Bluetooth check.
     */
    fun getWifiResult(activity: FragmentActivity): CheckResult {
        if (!isAdaptiveEnabled()) {
            val responseMessage = context.getString(R.string.adaptive_context_recognition_disabled_description)
            return CheckResult.WifiResult(Blocker.MissingSetting(responseMessage))
        }

        return if (isAndroid10OrLater()) {
            if (DialogUtils.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (isAndroid13OrLater()) {
                    when {
                        // With the permission granted, isWifiEnabled also needs location on. When
                        // it fails, the location switch decides whether the message blames Wi-Fi
                        // or location.
                        DialogUtils.isPermissionGranted(context, Manifest.permission.NEARBY_WIFI_DEVICES) -> {
                            when {
                                isWifiEnabled() -> CheckResult.WifiResult(Blocker.Satisfied)
                                isLocationEnabled() -> {
                                    if (wifiManager.isWifiEnabled) {
                                        CheckResult.WifiResult(Blocker.Satisfied)
                                    } else {
                                        val responseMessage =
                                            context.getString(
                                                R.string.adaptive_network_local_devices_setting_disabled_description_wifi,
                                                context.getString(R.string.adaptive_app_settings)
                                            )
                                        CheckResult.WifiResult(Blocker.MissingSetting(responseMessage))
                                    }
                                }
                                else -> {
                                    val responseMessage =
                                        context.getString(
                                            R.string.adaptive_location_setting_disabled_description,
                                            context.getString(R.string.adaptive_app_settings)
                                        )
                                    CheckResult.WifiResult(Blocker.MissingSetting(responseMessage))
                                }
                            }
                        }
                        // Unlike the Bluetooth check, rationale is tested before the walkthrough
                        // flag. A wanted rationale therefore wins even before the walkthrough has
                        // been seen.
                        DialogUtils.shouldShowRationale(activity, Manifest.permission.NEARBY_WIFI_DEVICES) -> {
                            val responseMessage =
                                context.getString(
                                    R.string.adaptive_network_local_devices_permission_disabled_description,
                                    context.getString(R.string.adaptive_app_settings)
                                )
                            CheckResult.WifiResult(Blocker.NeedsRationale(linkSettingsText(responseMessage)))
                        }
                        !preferences.sharedPreferences.getBoolean(
                            ADAPTIVE_WALKTHROUGH_PERMISSIONS_FIRST_TIME_SEEN,
                            false
                        ) -> {
                            CheckResult.WifiResult(Blocker.NeedsWalkthrough)
                        }
                        else -> {
                            val responseMessage =
                                context.getString(R.string.adaptive_network_local_devices_permission_prompt)
                            CheckResult.WifiResult(Blocker.MissingPermission(responseMessage))
                        }
                    }
                } else {
                    // No nearby-devices permission is checked below Android 13. Wi-Fi counts as
                    // usable only when the location switch and the Wi-Fi switch are both on.
                    when {
                        isLocationEnabled() -> {
                            if (wifiManager.isWifiEnabled) {
                                CheckResult.WifiResult(Blocker.Satisfied)
                            } else {
                                val responseMessage =
                                    context.getString(
                                        R.string.adaptive_network_local_devices_setting_disabled_description_wifi,
                                        context.getString(R.string.adaptive_app_settings)
                                    )
                                CheckResult.WifiResult(Blocker.MissingSetting(responseMessage))
                            }
                        }
                        else -> {
                            val responseMessage =
                                context.getString(
                                    R.string.adaptive_location_setting_disabled_description,
                                    context.getString(R.string.adaptive_app_settings)
                                )
                            CheckResult.WifiResult(Blocker.MissingSetting(responseMessage))
                        }
                    }
                }
            } else {
                // Without fine location, the Wi-Fi state is not looked at.
                val responseMessage =
                    context.getString(R.string.adaptive_network_local_devices_location_dependency)
                CheckResult.WifiResult(Blocker.Disabled(responseMessage))
            }
        } else {
            when {
                // Below Android 10, the location switch plays no part in Wi-Fi availability.
                wifiManager.isWifiEnabled -> CheckResult.WifiResult(Blocker.Satisfied)
                else -> {
                    val responseMessage =
                        context.getString(
                            R.string.adaptive_network_local_devices_setting_disabled_description_wifi,
                            context.getString(R.string.adaptive_app_settings)
                        )
                    CheckResult.WifiResult(Blocker.MissingSetting(responseMessage))
                }
            }
        }
    }

    /**
     * Only permissions are combined here; switches and the SDK's enabled state are ignored. For
     * example, Android 11 with fine location granted but BLUETOOTH_ADMIN missing gives false. On
     * Android 10+, hasNearbyDevicesPermission repeats the location test.
     */
    fun isFullyAvailable(): Boolean {
        return hasLocationPermission() && hasBluetoothPermissions() && hasNearbyDevicesPermission()
    }

    /**
     * Android 12+ (API 31) uses the runtime permissions BLUETOOTH_SCAN and BLUETOOTH_CONNECT.
     * Older versions use BLUETOOTH and BLUETOOTH_ADMIN, which are granted at install when
     * declared.
     */
    fun hasBluetoothPermissions(): Boolean {
        return if (isAndroid12OrLater()) {
            DialogUtils.isPermissionGranted(context, Manifest.permission.BLUETOOTH_SCAN) &&
                    DialogUtils.isPermissionGranted(context, Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            DialogUtils.isPermissionGranted(context, Manifest.permission.BLUETOOTH) &&
                    DialogUtils.isPermissionGranted(context, Manifest.permission.BLUETOOTH_ADMIN)
        }
    }

    /**
     * From Android 10 (API 29), only fine location counts. Before that, either fine or coarse is
     * enough.
     */
    fun hasLocationPermission(): Boolean {
        return if (isAndroid10OrLater()) {
            DialogUtils.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
            hasAnyLocationPermission()
        }
    }

    /**
     * Android 13+ needs location plus NEARBY_WIFI_DEVICES. Android 10 to 12 needs only location.
     * Earlier versions always return true.
     */
    fun hasNearbyDevicesPermission(): Boolean {
        return if (isAndroid13OrLater()) {
            hasLocationPermission() && DialogUtils.isPermissionGranted(context, Manifest.permission.NEARBY_WIFI_DEVICES)
        } else if (isAndroid10OrLater()) {
            hasLocationPermission()
        } else {
            true
        }
    }

    /**
     * Every get…Result method and disableAdaptive call this first. It builds a client on each
     * call, and a services object of another type makes the cast throw ClassCastException rather
     * than return false.
     */
    fun isAdaptiveEnabled(): Boolean {
        val sdkManager = SdkManager.createClient()
        val serviceHolder = sdkManager.services as ServiceHolder
        // Fails if the adaptive dependencies are not registered
        serviceHolder.adaptiveDependencies as AdaptiveDependencies
        return AdaptiveSDK.isEnabled()
    }

    /**
     * On Android 10+, location off makes this false even with the radio on. For example, Android
     * 11 with Bluetooth on and location off returns false.
     */
    fun isBluetoothEnabled(): Boolean {
        return if (isAndroid10OrLater()) {
            isLocationEnabled() && bluetoothManager?.adapter?.isEnabled == true
        } else {
            bluetoothManager?.adapter?.isEnabled == true
        }
    }

    /**
     * Follows the system location switch, so location counts as on in any location mode,
     * whichever providers that mode enables.
     */
    fun isLocationEnabled(): Boolean {
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }

    @Suppress("DEPRECATION")
    fun isWifiEnabled(): Boolean {
        return if (isAndroid10OrLater()) {
            isLocationEnabled() && wifiManager.isWifiEnabled
        } else {
            wifiManager.isWifiEnabled
        }
    }

    /**
     * If the SDK reports enabled, this requires it to be started, tears down the scan manager's
     * listeners and collections, disables the SDK and stores the flag as false. Otherwise it calls
     * SdkManager.startAdaptive with the application instance, and the !! throws if that instance
     * is null.
     */
    fun disableAdaptive() {
        if (isAdaptiveEnabled()) {
            // Throws if the adaptive helper has not been initialised
            SdkManager.adaptiveHelper
            // Enabled but not started is reported as SdkNotInitializedException, and nothing else
            // is changed.
            if (!AdaptiveSDK.isStarted()) {
                throw SdkNotInitializedException()
            }
            if (AdaptiveSDK.isEnabled()) {
                // The scan manager's listeners, sinks and consumers are emptied before
                // AdaptiveSDK.setEnabled(false) is called.
                AdaptiveScanManager.singleListener = null
                AdaptiveScanManager.updateListener = null
                AdaptiveScanManager.collectionSinks.clear()
                AdaptiveScanManager.collectionConsumers.clear()
                AdaptiveSDK.setEnabled(false)
            }
            // Written whenever the SDK was started, even if the inner isEnabled check found it
            // already off.
            SdkManager.storageHelper.putValue("PREF_FLAG_ADAPTIVE_ENABLED", false)
        } else {
            SdkManager.startAdaptive(AlrenixApplication.instance!!)
        }
    }

    /**
     * True if either fine or coarse location is granted. This is used only below Android 10 by
     * hasLocationPermission.
     */
    fun hasAnyLocationPermission(): Boolean {
        return DialogUtils.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION) ||
                DialogUtils.isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    fun isAndroid10OrLater(): Boolean {
        // Q is API level 29.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    fun isAndroid12OrLater(): Boolean {
        // S is API level 31.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    }

    fun isAndroid13OrLater(): Boolean {
        // API level 33 is Android 13, which introduced NEARBY_WIFI_DEVICES.
        return Build.VERSION.SDK_INT >= 33
    }

    /**
     * linkSettingsText uses this for the whole message.
     */
    class ItalicSpan : StyleSpan(Typeface.ITALIC)

    /**
     * linkSettingsText uses this only over the app-settings label.
     */
    class BoldSpan : StyleSpan(Typeface.BOLD)

    companion object {
        /**
         * Preference key for the walkthrough-seen flag, read through preferences.sharedPreferences
         * by all three get…Result methods.
         */
        private const val ADAPTIVE_WALKTHROUGH_PERMISSIONS_FIRST_TIME_SEEN =
            "PREF_ADAPTIVE_WALKTHROUGH_PERMISSIONS_FIRST_TIME_SEEN"
    }
}
